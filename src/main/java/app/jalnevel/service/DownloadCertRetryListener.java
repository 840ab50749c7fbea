/*
 * Once a token refresh for a DownloadCertCallback has finished, repeats the certificate download,
 * or passes the refresh failure on to that callback's listener.
 */
package app.jalnevel.service;

import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

public class DownloadCertRetryListener implements OnLoadingListener {
    final DownloadCertCallback parent;

    public DownloadCertRetryListener(DownloadCertCallback callback){
        this.parent = callback;
    }

    /**
     * getCert builds a new DownloadCertCallback from these values, so the retried reply is handled
     * like the first.
     */
    @Override
    public void onComplete(ResultVO resultVO) {
        // 下载证书重试票据成功
        parent.service.getCert(parent.loginId,parent.key,parent.clientHello,parent.signature,parent.pin,parent.listener);
    }

    @Override
    public void onFailure(String msg) {
        parent.listener.onFailure(msg);
    }

}
