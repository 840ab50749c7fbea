/*
 * Lets the user confirm their identity by entering a number that the server resolves into the
 * person's ID details. The confirm button stores the entered value in lsh and sends a
 * RequestOutlineCert. Replies come back to onSuccess or onFailure, which pick them out by request
 * tag. On success, startCTIDFaceCert checks the certificate type and launches CTIDCertUnloginUtil.
 * Both of its callbacks post lsh, zjhm, certToken and a Y/N flag through
 * NetMethods.requestOutlineCertResult. Only a successful certification shows a toast and closes
 * the screen.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanoutlinecert

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUnloginUtil
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestOutlineCert
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.IDInfoBean
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog
import com.example.servyouappzhuhai.R

@ActivityFinder(R.layout.activity_scan_outline_cert)
class ScanOutlineCertActivity : TaxBaseActivity(), RequestBase.OnResponseListener {

    /**
     * Tag passed with the request and matched in both callbacks, so replies under any other tag
     * are ignored.
     */
    private val TAG_REQUEST_IDINFO_BY_OUTLINE_CERT_NUM = "TAG_REQUEST_IDINFO_BY_OUTLINE_CERT_NUM"
    /**
     * Written on each confirm click and read later inside the certification callbacks, so a second
     * click before certification ends changes the value that gets reported.
     */
    private var lsh = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle("实名验证")
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Stored in the field before the request, so the result posted after face
            // certification carries the number that produced the ID details.
            this.lsh = findViewById<EditText>(R.id.et_outline_num).text.toString()
            RequestOutlineCert(this.TAG_REQUEST_IDINFO_BY_OUTLINE_CERT_NUM, this, lsh)
                    .setOnResponseListener(this@ScanOutlineCertActivity)
                    .startRequest()
        }
    }
    override fun onSuccess(tag: String?, data: Any?) {
        when (tag) {
            TAG_REQUEST_IDINFO_BY_OUTLINE_CERT_NUM -> {
                // A null reply ends here with no message to the user.
                val idInfoBean = data as IDInfoBean?
                if (idInfoBean != null) {
                    //验证身份证
                    startCTIDFaceCert(idInfoBean)
                }
            }
        }
    }

    override fun onFailure(tag: String?, msg: Any?) {
        when (tag) {
            TAG_REQUEST_IDINFO_BY_OUTLINE_CERT_NUM -> {
                // A null or empty failure message shows no dialog at all, so the user gets no
                // feedback in that case.
                val message = msg as String?
                if (msg != null && !TextUtils.isEmpty(message)) {
                    showFailureDialog(message!!)
                }
            }
        }
    }

    private fun showFailureDialog(msg: String) {
        val dialog = TalvoniaAlertDialog(this@ScanOutlineCertActivity, TalvoniaAlertDialog.ERROR)
        // An empty message is replaced by a generic service-error text.
        dialog.setContent(if (StringUtil.isEmpty(msg)) "服务异常，请稍后再试" else msg)
        dialog.show()

    }


    //开始线下人像比对验证
    fun startCTIDFaceCert(idInfoBean: IDInfoBean) {
        //验证证件类型是否支持，如支持，继续验证，如不支持，return处理
        if (CertificateUtil.isIdentityCard(idInfoBean.zjlx) || CertificateUtil.isCertTypeWithCTID(idInfoBean.zjlx)) {

            // Any missing name, number or type field returns without a dialog or other feedback.
            if (idInfoBean?.xm == null || idInfoBean?.zjhm == null || idInfoBean?.zjlx == null) {
                return
            }
            //拉起sdk，开始实名认证流程
            val ctIDCertUnloginUtil = CTIDCertUnloginUtil(this@ScanOutlineCertActivity)
            // The three fields are asserted non-null here, which relies on the null check just
            // above.
            ctIDCertUnloginUtil.startCert(idInfoBean.xm!!, idInfoBean.zjhm!!, idInfoBean.zjlx!!, object : CTIDCertUnloginUtil.CTIDCertListener {
                override fun certSuccess(certToken: String, resultBean: CertCTIDResultBean?) {
                    //成功
                    var hashMap = HashMap<String, String?>().apply {
                        put("lsh", lsh)
                        put("zjhm", idInfoBean.zjhm)
                        put("certToken", certToken)
                        put("success", "Y")
                    }

                    // Posted with an empty tag and no listener, so the outcome of this report is
                    // never observed, and the screen closes whether or not the post succeeds.
                    NetMethods.requestOutlineCertResult("", JsonUtil.getJsonStringByGson(hashMap), null)

                    //toast 提示实名验证成功
                    ToastTools.showToast("实名验证成功")
                    //关闭此界面

                    this@ScanOutlineCertActivity.finish()
                }

                // Failure is reported with the SDK message, but the screen stays open and shows
                // nothing to the user.
                override fun certFailure(certToken: String, msg: String?) {
                    var hashMap = HashMap<String, String?>().apply {
                        put("lsh", lsh)
                        put("zjhm", idInfoBean.zjhm)
                        put("certToken", certToken)
                        put("success", "N")
                        put("message", msg)
                    }
                    NetMethods.requestOutlineCertResult("", JsonUtil.getJsonStringByGson(hashMap), null)
                }

            })
        } else {
            //提示不支持该证件类型
            val message = if (!TextUtils.isEmpty(idInfoBean.zjlx)) ("您当前证件类型为"
                    + idInfoBean.zjlx + "，暂不支持通过该类型的证件进行实名。") else "暂不支持通过该类型的证件进行实名。"
            // The rejection text names the certificate type when zjlx is non-empty; otherwise it
            // shows only the generic sentence.
            showFailureDialog(message)
        }

    }
}
