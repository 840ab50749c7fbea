/*
 * Signs the selected company's pending invoice digests with its cloud-sign key and submits them,
 * as a chain of asynchronous steps that share signBeanList. startRequest checks the login,
 * certificate status, company and a per-company preference, then getKeyID finds the key container.
 * requestList fetches the pending list, which onNetSuccess parses before calling traverse(0, 0).
 * traverse walks each invoice's zyxxlb entry by entry, serialNum and sign attach the serial number
 * and signature, and each completed signing re-enters traverse with the next index. After the last
 * invoice, requestCertSign submits the whole list, and only that success reaches
 * onResponseListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.InvoiceCertSignBean
import cn.com.talvonia.servyouzhuhai.comon.net.bean.InvoiceCertSignInfoBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.preferences.PreferencesDataManager
import cn.com.talvonia.servyouzhuhai.comon.tools.CinfsecUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener
import com.quavozo.cloudsignsdk.vo.ResultVO

import java.io.UnsupportedEncodingException

import org.json.JSONArray
import org.json.JSONObject

class RequestInvoiceCertSign : RequestBase() {

    /**
     * Holds the latest parsed pending list. The walk indexes into it and changes its entries in
     * place, so the submitted list carries the signatures.
     */
    private var signBeanList: List<InvoiceCertSignBean>? = null

    override fun startRequest() {
        if (!UserManager.getInstance().isLoginStatus) {
            return
        }

        if (!UserInfoManager.getInstance().onGetCertStatus()) {
            return
        }

        if (null == UserInfoManager.getInstance().onGetSelectedCompany()) {
            return
        }

        //不需要签章的直接跳过
        val company = UserInfoManager.getInstance().onGetSelectedCompany() ?: return
        // The preference is keyed by shxydm, or by gsnsrsbh when shxydm is empty.
        val gsshxydm: String =
            if (!TextUtils.isEmpty(company.shxydm)) {
                company.shxydm
            } else {
                company.gsnsrsbh
            }

        if (!PreferencesDataManager.getInstance().isInvoiceNeedCertSign(gsshxydm)) {
            return
        }

        //1、获取keyID
        getKeyID()
    }


    /**
     * 2、查询证书签名待签列表
     */
    private fun requestList(keyID: String) {

        // The reply comes back to onNetSuccess under this tag.
        NetMethods.getInvoiceCertSignWattingList("INVOICE_GET_SIGN_LIST", keyID, this)
    }

    /**
     * 3、计算数字摘要
     * @param signBeanIndex     签章bean position
     * @param signInfoBeanIndex signInfoBean position
     */
    private fun traverse(signBeanIndex: Int, signInfoBeanIndex: Int) {
        //已全部签名
        if (signBeanIndex >= signBeanList!!.size) {
            if (signBeanList != null) {
                //4、发送证书签章请求
                requestCertSign(signBeanList!!)
            }
            return
        }
        // A null invoice or a null zyxxlb is skipped, and the entry index resets to 0 for the next
        // invoice.
        if (signBeanList!![signBeanIndex] != null) {
            if (signBeanList!![signBeanIndex]!!.zyxxlb != null) {
                // For example, invoices with two and zero entries run (0,0) sign, (0,1) sign,
                // (0,2) next invoice, (1,0) next invoice, then (2,0) submit.
                if (signInfoBeanIndex >= signBeanList!![signBeanIndex]!!.zyxxlb!!.size) {
                    //本张待签发票已经签名完成
                    traverse(signBeanIndex + 1, 0)
                } else {
                    serialNum(signBeanIndex, signInfoBeanIndex)
                }
            } else {
                traverse(signBeanIndex + 1, 0)
            }
        } else {
            traverse(signBeanIndex + 1, 0)
        }
    }

    /**
     * The entry's certSn is the serial number of the company's certificate, kept when SMGCFApplyOrgCert got it;
     * without one nothing is signed.
     */
    private fun serialNum(signBeanIndex: Int, signInfoBeanIndex: Int) {
        // Returning here ends the walk, so nothing is submitted and the listener is never called.
        val cinfsecBean = CinfsecUtil.getCinfsecBean() ?: return
        val serialNum = PreferencesDataManager.getInstance().getInvoiceCertSignSerialNum(cinfsecBean.organizationIdNum)
        if (TextUtils.isEmpty(serialNum)) {
            return
        }
        // certSn is written onto the pending entry itself, so it becomes part of the submitted
        // data and of the signature record built in sign.
        signBeanList!![signBeanIndex].zyxxlb!![signInfoBeanIndex].certSn = serialNum
        sign(signBeanIndex, signInfoBeanIndex)
    }

    /**
     * The entry's digest (hex) is signed with the company's key, whose PIN is the kept SM3 digest; the signature
     * joins the invoice's xtqmxxlb and the next entry follows. A failed signature ends the flow.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun sign(signBeanIndex: Int, signInfoBeanIndex: Int) {
        // As in serialNum, a missing cinfsecBean stops the walk without any submission.
        val cinfsecBean = CinfsecUtil.getCinfsecBean() ?: return

        val pin = PreferencesDataManager.getInstance().getInvoiceCertSignSM3Digest(cinfsecBean.organizationIdNum)
        val signBean = signBeanList!![signBeanIndex]
        val info = signBean.zyxxlb!![signInfoBeanIndex]
        // registerPhone and organizationIdNum are the same pair that getKeyID builds its container
        // suffix from.
        SafetyShieldApis.getInstance().callSM2Sign("1", UserInfoManager.getInstance().registerPhone,
            cinfsecBean.organizationIdNum, info.zy, pin, object : OnLoadingListener {
                override fun onComplete(vo: ResultVO) {
                    // A new list is built for each signature, so xtqmxxlb collects records in
                    // entry order, each holding the entry's wjbs, zy and certSn and the returned
                    // signature.
                    signBean.xtqmxxlb = (signBean.xtqmxxlb ?: emptyList()) + InvoiceCertSignInfoBean(info.wjbs, info.zy, vo.data, info.certSn)
                    // Advancing only from the callback keeps signing sequential, so the next entry
                    // starts after the previous signature returns.
                    traverse(signBeanIndex, signInfoBeanIndex + 1)
                }

                override fun onFailure(code: String) {
                }
            })
    }

    /**
     * 4、发送证书签章请求
     */
    private fun requestCertSign(rquestSignDatas: List<InvoiceCertSignBean>) {
        NetMethods.requeInvoiceCertSign(
            "INVOICE_CERT_SIGN",
            rquestSignDatas,
            this
        )
    }

    override fun onNetSuccess(tag: String, result: Any) {
        when (tag) {
            "INVOICE_GET_SIGN_LIST" -> {

                try {
                    // The reply must be a JSON string with "success" set to true and a "data"
                    // array. Otherwise nothing happens, and parse errors are only printed.
                    val jsonObject = JSONObject(result as String)
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        if (jsonObject.has("data")) {
                            val data = jsonObject.getJSONArray("data")
                            val json = data?.toString()
                            signBeanList = JsonUtil.getClazzByGson(
                                json,
                                InvoiceCertSignBean::class.java
                            ) as List<InvoiceCertSignBean>?
                            if (signBeanList == null) {
                                return
                            }
                            // An empty list stops the flow here, so nothing is submitted.
                            if (signBeanList!!.size > 0) {
                                //3、计算摘要
                                traverse(0, 0)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "INVOICE_CERT_SIGN" -> {
                // The raw submission reply is passed on unchanged.
                onResponseListener?.onSuccess(tag, result)
            }
        }
    }

    /**
     * Failures of either request are dropped, and the listener is not told.
     */
    override fun onNetFailure(tag: String, ex: NetException) {
    }

    /**
     * The key is the company's container in the cloud-sign module ("<dir>/<appId>_<phone>_<company number>"); its
     * name is the keyID. Without one there is nothing to sign.
     */
    private fun getKeyID()  {
        val cinfsecBean = CinfsecUtil.getCinfsecBean() ?: return
        // With phone p and company number n, the suffix is "_p_n", so a container "dir/app_p_n"
        // yields the keyID "app_p_n".
        val suffix = "_" + UserInfoManager.getInstance().registerPhone + "_" + cinfsecBean.organizationIdNum
        SafetyShieldApis.getInstance().getAllContainer(object : OnLoadingListener {
            override fun onComplete(vo: ResultVO) {
                val containers = JSONArray(vo.data)
                for (i in 0 until containers.length()) {
                    // substringAfter keeps the text after the first '/', or the whole name when
                    // there is no '/'.
                    val keyID = containers.getString(i).substringAfter('/')
                    if (keyID.endsWith(suffix)) {
                        // Only the first matching container is used, and if none matches, the flow
                        // stops.
                        requestList(keyID)
                        return
                    }
                }
            }

            override fun onFailure(code: String) {
            }
        })
    }

}
