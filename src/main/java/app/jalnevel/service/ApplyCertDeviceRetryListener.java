/*
 * Once a token refresh for an ApplyCertDeviceCallback has finished, repeats that callback's device
 * certificate application, or passes the refresh failure on to its listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class ApplyCertDeviceRetryListener  implements OnLoadingListener {

    final ApplyCertDeviceCallback parent;

    public ApplyCertDeviceRetryListener(ApplyCertDeviceCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // Passing secret as pin, pin as loginId and devicePin as secret undoes the shifted storage
        // in ApplyCertDeviceCallback, so the retry sends the original arguments.
        parent.service.applyCertDevice(parent.userId,parent.key,parent.clientHello,parent.signature,parent.secret,parent.pin,parent.devicePin,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
