/*
 * Masks an 11-character mobile string into the 111****1111 form.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import com.app.baseframework.util.StringUtil

object Desensitization {
    /**
     * 部分手机号修改形式为 111****1111
     * @param mobile 修改前的手机号
     * @return 修改后的手机号
     */
    fun formatedMobile(mobile: String): String {
        // Only the length is checked, not the digits; any other length, including empty, is
        // returned unchanged.
        return if (mobile.length != 11) {
            mobile
        } else StringUtil.subLeft(mobile, 3) + "****" + StringUtil.subRight(
            mobile,
            4
        )
    }
}
