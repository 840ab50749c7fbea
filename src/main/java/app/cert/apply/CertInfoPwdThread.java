/*
 * Validates a type "5" certificate-info request made with a login password and passes it to
 * JalneVelService.getCertInfo without opening the AuthClient device first. Checks run in order:
 * type, user number, password, appId. Each one logs its enum message, reports its code and
 * returns. Both service callbacks call closeDevice on AuthClient.getDefault() before handing the
 * result or code to the listener.
 */
package app.cert.apply;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;

/**
 * 获取证书信息（用户登录密码）。
 */
public class CertInfoPwdThread extends Thread {

    /**
     * Only "5" is accepted; null or empty fails first with the empty-type code, anything else with
     * the type-error code.
     */
    public String type;
    public String userNumber;
    public String loginPwd;
    /**
     * Every exit path of run() calls this listener, so it must be non-null.
     */
    public OnLoadingListener listener;

    public CertInfoPwdThread(String type, String userNumber, String loginPwd, OnLoadingListener listener) {
        this.type = type;
        this.userNumber = userNumber;
        this.loginPwd = loginPwd;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (StrUtil.isEmpty(this.type)) {
            AppLogger.log("[CertInfoThread3]", ResultEnum.GET_CERT_INFO_RY_TYPE_EMPTY3.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_RY_TYPE_EMPTY3.getCode());
            return;
        }

        if (!"5".equals(this.type)) {
            AppLogger.log("[CertInfoThread3]", ResultEnum.GET_CERT_INFO_RY_TYPE_ERROR3.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_RY_TYPE_ERROR3.getCode());
            return;
        }

        if (StrUtil.isEmpty(this.userNumber)) {
            AppLogger.log("[CertInfoThread3]", ResultEnum.GET_CERT_INFO_USER_NUMBER_EMPTY3.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_NUMBER_EMPTY3.getCode());
            return;
        }

        // This is the same 11-digit pattern the other threads use: a leading 1, a permitted
        // second/third-digit pair, then eight digits.
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", this.userNumber)) { // 用户编号可能有误
            AppLogger.log("[CertInfoThread3]", ResultEnum.GET_CERT_INFO_USER_NUMBER_ERROR3.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_NUMBER_ERROR3.getCode());
            return;
        }

        // The login password takes the PIN's place and is passed in the PIN position of
        // getCertInfo.
        if (StrUtil.isEmpty(this.loginPwd)) {
            AppLogger.log("[CertInfoThread3]", ResultEnum.GET_CERT_INFO_LOGIN_PWD_EMPTY3.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_LOGIN_PWD_EMPTY3.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[CertInfoThread3]", ResultEnum.GET_CERT_INFO_APP_ID_EMPTY3.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_APP_ID_EMPTY3.getCode());
            return;
        }

        // Joined with a hyphen, so "13000000000" under appId "A" gives "A-13000000000". That
        // differs from the underscore-joined names the other threads build for the same user
        // number.
        String containerName = appId + "-" + this.userNumber;

        // No openDevice call comes before this request and no container key is derived. The
        // credential argument is an empty string.
        new JalneVelService().getCertInfo(containerName, this.type, this.userNumber, "", this.loginPwd, new OnLoadingListener() {

            @Override
            public void onFailure(String code) {
                // closeDevice runs before the listener is told, so the caller learns the outcome
                // only after it returns.
                AuthClient.getDefault().closeDevice();
                CertInfoPwdThread.this.listener.onFailure(code);
            }

            @Override
            public void onComplete(ResultVO vo) {
                AuthClient.getDefault().closeDevice();
                CertInfoPwdThread.this.listener.onComplete(vo);
            }

        });

    }

}
