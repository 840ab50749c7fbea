/*
 * ApplyCertThread2 uses this when user status "2" finds an existing key file. Both callbacks close
 * AuthClient's default device first, then forward the result or error string unchanged to the
 * wrapped listener.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class KeyUpdateReleaseListener implements OnLoadingListener {

    public final OnLoadingListener delegate;

    public KeyUpdateReleaseListener(ApplyCertThread2 thread, OnLoadingListener listener) {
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
