/*
 * Once a token refresh for a LoginCallback has finished, calls loginApp again, or passes the
 * refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class LoginRetryListener implements OnLoadingListener {

    final LoginCallback parent;

    public LoginRetryListener(LoginCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // The arguments are passed in loginApp's own order, so loginId comes first.
        parent.service.loginApp(parent.loginId,parent.key,parent.clientHello,parent.signature,parent.pin,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
