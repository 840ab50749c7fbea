/*
 * Revokes a type-1 or type-4 certificate on a worker thread and removes its local files. run
 * validates certType, the 11-digit user number, the identity number (15 to 20 characters for type
 * 1, an 18-character pattern for type 4), the PIN and the configured appId, stopping at the first
 * failure. It then derives the app directory from the identity number and the known region codes,
 * uses isWithin to confirm the folders stay under the root, opens the AuthClient device and calls
 * manageCert. On a matching result string it deletes either the certificate folder or the whole
 * app directory and reports "0"; the appDir and certName fields carry these values into the
 * callback.
 */
package app.cert.apply;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;

/**
 * 注销证书子线程
 */
public class LogoutCertThread2 extends Thread {

    public String certType;
    public String userNumber;
    public String idNumber;
    public String pin;
    public OnLoadingListener listener;
    /**
     * Set in run to the appId plus a five-character region code, and read again in the onComplete
     * callback to locate the folder to delete.
     */
    public String appDir;
    /**
     * Built as appId_userNumber_idNumber; it names both the device container and the certificate
     * folder.
     */
    public String certName;

    /**
     * 设置参数
     */
    public LogoutCertThread2(String certType, String userNumber, String idNumber, String pin, OnLoadingListener listener) {
        this.certType = certType;
        this.userNumber = userNumber;
        this.idNumber = idNumber;
        this.pin = pin;
        this.listener = listener;
    }

