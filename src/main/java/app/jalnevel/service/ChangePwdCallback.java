/*
 * Handles the reply to JalneVelService.changePwd. changePwd stores its pPin in newPin and its
 * newPin in pin, and ChangePwdRetryListener swaps them back when it repeats the call after a token
 * refresh. errCode 0X01000000 reports plain success, and any other code fails with that code
 * appended.
 */
package app.jalnevel.service;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.business.bean.CertRequest;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.jalnevel.sdk.util.AppLogger;

public class ChangePwdCallback  implements Callback<CertRequest> {
    final JalneVelService service;
    final String key;
    final String clientHello;
    final String signature;
    /**
     * Holds changePwd's pPin argument, which is also the password handed to getToken on a refresh.
     */
    final String newPin;
    final String loginId;
    /**
     * Holds changePwd's newPin argument.
     */
    final String pin;
    final OnLoadingListener listener;

    public ChangePwdCallback(JalneVelService service,String key,String clientHello,String signature,String newPin,String loginId,String pin,OnLoadingListener listener){
        this.service = service;
        this.key = key;
        this.clientHello = clientHello;
        this.signature = signature;
        this.newPin = newPin;
        this.loginId = loginId;
        this.pin = pin;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<CertRequest> call, Response<CertRequest> response) {
        if (response.isSuccessful()){
            CertRequest certRequest = JSONObject.parseObject(new Gson().toJson(response.body()), CertRequest.class);
            String err = certRequest.errCode;
            // Unlike the certificate callbacks, the value is given to getToken as the password as
            // it is, without IniFileUtil.encode.
            if(err.equals("20018")
                    || err.equals("20020")
                    || err.equals("20021")){
                // 重新获取票据后重试
                service.getToken(key,clientHello,signature,newPin,new ChangePwdRetryListener(this));
            }
            else if(err.equals("0X01000000")){
                // Success carries only the SUCCESS code and no data from the reply.
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode()));
            }
            else {
                //错误
                AppLogger.log("[JalneVelService.changePwd2Net]", ResultEnum.CHANGE_PIN_SERVICE_API_CHANGE_PWD_ERROR.getMsg()+ ":" + certRequest.msg);
                // The failure code is the enum code with the server's errCode appended as text.
                listener.onFailure(ResultEnum.CHANGE_PIN_SERVICE_API_CHANGE_PWD_ERROR.getCode()+certRequest.errCode);
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.changePwd2Net]", ResultEnum.CHANGE_PWD_BAD_GATEWAY.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.CHANGE_PWD_BAD_GATEWAY.getCode());
        }
    }

    @Override
    public void onFailure(Call<CertRequest> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.changePwd2Net]", ResultEnum.CHANGE_PWD_NETWORK_ERROR.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.CHANGE_PWD_NETWORK_ERROR.getCode());

    }
}
