/*
 * Model for the date-validity certification flow. It starts network requests through NetMethods
 * and ModelCertRequest, giving each one a string tag and itself as listener. iResultSuccess then
 * picks a branch by tag and reports the outcome to the controller through paired success and
 * failure callbacks. requestZhimaUrlInfo stores bizNo and requestZhimaResult reuses it, so the URL
 * request has to come before the result query. Every network failure, whatever its tag, goes to
 * the controller's general requestFailure.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps;

import android.os.Handler;

import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define.ICtrlDateValidity;
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define.IModelDateValidity;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps.ModelCertRequest;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliCertURL;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliResult;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSubmit;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

public class ModelDateValidityImp implements IModelDateValidity, INetResultListener {

    /**
     * Tag shared by requestUpdateCert and the UPDATE_CERT branch of iResultSuccess; changing it on
     * only one side would drop update responses silently.
     */
    private static final String UPDATE_CERT = "UPDATE_CERT";


    /**
     * Controller that receives every success and failure callback; set once in the constructor.
     */
    private ICtrlDateValidity mCtrl;

    public ModelDateValidityImp(ICtrlDateValidity ctrl) {
        mCtrl = ctrl;
    }

    @Override
    public void requestCheckNameAndIdFit(
            String businessCode,
            String id,
            String name) {
        // The FIT_CERTIFICATION tag routes the reply to the requestZhimaCertInfo callbacks, and
        // the callback URI is the same one requestZhimaUrlInfo sends.
        NetMethods.getAliCertInfo("FIT_CERTIFICATION", businessCode,
                name, id, "taxgd0108://cert:8888/datevalidity", this);
    }

    @Override
    public void requestUpdateCert(PeopleDetailBean info,
                                  String authType,
                                  String certTokenCTID,
                                  String smsCode) {

        // A new Handler is built on the calling thread for each update and passed along with the
        // UPDATE_CERT tag and this listener.
        ModelCertRequest.updateCertZhima(info, authType, certTokenCTID, smsCode, UPDATE_CERT, this,new Handler());

    }

    /**
     * Starts empty and is only set by requestZhimaUrlInfo, so a result query made first sends the
     * initial value.
     */
    private String bizNo = "";

    @Override
    public void requestZhimaUrlInfo(String bizNo,String businessCode) {
        // Kept so that requestZhimaResult queries the same business number later; each new URL
        // request overwrites it.
        this.bizNo = bizNo;
        NetMethods.getAliCertUrl("ALI_GET_URL", "taxgd0108://cert:8888/datevalidity", bizNo, businessCode, this);
    }

    @Override
    public void requestZhimaResult() {
        NetMethods.getAliCertResultParser("ALI_CERT_RESULT", bizNo, this);
    }

    @Override
    public void queryAgreement() {
        // The reply comes back under QUERY_AGREEMENT and is reported as a boolean through
        // queryAgreementSuccess.
        NetMethods.queryAgreement("03", null, "QUERY_AGREEMENT", this);
    }

    @Override
    public void iResultStart(String tag) {
    }

    @Override
    public void iResultSuccess(NetResponse netResponse, String tag) {
        // A tag that matches no branch reports nothing to the controller.
        if (tag.equals("FIT_CERTIFICATION")) {
            // The instanceof check also rejects a null result. Only body[0] is used: an empty body
            // gives a fixed message, a non-success reply passes on the server message, and a wrong
            // type gives an empty message.
            if (netResponse != null && netResponse.getResult() != null && netResponse.getResult() instanceof NetAliCertConfirm) {
                NetAliCertConfirm netAliCertInfo = (NetAliCertConfirm) netResponse.getResult();
                if (netAliCertInfo.isSuccess()) {
                    if (netAliCertInfo.body != null && netAliCertInfo.body.length > 0) {
                        mCtrl.requestZhimaCertInfoSuccess(netAliCertInfo.body[0]);
                        return;
                    } else {
                        mCtrl.requestZhimaCertInfoFailure("获取芝麻信用信息失败");
                        return;
                    }
                } else {
                    mCtrl.requestZhimaCertInfoFailure(netAliCertInfo.message);
                    return;
                }

            } else {
                mCtrl.requestZhimaCertInfoFailure("");
                return;
            }

        } else if (tag.equals(UPDATE_CERT)) {

            // The fallback message, replaced only when the server sends a non-empty message.
            String errorMsg = "实名信息更新失败";
            if (netResponse != null && netResponse.getResult() != null) {
                // The result is parsed from its toString() text with Gson rather than cast, so it
                // must print as NetCertSubmit JSON; a null parse falls through to the fallback
                // below.
                NetCertSubmit submitResult = JsonUtil.getClazzByGson(netResponse.getResult().toString(), NetCertSubmit.class);
                if (submitResult != null) {
                    if (submitResult.isSuccess()) {
                        mCtrl.requestKXCertSuccess();
                        return;
                    } else {
                        if (!StringUtil.isEmpty(submitResult.message)) {
                            errorMsg = submitResult.message;
                        }
                        mCtrl.requestKXCertFailure(errorMsg);
                        return;
                    }

                }

            }
            // Reached when the response or its result is null, or parsing gives null.
            mCtrl.requestKXCertFailure("实名信息更新失败");
            return;


        } else if (tag.equals("ALI_GET_URL")) {
            // Same checks as the FIT_CERTIFICATION branch, reported through the requestZhimaUrl
            // callbacks.
            if (netResponse != null && netResponse.getResult() != null && netResponse.getResult() instanceof NetAliCertURL) {
                NetAliCertURL netAliCertURL = (NetAliCertURL) netResponse.getResult();
                if (netAliCertURL.isSuccess()) {
                    if (netAliCertURL.body != null && netAliCertURL.body.length > 0) {
                        mCtrl.requestZhimaUrlSuccess(netAliCertURL.body[0]);
                    } else {
                        mCtrl.requestZhimaUrlFailure("获取芝麻信用信息失败");
                    }
                } else {
                    mCtrl.requestZhimaUrlFailure(netAliCertURL.message);
                }
            } else {
                mCtrl.requestZhimaUrlFailure("");
            }
        } else if (tag.equals("ALI_CERT_RESULT")) {

            // Same pattern again; an empty body on success counts as a failed certification.
            if (netResponse != null && netResponse.getResult() != null && netResponse.getResult() instanceof NetAliResult) {
                NetAliResult netAliResult = (NetAliResult) netResponse.getResult();
                if (netAliResult.isSuccess()) {
                    if (netAliResult.body != null && netAliResult.body.length > 0) {
                        mCtrl.requestZhimaResultSuccess(netAliResult.body[0]);
                    } else {
                        mCtrl.requestZhimaResultFailure("认证失败");
                    }
                } else {
                    mCtrl.requestZhimaResultFailure(netAliResult.message);
                }

            } else {
                mCtrl.requestZhimaResultFailure("");
            }
        } else if (tag.equals("QUERY_AGREEMENT")) {
            if (netResponse != null && netResponse.getResult() != null && netResponse.getResult() instanceof AgreementBean) {
                AgreementBean info = (AgreementBean) netResponse.getResult();
                if (info.isSuccess()) {
                    // True only when body is non-null and non-empty: for example, a successful
                    // reply with an empty body reports false, not a failure.
                    mCtrl.queryAgreementSuccess(info.body != null && !info.body.isEmpty());
                } else {
                    // A non-success agreement reply goes to the general requestFailure, not to a
                    // dedicated callback.
                    mCtrl.requestFailure(info.message);
                }
            } else {
                mCtrl.requestFailure("");
            }
        }
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        // The tag is ignored, so the controller cannot tell which request failed; the message is
        // looked up from the exception's code.
        mCtrl.requestFailure(NetMessage.getMessage(ex.getMsgCode()));
    }
}
