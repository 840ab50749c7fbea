/*
 * Runs an identity check through an in-app auth SDK reached over an AIDL bound service, with two
 * server round trips around it. startCert stores the person and options, then binds the service.
 * Once connected, start registers the result callback and asks the server for a cert token and
 * signature. requestCertCTIDInfoSuccess passes these to launchAuth, and the SDK's result comes
 * back through callBack. callBack sends the token to the server for the final result. Success or
 * failure then ends in the listener or an error dialog, and both paths unbind the service.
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
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog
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

import java.util.HashMap
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Each instance handles one run at a time: the state fields below are overwritten by every
 * startCert call and read by the later callbacks.
 */
class CTIDCertUtil(activity: Activity, tgc: String?) : INetResultListener {

    private lateinit var activity: Activity
    private var peopleDetailBean: PeopleDetailBean? = null
    private var ctidCertListener: CTIDCertListener? = null
    private var progressDialog: ProgressDialog? = null
    private var isHighRisk = false
    private var tgc: String? = ""
    private var gndm: String? = null
    /**
     * Holds a real token only after the SDK returns retCode 10000 in callBack, so reports sent
     * before that carry the initial value.
     */
    private var certToken = ""
    /**
     * When true, requestCertCTIDResultSuccess skips the cert-success report to the server and only
     * notifies the listener.
     */
    private var isNewOrUpdateCert = false

    init {
        this.activity = activity
        this.tgc = tgc
    }

    private var iWiiAuthAidlInterface: IWiiAuthAidlInterface? = null

    /**
     * The loading dialog shown by startCert stays up until one of these methods runs, so the UI
     * must not be driven from here before the binding settles.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            activity.runOnUiThread { iShowLoading(false) }
            iWiiAuthAidlInterface = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            iWiiAuthAidlInterface = IWiiAuthAidlInterface.Stub.asInterface(service)
            // Binder callbacks may arrive off the main thread, so start and the dialog work are
            // posted to the UI thread.
            activity.runOnUiThread {
                iShowLoading(false)
                start()
            }
        }
    }

    /**
     * Shortcut for a normal run: not a new or updated cert, not high risk, and no gndm.
     */
    fun startCert(peopleDetailBean: PeopleDetailBean, ctidCertListener: CTIDCertListener) {
        startCert(peopleDetailBean, false, null, ctidCertListener)
    }

    fun startCert(peopleDetailBean: PeopleDetailBean, isHighRisk: Boolean, gndm: String?, ctidCertListener: CTIDCertListener) {
        startCert(false, peopleDetailBean, isHighRisk, gndm, ctidCertListener)
    }

    fun startCert(isNewOrUpdateCert: Boolean, peopleDetailBean: PeopleDetailBean, ctidCertListener: CTIDCertListener) {
        startCert(isNewOrUpdateCert, peopleDetailBean, false, null, ctidCertListener)
    }


    /**
     * Runs only from onServiceConnected. It relies on startCert having set peopleDetailBean;
     * otherwise the !! below throws.
     */
    private fun start() {
        if (iWiiAuthAidlInterface == null) {
            showFailureDialog(true, "CTID服务绑定失败")
            return
        }

        // Outland ID types use the Nia callback and all other types use the Id callback. Both
        // forward to callBack on the UI thread.
        if (CertificateUtil.isCTIDOutlandId(peopleDetailBean!!.zjlx)) {
            iWiiAuthAidlInterface!!.setNiaAuthResultCallback(object : INiaAuthAidlListener.Stub() {

                override fun onAuthResult(authResultContent: AuthResultContent?) {
                    activity.runOnUiThread {
                        callBack(authResultContent)
                    }
                }
            })
        } else {
            iWiiAuthAidlInterface!!.setIdAuthResultCallback(object : IIdAuthAidlListener.Stub() {

                override fun onAuthResult(authResultContent: AuthResultContent?) {
                    activity.runOnUiThread {
                        callBack(authResultContent)
                    }
                }
            })
        }
        val bean = WiiAuthConfigBean().setIsDebugMode(false)
        iWiiAuthAidlInterface!!.setWiiAuthConfig(bean)
        iShowLoading(true)
        // This object is the network listener, so the reply arrives in iResultSuccess or
        // iResultFailure under the tag CERT_CTID_GET_INFO.
        NetMethods.requestCertCTIDInfo("CERT_CTID_GET_INFO", JsonUtil.getJsonStringByGson(peopleDetailBean), this)
    }

