/*
 * Holds certification tokens, their signature and mode; only certTokenSignature is mutable.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean

data class CertCTIDInfoBean (
    var certTokenSignature: String?,
    val accessToken: String?,
    val certToken: String?,
    val mode: String?
)
