/*
 * Handles the server's reply to a certificate application sent by JalneVelService.applyCertAsync
 * and reports the outcome to the caller's OnLoadingListener without touching any local device. The
 * constructor keeps every argument of the original request. When the server answers with a refresh
 * code, JalneVelService.getToken is called, and ApplyCertAsyncRetryListener sends the same request
 * again through applyCertAsync. Every other path ends in a single onComplete or onFailure call.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.util.AppLogger;

class ApplyCertAsyncCallback implements Callback<Object> {
    final JalneVelService service;
    final String key;
    final String clientHello;
    final String signature;
    final String pin;
    final String userId;
    /**
     * Holds the value applyCertAsync received as loginId, and ApplyCertAsyncRetryListener passes
     * it back in that position.
     */
    final String secret;
    final OnLoadingListener listener;

    public ApplyCertAsyncCallback(JalneVelService service,String key,String clientHello,String signature,String pin,String userId,String secret,OnLoadingListener listener){
        this.service = service;
        this.key = key;
        this.clientHello = clientHello;
        this.signature = signature;
        this.pin = pin;
        this.userId = userId;
        this.secret = secret;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.isSuccessful()){
            // 认证成功,请求成功
            String res = new Gson().toJson(response.body());
            RequestApplyCert requestApplyCert = new Gson().fromJson(res, RequestApplyCert.class);
            // A reply with no Data object or no result is reported as a gateway error, since every
            // later branch reads Data.result.
            if (requestApplyCert == null || requestApplyCert.Data == null || requestApplyCert.Data.result == null) {
                AppLogger.log("[JalneVelService.applyCert2HttpAsync]", ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getMsg()+ ":" + res);
                listener.onFailure(ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getCode());
                return;
            }
            String result = requestApplyCert.Data.result;
            // Result 20018, 20020 or 20021 starts a token refresh. getToken receives key,
            // clientHello and signature in its userType, loginId and taxpayerCode positions, and
            // pin encoded with userId as the password. The request is sent again only if that
            // refresh succeeds.
            if(result.equals("20018")
                    || result.equals("20020")
                    || result.equals("20021")){
                // 重新获取票据后重试
                service.getToken(key,clientHello,signature, IniFileUtil.encode(pin,userId),new ApplyCertAsyncRetryListener(this));
            }else if(result.equals("0X01000000")){
                // Only result 0X01000000 is treated as success: the certificate text from
                // Data.responseInfo.cert is returned with code "0", and nothing is written
                // locally.
                listener.onComplete(new ResultVO("0",requestApplyCert.Data.responseInfo.cert));
            }
            else {
                //错误
                // 日志
                AppLogger.log("[JalneVelService.applyCert2HttpAsync]", ResultEnum.APPLY_CERT_SERVICE_API_APPLY_CERT_ERROR.getMsg()+ ":" + requestApplyCert.Data.msg);
                // The failure code is the enum code with the server result appended as text, so a
                // result of 12345 gives the enum code followed by 12345.
                listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_APPLY_CERT_ERROR.getCode()+requestApplyCert.Data.result);
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.applyCert2HttpAsync]", ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getCode());
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.applyCert2HttpAsync]", ResultEnum.APPLY_CERT_NETWORK_ERROR_APPLY_CERT.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.APPLY_CERT_NETWORK_ERROR_APPLY_CERT.getCode());
    }
}
