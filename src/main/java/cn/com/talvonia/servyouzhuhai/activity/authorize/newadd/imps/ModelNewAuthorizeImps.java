/*
 * Turns add and withdraw requests into JSON bodies, sends them through NetMethods with a tag, and
 * serves as the one result listener for both. Each callback is routed by its tag and the response
 * type to the matching controller method, so each tagged outcome ends in exactly one success or
 * failure call on the controller. Identity fields in the add body come from the logged-in user, or
 * from a stored temporary user when no username is set.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.imps;

import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define.ICtrlNewAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define.IModelNewAuthorize;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AuthorizeInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelNewAuthorizeImps implements IModelNewAuthorize, INetResultListener {


    /**
     * Passed with each request and compared on return to route the result, since one listener
     * serves both requests.
     */
    private final String TAG_ADD_AUTHORIZE = "TAG_ADD_AUTHORIZE";

    private final String TAG_DISCHARGE_PETITION = "TAG_DISCHARGE_PETITION";

    private ICtrlNewAuthorize mCtrl;

    public ModelNewAuthorizeImps(ICtrlNewAuthorize mCtrl) {
        this.mCtrl = mCtrl;
    }


    @Override
    public void requestAddAuthorize(String yhid, String qysbh, String sfdm, String jmdms) {
        // The result arrives later through iResultSuccess or iResultFailure on this object.
        NetMethods.doAddAuthorize(TAG_ADD_AUTHORIZE, getBodyAddAuthorize(yhid, qysbh, sfdm, jmdms), this);
    }

    @Override
    public void requestDischargePetition(String sqxxid) {
        NetMethods.doDischargePetition(TAG_DISCHARGE_PETITION, getBodyDischargePetition(sqxxid), this);
    }


    @Override
    public void iResultStart(String methodName) {

    }

    @Override
    public void iResultSuccess(NetResponse mResponse, String methodName) {
        if (methodName.equals(TAG_ADD_AUTHORIZE)) {
            if (mResponse != null && mResponse.getResult() != null && mResponse.getResult() instanceof AuthorizeInfoResponse) {
                AuthorizeInfoResponse authorizeInfoResponse = (AuthorizeInfoResponse) mResponse.getResult();
                if (authorizeInfoResponse.isSuccess()) {
                    // A successful reply must carry at least one entry; only the first is passed
                    // on.
                    if(authorizeInfoResponse.body != null && authorizeInfoResponse.body.size() > 0){
                        mCtrl.iAddAuthorizeSuccess(authorizeInfoResponse.body.get(0));
                    }else{
                        mCtrl.iAddAuthorizeFailure("数据有误，请稍后重试。");
                    }

                } else {
                    // The server's own message is passed through; when empty the controller
                    // substitutes its default.
                    mCtrl.iAddAuthorizeFailure(authorizeInfoResponse.message);
                }
            } else {
                // An empty message makes the controller show its generic service-error text.
                mCtrl.iAddAuthorizeFailure("");
            }
        } else if (methodName.equals(TAG_DISCHARGE_PETITION)) {
            // Withdraw replies only need the NetCertBase success flag; no body is read.
            if (mResponse != null && mResponse.getResult() != null && mResponse.getResult() instanceof NetCertBase) {
                if (((NetCertBase) mResponse.getResult()).isSuccess()) {
                    mCtrl.iDischargePetitionSuccess();
                } else {
                    mCtrl.iDischargePetitionFailure(((NetCertBase) mResponse.getResult()).message);
                }
            } else {
                mCtrl.iDischargePetitionFailure("");
            }
        }
    }

    @Override
    public void iResultFailure(NetException mException, String methodName) {
        if (methodName.equals(TAG_ADD_AUTHORIZE)) {
            // The exception's message code is turned into display text by NetMessage; callbacks
            // with any other tag are ignored.
            mCtrl.iAddAuthorizeFailure(NetMessage.getMessage(mException.getMsgCode()));
        } else if (methodName.equals(TAG_DISCHARGE_PETITION)) {
            mCtrl.iDischargePetitionFailure(NetMessage.getMessage(mException.getMsgCode()));
        }
    }

    private String getBodyAddAuthorize(String yhid,
                                       String qysbh,
                                       String sfdm,
                                       String jmdms) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null argument leaves its key out of the body, since JSONObject.put removes the
            // mapping for a null value.
            jsonObject.put("yhid", yhid);
            jsonObject.put("qysbh", qysbh);
            jsonObject.put("sf_dm", sfdm);
            jsonObject.put("gnj_dm", jmdms);
            // The temporary user supplies the identity fields only when no logged-in username is
            // set and a temporary record exists; otherwise UserInfoManager's values are used.
            if (StringUtil.isBlank(UserInfoManager.getInstance().getUsername()) && LocalStorageUtil.getUserTemporary() != null) {
                jsonObject.put("yhm", LocalStorageUtil.getUserTemporary().yhm);
                jsonObject.put("zjhm", LocalStorageUtil.getUserTemporary().zjhm);
                jsonObject.put("zjlx_dm", LocalStorageUtil.getUserTemporary().zjlx);
                jsonObject.put("xm", LocalStorageUtil.getUserTemporary().xm);
            } else {
                jsonObject.put("yhm", UserInfoManager.getInstance().getUsername());
                jsonObject.put("zjhm", UserInfoManager.getInstance().getCardIdNumber());
                jsonObject.put("zjlx_dm", UserInfoManager.getInstance().getCardType());
                jsonObject.put("xm", UserInfoManager.getInstance().getName());
            }
        } catch (JSONException e) {
            // On a JSON error the body built so far is still returned and sent.
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    private String getBodyDischargePetition(String sqxxid) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The withdraw body holds only sqxxid; a null id leaves the body empty.
            jsonObject.put("sqxxid", sqxxid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }
}
