/*
 * Sends the identity-check, Zhima certification and agreement requests through NetMethods and
 * turns their replies into calls on the controller passed to the constructor. Each request is sent
 * with a name tag and this object as listener, so iResultSuccess tells the replies apart by that
 * tag and picks the matching success or failure callback. In each branch the reply is checked for
 * a result of the expected bean type, then for isSuccess, then for a non-empty body whose first
 * element is passed on. requestZhimaUrlInfo stores bizNo, which requestZhimaResult later sends, so
 * the URL request has to come first.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.ICtrlPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.IModelPeopleDetail;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliCertURL;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliResult;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertInfo;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelPeopleDetailImp implements IModelPeopleDetail, INetResultListener {

    /**
     * Controller that receives every outcome; it is set once in the constructor.
     */
    private ICtrlPeopleDetail mCtrl;

    //芝麻认证时必传
    private String bizNo = "";

    public ModelPeopleDetailImp(ICtrlPeopleDetail ctrl) {
        this.mCtrl = ctrl;
    }


    /**
     * 请求是够进行了实名注册
     *
     * @param zjhm 证件号码
     * @param zjlx 证件类型代码
     */
    @Override
    public void requestCheckCertification(String zjhm, String zjlx) {
        // Same call and same body as requestCheckCertificationOnly; only the tag differs, and in
        // iResultSuccess this tag turns a successful reply with an empty body into
        // requestCertConfirmSuccess with false and null instead of a failure.
        NetMethods.doRequestCheckCertification("CHECK_CERTIFICATION", getNetBodyCheckCertification(zjhm, zjlx), ModelPeopleDetailImp.this);
    }

    /**
     * 仅仅是判断是否实名注册过，不返回该用户注册的手机号码
     *
     * @param zjhm 证件号码
     * @param zjlx 证件类型代码
     */
    @Override
    public void requestCheckCertificationOnly(String zjhm, String zjlx) {
        NetMethods.doRequestCheckCertification("CHECK_CERTIFICATION_ONLY", getNetBodyCheckCertification(zjhm, zjlx), ModelPeopleDetailImp.this);
    }

    @Override
    public void requestCheckNameAndIdFit(String bizCode, String id, String name) {
        // NetMethods takes the name before the number, the reverse of this method's parameter
        // order. The callback URI must stay the same as in requestZhimaUrlInfo.
        NetMethods.getAliCertInfo("FIT_CERTIFICATION", bizCode, name, id, "taxgd0108://cert:8888/peopledetail", this);
    }

    /**
     * The parameter shadows the field, so this.bizNo is needed; the value is kept because
     * requestZhimaResult sends it later. The reply arrives in the ALI_GET_URL branch.
     */
    @Override
    public void requestZhimaUrlInfo(String bizNo, String bizCode) {
        this.bizNo = bizNo;
        NetMethods.getAliCertUrl("ALI_GET_URL", "taxgd0108://cert:8888/peopledetail", bizNo, bizCode, this);
    }

    @Override
    public void requestZhimaResult() {
        // Sends the bizNo stored by the last requestZhimaUrlInfo; if that was never called, the
        // field's initial value is sent.
        NetMethods.getAliCertResultParser("ALI_CERT_RESULT", bizNo, this);
    }

    @Override
    public void queryAgreement() {
        // The reply is reduced to a single boolean in the QUERY_AGREEMENT branch.
        NetMethods.queryAgreement("03", null, "QUERY_AGREEMENT", this);
    }

    @Override
    public void iResultSuccess(NetResponse response, String requestName) {
        // Dispatches on the tag given when the request was sent; a tag that matches no branch is
        // ignored. In every branch a null response, a null result or a result of the wrong bean
        // type reports an empty message to that branch's failure callback.
        if (requestName.equals("CHECK_CERTIFICATION")) {
            if (response == null || response.getResult() == null || !(response.getResult() instanceof NetCertInfo)) {
                mCtrl.requestFailure("");
                return;
            }
            NetCertInfo info = (NetCertInfo) response.getResult();
            if (info.isSuccess()) {
                if (info.body != null && info.body.length > 0) {
                    mCtrl.requestCertConfirmSuccess(true, info.body[0]);
                } else {
                    // A successful check with no body is still reported as success, with false and
                    // a null record, which differs from the CHECK_CERTIFICATION_ONLY branch below.
                    mCtrl.requestCertConfirmSuccess(false, null);
                }
            } else {
                mCtrl.requestFailure(info.message);
            }
        } else if (requestName.equals("CHECK_CERTIFICATION_ONLY")) {
            if (response == null || response.getResult() == null || !(response.getResult() instanceof NetCertInfo)) {
                mCtrl.requestFailure("");
                return;
            }
            NetCertInfo info = (NetCertInfo) response.getResult();
            if (info.isSuccess()) {
                if (info.body != null && info.body.length > 0) {
                    mCtrl.requestCertConfirmSuccess(true, info.body[0]);
                } else {
                    mCtrl.requestFailure("未查询到前台认证信息。请重新输入！");
                }
            } else {
                mCtrl.requestFailure(info.message);
            }
        } else if (requestName.equals("FIT_CERTIFICATION")) {
            // The Zhima branches report through their own failure callbacks rather than the
            // generic requestFailure.
            if (response == null || response.getResult() == null || !(response.getResult() instanceof NetAliCertConfirm)) {
                mCtrl.requestZhimaCertInfoFailure("");
                return;
            }
            NetAliCertConfirm result = (NetAliCertConfirm) response.getResult();
            if (result.isSuccess()) {
                if (result.body != null && result.body.length > 0) {
                    mCtrl.requestZhimaCertInfoSuccess(result.body[0]);
                } else {
                    mCtrl.requestZhimaCertInfoFailure("获取芝麻信用信息失败");
                }
            } else {
                mCtrl.requestZhimaCertInfoFailure(result.message);
            }
        } else if (requestName.equals("ALI_GET_URL")) {
            if (response == null || response.getResult() == null || !(response.getResult() instanceof NetAliCertURL)) {
                mCtrl.requestZhimaUrlFailure("");
                return;
            }
            NetAliCertURL result = (NetAliCertURL) response.getResult();
            if (result.isSuccess()) {
                if (result.body != null && result.body.length > 0) {
                    mCtrl.requestZhimaUrlSuccess(result.body[0]);
                } else {
                    mCtrl.requestZhimaUrlFailure("获取芝麻信用信息失败");
                }
            } else {
                mCtrl.requestZhimaUrlFailure(result.message);
            }
        } else if (requestName.equals("ALI_CERT_RESULT")) {
            if (response == null || response.getResult() == null || !(response.getResult() instanceof NetAliResult)) {
                mCtrl.requestZhimaResultFailure("");
                return;
            }
            NetAliResult result = (NetAliResult) response.getResult();
            if (result.isSuccess()) {
                if (result.body != null && result.body.length > 0) {
                    mCtrl.requestZhimaResultSuccess(result.body[0]);
                } else {
                    mCtrl.requestZhimaResultFailure("认证失败");
                }
            } else {
                mCtrl.requestZhimaResultFailure(result.message);
            }
        } else if (requestName.equals("QUERY_AGREEMENT")) {
            // Unlike the Zhima branches, an invalid reply here goes to the generic requestFailure.
            if (response == null || response.getResult() == null || !(response.getResult() instanceof AgreementBean)) {
                mCtrl.requestFailure("");
                return;
            }
            AgreementBean result = (AgreementBean) response.getResult();
            if (result.isSuccess()) {
                // True only when the body is non-null and non-empty; a successful reply whose body
                // is null or empty gives false.
                mCtrl.queryAgreementSuccess(result.body == null || result.body.isEmpty() ? false : true);
            } else {
                mCtrl.requestFailure(result.message);
            }
        }
    }

    @Override
    public void iResultFailure(NetException exception, String requestName) {
        // Transport failures from every request, the Zhima ones included, go to the generic
        // requestFailure, with the text looked up from the exception's message code.
        mCtrl.requestFailure(NetMessage.getMessage(exception.getMsgCode()));
    }

    @Override
    public void iResultStart(String requestName) {
    }

    /**
     * 实名认证请求报文
     */
    private String getNetBodyCheckCertification(String zjhm, String zjlx) {
        // Builds the body shared by both certification checks, with the type code under zjlx_dm
        // and the number under zjhm; if put throws, the stack trace is printed and the partly
        // filled object is still returned as a string.
        JSONObject params = new JSONObject();
        try {
            params.put("zjlx_dm", zjlx);
            params.put("zjhm", zjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
