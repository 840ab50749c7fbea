/*
 * Validates a type-5 certificate request on a worker thread, then returns the certificate either
 * from local storage or from the service. run checks certType, the 11-digit number, PIN, login
 * password and the configured appId in order, stopping at the first failure with a logged message
 * and an onFailure code. It then opens the AuthClient device for the container named
 * appId-userNumber, under a directory built from appId and digits of the number. If CERT.Data is
 * already on disk its text is returned; otherwise JalneVelService.getCert fetches it, and the
 * device is closed before the caller's listener hears the outcome.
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
 * 下载证书
 */
public class DownloadCertTypeThreeThread extends Thread {

    /**
     * Only "5" passes validation; an empty or any other value is rejected before any device or
     * network work.
     */
    public String certType;
    public String userNumber;

    public String userPin;
    /**
     * Sent to getCert as the credential when no certificate is stored locally; userPin is used
     * only to open the device.
     */
    public String loginPwd;
    /**
     * Receives onFailure with a result code for rejected input or a device or service failure, and
     * onComplete with the certificate text otherwise.
     */
    public OnLoadingListener listener;

    public DownloadCertTypeThreeThread(String certType, String userNumber, String userPin, String loginPwd, OnLoadingListener listener) {
        this.certType = certType;
        this.userNumber = userNumber;
        this.userPin = userPin;
        this.loginPwd = loginPwd;
        this.listener = listener;
    }

    @Override
    public void run() {
        /*
         * 证书用类型验证
         */
        if (StrUtil.isEmpty(certType)) {
            AppLogger.log("[DownloadCertThread3]", ResultEnum.DOWNLOAD_CERT_RY_TYPE_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_RY_TYPE_EMPTY3.getCode());
            return;
        }

        /*
         * 验证是否合法证书类型
         */
        if (!"5".equals(certType)) {
            AppLogger.log("[DownloadCertThread3]", ResultEnum.DOWNLOAD_CERT_RY_TYPE_ERROR3.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_RY_TYPE_ERROR3.getCode());
            return;
        }

        /*
         * 验证证书用户识别信息是否为空
         */
        if (StrUtil.isEmpty(userNumber)) {
            AppLogger.log("[DownloadCertThread3]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY3.getCode());
            return;
        }

        // The pattern accepts exactly 11 digits: a leading 1, a second digit from 3 to 9 with
        // restricted third digits, then eight more digits; passing it guarantees substring(2, 6)
        // below stays in range.
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
            AppLogger.log("[DownloadCertThread3]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR3.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR3.getCode());
            return;
        }

        /*
         * 验证用户PIN码是否为空
         */
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[DownloadCertThread3]", ResultEnum.DOWNLOAD_CERT_USER_PIN_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_PIN_EMPTY3.getCode());
            return;
        }

        /*
         * 验证登录密码是否为空
         */
        if (StrUtil.isEmpty(loginPwd)) {
            AppLogger.log("[DownloadCertThread3]", ResultEnum.DOWNLOAD_CERT_LOGIN_PWD_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_LOGIN_PWD_EMPTY3.getCode());
            return;
        }

        /*
         * 应用ID判空
         */
        String appId = ConfigStore.getString("appId");

        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[DownloadCertThread3]", ResultEnum.DOWNLOAD_CERT_APP_ID_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_APP_ID_EMPTY3.getCode());
            return;
        }

        // Builds a five-character region code from the number: for 13012345678, substring(2, 6) is
        // "0123", giving "10123", and appDir becomes the appId followed by "10123".
        String regionCode = "1" + userNumber.substring(2, 6);
        //定义应用路径
        String appDir = ConfigStore.getString("appId") + regionCode;

        //重置密码设备实例
        AuthClient.instance = null;
        //打开密码设备
        int rv = AuthClient.getOrCreate(appId + "-" + userNumber, userPin, appDir).openDevice();
        // Any non-zero rv skips both the local lookup and the service call; rv is appended to the
        // open-device error code as text, so rv 3 yields that code followed by "3".
        if (rv == 0) {
            String certDir = AppPaths.rootDir + File.separator + appDir + File.separator + appId + "-" + userNumber;
            String filePath = certDir + File.separator + "SM2256" + File.separator + "CERT.Data";
            //判断本地是否有证书
            if (!IniFileUtil.fileExists(certDir, "SM2256" + File.separator + "CERT.Data")) {
                new JalneVelService().getCert(appId + "-" + userNumber, certType, userNumber, "", loginPwd, new OnLoadingListener() {
                    @Override
                    public void onComplete(ResultVO result) {
                        // Both callbacks call closeDevice before forwarding, so the caller sees
                        // the result only after the device has been closed.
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
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_CRYPT_API_OPEN_DEVICE_ERROR3.getCode() + rv);
        }
    }
}
