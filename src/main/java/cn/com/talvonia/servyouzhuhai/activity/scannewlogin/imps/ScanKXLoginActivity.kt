/*
 * Confirmation screen for a scanned QR-code login. The confirm click reads qrCodeId, token and
 * dqdm from the launching intent and passes the first two, with the stored access_token, to
 * CredibleAuthSDK.useQrCodeLogin. If that call succeeds and dqdm is non-empty, a second request
 * posts the QR id and TGC through NetMethods.requestScanLogin, and MainActivity opens once its
 * parser reports success. If dqdm is empty, MainActivity opens directly. Every failure ends in a
 * dialog, and the loading indicator is shown and hidden around each async step.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean.ScanNewLoginBean
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.meltavan.yyyfb.depend.sdk.core.Callback
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK
import com.meltavan.yyyfb.depend.sdk.core.DependResult
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam
import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R
import kotlinx.android.synthetic.main.activity_scan_new_login.*

@ActivityFinder(R.layout.activity_scan_new_login)
class ScanKXLoginActivity : TaxBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_new_scan_login)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        initView()
    }

    /**
     * 页面初始化
     */
    fun initView() {
        // Both views use this activity as their listener, so clicks are handled in onClick below.
        btn_scanlogin_sure.setOnClickListener(this)
        tv_scanlogin_cancel.setOnClickListener(this)
        // With no selected company, the tip shows the personal-identity message. Otherwise it
        // shows the enterprise message, which also explains how to switch company on the web page
        // after login.
        if (UserInfoManager.getInstance().onGetSelectedCompany()==null){
            tv_scanlog_tip2.text ="您正在以个人身份登陆广东省电子税务局网页端。"
        }else{
            tv_scanlog_tip2.text ="您正在以企业身份登陆广东省电子税务局网页端。若需切换企业，请确认登录后，在网页端右上角选中企业进行切换身份。"
        }

    }

    // The SDK never receives dqdm. Its only role is to choose the follow-up step once the SDK
    // reports success.
    private fun useQRCode(token: String, qrCodeId: String, dqdm: String) {
        iShowLoading(true)
        val useQrCodeLoginParam = UseQrCodeLoginParam()
        useQrCodeLoginParam.appToken = token
        useQrCodeLoginParam.qrcode_id = qrCodeId
        // "as?" yields null when the entry is absent or is not a String, and the SDK then receives
        // a null access token.
        useQrCodeLoginParam.access_token = UserInfoManager.getInstance().loginExtMap["access_token"] as? String
        CredibleAuthSDK.getInstance().useQrCodeLogin(this, useQrCodeLoginParam, object : Callback<Any> {
            override fun onResponse(dependResult: DependResult<Any>) {
                // The loading indicator is hidden before the code is checked, so both the failure
                // and success paths clear it.
                iShowLoading(false)
                // Any nonzero code counts as a failure. The SDK message is put into the dialog
                // text and nothing further runs.
                if (dependResult.code != 0) {
                    iShowDialog(String.format("扫码登录失败，原因为：%s。", dependResult.msg))
                    return
                }
                // For example, dqdm "" makes isEmpty true and the screen goes straight to
                // MainActivity, while a non-empty dqdm triggers the extra notify request.
                if (!TextUtils.isEmpty(dqdm)) {
                    notifyScanSuccess(qrCodeId)
                } else {
                    scanLoginSuccess()
                }
            }
        })
    }

    private fun notifyScanSuccess(qrCodeId: String) {
        iShowLoading(true)
        val tgc = UserInfoManager.getInstance().onGetTCG()
        // The request body is the QR id plus the TGC from UserInfoManager, serialized with Gson.
        val requestJson = JsonUtil.getJsonStringByGson(ScanNewLoginBean(qrCodeId, tgc))
        NetMethods.requestScanLogin("", requestJson, object : AbsNetResultListener() {
            override fun onNetFailure(tag: String?, ex: NetException?) {
                iShowLoading(false)
                iShowDialog(ex?.msgInfo)
            }

            override fun onNetSuccess(tag: String, result: Any?) {
                iShowLoading(false)
                // A result of another type, or an iParser() that returns false, leaves the screen
                // unchanged with loading hidden. A NetException thrown while parsing is shown as a
                // dialog.
                if (result is NetHallHttpParser) {
                    try {
                        if (result.iParser()) {
                            scanLoginSuccess()
                        }
                    } catch (e: NetException) {
                        iShowDialog(e.msgInfo)
                    }

                }
            }
        })
    }

    private fun scanLoginSuccess() {
        // MainActivity starts without finishing this screen.
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            //登陆
            R.id.btn_scanlogin_sure -> {
                // The extras are read at click time, not in onCreate.
                val qrCodeId = intent.getStringExtra("qrCodeId")
                val token = intent.getStringExtra("token")
                val dqdm = intent.getStringExtra("dqdm")
                useQRCode(token, qrCodeId, dqdm)
            }

            //取消
            R.id.tv_scanlogin_cancel -> finishActivity(AcFinishBean.obtain())
        }
    }


}
