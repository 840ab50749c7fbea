/*
 * Fetches the selected company's e-tax documents and shows them to the user one at a time. The
 * object watches the host activity's lifecycle from construction until ON_DESTROY. onNetSuccess
 * passes the returned list to checkCompanyETaxDocSuccess, which handles the first entry, removes
 * it and keeps the rest in companyEtaxDocList. Each later ON_RESUME handles the next kept entry,
 * opening TaxWebActivity either directly or after a tip dialog.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ETaxDocParserBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.ETaxDocParser
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.net.bean.NetException
import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class RequestCompanyETaxDoc(val activity: AppCompatActivity) : RequestBase(),
    LifecycleObserver {

    /**
     * Holds the documents not yet shown. It is null until a non-empty response arrives, then holds
     * the response's own list, which gets one entry shorter after each handled document.
     */
    private var companyEtaxDocList: ArrayList<ETaxDocParserBean>? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Each resume shows at most one document. If [A, B, C] is returned, A is handled on the
        // response, B on the next resume (for example, back from TaxWebActivity) and C on the one
        // after.
        checkCompanyETaxDocSuccess(companyEtaxDocList)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        activity.lifecycle.removeObserver(this)
    }

    override fun startRequest() {

        // Without a login or a selected company, nothing is requested and the listener is never
        // called.
        if (!UserInfoManager.getInstance().onGetLoginStatus()) {
            return
        }

        if (null == UserInfoManager.getInstance().onGetSelectedCompany()) {
            return
        }

        try {
            NetMethods.requestCheckETaxDoc("", this)
        } catch (e: Exception) {
            // An exception thrown while issuing the request is only printed, so the listener gets
            // no failure.
            e.printStackTrace()
        }

    }

    override fun onNetSuccess(tag: String, result: Any) {
        try {

            if (result is ETaxDocParser) {

                if (result.isSuccess) {

                    if (result.body == null || result.body.isEmpty()) {
                        parserDataFailure(tag)
                    } else {
                        // This handles the first document and removes it from result.body itself,
                        // so the first document is read before the call.
                        val firstDoc = result.body[0]
                        checkCompanyETaxDocSuccess(result.body)

                        onResponseListener?.onSuccess(tag, firstDoc)
                    }

                } else {
                    // An unsuccessful result goes through onNetFailure, so the listener gets
                    // onFailure with the server's message.
                    onNetFailure(tag, NetException(result.message, ""))
                }

            } else {
                parserDataFailure(tag)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions while handling, including those from the dialog or from starting the web
            // activity, end in parserDataFailure.
            parserDataFailure(tag)
        }

    }


    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }


    /**
     * The parameter shadows the field, and the list passed in is stored back so later resumes
     * continue from it. Null or empty input returns early and leaves the field as it was.
     */
    private fun checkCompanyETaxDocSuccess(companyEtaxDocList: ArrayList<ETaxDocParserBean>?) {
        if (companyEtaxDocList == null || companyEtaxDocList.isEmpty()) {
            return
        }

        val bean = companyEtaxDocList.first()
        handleCompanyETaxDoc(bean)

        companyEtaxDocList.removeAt(0)
        this.companyEtaxDocList = companyEtaxDocList

    }

    private fun handleCompanyETaxDoc(companyEtaxDoc: ETaxDocParserBean) {
        // Types other than "1" and "2" are removed without being shown.
        when (companyEtaxDoc.type) {
            "1" -> {
                turnToWebViewActivity(companyEtaxDoc)
            }
            "2" -> {

                val alertDialog =
                    TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP)
                        .setContent(companyEtaxDoc.title)
                // The dialog cannot be cancelled, so the page opens only through the positive
                // button.
                alertDialog.setCancelable(false)
                alertDialog.setOnTalvoniaDialogClickListener(object :
                    TalvoniaAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        turnToWebViewActivity(companyEtaxDoc)
                    }
                })
                alertDialog.setAutoCancel(true)
                alertDialog.show()
            }
        }
    }

    private fun turnToWebViewActivity(companyEtaxDoc: ETaxDocParserBean) {
        val url = companyEtaxDoc.url
        val token = UserManager.getInstance().token
        // Every occurrence of the placeholder is replaced with the current user token before the
        // url is passed under the key "url".
        var replaceUrl = url.replace("#DZSWJ_TGC#", token)
        val intent = Intent(activity, TaxWebActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", replaceUrl)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

}
