/*
 * Validates a certificate-info request of type "1" or "4", checks the PIN by opening and at once
 * closing the shared AuthClient device, then calls JalneVelService.getCertInfo. run() checks type,
 * user number, credential, PIN and appId in that order; each failure logs the enum message, passes
 * its code to the listener and returns. The container name joins appId, user number and
 * credential. The container key comes from four credential characters checked against
 * AppPaths.regionCodes. The open happens under a lock on AuthClient.class, and only a zero result
 * lets the request go out.
 */
package app.cert.apply;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;

/**
 * 获取证书信息（类型 1、4）。
 */
public class CertInfoThread extends Thread {

    /**
     * Selects the credential rule: "1" accepts any 15 to 20 characters, while "4" needs the
     * stricter 18-character pattern.
     */
    public String type;
    public String userNumber;
    /**
     * The key step reads characters 2 to 5, so it needs at least six characters; both type rules
     * ensure that before substring is reached.
     */
    public String credential;
    public String pin;
    public OnLoadingListener listener;

    public CertInfoThread(String type, String userNumber, String credential, String pin, OnLoadingListener listener) {
        this.type = type;
        this.userNumber = userNumber;
        this.credential = credential;
        this.pin = pin;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (StrUtil.isEmpty(type)) {
            AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_RY_TYPE_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_RY_TYPE_EMPTY.getCode());
            return;
        }

        if ((!"1".equals(this.type)) && (!"4".equals(this.type))) {
            AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_CERT_RY_TYPE_ERROR.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_CERT_RY_TYPE_ERROR.getCode());
            return;
        }

        if (StrUtil.isEmpty(this.userNumber)) {
            AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_CERT_USER_NUMBER_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        }

        // The user number needs 11 digits: a leading 1, a permitted second/third-digit pair, then
        // eight digits. For example, "13000000000" passes.
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", this.userNumber)) { // 用户编号可能有误
            AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_CERT_USER_NUMBER_ERROR.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_CERT_USER_NUMBER_ERROR.getCode());
            return;
        }

        // The earlier type check means one inner branch always runs, each with its own
        // empty-credential code.
        if (StrUtil.isEmpty(this.credential)) {
            if ("1".equals(this.type)) {
                AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_CERT_USER_SBH_EMPTY1.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_CERT_USER_SBH_EMPTY1.getCode());
            } else if ("4".equals(this.type)) {
                AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_CERT_USER_SBH_EMPTY2.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_CERT_USER_SBH_EMPTY2.getCode());
            }
            return;
        }

        if ("1".equals(this.type)) {
            // This is a length-only rule: any 15 to 20 characters other than line terminators.
            if (!ReUtil.isMatch("^.{15,20}$", this.credential)) { // 用户证件号码或营业执照可能有误
                AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_CERT_USER_SBH_ERROR1.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_CERT_USER_SBH_ERROR1.getCode());
                return;
            }
        } else if ("4".equals(this.type)) {
            // The pattern needs 18 characters: a nonzero digit and five digits; then 18, 19, 20 or
            // 3 plus a digit; two digits; a month 01 to 12; a day pattern; three digits; and a
            // final digit or X/x.
            if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", this.credential)) { // 用户证件号码或营业执照可能有误
                AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_CERT_USER_SBH_ERROR2.getMsg());
                this.listener.onFailure(ResultEnum.GET_CERT_INFO_CERT_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(this.pin)) {
            AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_USER_PIN_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_USER_PIN_EMPTY.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[CertInfoThread]", ResultEnum.GET_CERT_INFO_APP_ID_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_APP_ID_EMPTY.getCode());
            return;
        }

        // For example, appId "A", user number "13000000000" and credential "ABCDEF123456789" give
        // "A_13000000000_ABCDEF123456789".
        String containerName = appId + "_" + this.userNumber + "_" + this.credential;

        // Prefixes "1" to credential characters 2 to 5, so "ABCDEF123456789" gives "1CDEF".
        String unit = "1" + this.credential.substring(2, 6);
        // A unit listed in AppPaths.regionCodes is used whole. Otherwise its first three
        // characters plus "00" are used, so an unlisted "1CDEF" becomes "1CD00" and the key is
        // "A1CD00".
        String containerKey = appId + (!ArrayUtil.contains(AppPaths.regionCodes, unit) ? unit.substring(0, 3) + "00" : unit);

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
        // The failure code is the enum code string with the nonzero open result appended as text.
        if (result != 0) {
            this.listener.onFailure(ResultEnum.GET_CERT_INFO_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + result);
            return;
        }

        // The credential is sent along with the PIN. Since the device is already closed, both
        // outcomes go to the listener unchanged.
        new JalneVelService().getCertInfo(containerName, this.type, this.userNumber, this.credential, this.pin, new OnLoadingListener() {

            // The device was closed before the request, so both outcomes go straight to the caller.
            @Override
            public void onFailure(String code) {
                CertInfoThread.this.listener.onFailure(code);
            }

            @Override
            public void onComplete(ResultVO vo) {
                CertInfoThread.this.listener.onComplete(vo);
            }

        });

    }

}