    /**
     * Full entry point that the other overloads forward to. The intent is restricted to this app's
     * own package, so only a service declared in this app can match it. The flow continues in
     * onServiceConnected.
     */
    fun startCert(isNewOrUpdateCert: Boolean, peopleDetailBean: PeopleDetailBean, isHighRisk: Boolean, gndm: String?, ctidCertListener: CTIDCertListener) {
        iShowLoading(true)
        this.isNewOrUpdateCert = isNewOrUpdateCert
        this.peopleDetailBean = peopleDetailBean
        this.isHighRisk = isHighRisk
        this.gndm = gndm
        this.ctidCertListener = ctidCertListener
        val intent = Intent("android.intent.action.wiiauth.service")
        intent.setPackage(activity.packageName)
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * A null result or any retCode other than 10000 counts as failed authentication and passes
     * isFlushFaceFailure true, so high-risk runs report slcgbz N.
     */
    private fun callBack(authResultContent: AuthResultContent?) {
        if (authResultContent == null) {
            showFailureDialog(true, "CTID信息获取失败")
            return
        }
        if (authResultContent.retCode == 10000) {
            iShowLoading(true)
            certToken = authResultContent.certToken
            val map = HashMap<String, String>()
            map["certToken"] = certToken
            // Only the token from the SDK result is sent. The reply comes back tagged
            // CERT_CTID_RESULT.
            NetMethods.requestCertCTIDResult("CERT_CTID_RESULT", JsonUtil.getJsonStringByGson(map), this)
        } else {
            showFailureDialog(true, message(authResultContent))
        }
    }

    override fun iResultStart(tag: String?) {

    }

    /**
     * Replies are sorted by tag: failures for the info request pass false, and failures for the
     * result request pass true. A missing or wrongly typed result gives an empty message, which
     * the dialog replaces with its default text.
     */
    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        if (TextUtils.equals(tag, "CERT_CTID_GET_INFO")) {
            if (response != null && response.result != null && response.result is CertCTIDInfoRequestBean) {
                val bean = response.result as CertCTIDInfoRequestBean
                if (bean.isSuccess) {
                    if (bean.body != null && bean.body.size > 0) {
                        // Only the first element of body is used; any further entries are ignored.
                        requestCertCTIDInfoSuccess(bean.body[0])
                    } else {
                        showFailureDialog(false, "获取信息失败")
                    }
                } else {
                    showFailureDialog(false, bean.message)
                }
            } else {
                showFailureDialog(false, "")
            }
        } else if (TextUtils.equals(tag, "CERT_CTID_RESULT")) {
            if (response != null && response.result != null && response.result is CertCTIDResultRequestBean) {
                val bean = response.result as CertCTIDResultRequestBean
                if (bean.isSuccess) {
                    if (bean.body != null && bean.body.size > 0) {
                        requestCertCTIDResultSuccess(bean.body[0])
                    } else {
                        showFailureDialog(true, "获取信息失败")
                    }
                } else {
                    showFailureDialog(true, bean.message)
                }
            } else {
                showFailureDialog(true, "")
            }
        }
    }

    /**
     * Any tag other than the info request is treated as the post-auth stage. So a failed result
     * request with isHighRisk set also sends the slcgbz N report.
     */
    override fun iResultFailure(ex: NetException?, tag: String?) {
        if (TextUtils.equals(tag, "CERT_CTID_GET_INFO")) {
            showFailureDialog(false, NetMessage.getMessage(ex?.msgCode))
        } else {
            showFailureDialog(true, NetMessage.getMessage(ex?.msgCode))
        }
    }


    /**
     * Saves the current time and cert type locally before anything else, so they are set even when
     * no server report is sent.
     */
    private fun requestCertCTIDResultSuccess(certCTIDResultBean: CertCTIDResultBean?) {
        iShowLoading(false)
        LocalStorageUtil.setAliCertTime(System.currentTimeMillis())
        UserInfoManager.getInstance().onSaveCertType(true)
        if (!isNewOrUpdateCert) {
            val map = HashMap<String, String?>()
            map["tgc"] = tgc
            map["bizNo"] = ""
            map["rzlx"] = "ctid"
            map["zjhm"] = peopleDetailBean?.zjhm
            map["zjlx"] = peopleDetailBean?.zjlx
            map["certToken"] = certToken
            // For high-risk runs the report adds slcgbz Y and gndm. The failure path sends the
            // same fields with slcgbz N.
            if (isHighRisk) {
                map["slcgbz"] = "Y"
                map["gndm"] = gndm
            }

            // Sent with an empty tag and a null listener, so its reply is not handled here and
            // does not delay the listener call below.
            NetMethods.requestCertSuccess("", JsonUtil.getJsonStringByGson(map), tgc, null)
        }
        ctidCertListener?.certSuccess(certToken, certCTIDResultBean)
        activity.unbindService(serviceConnection)

    }

