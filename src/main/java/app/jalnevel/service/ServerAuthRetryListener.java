/*
 * Once a token refresh for a ServerAuthCallback has finished, calls getServerAuth again, or passes
 * the refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class ServerAuthRetryListener implements OnLoadingListener {
    final ServerAuthCallback parent;

    public ServerAuthRetryListener(ServerAuthCallback callback){
        this.parent = callback;
    }

    /**
     * key, clientAuthCode and random are placed first, matching getServerAuth's parameter order,
     * so the same body is sent again.
     */
    @Override
    public void onComplete(ResultVO resultVO) {
        // 扫码重试重试票据成功
        parent.service.getServerAuth(parent.key,parent.clientAuthCode,parent.random,parent.signature,parent.pin,parent.loginId,parent.secret,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
