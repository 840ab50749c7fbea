/*
 * Holds a scanned user's identity. Name, ID number and UUID are required, and the other
 * constructor fields default to null.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.bean

data class ScanUserInfoBean(var xm: String,//姓名
                            var sfzjhm: String,//身份证号码
                            var uuid: String,//UUID
                            var tgc: String? = null,
                            var userType: String? = null,
                            var t: String? = null,
                            var sfsldl: String? = null,//是否是首领代理
                            var zjlx: String? = null,//证件类型
                            var gndm: String? = null


) {
    /**
     * These two are declared in the class body, so the generated equals, hashCode, toString and
     * copy ignore them, and two beans that differ only here compare equal.
     */
    var xyfx: String? = null
    var sfyqsmxy: String? = null
}
