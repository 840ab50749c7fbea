/*
 * Validates a type-2 or type-3 certificate request on a worker thread and returns the certificate
 * from local storage or from the service. run checks certType, then userNumber with a rule that
 * depends on the type, then the PIN and the configured appId, reporting the first failure through
 * the listener with a type-specific code. After opening the AuthClient device for the container
 * appId_userNumber, it reads SM2256/CERT.Data if present, or otherwise calls
 * JalneVelService.getCert with the PIN, closing the device before either outcome reaches the
 * listener.
 */
package app.cert.apply;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import java.io.File;

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;

/**
 * 下载证书子线程
 */
public class DownloadCertTypeTwoThread extends Thread {

    /**
     * Must be "2" or "3"; the value selects which empty and format error codes are reported for
     * userNumber.
     */
    public String certType;
    public String userNumber;
    /**
     * Used both to open the device and as the credential passed to getCert.
     */
    public String userPin;

    public OnLoadingListener listener;

    public DownloadCertTypeTwoThread(String certType, String userNumber, String userPin, OnLoadingListener listener) {
        this.certType = certType;
        this.userNumber = userNumber;
        this.userPin = userPin;
        this.listener = listener;
    }

    @Override
    public void run() {
        /*
         * 证书用类型验证和判空
         */
        if (StrUtil.isEmpty(certType)) {
            AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_RY_TYPE_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_RY_TYPE_EMPTY1.getCode());
            return;
        }

        /*
         * 验证证书用户类型是否合法
         */
        if (!"2".equals(certType) && !"3".equals(certType)) {
            AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_RY_TYPE_ERROR1.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_RY_TYPE_ERROR1.getCode());
            return;
        }

        /*
         * 证书用户识别信息验证和判空
         */

        if (StrUtil.isEmpty(userNumber)) {
            // Empty numbers get a different code per type; one of these two branches always
            // matches because the type check above admits only "2" and "3".
            if ("2".equals(certType)) {
                AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY1.getMsg());
                listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY1.getCode());
                return;
            } else if ("3".equals(certType)) {
                AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY2.getMsg());
                listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY2.getCode());
                return;
            }
        } else {
            if ("2".equals(certType)) {
                // Type 2 only requires exactly 11 characters of any kind, while type 3 must match
                // the 11-digit pattern below; either way substring(2, 6) later has enough
                // characters.
                if (userNumber.length() != 11) {
                    AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR1.getMsg());
                    listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR1.getCode());
                    return;
                }
            } else if ("3".equals(certType)) {
                /*
                 * 手机号码正则验证
                 */
                if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
                    AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR2.getMsg());
                    listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR2.getCode());
                    return;
                }
            }
        }

        /*
         * 证书用户钥匙串口令验证和判空
         */
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_USER_PIN_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_PIN_EMPTY1.getCode());
            return;
        }

        /*
         * 应用ID判空
         */
        String appId = ConfigStore.getString("appId");

        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[DownloadCertThread2]", ResultEnum.DOWNLOAD_CERT_APP_ID_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_APP_ID_EMPTY1.getCode());
            return;
        }

        // For type 2 the characters need not be digits: "AB12345CDEF" gives substring "1234" and
        // regionCode "11234", and appDir is the appId followed by that code.
        String regionCode = "1" + userNumber.substring(2, 6);

        //定义应用路径
        String appDir = ConfigStore.getString("appId") + regionCode;

        //重置密码设备实例
        AuthClient.instance = null;
        //打开密码设备
        int rv = AuthClient.getOrCreate(appId + "_" + userNumber, userPin, appDir).openDevice();
        // A non-zero rv skips the lookup and the service call; rv is appended to the open-device
        // error code as text.
        if (rv == 0) {
            // The container name uses an underscore (appId_userNumber), so a certificate stored by
            // the type-5 path under appId-userNumber is not found here.
            String certDir = AppPaths.rootDir + File.separator + appDir + File.separator + appId + "_" + userNumber;
            String filePath = certDir + File.separator + "SM2256" + File.separator + "CERT.Data";
            if (!IniFileUtil.fileExists(certDir, "SM2256" + File.separator + "CERT.Data")) {
                // Unlike the type-5 path, the PIN is passed as the last credential argument; the
                // fourth argument is an empty string.
                new JalneVelService().getCert(appId + "_" + userNumber, certType, userNumber, "", userPin, new OnLoadingListener() {
                    @Override
                    public void onComplete(ResultVO result) {
                        // The device is closed before forwarding in both callbacks, as in the
                        // local-certificate branch.
                        AuthClient.getDefault().closeDevice();
                        listener.onComplete(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        AuthClient.getDefault().closeDevice();
                        listener.onFailure(message);
                    }
                });
            } else {
                //关闭密码设备
                AuthClient.getDefault().closeDevice();
                //如果本地有证书
                listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), FileUtil.readUtf8String(filePath)));
            }
        } else {
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + rv);
        }
    }
}
