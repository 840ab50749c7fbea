/*
 * Validates a certificate download request of type "1" or "4" and opens the shared AuthClient
 * device for the derived container. It then either returns a certificate already stored on disk or
 * fetches it through JalneVelService.getCert. Checks run in order: type, user number, credential,
 * PIN, appId. Each logs, reports its code and returns. After a successful open the device stays
 * open through the file check or the network request. The local-file branch and both service
 * callbacks call closeDevice on AuthClient.getDefault() before notifying the listener. Container
 * key and name are derived as in the certificate-info thread for types 1 and 4.
 */
package app.cert.apply;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import java.io.File;

import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.net.IniFileUtil;

/**
 * 下载证书；本地已有证书文件时直接读取。
 */
public class DownloadCertThread extends Thread {

    /**
     * Selects the credential rule: "1" accepts any 15 to 20 characters, while "4" needs the
     * 18-character pattern.
     */
    public String type;
    public String userNumber;
    public String credential;
    public String pin;
    /**
     * Every exit path of run() calls this listener, so it must be non-null.
     */
    public OnLoadingListener listener;

    public DownloadCertThread(String type, String userNumber, String credential, String pin, OnLoadingListener listener) {
        this.type = type;
        this.userNumber = userNumber;
        this.credential = credential;
        this.pin = pin;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (StrUtil.isEmpty(this.type)) {
            AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_RY_TYPE_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_RY_TYPE_EMPTY.getCode());
            return;
        }

        if ((!"1".equals(this.type)) && (!"4".equals(this.type))) {
            AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_RY_TYPE_ERROR.getMsg());
            this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_RY_TYPE_ERROR.getCode());
            return;
        }

        if (StrUtil.isEmpty(this.userNumber)) {
            AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        }

        // The user number needs 11 digits: a leading 1, a permitted second/third-digit pair, then
        // eight digits.
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", this.userNumber)) { // 用户编号可能有误
            AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR.getMsg());
            this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_NUMBER_ERROR.getCode());
            return;
        }

        // The earlier type check means one inner branch always runs, each with its own
        // empty-credential code.
        if (StrUtil.isEmpty(this.credential)) {
            if ("1".equals(this.type)) {
                AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_USER_SBH_EMPTY1.getMsg());
                this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_SBH_EMPTY1.getCode());
            } else if ("4".equals(this.type)) {
                AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_USER_SBH_EMPTY2.getMsg());
                this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_SBH_EMPTY2.getCode());
            }
            return;
        }

        if ("1".equals(this.type)) {
            // This is a length-only rule: any 15 to 20 characters other than line terminators.
            if (!ReUtil.isMatch("^.{15,20}$", this.credential)) { // 用户证件号码或营业执照可能有误
                AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_USER_SBH_ERROR1.getMsg());
                this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_SBH_ERROR1.getCode());
                return;
            }
        } else if ("4".equals(this.type)) {
            // The pattern needs 18 characters: a nonzero digit and five digits; a century part 18,
            // 19, 20 or 3 plus a digit; two digits; a month 01 to 12; a day pattern; three digits;
            // and a final digit or X/x.
            if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", this.credential)) { // 用户证件号码或营业执照可能有误
                AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_USER_SBH_ERROR2.getMsg());
                this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(this.pin)) {
            AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_USER_PIN_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_USER_PIN_EMPTY.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[DownloadCertThread]", ResultEnum.DOWNLOAD_CERT_APP_ID_EMPTY.getMsg());
            this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_APP_ID_EMPTY.getCode());
            return;
        }

        // Both credential rules guarantee at least six characters, so substring(2, 6) is in range;
        // "ABCDEF123456789" gives unit "1CDEF".
        String unit = "1" + this.credential.substring(2, 6);
        // An unlisted unit keeps its first three characters plus "00": "1CDEF" becomes "1CD00",
        // and with appId "A" the key is "A1CD00".
        String containerKey = appId + (!ArrayUtil.contains(AppPaths.regionCodes, unit) ? unit.substring(0, 3) + "00" : unit);
        String containerName = appId + "_" + this.userNumber + "_" + this.credential;

        // Clearing the instance makes getOrCreate build the client with this call's container
        // name, PIN and key. The device opened next is not closed until one of the later exits.
        AuthClient.instance = null;
        AuthClient authClient = AuthClient.getOrCreate(containerName, this.pin, containerKey);
        int result = authClient.openDevice();
        // A nonzero open result ends the run with the enum code plus the result appended as text.
        if (result != 0) {
            this.listener.onFailure(ResultEnum.DOWNLOAD_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + result);
            return;
        }

        // Certificates are stored per container under dataDir, then containerKey, then
        // containerName; for example dataDir/A1CD00/A_13000000000_ABCDEF123456789.
        String fullDir = AppPaths.dataDir + File.separator + containerKey + File.separator + containerName;
        // If SM2256/CERT.Data exists in that folder, its UTF-8 text is returned as a SUCCESS
        // result and no request is made.
        if (IniFileUtil.exists(fullDir, "SM2256" + File.separator + "CERT.Data")) {
            AuthClient.getDefault().closeDevice();
            this.listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),
                    FileUtil.readUtf8String(fullDir + File.separator + "SM2256" + File.separator + "CERT.Data")));
            return;
        } else {
            // The certificate is fetched only when no local file exists; getCert gets the same
            // arguments the info thread passes to getCertInfo.
            new JalneVelService().getCert(containerName, this.type, this.userNumber, this.credential, this.pin, new OnLoadingListener() {

                @Override
                public void onFailure(String code) {
                    // closeDevice runs before the listener is told, in both callbacks, because the
                    // device is still open from the earlier open.
                    AuthClient.getDefault().closeDevice();
                    DownloadCertThread.this.listener.onFailure(code);
                }

                @Override
                public void onComplete(ResultVO vo) {
                    AuthClient.getDefault().closeDevice();
                    DownloadCertThread.this.listener.onComplete(vo);
                }

            });
        }

    }

}
