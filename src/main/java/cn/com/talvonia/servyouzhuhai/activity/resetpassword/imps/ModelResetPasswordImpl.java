/*
 * Builds a JSON body from the current user id and the two passwords, posts it through the network
 * helper with this object as listener, and maps the reply to the controller's success or failure
 * callback. A reply counts as success only when its result is a NetCertBase that reports success.
 * Any other shape gives an empty message, which the controller replaces with its fallback text.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps;

import cn.com.talvonia.servyouzhuhai.activity.resetpassword.define.ICtrlResetPassword;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.define.IModelResetPassword;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.util.HashMap;
import java.util.Map;

public class ModelResetPasswordImpl implements IModelResetPassword, INetResultListener
{

    private static final String TAG = "ModelResetPasswordImpl";
    private ICtrlResetPassword mPresent;

    public ModelResetPasswordImpl(ICtrlResetPassword present)
    {
        this.mPresent = present;
    }

    @Override
    public void requestResetPassword(String oldPassword, String newPassword)
    {
        String postData = ModelResetPasswordImpl.getPostData(oldPassword, newPassword);
        // TAG is passed as the request tag, and the reply arrives in the iResult callbacks below.
        NetMethods.doRequestChangePassword(postData, TAG, this);
    }


    @Override
    public void iResultStart(String tag)
    {
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag)
    {
        if (response == null || response.getResult() == null || !(response.getResult() instanceof NetCertBase))
        {
            // A null response, a null result or a result of another type all end here.
            mPresent.requestFailure("");
            return;
        }

        if (((NetCertBase) response.getResult()).isSuccess())
        {
            mPresent.requestSuccess();
        }
        else
        {
            mPresent.requestFailure(((NetCertBase) response.getResult()).message);
        }
    }

    @Override
    public void iResultFailure(NetException netException, String tag)
    {
        // Transport errors are turned into a display message looked up by their code.
        mPresent.requestFailure(NetMessage.getMessage(netException.getMsgCode()));
    }


    private static String getPostData(String old_password, String new_password)
    {
        // Keys are the server's field names for user id, new password and old password.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("yhid", UserInfoManager.getInstance().getUserID());
        map.put("yhmm", new_password);
        map.put("old_yhmm", old_password);
        return JSONObject.toJSONString(map);
    }
}
