/*
 * Wraps another OnLoadingListener so that the default AuthClient device is closed before either
 * outcome reaches it. Both callbacks close the device first and then pass their argument on
 * unchanged.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class ReleaseAfterCallListener implements OnLoadingListener {
    /**
     * Receives both forwarded callbacks and is fixed at construction.
     */
    public final OnLoadingListener delegate;

    public ReleaseAfterCallListener(ApplyCertAsyncThread applyCertAsyncThread, OnLoadingListener onLoadingListener) {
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
