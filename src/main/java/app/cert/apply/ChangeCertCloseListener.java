/*
 * Forwards the outcome of a repeat certificate application to the wrapped listener. It calls
 * closeDevice on the default AuthClient before each forward, so the device is closed whether the
 * service reports success or an error.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class ChangeCertCloseListener implements OnLoadingListener {
    public final OnLoadingListener delegate;
    public ChangeCertCloseListener(ApplyCertThread applyCertThread, OnLoadingListener listener) {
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
