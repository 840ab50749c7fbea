/*
 * Runs an identity check with an authentication service bound from this app's own package, calling
 * back to a caller-supplied listener. startCert stores the person and listener, then binds. Once
 * the service connects, start registers a result callback and asks the backend for a cert token.
 * launchAuth hands that token to the service, and its result returns through callBack. callBack
 * posts the returned certToken to a second backend request whose body reaches the listener. Any
 * failure goes through showFailureDialog, which notifies the listener, hides the loading dialog,
 * shows an error and unbinds the service.
 */
package cn.com.talvonia.servyouzhuhai.comon.certification

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDInfoBean
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDInfoRequestBean
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultRequestBean
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil
import cn.obdavio.sdk.wiiauth.IIdAuthAidlListener
import cn.obdavio.sdk.wiiauth.INiaAuthAidlListener
import cn.obdavio.sdk.wiiauth.IWiiAuthAidlInterface
import cn.obdavio.sdk.wiiauth.entities.AuthRequestContent
import cn.obdavio.sdk.wiiauth.entities.AuthResultContent
import cn.obdavio.sdk.wiiauth.entities.WiiAuthConfigBean

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.ProgressDialog
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import java.util.HashMap
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * One instance serves both backend requests as their INetResultListener, and iResultSuccess tells
 * them apart by the method string passed to NetMethods.
 */
class CTIDCertUnloginUtil(private var activity: Activity) : INetResultListener {


    private var ctidCertListener: CTIDCertListener? = null

    /**
     * Stays empty until the service reports success, so failures before that step pass an empty
     * token to certFailure.
     */
    private var certToken = ""

