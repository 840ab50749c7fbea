/*
 * Passes the service's result or error on to the wrapped listener after calling closeDevice on the
 * default AuthClient. ApplyCertThread gives it to applyCert after creating a container in its
 * status 2 branch.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class RenewCertCloseListener implements OnLoadingListener {
    public final OnLoadingListener delegate;
    public RenewCertCloseListener(ApplyCertThread applyCertThread, OnLoadingListener listener) {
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
