/*
 * Handles the reply to JalneVelService.getCert. The body is serialized with Gson and parsed with
 * fastjson into a CertRequest, and errCode selects the branch. Refresh codes trigger getToken and
 * a retry through DownloadCertRetryListener. 0X01000000 writes the whole reply through AuthClient
 * and then returns certRequest.info.cert. Any other code, a failed write or a transport error ends
 * in a single onFailure call.
 */
package app.jalnevel.service;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.business.bean.CertRequest;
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

public class DownloadCertCallback  implements Callback<CertRequest> {
    final JalneVelService service;
    final String key;
    final String clientHello;
    final String signature;
    final String pin;
    final String loginId;
    final OnLoadingListener listener;

    public DownloadCertCallback(JalneVelService service,String key,String clientHello,String signature,String pin,String loginId,OnLoadingListener listener){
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
            String body = new Gson().toJson(response.body());

            CertRequest certRequest = JSONObject.parseObject(new Gson().toJson(response.body()), CertRequest.class);
            String err = certRequest.errCode;
            // getToken gets key, clientHello and signature as userType, loginId and taxpayerCode,
            // and pin encoded with loginId as the password.
            if(err.equals("20018")
                    || err.equals("20020")
                    || err.equals("20021")){
                // 重新获取票据后重试
                service.getToken(key,clientHello,signature, IniFileUtil.encode(pin,loginId),new DownloadCertRetryListener(this));
            }else if(err.equals("0X01000000")){
                try {
                    // Unlike ApplyCertCallback, this branch neither clears AuthClient.instance nor
                    // calls openDevice before writing through getDefault.
                    AuthClient.getDefault().writeCert(2,body);
                } catch (AuthException e) {
                    // 日志
                    AppLogger.log("[JalneVelService.downloadCert]", ResultEnum.DOWNLOAD_CERT_CRYPT_API_WRITE_CERT_ERROR.getMsg() + ":" + e.getMessage());
                    // A write error reports the write code with the AuthException code appended,
                    // and the return skips onComplete.
                    listener.onFailure(ResultEnum.DOWNLOAD_CERT_CRYPT_API_WRITE_CERT_ERROR.getCode() + e.getCode());
                    return;
                }
                // Success uses the SUCCESS enum code rather than the literal "0" of the apply
                // callbacks, and returns the certificate from info.cert.
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), certRequest.info.cert));
            }
            else {
                //错误
                // 日志
                AppLogger.log("[JalneVelService.downloadCert]", ResultEnum.DOWNLOAD_CERT_SERVICE_API_DOWNLOAD_CERT_ERROR.getMsg()+ ":" + certRequest.msg);
                // The failure code is the enum code with the server's errCode appended as text.
                listener.onFailure(ResultEnum.DOWNLOAD_CERT_SERVICE_API_DOWNLOAD_CERT_ERROR.getCode()+certRequest.errCode);
            }
        }
        else {
            //网关错误
            // 日志
            AppLogger.log("[JalneVelService.downloadCert]", ResultEnum.DOWNLOAD_CERT_BAD_GATEWAY.getMsg()+ ":" + response.raw().toString());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_BAD_GATEWAY.getCode());
        }
    }

    @Override
    public void onFailure(Call<CertRequest> call, Throwable t) {
        // 连接错误或超时错误
        // 日志
        AppLogger.log("[JalneVelService.downloadCert]", ResultEnum.DOWNLOAD_CERT_NETWORK_ERROR.getMsg()+ ":" + t.getMessage());
        listener.onFailure(ResultEnum.DOWNLOAD_CERT_NETWORK_ERROR.getCode());
    }
}
