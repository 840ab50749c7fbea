/*
 * Revokes a user's certificate on a background thread and reports the outcome through the caller's
 * OnLoadingListener. run checks the cert type, phone number, PIN, login password and configured
 * appId in turn, stopping at the first failure with its own ResultEnum code. It then derives a
 * storage folder and key from appId and phone number, opens the crypto device, and sends a
 * manageCert request with operation "CO106". The service callback closes the device on every path.
 * On success it deletes the local certificate files before reporting "0".
 */
package app.cert.apply;

import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.File;

/**
 * 注销证书
 */
public class LogoutCertThread extends Thread {

    /**
     * Set only inside run, from appId and the phone number; the service callback reads these to
     * find which local files to delete.
     */
    public String storeDir;
    public String storeKey;
    public String certType;
    public String phoneNumber;
    public String pin;
    public String loginPassword;
    /**
     * Every exit of run and of the service callback ends in one call on this listener, so it must
     * not be null.
     */
    public OnLoadingListener listener;

    public LogoutCertThread(String certType, String phoneNumber, String pin, String loginPassword, OnLoadingListener listener) {
        this.certType = certType;
        this.phoneNumber = phoneNumber;
        this.pin = pin;
        this.loginPassword = loginPassword;
        this.listener = listener;
    }

    @Override
    public void run() {

        if (StrUtil.isEmpty(certType)) {
            AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_RY_TYPE_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_RY_TYPE_EMPTY3.getCode());
            return;
        }

        // Only cert type "5" is accepted; any other non-empty value fails with the type-error
        // code.
        if (!"5".equals(certType)) {
            AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_RY_TYPE_ERROR3.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_RY_TYPE_ERROR3.getCode());
            return;
        }

        if (StrUtil.isEmpty(phoneNumber)) {
            AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY3.getCode());
            return;
        }

        // Requires exactly 11 digits starting with 1, with the second and third digits limited to
        // the listed ranges; "13812345678" matches and "12812345678" does not.
        String regex = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        if (!ReUtil.isMatch(regex, phoneNumber)) {
            AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR3.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR3.getCode());
            return;
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_USER_PIN_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_PIN_EMPTY3.getCode());
            return;
        }

        if (StrUtil.isEmpty(loginPassword)) {
            AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_LOGIN_PWD_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_LOGIN_PWD_EMPTY3.getCode());
            return;
        }

        //  appId
        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_APP_ID_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_APP_ID_EMPTY3.getCode());
            return;
        }

        // Digits at indexes 2 to 5 of the phone number, prefixed by "1" and then appId: phone
        // "13812345678" with appId "A" gives "A18123".
        this.storeDir = "1" + phoneNumber.substring(2, 6);
        this.storeDir = ConfigStore.get("appId") + this.storeDir;
        this.storeKey = appId + "-" + phoneNumber;

        //  打开设备
        AuthClient.instance = null;
        // The static instance is cleared first, and a non-zero return is appended to the
        // open-device error code so the caller sees the device's own error.
        final int ret = AuthClient.getOrCreate(storeKey, pin, storeDir).openDevice();
        if (ret != 0) {
            listener.onFailure(ResultEnum.LOGOUT_CERT_CRYPT_API_OPEN_DEVICE_ERROR3.getCode() + ret);
            return;
        }

        new JalneVelService().manageCert(storeKey, "CO106", certType, phoneNumber, "", loginPassword, new OnLoadingListener() {
            @Override
            public void onComplete(ResultVO vo) {
                // The device is closed before the result is parsed, so it is released whether the
                // response reports success or failure.
                AuthClient.getDefault().closeDevice();
                Gson gson = new Gson();
                RequestApplyCert bean = NBSGsonInstrumentation.fromJson(gson, vo.getData(), RequestApplyCert.class);
                // Any result other than this exact code is reported as a revoke failure, with the
                // service's result appended to the error code.
                if ("0X01000000".equals(bean.Data.result)) {

                    //  销毁证书后删除对应文件夹
                    String fileDir = AppPaths.rootDir + File.separator + storeDir;
                    // If the folder lists more than one entry, only this key's entry is removed;
                    // with one entry or none, the whole folder is deleted.
                    if (null != FileUtil.ls(fileDir) && 1 < FileUtil.ls(fileDir).length) {
                        FileUtil.del(fileDir + File.separator + storeKey);
                    } else {
                        FileUtil.del(fileDir);
                    }
                    LogoutCertThread.this.listener.onComplete(new ResultVO("0"));
                } else {
                    AppLogger.log("[LogoutCertThread3]", ResultEnum.LOGOUT_CERT_SERVICE_API_LOGOUT_CERT_ERROR1.getMsg() + ":" + bean.Data.msg);
                    LogoutCertThread.this.listener.onFailure(ResultEnum.LOGOUT_CERT_SERVICE_API_LOGOUT_CERT_ERROR1.getCode() + bean.Data.result);
                }

            }

            @Override
            public void onFailure(String code) {
                // Transport or service failures pass the service's code through unchanged after
                // the device is closed.
                AuthClient.getDefault().closeDevice();
                LogoutCertThread.this.listener.onFailure(code);
            }
        });
    }
}
