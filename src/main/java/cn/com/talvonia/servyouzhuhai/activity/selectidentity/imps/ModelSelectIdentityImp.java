/*
 * Sends the identity-selection screen's network requests and turns each reply into a callback on
 * the controller passed to the constructor. Each request method calls NetMethods with a fixed tag
 * and this object as listener. The reply comes back later through iResultSuccess or
 * iResultFailure, which pick the branch by tag and call the matching success or failure method on
 * mCtrl. The delete and authorize requests send JSON bodies built by the two private helpers.
 * mCtrl is the only state, and it is set once in the constructor.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.UserInfoFillBean;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.ICtrlSelectIdentity;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.IModelSelectIdentity;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AuthorizeInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LCBaseResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelSelectIdentityImp implements IModelSelectIdentity, INetResultListener {

    /**
     * Request tags are compared with equals in both result callbacks, so each must be unique. A
     * reply whose tag matches none of them is ignored.
     */
    private final String HTTP_SELECT_COMPANY = "HTTP_SELECT_COMPANY";
    private final String HTTP_CHECK_COMPANY_ETAX_DOC = "HTTP_CHECK_COMPANY_ETAX_DOC";
    private final String HTTP_DELETE_COMPANY = "HTTP_DELETE_COMPANY";
    private final String TAG_QUERY_AUTHORIZE = "TAG_QUERY_AUTHORIZE";
    private final String TAG_CHECK_USER = "TAG_CHECK_USER";

    private ICtrlSelectIdentity mCtrl;

    public ModelSelectIdentityImp(ICtrlSelectIdentity ctrl) {
        mCtrl = ctrl;
    }

    @Override
    public void requestSelectedCompany(String qybdid, String tgc) {
        // The reply is delivered asynchronously under HTTP_SELECT_COMPANY, not returned here.
        NetMethods.doChangeSelect(HTTP_SELECT_COMPANY, qybdid, tgc, this);
    }

    @Override
    public void requestDeleteCompany(TaxCompanyBean company, String yhid) {
        // The body is built before sending, from the company's own fields plus yhid.
        NetMethods.doDeleteCompany(HTTP_DELETE_COMPANY, getBodyDeleteCompany(company, yhid), this);
    }

    @Override
    public void requestCheckETaxDoc(String qybdid) {

    }

    @Override
    public void requestQueryAuthorize(String zjhm, String xm, String yhid) {
        NetMethods.doQueryAuthorize(TAG_QUERY_AUTHORIZE, getBodyQueryAuthorize(zjhm, xm, yhid), this);
    }

    @Override
    public void requestCheckUser(String sfzh) {
        NetMethods.requestCheckUser(TAG_CHECK_USER, sfzh, this);
    }

    @Override
    public void iResultSuccess(NetResponse netResponse, String tag) {
        // Each branch checks the result type separately, because each request expects a different
        // response class.
        if (tag.equals(HTTP_SELECT_COMPANY)) {
            // A null reply, a null result or a result of another type is reported as a failure
            // with an empty message.
            if (netResponse == null || netResponse.getResult() == null || !(netResponse.getResult() instanceof LCBaseResponse)) {
                //失败
                mCtrl.selectFailure("");
                return;
            }

            LCBaseResponse result = (LCBaseResponse) netResponse.getResult();
            // A reply of the right type can still carry a failure flag; in that case its own
            // message goes to the controller.
            if (result.isSuccess()) {
                mCtrl.selectSuccess();
            } else {
                mCtrl.selectFailure(result.message);
            }

        } else if (tag.equals(HTTP_CHECK_COMPANY_ETAX_DOC)) {

        } else if (tag.equals(HTTP_DELETE_COMPANY)) {
            // Delete replies are expected as NetCertBase, not LCBaseResponse as for select.
            if (netResponse == null || netResponse.getResult() == null || !(netResponse.getResult() instanceof NetCertBase)) {
                //失败
                mCtrl.deleteFailure("");
                return;
            }

            NetCertBase result = (NetCertBase) netResponse.getResult();
            if (result.isSuccess()) {
                mCtrl.deleteSuccess();
            } else {
                mCtrl.deleteFailure(result.message);
            }

        } else if (tag.equals(TAG_QUERY_AUTHORIZE)) {
            if (netResponse == null || netResponse.getResult() == null || !(netResponse.getResult() instanceof AuthorizeInfoResponse)) {
                //失败
                mCtrl.iQueryAuthorizeFailure("");
                return;
            }
            AuthorizeInfoResponse result = (AuthorizeInfoResponse) netResponse.getResult();
            if (result.isSuccess()) {
                // Only the body of the authorize response is passed on, not the whole response.
                mCtrl.iQueryAuthorizeSuccess(result.body);
            } else {
                mCtrl.iQueryAuthorizeFailure(result.message);
            }

        } else if (tag.equals(TAG_CHECK_USER)) {
            // A missing result is reported as a failure with an empty code.
            if (netResponse == null || netResponse.getResult() == null) {
                mCtrl.checkUserFailure("");
                return;
            }
            JSONObject json = null;
            try {
                // The result is turned into text and parsed again, so it must serialise to a JSON
                // object; a parse error counts as failure.
                json = new JSONObject(netResponse.getResult().toString());
            } catch (JSONException e) {
                e.printStackTrace();
                mCtrl.checkUserFailure("");
                return;
            }
            // Reads the "body" field as a list of UserInfoFillBean. If the list is [a, b], only
            // a's getSfxyh value reaches successCheckUser.
            List<UserInfoFillBean> userInfoFillBeen = JsonUtil.getClazzByGson(json.optString("body"), UserInfoFillBean.class);
            if (userInfoFillBeen == null || userInfoFillBeen.isEmpty()) {
                mCtrl.checkUserFailure("");
                return;
            }
            mCtrl.successCheckUser(userInfoFillBeen.get(0).getSfxyh());
        }
    }


    @Override
    public void iResultFailure(NetException netException, String tag) {
        // For four of the tags, the error code is turned into display text through
        // NetMessage.getMessage before it reaches the controller.
        if (tag.equals(HTTP_SELECT_COMPANY)) {
            mCtrl.selectFailure(NetMessage.getMessage(netException.getMsgCode()));
        } else if (tag.equals(HTTP_CHECK_COMPANY_ETAX_DOC)) {
            mCtrl.checkCompanyETaxDocFailure(NetMessage.getMessage(netException.getMsgCode()));
        } else if (tag.equals(HTTP_DELETE_COMPANY)) {
            mCtrl.deleteFailure(NetMessage.getMessage(netException.getMsgCode()));
        } else if (tag.equals(TAG_QUERY_AUTHORIZE)) {
            mCtrl.iQueryAuthorizeFailure(NetMessage.getMessage(netException.getMsgCode()));
        } else if (tag.equals(TAG_CHECK_USER)) {
            // The check-user failure gets the raw message code, not text, while its success-path
            // failures pass an empty string.
            mCtrl.checkUserFailure(netException.getMsgCode());
        }
    }

    @Override
    public void iResultStart(String tag) {

    }


    /**
     * Builds the authorize-query JSON from the three arguments plus the zjlx_dm value taken from
     * UserUtil at call time.
     */
    private String getBodyQueryAuthorize(String zjhm, String xm, String yhid) {
        JSONObject body = new JSONObject();
        try {
            body.put("zjhm", zjhm);
            body.put("zjlx_dm", UserUtil.getZJLXdm());
            body.put("xm", xm);
            body.put("yhid", yhid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialised through the instrumentation helper rather than body.toString().
        return NBSJSONObjectInstrumentation.toString(body);
    }

    private String getBodyDeleteCompany(TaxCompanyBean company, String yhid) {
        JSONObject body = new JSONObject();
        try {
            // company must not be null, since its fields are read directly; yhsfdm is sent under
            // the key sf_dm.
            body.put("qybdid", company.qybdid);
            body.put("sf_dm", company.yhsfdm);
            body.put("nsrztid", company.nsrztid);
            body.put("yhid", yhid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(body);
    }
}