    /**
     * Ends the run on every failure path. It hides the loading dialog, shows the error (an empty
     * error becomes the default text), and unbinds the service. A later startCert therefore binds
     * again from scratch.
     */
    private fun showFailureDialog(isFlushFaceFailure: Boolean, error: String) {
        // High-risk flows also report a failed face check to the server
        if (isFlushFaceFailure && isHighRisk) {
            val map = HashMap<String, String?>()
            map["tgc"] = tgc
            map["bizNo"] = ""
            map["rzlx"] = "ctid"
            map["zjhm"] = peopleDetailBean?.zjhm
            map["zjlx"] = peopleDetailBean?.zjlx
            map["certToken"] = certToken
            map["slcgbz"] = "N"
            map["gndm"] = gndm
            NetMethods.requestCertSuccess("", JsonUtil.getJsonStringByGson(map), tgc, null)
        }
        iShowLoading(false)
        TalvoniaAlertDialog(activity, TalvoniaAlertDialog.ERROR)
                .setContent(if (StringUtil.isEmpty(error)) "服务异常，请稍后再试" else error)
                .show()
        activity.unbindService(serviceConnection)
    }


    /**
     * Builds the SDK request from the server's token and signature. A mode that does not parse as
     * an integer (for example "a1") aborts the run with the default error. A null mode leaves the
     * request's mode unset.
     */
    private fun requestCertCTIDInfoSuccess(certCTIDInfoBean: CertCTIDInfoBean?) {
        iShowLoading(false)
        if (certCTIDInfoBean != null) {
            val content = AuthRequestContent()
            content.certToken = certCTIDInfoBean.certToken
            content.certTokenSignature = certCTIDInfoBean.certTokenSignature
            if (certCTIDInfoBean.mode != null) {
                try {
                    content.mode = Integer.parseInt(certCTIDInfoBean.mode)
                } catch (e: Exception) {
                    showFailureDialog(false, "")
                    e.printStackTrace()
                    return
                }
            }
            // Name, ID number and end date are filled only for non-outland IDs. Outland runs send
            // the token, signature and mode alone.
            if (!CertificateUtil.isCTIDOutlandId(peopleDetailBean?.zjlx)) {
                content.idNum = peopleDetailBean?.zjhm
                content.fullName = peopleDetailBean?.xm
                // A long-term ID (valid until 9999-12-31) is passed as all zeros
                if (TextUtils.equals(peopleDetailBean?.zjyxqz, "9999-12-31"))
                    content.idEndDate = "00000000"
                else
                    content.idEndDate = dateFormat(peopleDetailBean?.zjyxqz)
            }
            // If the service has disconnected in the meantime, the interface is null and the call
            // is skipped. In that case no result callback ever arrives.
            iWiiAuthAidlInterface?.launchAuth(content)
        }

    }

    /**
     * Removes every non-digit character, so "2030-05-17" becomes "20300517". Null or empty input
     * returns null.
     */
    fun dateFormat(str: String?): String? {
        try {
            if (!TextUtils.isEmpty(str)) {
                val noNumber = Pattern.compile("[^0-9]")
                val matcher = noNumber.matcher(str!!)
                return matcher.replaceAll("").trim()
            }
        } catch (e: PatternSyntaxException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Creates the progress dialog on first use and reuses it afterwards. Any exception from show
     * or dismiss is printed and swallowed.
     */
    fun iShowLoading(isShow: Boolean) {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(activity)
            }
            if (progressDialog != null) {
                if (isShow) {
                    progressDialog!!.show()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called only on success. Every failure is shown in a dialog inside this class and is not
     * reported to the listener.
     */
    interface CTIDCertListener {
        fun certSuccess(certToken: String, certCTIDResultBean: CertCTIDResultBean?)
    }
}

/**
 * Prefers the SDK's message. When it is null or empty, the code is wrapped instead, so retCode
 * 20001 gives "(20001)-CTID认证失败".
 */
internal fun message(authResultContent: AuthResultContent): String {
    return if (!authResultContent.retMessage.isNullOrEmpty()) authResultContent.retMessage else "(${authResultContent.retCode})-CTID认证失败"
}
