/*
 * Forgot-password model that sends three network requests (user lookup by phone, SMS code and
 * password reset) and routes each result back to the controller given in the constructor. Each
 * request carries one of three tag constants and passes this object as the listener, so
 * iResultSuccess and iResultFailure choose the controller callback by comparing the incoming
 * method string with those tags. The model keeps no request state of its own, so a value such as
 * the SMS code id has to be passed back in by the controller when it calls requestResetPassword. A
 * tag that matches none of the three constants gets no callback.
 */
package cn.com.talvonia.servyouzhuhai.activity.forgetpassword.imps;

import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define.ICtrlForgetPassword;
import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define.IModelForgetPassword;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertUserInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.SendSmsBean;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码model
 */

public class ModelForgetPasswordImp implements IModelForgetPassword, INetResultListener {

    /**
     * These tags are also the dispatch keys: the result methods compare the incoming method string
     * against them with equals, so each value must stay distinct.
     */
    private final static String NET_TAG_QUERY_USERINFO = "NET_TAG_QUERY_USERINFO";
    private final static String NET_TAG_SMS_CODE = "NET_TAG_SMS_CODE";
    private final static String NET_TAG_RESET_PASSWORD = "NET_TAG_RESET_PASSWORD";

    /**
     * Receives every outcome. It must be non-null, because every result path calls it without a
     * check.
     */
    private ICtrlForgetPassword mCtrl = null;

    public ModelForgetPasswordImp(ICtrlForgetPassword ctrl){
        mCtrl = ctrl;
    }

    @Override
    public void requestQueryUserInfo(String phone) {
        // This body is built by string concatenation as a one-key JSON object with the phone under
        // "sjhm", while the other two requests use JSONObject.
        String netBody = "{\"sjhm\":\""+phone+"\"}";
        NetMethods.doQueryUserInfo(NET_TAG_QUERY_USERINFO, netBody, this);
    }

    @Override
    public void requestSmsCode(String phone) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("sjhm", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String netBody = jo.toString();
        // Here the body comes before the tag in the argument list, while the other two NetMethods
        // calls take the tag first.
        NetMethods.doRequestSmsCodeNoLogin(netBody, NET_TAG_SMS_CODE, this);
    }

    @Override
    public void requestResetPassword(String yhid, String yhm, String password, String sjhm, String code,String smscode_id) {
        String netBody = getNetBodyResetPassword(yhid, yhm, password, sjhm, code,smscode_id);
        NetMethods.doRequestResetPassword(NET_TAG_RESET_PASSWORD, netBody, this);
    }

    @Override
    public void iResultSuccess(NetResponse response, String method) {
        if (method.equals(NET_TAG_QUERY_USERINFO)) {
            // Each success branch first checks that the result is non-null and of the expected
            // bean type; otherwise the controller gets a failure with an empty message.
            if (response.getResult()!=null && response.getResult()
                    instanceof NetCertUserInfo) {
                NetCertUserInfo result = (NetCertUserInfo) response.getResult();
                if (result.isSuccess()) {
                    // 查询成功
                    if (result.body != null && result.body.length > 0) {
                        // Only the first entry is reported. For example, a body with two users
                        // passes only body[0].
                        mCtrl.requestQueryUserInfoSuccess(result.body[0]);
                    } else {
                        // 手机号未注册
                        mCtrl.requestQueryUserInfoFailure("手机号未注册过");
                    }
                    // 请求失败
                } else {
                    mCtrl.requestQueryUserInfoFailure(result.message);
                }
                // 数据为空或格式有问题
            } else {
                mCtrl.requestQueryUserInfoFailure("");
            }

        }else if(method.equals(NET_TAG_RESET_PASSWORD)){
            if(response.getResult()!=null && response.getResult()
                    instanceof NetCertBase){
                NetCertBase netCertBase = (NetCertBase)response.getResult();
                if(netCertBase.isSuccess()){
                    mCtrl.requestResetPasswordSuccess();
                }else {
                    mCtrl.requestResetPasswordFailure(netCertBase.message);
                }
            }else {
                mCtrl.requestResetPasswordFailure("");
            }

        }else if(method.equals(NET_TAG_SMS_CODE)){
            if (response.getResult()!=null && response.getResult()
                    instanceof SendSmsBean) {
                SendSmsBean result = (SendSmsBean)response.getResult();
                // 发送成功
                if (result.isSuccess()) {
                    if (result.body != null && result.body.length > 0) {
                        // A successful send with an empty body is still reported as success, with
                        // a null smscode_id, so the controller must accept null here.
                        mCtrl.requestSmsSuccess(result.body[0].smscode_id);
                    } else {
                        mCtrl.requestSmsSuccess(null);
                    }
                    // 发送失败
                } else {
                    mCtrl.requestSmsFailure(result.message);
                }
                // 数据错误
            } else {
                mCtrl.requestSmsFailure("");
            }
        }
    }

    @Override
    public void iResultFailure(NetException mException, String method) {
        if(method.equals(NET_TAG_QUERY_USERINFO)){
            // Transport failures pass the exception's getMsgInfo text to the failure callback for
            // the same tag.
            mCtrl.requestQueryUserInfoFailure(mException.getMsgInfo());
        }else if(method.equals(NET_TAG_RESET_PASSWORD)){
            mCtrl.requestResetPasswordFailure(mException.getMsgInfo());
        }else if(method.equals(NET_TAG_SMS_CODE)){
            mCtrl.requestSmsFailure(mException.getMsgInfo());
        }
    }

    @Override
    public void iResultStart(String method) {

    }

    /**
     * Maps the parameters to JSON keys: the password goes under "yhmm" and the code under "yzm",
     * and the other values use their parameter names as keys.
     */
    private String getNetBodyResetPassword(String yhid, String yhm, String password, String sjhm, String code,String smscode_id) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("yhid", yhid);
            jo.put("yhmm", password);
            jo.put("sjhm", sjhm);
            jo.put("yzm", code);
            jo.put("smscode_id",smscode_id);
            jo.put("yhm",yhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
