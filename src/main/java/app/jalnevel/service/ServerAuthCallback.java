/*
 * Handles the reply to JalneVelService.getServerAuth, reading the numeric code from a
 * ResponseToken. Refresh codes trigger getToken and a retry through ServerAuthRetryListener. Code
 * 0 completes with the key. Any other code fails with that code appended. A non-success HTTP
 * status or a transport error maps to the server-auth gateway and network codes.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.business.bean.ResponseToken;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.jalnevel.sdk.util.AppLogger;

public class ServerAuthCallback implements Callback<ResponseToken> {
    final JalneVelService service;
    final String signature;
    final String pin;
    final String loginId;
    final String secret;
    final String key;
    final String clientAuthCode;
    final String random;
    final OnLoadingListener listener;

    public ServerAuthCallback(JalneVelService service, String signature, String pin, String loginId, String secret, String key, String clientAuthCode, String random, OnLoadingListener listener){
        this.service = service;
        this.signature = signature;
        this.pin = pin;
        this.loginId = loginId;
        this.secret = secret;
        this.key = key;
        this.clientAuthCode = clientAuthCode;
        this.random = random;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<ResponseToken> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.getServerAuth]", ResultEnum.RESOLVING_SCAN_SERVER_AUTH_NETWORK_ERROR_V1.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.RESOLVING_SCAN_SERVER_AUTH_NETWORK_ERROR_V1.getCode());
    }

    @Override
    public void onResponse(Call<ResponseToken> call, Response<ResponseToken> response) {
        if (response.isSuccessful()){
            ResponseToken responseToken = new Gson().fromJson(new Gson().toJson(response.body()), ResponseToken.class);
            switch (responseToken.getCode()) {
                // getToken gets signature as userType, pin as loginId, loginId as taxpayerCode,
                // and secret as the password, without encoding.
                case 20018: case 20020: case 20021:
                    // 重新获取票据后重试
                    service.getToken(signature, pin,loginId, secret, new ServerAuthRetryListener(this));
                    break;
                case 0:
                    // The listener receives the SUCCESS code, the value 0 and the key; nothing
                    // from the reply body is passed on.
                    listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),0,key));
                    break;
                default:
                    AppLogger.log("[JalneVelService.getServerAuth]", ResultEnum.RESOLVING_SCAN_SERVER_API_SERVER_AUTH_ERROR.getMsg()+ ":" + responseToken.getMessage());
                    // The failure code is the enum code with the server's numeric code appended as
                    // text.
                    listener.onFailure(ResultEnum.RESOLVING_SCAN_SERVER_API_SERVER_AUTH_ERROR.getCode()+responseToken.getCode());
                    break;
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.getServerAuth]", ResultEnum.RESOLVING_SCAN_SERVER_AUTH_BAD_GATEWAY_V1.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.RESOLVING_SCAN_SERVER_AUTH_BAD_GATEWAY_V1.getCode());
        }
    }
}
