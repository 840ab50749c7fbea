/*
 * Holds authentication result fields, with the identity nested as a CertCTIDResultAuthBean; every
 * field may be null.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean

data class CertCTIDResultBean(
    var resStr: String?,
    var resCode: String?,
    var portrait: String?,
    var authMode: String?,
    var authObject: CertCTIDResultAuthBean?
)
