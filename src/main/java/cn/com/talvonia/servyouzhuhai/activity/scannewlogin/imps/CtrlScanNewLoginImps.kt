/*
 * Sits between the scan-login view and ModelScanNewLoginImps. iStartParserBundle must run first:
 * it reads the bundle flags, decrypts the QR code id for app login and tells the view which mode
 * to show. requestScanlogin then sends one of two requests. For web login it sends a bean built
 * from the scanned URL and UserInfoManager. For app login it sends a bean carrying onGetTCG. The
 * model answers through scanLoginSuccess, scanLoginSuccessWithoutTgc or scanLoginFailure. These
 * hide the loading indicator and either close the activity or show a dialog.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IViewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean.ScanNewLoginBean
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.ICtrlNewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.IModelNewScanLogin
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanUserInfoBean
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.view.toast.ToastTools
import com.umeng.analytics.MobclickAgent

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class CtrlScanNewLoginImps(val mView: IViewScanLogin):ICtrlNewScanLogin {

    /**
     * 是否web端登录页登录  默认否
     */
    private var isWebLogin:Boolean = false
    /**
     * Created on first use; the model keeps this controller so it can report results back to it.
     */
    private val mModel:IModelNewScanLogin by lazy { ModelScanNewLoginImps(this) }
    /**
     * Stays empty in web mode; in app mode it holds the id decrypted by iStartParserBundle.
     */
    private var qrCodeId: String = ""
    /**
     * 扫描传过来的参数
     */
    private var scanString:String=""
    /**
     * 只调接口，不返回前一个页面
     */
    override fun requestScanWithoutTgc() {
        mView.iShowLoading(true)
        try {
            // A null dzswjTgc makes the model use TAG_SCAN_LOGIN, whose success only hides loading
            // and keeps the page open.
            mModel.requestScanLogin(ScanNewLoginBean(qrCodeId, null))
        } catch (e : java.lang.Exception){}
    }

    /**
     * Relies on iStartParserBundle having set isWebLogin, scanString and qrCodeId. Any exception
     * while building or sending the request shows the generic failure dialog.
     */
    override fun requestScanlogin() {
        mView.iShowLoading(true)
        try {
        if (isWebLogin) {   //web端登录
            var decodeString = ""
            try {
                // If decoding throws, decodeString stays empty and the uuid and t values below
                // become empty strings.
                decodeString = URLDecoder.decode(scanString, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // The fifth argument is "1" when a company is selected and "0" when none is.
            val bean = ScanUserInfoBean(
                UserInfoManager.getInstance().name,
                UserInfoManager.getInstance().cardIdNumber,
                getValueByName(decodeString, "uuid"),
                UserInfoManager.getInstance().onGetTCG(),
                if (UserInfoManager.getInstance().onGetSelectedCompany() == null) "0" else "1",
                getValueByName(decodeString, "t")
            )

            // sfsldl is set only when the cert status is true: "0" for face certification, "1"
            // otherwise. If the status is false, sfsldl keeps whatever value the bean already has.
            if (UserInfoManager.getInstance().onGetCertStatus()){
                if (UserInfoManager.getInstance().isCertTypeWithFace) {
                    bean.sfsldl = "0"
                } else {
                    bean.sfsldl = "1"
                }
            }
            mModel.requestScanLoginWeb(bean)
        }else { // app端登录
            // Passing the TGC makes the model use TAG_SCAN_LOGIN_TGC, so a parsed success closes
            // the page.
            mModel.requestScanLogin(ScanNewLoginBean(qrCodeId, UserInfoManager.getInstance().onGetTCG()))
        }
        }catch (e:Exception){
            mView.showFailureDialog("扫码登录失败")
        }
    }

    /**
     * 获取url中指定参数的值
     */
    private fun getValueByName(string: String, name: String): String {
        val substring = string.substring(string.indexOf("?")+1)
        val strings = substring.split(Regex("&")).toTypedArray()
        for (key in strings) {
            if (key.startsWith(name + "=")) {
                return key.substring(name.length + 1)
            }
        }
        return ""
    }

    /**
     * Called by the model after a parsed success. It records an analytics event, hides loading,
     * shows a toast and finishes the activity.
     */
    override fun scanLoginSuccess() {
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_scan_login")

        mView?.iShowLoading(false)
        ToastTools.showToast("扫码登录成功")
        mView.finishActivity(AcFinishBean.obtain())
    }

    /**
     * Only hides loading; the page stays open.
     */
    override fun scanLoginSuccessWithoutTgc() {
        mView?.iShowLoading(false)
    }

    /**
     * A null or blank error text falls back to the generic failure message.
     */
    override fun scanLoginFailure(error: String?) {
        mView?.iShowLoading(false)
        if (StringUtil.isNotBlank(error)){
            mView.showFailureDialog(error)
        }else{
            mView.showFailureDialog("扫码登录失败")
        }
    }

    /**
     * A null bundle leaves every field at its default, and iInitViews is not called.
     */
    override fun iStartParserBundle(bundle: Bundle?) {
        if (bundle != null) {
            isWebLogin =
                bundle.getBoolean("ACTIVITY_INTENT_TRANS_SECOND", false)
            scanString =
                bundle.getString("ACTIVITY_INTENT_TRANS_THREE", "")

            // Only app login needs the QR code id. An empty id closes the activity before
            // iInitViews runs.
            if (!isWebLogin) {
                qrCodeId = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST")
                if (StringUtil.isEmpty(qrCodeId)) {
                    mView.finishActivity(AcFinishBean.obtain())
                    return
                } else {
                    // The stored id is replaced by the result of DefaultAES.decryptHex with the
                    // fixed key.
                    qrCodeId = DefaultAES().decryptHex(qrCodeId, "0123456789ABCDEF")
                }
            }
            mView.iInitViews(isWebLogin)
        }
    }

    override fun iStartParserResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
