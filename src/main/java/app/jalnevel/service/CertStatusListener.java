/*
 * Turns a certificate check result into a local key-state number for the wrapped listener. A
 * result code of "0" leads to a directory lookup, checking IniFileUtil.hasEntry first for a
 * certificate entry, then for a public key entry. Any other code maps to state 0. Every onComplete
 * forwards the SUCCESS code, so the listener tells outcomes apart by the number alone; failures
 * pass straight through.
 */
package app.jalnevel.service;

import cn.hutool.core.util.ArrayUtil;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import java.io.File;

import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.net.IniFileUtil;

/*
 * 本地证书状态监听
 * */
public class CertStatusListener implements OnLoadingListener {

    /**
     * cert supplies the region digits, priDir prefixes the container directory, and name picks the
     * file whose entries are checked.
     */
    public final String cert;
    public final String priDir;
    public final String name;

    public final OnLoadingListener listener;

    public CertStatusListener(SdkContext ctx, String cert, String priDir, String name, OnLoadingListener listener) {
        this.cert = cert;
        this.priDir = priDir;
        this.name = name;
        this.listener = listener;
    }

    /**
     * 返回结果对象
     *
     * @Params model 结果vo
     **/
    @Override
    public void onComplete(ResultVO model) {
        if ("0".equals(model.getCode())) {
            // Characters 2 to 5 of cert follow a leading "1", e.g. "AB1234XY" gives "11234", so
            // cert needs at least six characters. An id missing from AppPaths.KNOWN_IDS keeps its
            // first three characters plus "00", giving "11200".
            String regionCode = "1" + cert.substring(2, 6);
            if (!ArrayUtil.contains(AppPaths.KNOWN_IDS, regionCode)) {
                regionCode = regionCode.substring(0, 3) + "00";
            }
            // The checked file is ROOT_DIR/priDir+id/name, e.g. priDir "u" and id "11200" give
            // ROOT_DIR/u11200/name. States are 1 for a certificate entry, 2 for only a public key,
            // and 3 for neither.
            String ctnDir = priDir + regionCode;
            String userDir = AppPaths.ROOT_DIR + File.separator + ctnDir;
            // 本地已存在证书
            if(IniFileUtil.hasEntry(userDir + File.separator + name, "SM2256" + File.separator + "CERT.Data")) {
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), 1));
            } else if(IniFileUtil.hasEntry(userDir + File.separator + name, "SM2256" + File.separator + "PUBKEY.Data")) {
                // 本地已存在公钥
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), 2));
            } else {
                // 本地不存在证书或公钥
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), 3));
            }
        }
        else {
            // A code other than "0" still reports the SUCCESS code, with state 0.
            listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), 0));
        }
    }

    /**
     * 发生错误时
     *
     * @Params errorMessage 返回的错误信息
     **/
    @Override
    public void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }
}