    private var peopleDetailBean: PeopleDetailBean? = null
    private var iWiiAuthAidlInterface: IWiiAuthAidlInterface? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Connecting hides the loading dialog shown by startCert and calls start on the UI thread, so
     * the flow continues only after the interface is set.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            iWiiAuthAidlInterface = null
            activity.runOnUiThread { ->
                iShowLoading(false)
            }
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            iWiiAuthAidlInterface = IWiiAuthAidlInterface.Stub.asInterface(service)
            activity.runOnUiThread { ->
                iShowLoading(false)
                start()
            }

        }
    }

    /**
     * Only retCode 10000 continues to the second backend request, with the token saved for the
     * listener; a null result or any other code ends the flow as a failure.
     */
    internal fun callBack(authResultContent: AuthResultContent?) {
        if (authResultContent == null) {
            showFailureDialog("CTID信息获取失败")
            return
        }

        if (authResultContent.retCode == 10000) {
            //成功
            iShowLoading(true)
            certToken = authResultContent.certToken
            val requestParams = HashMap<String, String>()
            requestParams.put("certToken", certToken)
            NetMethods.requestCertCTIDResult("CERT_CTID_RESULT", JsonUtil.getJsonStringByGson(requestParams), this)
        } else {
            showFailureDialog(message(authResultContent))
        }
    }

    /**
     * Needs startCert to have set peopleDetailBean first, because the bean is force-unwrapped here
     * and also serialized as the request body.
     */
    internal fun start() {
        if (iWiiAuthAidlInterface == null) {
            showFailureDialog("CTID服务绑定失败")
            return
        }
        val peopleDetailBean = this.peopleDetailBean!!
        // The document type picks which of the two service callbacks is registered. Both post
        // onAuthResult back to the UI thread because AIDL callbacks arrive on a binder thread.
        if (CertificateUtil.isCTIDOutlandId(peopleDetailBean.zjlx)) {
            iWiiAuthAidlInterface!!.setNiaAuthResultCallback(object : INiaAuthAidlListener.Stub() {
                override fun onAuthResult(content: AuthResultContent?) {
                    activity.runOnUiThread { ->
                        callBack(content)
                    }

                }
            })
        } else {
            iWiiAuthAidlInterface!!.setIdAuthResultCallback(object : IIdAuthAidlListener.Stub() {
                override fun onAuthResult(content: AuthResultContent?) {
                   activity.runOnUiThread { ->callBack(content) }
                }
            })
        }

        val wiiAuthConfigBean = WiiAuthConfigBean().setIsDebugMode(false)
        iWiiAuthAidlInterface!!.setWiiAuthConfig(wiiAuthConfigBean)
        // The info request goes out only after the callback and config are set, so the later
        // launchAuth already has a listener to report to.
        iShowLoading(true)
        NetMethods.requestCertCTIDInfoSimple("CERT_CTID_GET_INFO", JsonUtil.getJsonStringByGson(this.peopleDetailBean), this@CTIDCertUnloginUtil)
    }

    /**
     * The four trailing fields are empty, so zjyxqz is empty and dateFormat yields null for the
     * expiry date.
     */
    fun startCert(xm: String, zjhm: String, zjlx: String, ctidCertListener:CTIDCertListener) {
        startCert(PeopleDetailBean(xm, zjhm, zjlx, "", "", "", ""), ctidCertListener)
    }

    fun startCert(peopleDetailBean: PeopleDetailBean,ctidCertListener:CTIDCertListener) {
        activity.runOnUiThread { ->
            iShowLoading(true)
        }
        this.peopleDetailBean = peopleDetailBean
        this.ctidCertListener = ctidCertListener
        // An implicit service intent must name a package before bindService accepts it; here it is
        // pinned to this app's own package.
        val intent = Intent("android.intent.action.wiiauth.service")
        intent.`package` = activity.packageName
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun iResultStart(method: String?) {

    }

    /**
     * For either method, a missing or wrongly typed result fails with an empty message, which the
     * dialog replaces with its default text. Only the first body element is used.
     */
    override fun iResultSuccess(netResponse: NetResponse<*>?, method: String?) {
        if (TextUtils.equals(method, "CERT_CTID_GET_INFO")) {
            if (netResponse == null || netResponse.result == null || netResponse.result !is CertCTIDInfoRequestBean) {
                showFailureDialog("")
                return
            }

            val certCTIDInfoRequestBean = netResponse.result as CertCTIDInfoRequestBean
            if (certCTIDInfoRequestBean.isSuccess) {
                if (certCTIDInfoRequestBean.body != null && certCTIDInfoRequestBean.body.size > 0) {
                    requestCertCTIDInfoSuccess(certCTIDInfoRequestBean.body[0])
                } else {
                    showFailureDialog("获取信息失败")
                    return
                }
            } else {
                showFailureDialog(certCTIDInfoRequestBean.message)
            }
        } else if (TextUtils.equals(method, "CERT_CTID_RESULT")) {
            if (netResponse == null || netResponse.result == null || netResponse.result !is CertCTIDResultRequestBean) {
                showFailureDialog("")
                return
            }

            val certCTIDResultRequestBean = netResponse.result as CertCTIDResultRequestBean
            if (certCTIDResultRequestBean.isSuccess) {
                if (certCTIDResultRequestBean.body != null && certCTIDResultRequestBean.body.size > 0) {
                    requestCertCTIDResultSuccess(certCTIDResultRequestBean.body[0])
                } else {
                    showFailureDialog("获取信息失败")
                    return
                }
            } else {
                showFailureDialog(certCTIDResultRequestBean.message)
            }
        }
    }

    /**
     * Hands the listener the token saved in callBack together with the backend result, then
     * releases the service binding.
     */
    private fun requestCertCTIDResultSuccess(certCTIDResultBean:CertCTIDResultBean) {
        iShowLoading(false)
        ctidCertListener?.certSuccess(certToken,certCTIDResultBean)
        activity.unbindService(serviceConnection)
    }

    override fun iResultFailure(netException: NetException?, method: String?) {
        val message = NetMessage.getMessage(netException?.msgCode)
        showFailureDialog(message)
    }

    /**
     * The listener gets the raw error, possibly empty, before the dialog is shown; only the dialog
     * swaps an empty error for the default text.
     */
    private fun showFailureDialog(error: String) {
        ctidCertListener?.certFailure(certToken,error)
        iShowLoading(false)
        TalvoniaAlertDialog(activity, TalvoniaAlertDialog.ERROR)
                .setContent(if (StringUtil.isEmpty(error)) "服务异常，请稍后再试" else error)
                .show()
        activity.unbindService(serviceConnection)
    }

    /**
     * A mode that is not an integer fails the whole flow, while a null mode leaves the request's
     * own default. A null bean only hides the loading dialog: nothing is launched and the listener
     * is not told.
     */
    private fun requestCertCTIDInfoSuccess(certCTIDInfoBean: CertCTIDInfoBean?) {
        iShowLoading(false)
        if (certCTIDInfoBean != null) {
            val authRequestContent = AuthRequestContent()
            authRequestContent.setCertToken(certCTIDInfoBean.certToken)
            authRequestContent.setCertTokenSignature(certCTIDInfoBean.certTokenSignature)
            if (certCTIDInfoBean.mode != null) {
                try {
                    authRequestContent.setMode(Integer.parseInt(certCTIDInfoBean.mode))
                } catch (e: Exception) {
                    showFailureDialog("")
                    e.printStackTrace()
                    return
                }
            }

            val peopleDetailBean = this.peopleDetailBean

            // Name, ID number and expiry are sent only for document types that isCTIDOutlandId
            // rejects. The one fixed expiry string checked below maps to eight zeros, and any
            // other value goes through dateFormat.
            if (!CertificateUtil.isCTIDOutlandId(peopleDetailBean?.zjlx)) {
                authRequestContent.setIdNum(peopleDetailBean?.zjhm)
                authRequestContent.setFullName(peopleDetailBean?.xm)
                if (TextUtils.equals(peopleDetailBean?.zjyxqz, "9999-12-31")) {
                    authRequestContent.setIdEndDate("00000000")
                } else {
                    authRequestContent.setIdEndDate(dateFormat(peopleDetailBean?.zjyxqz))
                }
            }
            iWiiAuthAidlInterface?.launchAuth(authRequestContent)
        }
    }

    /**
     * Removes every non-digit character, so "1234-56-78" becomes "12345678". Null or empty input
     * returns null.
     */
    private fun dateFormat(str: String?): String? {
        try {
            if (!TextUtils.isEmpty(str)) {
                val noNumber = Pattern.compile("[^0-9]")
                val matcher = noNumber.matcher(str)
                return matcher.replaceAll("").trim()
            }
        } catch (exception: PatternSyntaxException) {
            exception.printStackTrace()
        }
        return null
    }


    /**
     * Creates the dialog on first use and reuses it afterwards. Any exception from show or dismiss
     * is printed and swallowed so the flow keeps going.
     */
    fun iShowLoading(isShow: Boolean) {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(activity)
            }

            if (progressDialog == null) {
                return
            }
            if (isShow) {
                progressDialog!!.show()
            } else {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Exactly one of these is called per run from the paths above. certFailure may arrive with an
     * empty token and an empty message.
     */
    interface CTIDCertListener{
        /*
        * 认证成功
        * */
        fun certSuccess(certToken:String,certCTIDResultBean:CertCTIDResultBean?)

        /*
        * 认证失败
        * */
        fun certFailure(certToken:String,message:String?)
    }

}
