/*
 * Builds the CinfsecBean values from the login state held by UserInfoManager and the locally
 * stored cert role. Each getter first checks that the user is logged in and certified; the company
 * getters also need a selected company. If a check fails, the getters return an empty string and
 * getCinfsecBean returns null. Personal names are URL-encoded as UTF-8 and then Base64-encoded.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.net.security.Base64
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CinfsecBean
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * description 安全输出信息收集工具类
 */
object CinfsecUtil {
    /**
     * 当前选中企业的gszdjxh
     */
    fun getOrganizationId(): String {
        // The selected company is read once here for the check and again below, because the
        // getter's nullable result must be null-checked before use.
        if (UserInfoManager.getInstance().onGetLoginStatus() &&
            UserInfoManager.getInstance().onGetCertStatus() &&
            UserInfoManager.getInstance().onGetSelectedCompany() != null
        ) {
            val companyBean: TaxCompanyBean? =
                UserInfoManager.getInstance().onGetSelectedCompany()
            if (companyBean != null) {
                return companyBean.gszdjxh
            }
        }
        // Falls through to an empty string when the user is not logged in, is not certified, or
        // has no selected company.
        return ""
    }

    /**
     * base64编码后的个人用户姓名
     */
    fun getIndividualIdBase64(): String {
        if (UserInfoManager.getInstance().onGetLoginStatus() &&
            UserInfoManager.getInstance().onGetCertStatus()) {
            // The name goes through URLEncoder first, so a name such as "A B" becomes "A+B" before
            // Base64.
            return Base64.encode(
                URLEncoder.encode(UserInfoManager.getInstance().name, "utf-8")
            )
        }
        return ""
    }

    /**
     * individualIdBase64 - base64编码后的个人用户姓名
     * organizationName - 纳税人名称
     * individualName - 办税人员姓名
     * individualIdNum - 办税人证件号码
     */
    @Throws(UnsupportedEncodingException::class)
    fun getCinfsecBean(): CinfsecBean? {
        // The URLEncoder calls with the charset name "utf-8" are why this method declares
        // UnsupportedEncodingException.
        if (UserInfoManager.getInstance().onGetLoginStatus() &&
            UserInfoManager.getInstance().onGetCertStatus() &&
            UserInfoManager.getInstance().onGetSelectedCompany() != null
        ) {
            val companyBean: TaxCompanyBean? =
                UserInfoManager.getInstance().onGetSelectedCompany()
            if (companyBean != null) {
                val individualIdBase64 =
                    Base64.encode(
                        URLEncoder.encode(
                            UserInfoManager.getInstance().name, "utf-8"
                        )
                    )
                val organizationName =
                    URLEncoder.encode(companyBean.nsrmc, "utf-8")
                // TextUtils.isEmpty is true for both null and "", so either case falls back to
                // gsnsrsbh.
                val shxydm: String =
                    if (!TextUtils.isEmpty(companyBean.shxydm)) companyBean.shxydm else companyBean.gsnsrsbh
                val certRole: CertRole? = LocalStorageUtil.getCertRole()
                // A missing cert role, or one whose xm is null, gives null even when the company
                // checks passed.
                if (certRole != null && certRole.xm != null) {
                    // The staff name is URL-encoded twice, unlike organizationName; a reader must decode
                    // it twice to get the name back.
                    val individualName = URLEncoder.encode(
                        URLEncoder.encode(certRole.xm, "utf-8")
                    )
                    val individualIdNum = certRole.zjhm
                    // The order of the constructor arguments is positional and must match
                    // CinfsecBean's parameters.
                    return CinfsecBean(
                        companyBean.gszdjxh, individualIdBase64, organizationName, shxydm, individualName,
                        individualIdNum
                    )
                }
            }
        }
        return null
    }
}
