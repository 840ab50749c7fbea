/*
 * Wraps another listener so that closeDevice runs before each result or error is forwarded; the
 * status closeDevice returns is ignored.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

/*
 * 用于释放密钥设备
 * */
public class CloseDeviceCallback implements OnLoadingListener {

    public final OnLoadingListener callback;

    public CloseDeviceCallback(SdkContext ctx, OnLoadingListener listener) {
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
        // getDefault may build a new AuthClient, but closeDevice uses only the static jcrypt, so
        // the effect is the same.
        AuthClient.getDefault().closeDevice();
        callback.onFailure(errorMessage);
    }
}
