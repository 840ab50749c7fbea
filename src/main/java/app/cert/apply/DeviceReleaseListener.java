/*
 * ApplyCertThread2 passes this to the cloud applyCert call on the new-user path. Each callback
 * closes AuthClient's default device before forwarding the unchanged result or error to the
 * wrapped listener.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.service.AuthClient;

public class DeviceReleaseListener implements OnLoadingListener {

    public final OnLoadingListener delegate;

    public DeviceReleaseListener(ApplyCertThread2 thread, OnLoadingListener listener) {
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
