/*
 * Adapts a Retrofit certificate-check response to an OnLoadingListener. For an HTTP success, the
 * body's code decides the result: 20000 reports the SUCCESS code, anything else "-1", both through
 * onComplete. A non-2xx response or a transport failure is logged with details and reported
 * through onFailure with a bad-gateway or network-error code.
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

/*
 * 远程证书状态查询回调
 * */
public class CheckCertCallback implements Callback<ResponseToken> {

    public final OnLoadingListener listener;

    public CheckCertCallback(JalneVelService service, OnLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseToken> call, Response<ResponseToken> response) {

        if (response.isSuccessful()) {
            // The body is serialized and parsed again with Gson to obtain a ResponseToken.
            ResponseToken rsp = new Gson().fromJson(new Gson().toJson(response.body()), ResponseToken.class);
            if (rsp.getCode() == 20000) {
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode()));
            } else {
                listener.onComplete(new ResultVO("-1"));
            }
        } else {
            String errMsg = ResultEnum.CHECK_CERT_BAD_GATEWAY.getMsg() + ":" + response.raw().toString();
            AppLogger.log("[JalneVelService.checkCert2Net]", errMsg);
            listener.onFailure(ResultEnum.CHECK_CERT_BAD_GATEWAY.getCode());
        }
    }

    @Override
    public void onFailure(Call<ResponseToken> call, Throwable t) {
        String errMsg = ResultEnum.CHECK_CERT_NETWORK_ERROR.getMsg() + ":" + t.getMessage();
        AppLogger.log("[JalneVelService.checkCert2Net]", errMsg);
        listener.onFailure(ResultEnum.CHECK_CERT_NETWORK_ERROR.getCode());
    }
}
