/*
 * Once a token refresh for a SendAutographCallback has finished, calls sendAutograph again, or
 * passes the refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class SendAutographRetryListener implements OnLoadingListener {
    final SendAutographCallback parent;

    public SendAutographRetryListener(SendAutographCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // signature goes back as cert and the stored cert goes back as serverCode, so
        // sendAutograph receives its original arguments.
        parent.service.sendAutograph(parent.key,parent.loginId,parent.signature,parent.pin,parent.secret,parent.random,parent.cert,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
