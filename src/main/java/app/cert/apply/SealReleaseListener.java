/*
 * Delegating OnLoadingListener: onComplete and onFailure each call AuthClient's default
 * closeDevice and then hand the unchanged data or error to the wrapped listener, so the device is
 * released on either outcome.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class SealReleaseListener implements OnLoadingListener {

    public final OnLoadingListener delegate;

    public SealReleaseListener(ApplyCertThread3 thread, OnLoadingListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onComplete(ResultVO data) {
        AuthClient.getDefault().closeDevice();
        delegate.onComplete(data);
    }

    @Override
    public void onFailure(String error) {
        AuthClient.getDefault().closeDevice();
        delegate.onFailure(error);
    }
}
