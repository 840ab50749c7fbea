/*
 * Decorates an OnLoadingListener: on completion or failure it first closes the default AuthClient
 * device, then forwards the same ResultVO or error string to the wrapped listener.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class ReleaseAfterCallListener3 implements OnLoadingListener {
    /**
     * The wrapped listener; every callback reaches it after the device is closed.
     */
    public final OnLoadingListener delegate;

    public ReleaseAfterCallListener3(ApplyCertAsyncThread applyCertAsyncThread, OnLoadingListener onLoadingListener) {
        delegate = onLoadingListener;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        AuthClient.getDefault().closeDevice();
        delegate.onComplete(resultVO);
    }

    @Override
    public void onFailure(String error) {
        AuthClient.getDefault().closeDevice();
        delegate.onFailure(error);
    }
}
