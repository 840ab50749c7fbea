/*
 * Data holder pairing two nullable strings and two ids with two nullable InvoiceCertSignInfoBean
 * lists.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean

data class InvoiceCertSignBean(
    var fpdm: String?,
    var fphm: String?,
    var xtqmxxlb: List<InvoiceCertSignInfoBean>?,
    var yhid: String?,
    var keyid: String?,
    var zyxxlb: List<InvoiceCertSignInfoBean>?
) {

}
