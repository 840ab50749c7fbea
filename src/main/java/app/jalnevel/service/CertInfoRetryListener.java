/*
 * Once a token refresh for a CertInfoCallback has finished, repeats getCertInfo, or passes the
 * refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class CertInfoRetryListener implements OnLoadingListener {
    final CertInfoCallback parent;

    public CertInfoRetryListener(CertInfoCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // loginId goes first here, matching getCertInfo's parameter order.
        parent.service.getCertInfo(parent.loginId,parent.key,parent.clientHello,parent.signature,parent.pin,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
