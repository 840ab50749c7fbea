/*
 * Handles the reply to JalneVelService.sendAutograph, reading the numeric code from a
 * ResponseToken. Refresh codes trigger getToken and a retry through SendAutographRetryListener.
 * Code 20000 completes with the key. Any other code fails with that code appended. The fields are
 * stored shifted relative to sendAutograph's parameters, and the retry listener restores them.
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

import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.util.AppLogger;

public class SendAutographCallback  implements Callback<ResponseToken> {
    final JalneVelService service;
    final String pin;
    final String secret;
    final String random;
    /**
     * Holds sendAutograph's serverCode argument.
     */
    final String cert;
    final String loginId;
    final String key;
    /**
     * Holds sendAutograph's cert argument, the value sent under "signature".
     */
    final String signature;
    final OnLoadingListener listener;

    public SendAutographCallback(JalneVelService service,String pin,String secret,String random,String cert,String loginId,String key,String signature,OnLoadingListener listener){
        this.service = service;
        this.pin = pin;
        this.secret = secret;
        this.random = random;
        this.cert = cert;
        this.loginId = loginId;
        this.key = key;
        this.signature = signature;
        this.listener = listener;
    }


    @Override
    public void onFailure(Call<ResponseToken> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.sendAutograph]", ResultEnum.RESOLVING_SCAN_SET_VALUE_NETWORK_ERROR_V1.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.RESOLVING_SCAN_SET_VALUE_NETWORK_ERROR_V1.getCode());
    }

    @Override
    public void onResponse(Call<ResponseToken> call, Response<ResponseToken> response) {
        if (response.isSuccessful()){
            ResponseToken responseToken = new Gson().fromJson(new Gson().toJson(response.body()), ResponseToken.class);
            switch (responseToken.getCode()){
                // getToken receives pin as userType, secret as loginId, random as taxpayerCode,
                // and serverCode encoded with loginId as the password.
                case 20018: case 20020: case 20021:
                    // 重新获取票据后重试
                    service.getToken(pin,secret,random, IniFileUtil.encode(cert,loginId), new SendAutographRetryListener(this));
                    break;
                case 20000:
                    // Success here is 20000, whereas ServerAuthCallback and ServerHelloCallback
                    // accept 0. The caller gets back the SUCCESS code, the value 1 and the key.
                    listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),1,key));
                    break;
                default:
                    AppLogger.log("[JalneVelService.sendAutograph]", ResultEnum.RESOLVING_SCAN_SERVER_API_SEND_AUTOGRAPH_ERROR.getMsg()+ ":" + responseToken.getMessage());
                    // The failure code is the enum code with the server's numeric code appended as
                    // text.
                    listener.onFailure(ResultEnum.RESOLVING_SCAN_SERVER_API_SEND_AUTOGRAPH_ERROR.getCode()+responseToken.getCode());
                    break;
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.sendAutograph]", ResultEnum.RESOLVING_SCAN_SET_VALUE_BAD_GATEWAY_V1.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.RESOLVING_SCAN_SET_VALUE_BAD_GATEWAY_V1.getCode());
        }
    }
}
