/*
 * Handles the reply to JalneVelService.applyCert. On success it opens the local device through
 * AuthClient, stores the full reply there and only then reports the certificate. Refresh codes
 * 20018, 20020 and 20021 go through JalneVelService.getToken and ApplyCertRetryListener, which
 * calls applyCert again with the stored arguments. Every other outcome, including device-open and
 * write errors, ends in a single onFailure call carrying a ResultEnum code.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import isc.auth.client.AuthException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.util.AppLogger;

class ApplyCertCallback implements Callback<Object> {
    final JalneVelService service;
    final String key;
    final String clientHello;
    final String signature;
    final String pin;
    final String userId;
    /**
     * Holds what applyCert received as loginId. It becomes the third argument of
     * AuthClient.getOrCreate and goes back to applyCert on a retry.
     */
    final String secret;
    final OnLoadingListener listener;

    public ApplyCertCallback(JalneVelService service,String key,String clientHello,String signature,String pin,String userId,String secret,OnLoadingListener listener){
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
            // A response without a Data object or result is reported like a gateway error.
            if (requestApplyCert == null || requestApplyCert.Data == null || requestApplyCert.Data.result == null) {
                AppLogger.log("[JalneVelService.applyCert2Http]", ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getMsg()+ ":" + res);
                listener.onFailure(ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getCode());
                return;
            }
            String result = requestApplyCert.Data.result;
            // Refresh codes lead to getToken with key, clientHello and signature as userType,
            // loginId and taxpayerCode, and with pin encoded together with userId as the password.
            if(result.equals("20018")
                    || result.equals("20020")
                    || result.equals("20021")){
                // 重新获取票据后重试
                service.getToken(key,clientHello,signature, IniFileUtil.encode(pin,userId),new ApplyCertRetryListener(this));
            }else if(result.equals("0X01000000")){
                // The static AuthClient.instance is cleared before getOrCreate is called with
                // userId, pin and the stored secret. openDevice must return 0 before anything is
                // written.
                AuthClient.instance = null;
                int ret = AuthClient.getOrCreate(userId,pin,secret).openDevice();
                if (ret == 0) {
                    try {
                        // writeCert receives the whole serialized reply res, not just the
                        // certificate field. It is reached through getDefault after the device was
                        // opened.
                        AuthClient.getDefault().writeCert(2,res);
                    } catch (AuthException e) {
                        // 日志
                        AppLogger.log("[JalneVelService.applyCert2Http]", ResultEnum.APPLY_CERT_CRYPT_API_WRITE_CERT_ERROR.getMsg() + ":" + e.getMessage());
                        // A write error reports the write code with the AuthException code
                        // appended, and the return skips onComplete.
                        listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_WRITE_CERT_ERROR.getCode() + e.getCode());
                        return;
                    }
                    listener.onComplete(new ResultVO("0",requestApplyCert.Data.responseInfo.cert));
                } else {
                    // A non-zero openDevice result is appended to the open-device code, so a
                    // return of 5 gives that code followed by 5.
                    listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + ret);
                }
            }
            else {
                //错误
                // 日志
                AppLogger.log("[JalneVelService.applyCert2Http]", ResultEnum.APPLY_CERT_SERVICE_API_APPLY_CERT_ERROR.getMsg()+ ":" + requestApplyCert.Data.msg);
                // The server's own result string is appended to the service error code, so the
                // caller can see both.
                listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_APPLY_CERT_ERROR.getCode()+requestApplyCert.Data.result);
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.applyCert2Http]", ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getCode());
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.applyCert2Http]", ResultEnum.APPLY_CERT_NETWORK_ERROR_APPLY_CERT.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.APPLY_CERT_NETWORK_ERROR_APPLY_CERT.getCode());
    }
}
