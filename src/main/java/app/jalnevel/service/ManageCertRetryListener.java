/*
 * Once a token refresh for a ManageCertCallback has finished, calls manageCert again, or passes
 * the refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class ManageCertRetryListener  implements OnLoadingListener {

    final ManageCertCallback parent;

    public ManageCertRetryListener(ManageCertCallback callback){
        this.parent = callback;
    }

    @Override
    public void onComplete(ResultVO resultVO) {
        // operCode_dx is placed second, in manageCert's oper position, so the same operation code
        // is sent again.
        parent.service.manageCert(parent.userId,parent.operCode_dx,parent.key,parent.clientHello,parent.signature,parent.pin,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
