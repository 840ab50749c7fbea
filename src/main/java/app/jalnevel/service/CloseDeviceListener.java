/*
 * Forwards results and errors to the wrapped listener only after AuthClient closeDevice has run,
 * ignoring its status, in the same way as CloseDeviceCallback.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class CloseDeviceListener implements OnLoadingListener {

    public final OnLoadingListener callback;

    public CloseDeviceListener(SdkContext ctx, OnLoadingListener listener) {
        callback = listener;
    }

    /**
     * 返回结果对象
     *
     * @Params model 结果vo
     **/
    @Override
    public void onComplete(ResultVO model) {
        //关闭密钥设备
        AuthClient.getDefault().closeDevice();
        callback.onComplete(model);
    }

    /**
     * 发生错误时
     *
     * @Params errorMessage 返回的错误信息
     **/
    @Override
    public void onFailure(String errorMessage) {
        // Closing happens on failure too, so closeDevice runs however the request ends.
        AuthClient.getDefault().closeDevice();
        callback.onFailure(errorMessage);
    }
}
