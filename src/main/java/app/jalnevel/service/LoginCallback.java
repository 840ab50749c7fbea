/*
 * Handles the reply to JalneVelService.loginApp. Refresh codes trigger getToken with the plain pin
 * and a retry through LoginRetryListener. Any other errCode, success or not, is passed to
 * onComplete together with the full reply as JSON, so the caller must inspect it. A non-success
 * HTTP status or a transport error fails with the login-specific gateway and network codes.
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

class LoginCallback implements Callback<CertRequest> {
    final JalneVelService service;
    final  String key;
    final String clientHello;
    final  String signature;
    final String pin;
    final  String loginId;
    final OnLoadingListener listener;

    public LoginCallback(JalneVelService service,String key,String clientHello,String signature,String pin,String loginId,OnLoadingListener listener){
        this.service = service;
        this.key = key;
        this.clientHello = clientHello;
        this.signature = signature;
        this.pin = pin;
        this.loginId = loginId;
        this.listener = listener;
    }


    @Override
    public void onResponse(Call<CertRequest> call, Response<CertRequest> response) {
        if (response.isSuccessful()){
            // 认证成功,请求成功
            String err = JSONObject.parseObject(new Gson().toJson(response.body()), CertRequest.class).errCode;

            // Only errCode is read from the parsed CertRequest. getToken then gets key,
            // clientHello and signature as userType, loginId and taxpayerCode, and the pin without
            // encoding.
            if(err.equals("20018")
                    || err.equals("20020")
                    || err.equals("20021")){
                // 重新获取票据后重试
                service.getToken(key,clientHello,signature,pin,new LoginRetryListener(this));
            }
            else {
                // No 0X01000000 check is made here, so a server-side error also reaches the caller
                // as SUCCESS, with its code inside the returned JSON.
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),new Gson().toJson(response.body())));

            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.loginApp2Net]", ResultEnum.APPLY_CERT_BAD_GATEWAY_LOGIN.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.APPLY_CERT_BAD_GATEWAY_LOGIN.getCode());
        }
    }

    @Override
    public void onFailure(Call<CertRequest> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.loginApp2Net]", ResultEnum.APPLY_CERT_NETWORK_ERROR_LOGIN.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.APPLY_CERT_NETWORK_ERROR_LOGIN.getCode());
    }
}
