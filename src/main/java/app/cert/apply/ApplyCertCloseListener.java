/*
 * Wraps the caller's listener for the certificate application made after a new key container is
 * set up. On success or failure it first calls closeDevice on the default AuthClient, then
 * forwards the same result unchanged.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class ApplyCertCloseListener implements OnLoadingListener {
    public final OnLoadingListener delegate;
    public ApplyCertCloseListener(ApplyCertThread applyCertThread, OnLoadingListener listener) {
        this.delegate = listener;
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
