/*
 * Handles the reply to JalneVelService.getCertInfo. The body is serialized with Gson and parsed
 * with fastjson into a CertRequest, and errCode selects the branch. Refresh codes trigger getToken
 * and a retry through CertInfoRetryListener. 0X01000000 returns the certificate object as a JSON
 * string. Any other code is a failure carrying that errCode.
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

import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.util.AppLogger;

public class CertInfoCallback  implements Callback<CertRequest> {
    final JalneVelService service;
    final String key;
    final String clientHello;
    final String signature;
    final String pin;
    final String loginId;
    final OnLoadingListener listener;

    public CertInfoCallback(JalneVelService service, String key, String clientHello, String signature, String pin, String loginId, OnLoadingListener listener){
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
            CertRequest certRequest = JSONObject.parseObject(new Gson().toJson(response.body()), CertRequest.class);
            String err = certRequest.errCode;
            // getToken gets key, clientHello and signature as userType, loginId and taxpayerCode,
            // and pin encoded with loginId as the password.
            if(err.equals("20018")
                    || err.equals("20020")
                    || err.equals("20021")){
                // 重新获取票据后重试
                service.getToken(key,clientHello,signature, IniFileUtil.encode(pin,loginId),new CertInfoRetryListener(this));
            }else if(err.equals("0X01000000")){
                // certRequest.cert is serialized back to JSON text with fastjson, so the caller
                // receives a string rather than the object.
                listener.onComplete(new ResultVO("0",JSONObject.toJSONString(certRequest.cert)));
            }
            else {
                //错误
                // 日志
                AppLogger.log("[JalneVelService.getCertInfo]", ResultEnum.GET_CERT_INFO_SERVICE_API_GET_CERT_INFO_ERROR.getMsg()+ ":" + certRequest.msg);
                // The failure code is the enum code with the server's errCode appended as text.
                listener.onFailure(ResultEnum.GET_CERT_INFO_SERVICE_API_GET_CERT_INFO_ERROR.getCode()+certRequest.errCode);
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.getCertInfo]", ResultEnum.GET_CERT_INFO_BAD_GATEWAY.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.GET_CERT_INFO_BAD_GATEWAY.getCode());
        }
    }

    @Override
    public void onFailure(Call<CertRequest> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.getCertInfo]", ResultEnum.GET_CERT_INFO_NETWORK_ERROR.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.GET_CERT_INFO_NETWORK_ERROR.getCode());
    }
}
