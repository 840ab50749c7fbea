/*
 * Holds identity details from an authentication result: the ID number, name and validity dates.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean

data class CertCTIDResultAuthBean(
    var idNum: String?,
    var idStartDate: String?,
    var fullName: String?,
    var idEndDate: String?
)
