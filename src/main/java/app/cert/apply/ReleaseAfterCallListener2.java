/*
 * Wraps an OnLoadingListener so that AuthClient.getDefault().closeDevice() runs before each result
 * or error is handed on. The wrapped listener therefore sees every outcome only after the device
 * has been closed.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class ReleaseAfterCallListener2 implements OnLoadingListener {
    /**
     * Target of both callbacks, set once in the constructor.
     */
    public final OnLoadingListener delegate;

    public ReleaseAfterCallListener2(ApplyCertAsyncThread applyCertAsyncThread, OnLoadingListener onLoadingListener) {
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
