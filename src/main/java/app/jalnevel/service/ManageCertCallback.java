/*
 * Handles the reply to JalneVelService.manageCert. The body is serialized with Gson and parsed
 * back as RequestApplyCert. A reply without Data or result is a gateway error. Refresh codes
 * trigger getToken and a retry through ManageCertRetryListener. Every other result completes with
 * the full reply, leaving its meaning to the caller.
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

public class ManageCertCallback  implements Callback<Object> {
    final JalneVelService service;
    final String key;
    final String clientHello;
    final String signature;
    final String pin;
    final String userId;
    /**
     * Holds manageCert's oper value, so a retry repeats the same operation.
     */
    final String operCode_dx;
    final OnLoadingListener listener;

    public ManageCertCallback(JalneVelService service,String key,String clientHello,String signature,String pin,String userId,String operCode_dx,OnLoadingListener listener){
        this.service = service;
        this.key = key;
        this.clientHello = clientHello;
        this.signature = signature;
        this.pin = pin;
        this.userId = userId;
        this.operCode_dx = operCode_dx;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.isSuccessful()){
            // 认证成功,请求成功
            String res = new Gson().toJson(response.body());
            RequestApplyCert requestApplyCert = new Gson().fromJson(res, RequestApplyCert.class);
            // A response without a Data object or result is reported like a gateway error, as
            // the callers read Data.result.
            if (requestApplyCert == null || requestApplyCert.Data == null || requestApplyCert.Data.result == null) {
                AppLogger.log("[JalneVelService.managerCert2Http]", ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getMsg()+ ":" + res);
                listener.onFailure(ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getCode());
                return;
            }
            String result = requestApplyCert.Data.result;
            // getToken gets key, clientHello and signature as userType, loginId and taxpayerCode,
            // and pin encoded with userId as the password.
            if(result.equals("20018")
                    || result.equals("20020")
                    || result.equals("20021")){
                // 重新获取票据后重试
                service.getToken(key,clientHello,signature,IniFileUtil.encode(pin,userId),new ManageCertRetryListener(this));
            }else {
                // Every result other than the refresh codes, server errors included, completes
                // with code "0" and the whole reply JSON.
                listener.onComplete(new ResultVO("0",res));
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.managerCert2Http]", ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.APPLY_CERT_BAD_GATEWAY_APPLY_CERT.getCode());
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.managerCert2Http]", ResultEnum.APPLY_CERT_NETWORK_ERROR_APPLY_CERT.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.APPLY_CERT_NETWORK_ERROR_APPLY_CERT.getCode());
    }
}
