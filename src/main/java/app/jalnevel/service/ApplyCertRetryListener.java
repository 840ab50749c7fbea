/*
 * Once a token refresh for an ApplyCertCallback has finished, calls applyCert again, or passes the
 * refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class ApplyCertRetryListener implements OnLoadingListener {

    final ApplyCertCallback parent;

    public ApplyCertRetryListener(ApplyCertCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // The stored secret goes back into applyCert's loginId position, so the new callback is
        // built exactly like the first.
        parent.service.applyCert(parent.userId,parent.key,parent.clientHello,parent.signature,parent.pin,parent.secret,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
