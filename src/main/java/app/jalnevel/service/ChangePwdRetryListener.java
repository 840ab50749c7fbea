/*
 * Once a token refresh for a ChangePwdCallback has finished, repeats changePwd, or passes the
 * refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class ChangePwdRetryListener  implements OnLoadingListener {
    final ChangePwdCallback parent;

    public ChangePwdRetryListener(ChangePwdCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // pin and newPin are passed in swapped order, so changePwd receives its original newPin
        // and pPin again.
        parent.service.changePwd(parent.loginId,parent.key,parent.clientHello,parent.signature,parent.pin,parent.newPin,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
