/*
 * Fetches cert information for an Activity and caches it locally, and also maps Android
 * permissions to display labels and returns a fixed app name. In requestCertInfo, a LoadingWindow
 * is shown when the request starts and is dismissed on both success and failure. The callback runs
 * only when the response is a successful CertRequestBean with a non-empty body. Every other
 * outcome ends in a toast.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.Manifest
import android.app.Activity

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertRequestBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.view.popupwindow.LoadingWindow
import com.app.baseframework.view.toast.ToastTools

fun Activity.requestCertInfo(resultSuccess: () -> Unit){
    // A new loading window is created for each call, so concurrent calls each show their own.
    val loadingWindow=LoadingWindow(this)
    NetMethods.requestCertInfos("",object :INetResultListener{
        override fun iResultSuccess(netResponse: NetResponse<*>?, tag: String?) {
            loadingWindow.dismiss()
            // The result is type-checked because NetResponse is generic and the listener receives
            // it untyped.
            if(netResponse!=null && netResponse.result!=null && netResponse.result is CertRequestBean){
                val bean=netResponse.result as CertRequestBean
                if(bean.isSuccess){
                    if(bean.body!=null && bean.body.isNotEmpty()){
                        // Only the first body entry is used; any further entries are ignored.
                        val certInfo=bean.body[0]
                        // Each list is stored as a Gson JSON string, so readers of these values
                        // must parse them back.
                        LocalStorageUtil.setCertTypeOfBind(JsonUtil.getJsonStringByGson(certInfo.zjlxBind))
                        LocalStorageUtil.setCertTypeOfFace(JsonUtil.getJsonStringByGson(certInfo.zjlxFace))
                        LocalStorageUtil.setCertTypeOfUnioncard(JsonUtil.getJsonStringByGson(certInfo.zjlxUnioncard))
                        CertificateUtil.saveCountryCode(JsonUtil.getJsonStringByGson(certInfo.gjdq))
                        // The caller's callback runs only after all four values are stored.
                        resultSuccess.invoke()
                    }else{
                        ToastTools.showToast("服务异常，请稍后再试")
                    }
                }else{
                    // When the server reports failure, its own message is shown rather than the
                    // generic text.
                    ToastTools.showToast(bean.message)
                }
            }else{
                ToastTools.showToast("服务异常，请稍后再试")
            }
        }

        override fun iResultFailure(netException: NetException?, tag: String?) {
            loadingWindow.dismiss()
            ToastTools.showToast("服务异常，请稍后再试")
        }

        override fun iResultStart(tag: String?) {
            loadingWindow.onShow()
        }
    })
}

/**
 * Fine and coarse location share one label, as do the three contact-related permissions; any
 * unlisted permission gives an empty string.
 */
fun getPermissionName(permission: String): String {
    when (permission) {
        Manifest.permission.ACCESS_FINE_LOCATION -> return "定位"
        Manifest.permission.READ_EXTERNAL_STORAGE -> return "存储"
        Manifest.permission.ACCESS_COARSE_LOCATION -> return "定位"
        Manifest.permission.CALL_PHONE -> return "拨打电话"
        Manifest.permission.WRITE_CONTACTS -> return "联系人"
        Manifest.permission.CAMERA -> return "相机"
        Manifest.permission.GET_ACCOUNTS -> return "联系人"
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> return "存储"
        Manifest.permission.REQUEST_INSTALL_PACKAGES -> return "安装来自未知来源应用"
        Manifest.permission.RECORD_AUDIO -> return "录音"
        Manifest.permission.READ_CONTACTS -> return "联系人"
        else -> return ""
    }
}

/**
 * 获取当前应用名称
 */
fun getAppName(): String?{
    // Always the same literal with no lookup, so the nullable return type is never null here.
    return "广东税务"
}
