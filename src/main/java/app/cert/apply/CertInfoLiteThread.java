/*
 * Validates a certificate-info request for types "2" and "3", checks the PIN by opening and
 * closing the shared AuthClient device, then asks JalneVelService for the certificate info. run()
 * checks in a fixed order: type, user number, PIN, appId. Each failure logs the enum message,
 * reports its code through the listener and stops. The container name and key come from appId and
 * the user number and seed AuthClient.getOrCreate under a lock on AuthClient.class. Only a zero
 * open result lets the request go out, and its outcome goes to the listener unchanged.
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
 * 获取证书信息（类型 2、3）。
 */
public class CertInfoLiteThread extends Thread {

    /**
     * Must be "2" or "3"; any other value, null or empty included, ends run() with a failure code
     * before any device or network work.
     */
    public String type;
    public String userNumber;
    public String pin;
    /**
     * Every exit path of run() calls this listener, so it must be non-null.
     */
    public OnLoadingListener listener;

    public CertInfoLiteThread(String type, String userNumber, String pin, OnLoadingListener listener) {
        this.type = type;
        this.userNumber = userNumber;
        this.pin = pin;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (StrUtil.isEmpty(this.type)) {
            AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_RY_TYPE_EMPTY1.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_RY_TYPE_EMPTY1.getCode());
            return;
        }

        if ((!"2".equals(this.type)) && (!"3".equals(this.type))) {
            AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_RY_TYPE_ERROR1.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_RY_TYPE_ERROR1.getCode());
            return;
        }

        // The type check above guarantees one of the two inner branches runs, so an empty user
        // number always gets a type-specific code.
        if (StrUtil.isEmpty(this.userNumber)) {
            if ("2".equals(this.type)) {
                AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_USER_NUMBER_EMPTY1.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_NUMBER_EMPTY1.getCode());
            } else if ("3".equals(this.type)) {
                AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_USER_NUMBER_EMPTY2.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_NUMBER_EMPTY2.getCode());
            }
            return;
        }

        if ("2".equals(this.type)) {
            // Type "2" checks only the length: any 11 characters pass, letters included.
            if (this.userNumber.length() != 11) { // 用户编号可能有误
                AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_USER_NUMBER_ERROR1.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_NUMBER_ERROR1.getCode());
                return;
            }
        } else if ("3".equals(this.type)) {
            // Type "3" needs 11 digits: a leading 1, a second digit that pairs with the third as
            // one of the listed alternatives, then eight digits. "13000000000" passes via 3[0-9];
            // "12000000000" fails because no alternative starts with 2.
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", this.userNumber)) { // 用户编号可能有误
                AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_USER_NUMBER_ERROR2.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_NUMBER_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(this.pin)) {
            AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_USER_PIN_EMPTY1.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_PIN_EMPTY1.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[CertInfoThread2]", ResultEnum.GET_CERT_INFO_APP_ID_EMPTY1.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_APP_ID_EMPTY1.getCode());
            return;
        }

        // Underscore-joined: appId "A" and user number "13000000000" give "A_13000000000". The
        // same name is passed to both getOrCreate and getCertInfo.
        String containerName = appId + "_" + this.userNumber;

        // The key is the configured appId plus "1" and user-number characters 2 to 5. Both
        // accepted forms have exactly 11 characters, so substring(2, 6) stays in range. For
        // example, "13000000000" yields "0000", giving appId + "10000".
        String containerKey = ConfigStore.get("appId") + ("1" + this.userNumber.substring(2, 6));

        // Cleared so that getOrCreate builds the client with this call's container name, PIN and
        // key. Opening checks the PIN; the request below does not use the device, so it is closed
        // at once and no later callback can close a device another call has opened meanwhile.
        int result;
        synchronized (AuthClient.class) {
            AuthClient.instance = null;
            AuthClient authClient = AuthClient.getOrCreate(containerName, this.pin, containerKey);
            result = authClient.openDevice();
            if (result == 0) {
                authClient.closeDevice();
            }
        }
        // The failure code is the enum code string with the nonzero open result appended; a result
        // of 5 adds "5" to its end.
        if (result != 0) {
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + result);
            return;
        }

        // No credential is collected for these types, so an empty string takes its place while the
        // PIN is still sent.
        new JalneVelService().getCertInfo(containerName, this.type, this.userNumber, "", this.pin, new OnLoadingListener() {

            // The device was closed before the request, so both outcomes go straight to the caller.
            @Override
            public void onFailure(String code) {
                CertInfoLiteThread.this.listener.onFailure(code);
            }

            @Override
            public void onComplete(ResultVO vo) {
                CertInfoLiteThread.this.listener.onComplete(vo);
            }

        });

    }

}
