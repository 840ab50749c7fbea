/*
 * Once a token refresh for a ServerHelloCallback has finished, calls getServerHello again, or
 * passes the refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class ServerHelloRetryListener implements OnLoadingListener {
    final ServerHelloCallback parent;

    public ServerHelloRetryListener(ServerHelloCallback callback){
        this.parent = callback;
    }

    /**
     * key and clientHello go first, matching getServerHello's parameter order, so the same hello
     * body is sent again.
     */
    @Override
    public void onComplete(ResultVO resultVO) {
        // 扫码重试重试票据成功
        parent.service.getServerHello(parent.key,parent.clientHello,parent.signature,parent.pin,parent.loginId,parent.secret,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