    @Override
    public void run() {
        /*
         * 验证证书用户类型是否为空或不合法
         */
        if (StrUtil.isEmpty(certType)) {
            AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_RY_TYPE_EMPTY.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_RY_TYPE_EMPTY.getCode());
            return;
        }
        // Only "1" or "4" pass, so each certType branch below always lands in one of its two
        // cases.
        if (!"1".equals(certType) && !"4".equals(certType)) {
            AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_RY_TYPE_ERROR.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_RY_TYPE_ERROR.getCode());
            return;
        }

        /*
         * 验证用户手机号码是否正确
         */
        if (StrUtil.isEmpty(userNumber)) {
            AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        }
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
            AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_NUMBER_ERROR.getCode());
            return;
        }

        /*
         * 验证证书用户用户身份证件号
         * 验证统一社会信用代码
         */
        if (StrUtil.isEmpty(idNumber)) {
            if ("1".equals(certType)) {
                AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_SBH_EMPTY1.getMsg());
                listener.onFailure(ResultEnum.LOGOUT_CERT_USER_SBH_EMPTY1.getCode());
                return;
            } else if ("4".equals(certType)) {
                AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_SBH_EMPTY2.getMsg());
                listener.onFailure(ResultEnum.LOGOUT_CERT_USER_SBH_EMPTY2.getCode());
                return;
            }
        } else {
            /*
             * 证件号码正则验证
             */
            if ("1".equals(certType)) {
                // Type 1 only bounds the length to 15 to 20 characters of any kind, so path
                // separators or ".." can get through here; the containment check further down
                // rejects folders that would leave the root.
                if (!ReUtil.isMatch("^.{15,20}$", idNumber)) {
                    AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_SBH_ERROR1.getMsg());
                    listener.onFailure(ResultEnum.LOGOUT_CERT_USER_SBH_ERROR1.getCode());
                    return;
                }
            } else if ("4".equals(certType)) {
                /*
                 * 身份证正则验证
                 */
                if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idNumber)) {
                    AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_SBH_ERROR2.getMsg());
                    listener.onFailure(ResultEnum.LOGOUT_CERT_USER_SBH_ERROR2.getCode());
                    return;
                }
            }
        }

        /*
         * 验证用户PIN码是否为空
         */
        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_PIN_EMPTY.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_USER_PIN_EMPTY.getCode());
            return;
        }

        /*
         * 应用ID判空
         */
        String appId = ConfigStore.getString("appId");

        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_APP_ID_EMPTY.getMsg());
            listener.onFailure(ResultEnum.LOGOUT_CERT_APP_ID_EMPTY.getCode());
            return;
        }

        // For example, an idNumber whose characters 2 to 5 are "0105" gives "10105"; if that is
        // not in AppPaths.regionCodes, the last two characters become "00", giving "10100". Both
        // validated formats are at least 15 characters long, so substring(2, 6) is in range.
        appDir = "1" + idNumber.substring(2, 6);
        if (!ArrayUtil.contains(AppPaths.regionCodes, appDir)) {
            appDir = appDir.substring(0, 3) + "00";
        }
        appDir = appId + appDir;
        certName = appId + "_" + userNumber + "_" + idNumber;

        /*
         * 证书目录须位于应用根目录之内
         */
        File rootFolder = new File(AppPaths.rootDir);
        File appFolder = new File(AppPaths.rootDir + File.separator + appDir);
        File certFolder = new File(AppPaths.rootDir + File.separator + appDir + File.separator + certName);
        // Canonical paths are compared, so ".." segments or separators in idNumber that would put
        // appFolder or certFolder outside the expected parent fail here with the identity-number
        // format code for the type.
        if (!isWithin(rootFolder, appFolder) || !isWithin(appFolder, certFolder)) {
            if ("1".equals(certType)) {
                AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_SBH_ERROR1.getMsg());
                listener.onFailure(ResultEnum.LOGOUT_CERT_USER_SBH_ERROR1.getCode());
            } else {
                AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_USER_SBH_ERROR2.getMsg());
                listener.onFailure(ResultEnum.LOGOUT_CERT_USER_SBH_ERROR2.getCode());
            }
            return;
        }

        // The shared client is cleared and created for certName; a non-zero rv from openDevice is
        // appended to the open-device error code and no service call is made.
        AuthClient.instance = null;
        //打开密码设备
        int rv = AuthClient.getOrCreate(certName, pin, appDir).openDevice();
        if (rv == 0) {
            new JalneVelService().manageCert(certName, "CO106", certType, userNumber, idNumber, pin, new OnLoadingListener() {
                @Override
                public void onComplete(ResultVO result) {
                    // The device is closed first in both callbacks, whatever the service answered.
                    AuthClient.getDefault().closeDevice();
                    // The data is parsed as JSON into RequestApplyCert; only a result equal to the
                    // fixed string below leads to deletion and a "0" outcome, and any other result
                    // is appended to the revocation error code.
                    RequestApplyCert response = new Gson().fromJson(result.getData(), RequestApplyCert.class);
                    if ("0X01000000".equals(response.Data.result)) {
                        String path = AppPaths.rootDir + File.separator + appDir;
                        // If the app directory holds more than one entry, such as two users'
                        // certificate folders, only certName's folder is removed; with one entry,
                        // none, or a null listing, the whole app directory is deleted.
                        if (FileUtil.ls(path) != null && FileUtil.ls(path).length > 1) {
                            FileUtil.del(path + File.separator + certName);
                        } else {
                            FileUtil.del(path);
                        }
                        listener.onComplete(new ResultVO("0"));
                    } else {
                        AppLogger.log("[LogoutCertThread]", ResultEnum.LOGOUT_CERT_SERVICE_API_LOGOUT_CERT_ERROR.getMsg() + ":" + response.Data.msg);
                        listener.onFailure(ResultEnum.LOGOUT_CERT_SERVICE_API_LOGOUT_CERT_ERROR.getCode() + response.Data.result);
                    }
                }

                @Override
                public void onFailure(String message) {
                    AuthClient.getDefault().closeDevice();
                    listener.onFailure(message);
                }
            });
        } else {
            listener.onFailure(ResultEnum.LOGOUT_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + rv);
        }
    }

    /**
     * Resolves both paths with getCanonicalPath, which folds ".." and symbolic links, then
     * requires target to start with base plus a separator, so base itself or a sibling such as
     * /root2 beside /root does not count. Any IOException while resolving yields false.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
