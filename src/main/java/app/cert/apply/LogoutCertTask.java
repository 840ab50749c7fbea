/*
 * Validates a certificate logout request on its own thread, then opens the password device for the
 * user's container and asks JalneVelService to revoke the certificate with operation code "CO106".
 * The checks run in a fixed order: type, number, PIN, then the appId stored in ConfigStore. The
 * first check that fails logs its message, reports its code to listener and stops. Both service
 * callbacks close the device before passing the outcome on. On a success result the user's folder
 * under AppPaths.rootDir is also deleted.
 */
package app.cert.apply;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import java.io.File;

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;

/**
 * 注销证书子线程（用户类型 2、3：以号码标识用户）
 */
public class LogoutCertTask extends Thread {

    /**
     * All four fields are public and are read only when run executes, so a change made after
     * construction but before start takes effect.
     */
    public String type;
    public String userNumber;
    public String pin;
    public OnLoadingListener listener;

    public LogoutCertTask(String type, String userNumber, String pin, OnLoadingListener listener) {
        this.type = type;
        this.userNumber = userNumber;
        this.pin = pin;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (StrUtil.isEmpty(type)) {
            AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_RY_TYPE_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_RY_TYPE_EMPTY1.getCode());
            return;
        }
        // Only "2" and "3" pass; any other non-empty type fails here.
        if (!"2".equals(type) && !"3".equals(type)) {
            AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_RY_TYPE_ERROR1.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_RY_TYPE_ERROR1.getCode());
            return;
        }
        // An empty number gets EMPTY1 for type 2 and EMPTY2 for type 3.
        if (StrUtil.isEmpty(userNumber)) {
            if ("2".equals(type)) {
                AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY1.getMsg());
                listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY1.getCode());
            } else {
                AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY2.getMsg());
                listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY2.getCode());
            }
            return;
        }
        // 类型2只校验长度，类型3须是手机号；两者都保证下面的 substring(2, 6) 不越界
        if ("2".equals(type)) {
            // Type 2 accepts any 11 characters, digits or not.
            if (userNumber.length() != 11) {
                AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR1.getMsg());
                listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR1.getCode());
                return;
            }
        } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
            // Reached when a type-3 number fails the mobile pattern: a 1, an allowed two-digit
            // prefix, then eight digits, 11 in all. For example "12812345678" fails because no
            // branch starts with 2.
            AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR2.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR2.getCode());
            return;
        }
        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_USER_PIN_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_PIN_EMPTY1.getCode());
            return;
        }
        // The appId comes from persisted SDK settings, so SdkContext must hold a context before
        // run; it feeds both folder names below.
        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_APP_ID_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_APP_ID_EMPTY1.getCode());
            return;
        }

        // 容器目录：appId + "1" + 号码第3至6位（没有地区代码回退）；用户目录：appId_号码
        final String appDir = appId + "1" + userNumber.substring(2, 6);
        // Example: appId "A" and number "13812345678" give container folder "A18123" (characters 2
        // to 5 are "8123") and user folder "A_13812345678".
        final String certName = appId + "_" + userNumber;

        // Clears the static AuthClient.instance right before getOrCreate receives this user's
        // name, PIN and container folder.
        AuthClient.instance = null;
        //打开密码设备
        int rv = AuthClient.getOrCreate(certName, pin, appDir).openDevice();
        // Only rv 0 proceeds. Any other value is appended to OPEN_DEVICE_ERROR1's code, and no
        // closeDevice call is made in that branch.
        if (rv == 0) {
            new JalneVelService().manageCert(certName, "CO106", type, userNumber, "", pin, new OnLoadingListener() {
                @Override
                public void onComplete(ResultVO result) {
                    AuthClient.getDefault().closeDevice();
                    // The service payload is JSON in result.getData(), parsed into
                    // RequestApplyCert; only the exact string "0X01000000" in Data.result counts
                    // as success.
                    RequestApplyCert response = new Gson().fromJson(result.getData(), RequestApplyCert.class);
                    if ("0X01000000".equals(response.Data.result)) {
                        String path = AppPaths.rootDir + File.separator + appDir;
                        // 目录下还有其他用户时只删本用户目录，否则删整个容器目录
                        if (FileUtil.ls(path) != null && FileUtil.ls(path).length > 1) {
                            FileUtil.del(path + File.separator + certName);
                        } else {
                            FileUtil.del(path);
                        }
                        // Success is reported only after the folder deletion above has run.
                        listener.onComplete(new ResultVO("0"));
                    } else {
                        AppLogger.log("[LogoutCertTask]", ResultEnum.LOGOUT_CERT_SERVICE_API_LOGOUT_CERT_ERROR1.getMsg() + ":" + response.Data.msg);
                        // The caller gets the error code followed directly by the server's result
                        // string; the server's msg goes only to the log.
                        listener.onFailure(ResultEnum.LOGOUT_CERT_SERVICE_API_LOGOUT_CERT_ERROR1.getCode() + response.Data.result);
                    }
                }

                @Override
                public void onFailure(String message) {
                    AuthClient.getDefault().closeDevice();
                    // Service failures pass the message through unchanged, after the device is
                    // closed.
                    listener.onFailure(message);
                }
            });
        } else {
            listener.onFailure(ResultEnum.LOGOUT_CERT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + rv);
        }
    }
}
