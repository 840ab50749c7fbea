/*
 * ApplyCertThread2 uses this after regenerating a key pair for user status "2". Both callbacks
 * close AuthClient's default device, then forward the unchanged result or error to the wrapped
 * listener.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class KeyRegenReleaseListener implements OnLoadingListener {

    public final OnLoadingListener delegate;

    public KeyRegenReleaseListener(ApplyCertThread2 thread, OnLoadingListener listener) {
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
