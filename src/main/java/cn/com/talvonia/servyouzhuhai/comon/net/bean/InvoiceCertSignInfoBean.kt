/*
 * Four nullable strings; InvoiceCertSignBean holds lists of these entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean

data class InvoiceCertSignInfoBean(
    var wjbs: String?,
    var zy: String?,
    var qm: String?,
    var certSn: String?
) {

}
