/*
 * Once a token refresh for an ApplyCertAsyncCallback has finished, sends that callback's
 * certificate application again, or passes the refresh failure on to its listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class ApplyCertAsyncRetryListener implements OnLoadingListener {

    final ApplyCertAsyncCallback parent;

    public ApplyCertAsyncRetryListener(ApplyCertAsyncCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // This call uses applyCertAsync's own parameter order, so the stored secret goes back into
        // the loginId position.
        parent.service.applyCertAsync(parent.userId,parent.key,parent.clientHello,parent.signature,parent.pin,parent.secret,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
