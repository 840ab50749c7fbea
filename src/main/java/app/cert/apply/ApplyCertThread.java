/*
 * Runs one certificate application on its own thread. run checks the certificate type, phone
 * number, ID number, PIN and configured appId, then logs in to the service and hands the parsed
 * reply to processApplyResult. processApplyResult derives a code from appId and the region digits
 * of the ID number, and keeps msskf.ini and ANID.Data under AppPaths.basePath in step with that
 * code. It then either creates a key container and applies for a certificate, or checks the device
 * ID and existing key files and reports their state. Results reach the caller through the listener
 * field, either as onFailure with a ResultEnum code or through a close listener that closes the
 * device before forwarding. containerName is set in run and read by processApplyResult, so run has
 * to come first.
 */
package app.cert.apply;

import android.text.TextUtils;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.business.bean.CertRequest;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import java.io.File;
import java.io.IOException;

import org.apache.commons.configuration.ConfigurationException;

import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.net.IniFileUtil;

public class ApplyCertThread extends Thread {
    private static final String TAG = "[ApplyCertThread]";
    /*证书类型*/
    public String certType;
    /*用户手机号码*/
    public String userNumber;
    /*用户证件号码*/
    public String idNumber;
    /*PIN码*/
    public String userPin;
    /*容器名称*/
    public String containerName;
    /*回调接口*/
    public OnLoadingListener listener;

    /**
     * Stores the inputs only. Nothing is checked until run, and containerName stays null until run
     * builds it.
     */
    public ApplyCertThread(String certType, String userNumber, String idNumber, String userPin, OnLoadingListener listener) {
        this.certType = certType;
        this.userNumber = userNumber;
        this.idNumber = idNumber;
        this.userPin = userPin;
        this.listener = listener;
    }

    /**
     * Checks inputs in a fixed order and stops at the first failure, logging the ResultEnum
     * message and passing its code to onFailure. The order is: certType non-empty and "1" or "4";
     * userNumber non-empty and matching the phone pattern; idNumber non-empty and matching its
     * type's format; userPin non-empty; then a non-empty appId from ConfigStore. Only when every
     * check passes does it log in.
     */
    @Override
    public void run() {
        if (!StrUtil.isEmpty(certType)) {
            if ("1".equals(certType) || "4".equals(certType)) {
                if (!StrUtil.isEmpty(userNumber)) {
                    // Accepts exactly 11 digits starting with 1. The second digit is 3 to 9, and
                    // the third digit is limited to the ranges listed for that second digit.
                    // Anything else fails, including spaces or a leading plus.
                    if (ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
                        if (!StrUtil.isEmpty(idNumber)) {
                            if ("1".equals(certType)) {
                                // Type 1 only checks length: any 15 to 20 characters pass, with no
                                // limit on which characters.
                                if (!ReUtil.isMatch("^.{15,20}$", idNumber)) {
                                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_USER_SBH_ERROR1.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_USER_SBH_ERROR1.getCode());
                                    return;
                                }
                            } else if ("4".equals(certType)) {
                                // Type 4 needs exactly 18 characters. These are a nonzero digit
                                // and five digits, then a year beginning 18, 19, 20 or 3 plus a
                                // digit. Next come a month 01 to 12, a day in one of the listed
                                // forms, and three digits. The last character is a digit or X in
                                // either case.
                                if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idNumber)) {
                                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_USER_SBH_ERROR2.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_USER_SBH_ERROR2.getCode());
                                    return;
                                }
                            }

                            if (!StrUtil.isEmpty(userPin)) {
                                String appId = ConfigStore.getString("appId");
                                if (!StrUtil.isEmpty(appId)) {
                                    /*
                                     * 1.登录应用
                                     */
                                    String userId = appId + "_" + userNumber + "_" + idNumber;

                                    // processApplyResult uses containerName as the key container
                                    // name, so it must be set before loginApp is called.
                                    containerName = userId;

                                    // Only this encoded value goes to loginApp. The raw userPin
                                    // stays in the field for the later changePin and applyCert
                                    // calls.
                                    String pinKey = IniFileUtil.encodePin(userPin, userId);

                                    // loginApp reports back through this anonymous listener. A
                                    // failure message is forwarded unchanged, and a completed
                                    // reply is parsed and checked for its errCode.
                                    new JalneVelService().loginApp(userId, certType, userNumber, idNumber, pinKey, new OnLoadingListener() {
                                        @Override
                                        public void onComplete(ResultVO resultVO) {
                                            CertRequest request = JSONObject.parseObject(resultVO.getData(), CertRequest.class);
                                            // Only the exact, case-sensitive errCode string
                                            // 0X01000000 proceeds to processApplyResult. Any other
                                            // value is logged with request.msg and reported as the
                                            // login error code with the errCode appended.
                                            if (request.errCode.equals("0X01000000")) {
                                                processApplyResult(request, listener);
                                            } else {
                                                AppLogger.log(TAG, ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getMsg() + ":" + request.msg);
                                                listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + request.errCode);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            listener.onFailure(message);
                                        }
                                    });
                                } else {
                                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_APP_ID_EMPTY.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_APP_ID_EMPTY.getCode());
                                }
                            } else {
                                AppLogger.log(TAG, ResultEnum.APPLY_CERT_USER_PIN_EMPTY.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_USER_PIN_EMPTY.getCode());
                            }
                        } else {
                            // certType is already known to be 1 or 4 here, so one of these two
                            // empty-ID codes is always reported.
                            if ("1".equals(certType)) {
                                AppLogger.log(TAG, ResultEnum.APPLY_CERT_USER_SBH_EMPTY1.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_USER_SBH_EMPTY1.getCode());
                            } else if ("4".equals(certType)) {
                                AppLogger.log(TAG, ResultEnum.APPLY_CERT_USER_SBH_EMPTY2.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_USER_SBH_EMPTY2.getCode());
                            }
                        }
                    } else {
                        AppLogger.log(TAG, ResultEnum.APPLY_CERT_USER_NUMBER_ERROR.getMsg());
                        listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_ERROR.getCode());
                    }
                } else {
                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY.getCode());
                }
            } else {
                AppLogger.log(TAG, ResultEnum.APPLY_CERT_RY_TYPE_ERROR.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_ERROR.getCode());
            }
        } else {
            AppLogger.log(TAG, ResultEnum.APPLY_CERT_RY_TYPE_EMPTY.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_EMPTY.getCode());
        }
    }

    /**
     * synchronized locks this ApplyCertThread object, so it only serializes calls made on the same
     * instance. The method relies on idNumber having at least 6 characters, which run's checks
     * guarantee, and on containerName having been set by run. The listener parameter receives
     * every result this method reports.
     */
    public final synchronized void processApplyResult(CertRequest request, OnLoadingListener listener) {
        String status = request.userStatus; //状态
        String statusStr = request.userStatusStr; //状态说明
        String udid = request.udId; //手机唯一标识码
        // The region digits are the third to sixth characters of idNumber with a 1 in front. For
        // an idNumber whose third to sixth characters are 0105, regionCode is 10105.
        String regionCode = "1" + idNumber.substring(2, 6);
        // A regionCode listed in AppPaths.areaCodes is kept as is. Otherwise its last two digits
        // become 00, so 10105 turns into 10100.
        if (ArrayUtil.contains(AppPaths.areaCodes, regionCode)) {
        } else {
            regionCode = regionCode.substring(0, 3) + "00";
        }
        // For example, appId A1 with regionCode 10100 gives A110100. That code is used as the ini
        // section name, as the directory name under basePath, and as the code passed to
        // createContainer and applyCert.
        String code = ConfigStore.getString("appId") + regionCode; //应用ID
        // address is written into the ini as the ip value, with /mobileShield appended.
        String address = ConfigStore.getString("address"); //服务地址

        // Any result other than success skips all file and container steps and is reported at the
        // end as a login error.
        if (request.result.equals("success")) { //success成功
            // fileState 0 creates only the missing files, 1 recreates both, and 2 fails. Any other
            // value skips file preparation and continues.
            int fileState = IniFileUtil.checkFileState(AppPaths.basePath);
            if (fileState == 0) {
                // Each file is handled separately: a missing ANID.Data is created even when
                // msskf.ini already exists.
                if (!IniFileUtil.fileExists(AppPaths.basePath, "ANID.Data")) {
                    IniFileUtil.createDeviceIdFile(AppPaths.basePath, "ANID.Data");
                }
                if (!IniFileUtil.fileExists(AppPaths.basePath, "msskf.ini")) {
                    try {
                        IniFileUtil.createFile(AppPaths.basePath, "msskf.ini");
                    } catch (IOException e) {
                        AppLogger.log(TAG, ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getCode());
                        // Returning here skips all container work, so the caller sees only the
                        // create error.
                        return;
                    }
                    try {
                        // A new msskf.ini gets the same contents as in the fileState 1 branch.
                        // These are the ErrorLog logfile, Total num 1 with entry 1 set to code,
                        // and a code section with ip, an empty port and ssl 2.
                        IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "ErrorLog", "logfile", AppPaths.basePath + File.separator + "skf.log");
                        IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "Total", "num", "1");
                        IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "Total", "1", code);
                        IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ip", address + "/mobileShield");
                        IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "port", "");
                        IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ssl", "2");
                    } catch (ConfigurationException e) {
                        AppLogger.log(TAG, ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getCode());
                        return;
                    }
                } else {
                    // An existing msskf.ini is merged rather than replaced. Total num gives the
                    // entry count, and keys 1 to num hold the codes already registered.
                    String codeNumStr;
                    int codeNum;
                    boolean isAdd = true;
                    try {
                        codeNumStr = IniFileUtil.readIni(AppPaths.basePath + "/msskf.ini", "Total", "num");
                        codeNum = Integer.parseInt(codeNumStr);
                        // Every entry is compared, for example: with num 2 and entries X and Y,
                        // code Z is not found, so isAdd stays true.
                        for (int i = 0; i < codeNum; i++) {
                            String appCode = IniFileUtil.readIni(AppPaths.basePath + "/msskf.ini", "Total", String.valueOf(i + 1));
                            if (appCode.equals(code)) {
                                isAdd = false;
                            }
                        }

                    } catch (ConfigurationException | NumberFormatException e) {
                        // A missing or non-numeric num aborts the whole application with the read
                        // error code, before anything is written.
                        AppLogger.log(TAG, ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR.getCode());
                        return;
                    }

                    try {
                        if (isAdd) {
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "ErrorLog", "logfile", AppPaths.basePath + File.separator + "skf.log");
                            // num + 1 is used both as the new count and as the new entry key. With
                            // num 2, the code is stored under key 3 and num becomes 3.
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "Total", "num", String.valueOf(codeNum + 1));
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "Total", String.valueOf(codeNum + 1), code);
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ip", address + "/mobileShield");
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "port", "");
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ssl", "2");
                        } else {
                            // A code already listed keeps its Total entries. Only the log path and
                            // its own section's ip, port and ssl are rewritten, so a changed
                            // address is picked up.
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "ErrorLog", "logfile", AppPaths.basePath + File.separator + "skf.log");
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ip", address + "/mobileShield");
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "port", "");
                            IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ssl", "2");
                        }
                    } catch (ConfigurationException e) {
                        AppLogger.log(TAG, ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getCode());
                        return;
                    }

                }
            } else if (fileState == 1) {
                // fileState 1 recreates both files without checking whether they exist, then
                // writes an msskf.ini that lists only this code.
                IniFileUtil.createDeviceIdFile(AppPaths.basePath, "ANID.Data");
                try {
                    IniFileUtil.createFile(AppPaths.basePath, "msskf.ini");
                } catch (IOException e) {
                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                    listener.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getCode());
                    return;
                }
                try {
                    IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "ErrorLog", "logfile", AppPaths.basePath + File.separator + "skf.log");
                    IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "Total", "num", "1");
                    IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", "Total", "1", code);
                    IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ip", address + "/mobileShield");
                    IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "port", "");
                    IniFileUtil.writeIni(AppPaths.basePath + "/msskf.ini", code, "ssl", "2");
                } catch (ConfigurationException e) {
                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                    listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getCode());
                    return;
                }

            } else if (fileState == 2) {
                // fileState 2 stops here, before any container work.
                AppLogger.log(TAG, ResultEnum.APPLY_CERT_WRITE_FILE_ERROR.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_WRITE_FILE_ERROR.getCode());
                return;
            }

            // The new-user branch needs status 0 and the exact status text 新增用户. A status of 0
            // with any other text goes to the existing-user branch instead.
            if (status.equals("0") && statusStr.equals("新增用户")) {
                String keyName = containerName;
                String codeDir = AppPaths.basePath + File.separator + code;
                //检索codeDir下容器数量是否超过上限
                File file = new File(codeDir);
                // entries is null when the code directory does not exist yet, and that case is
                // allowed. Otherwise, every entry in the directory counts toward keySize.
                String[] entries = file.list();
                // For example, with keySize 3, a directory holding 2 entries allows creation,
                // while one holding 3 fails with the key size error.
                if (entries == null || entries.length < ConfigStore.getInt("keySize").intValue()) {

                    // The steps run in this order: create, open, change PIN, generate key pair.
                    // Each must return 0, and the first nonzero result is reported as that step's
                    // enum code with the number appended as text.
                    int createResult = AuthClient.createContainer(keyName, 16, code);
                    if (createResult == 0) {
                        // AuthClient.instance is static, so clearing it affects every user of
                        // AuthClient in the process, not only this thread.
                        AuthClient.instance = null;
                        // The container is opened with a fixed literal, and changePin is then
                        // called with that same literal and userPin. Both calls, and genKeyPair,
                        // go through the shared default client.
                        int openResult = AuthClient.getOrCreate(keyName, "111111", code).openDevice();
                        if (openResult == 0) {
                            int changePinResult = AuthClient.getDefault().changePin("111111", userPin);
                            if (changePinResult == 0) {
                                int genKeyResult = AuthClient.getDefault().genKeyPair();
                                if (genKeyResult == 0) {
                                    //关闭设备
                                    AuthClient.getDefault().closeDevice();
                                    //容器创建成功
                                    new JalneVelService().applyCert(keyName, certType, userNumber, idNumber, userPin, code, new ApplyCertCloseListener(this, listener));

                                } else {
                                    // Key pair and change PIN failures close the device before
                                    // reporting.
                                    AuthClient.getDefault().closeDevice();
                                    listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR.getCode() + genKeyResult);
                                }
                            } else {
                                AuthClient.getDefault().closeDevice();
                                listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR.getCode() + changePinResult);
                            }
                        } else {
                            listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openResult);
                        }
                    } else {
                        listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR.getCode() + createResult);
                    }
                } else {
                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_KEY_SIZE_ERROR.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_KEY_SIZE_ERROR.getCode());
                }
            } else {
                // The existing-user branch first requires non-empty content in ANID.Data under
                // basePath. Empty content stops the application here.
                String udidStr = FileUtil.readUtf8String(AppPaths.basePath + File.separator + "ANID.Data");
                if (StrUtil.isEmpty(udidStr)) {
                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR.getCode());
                    return;
                }

                // A null or empty udid from the server becomes an empty string, so the equals
                // below cannot throw. Because udidStr is non-empty at this point, such a udid
                // always fails the match.
                if (TextUtils.isEmpty(udid)) {
                    udid = "";
                }

                // The server's udid must equal the stored device ID exactly, including case and
                // whitespace.
                if (!udid.equals(udidStr)) {
                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE.getCode());
                    return;
                }

                String keyName = containerName;
                // Without a directory named code under basePath, every status, listed or not, gets
                // the no-container failure.
                if (!IniFileUtil.dirExists(AppPaths.basePath, code)) {
                    switch (status) {
                        case "0":
                        case "2":
                        case "4":
                        case "5":
                        default:
                            AppLogger.log(TAG, ResultEnum.APPLY_CERT_NOT_CONTAINER.getMsg());
                            listener.onFailure(ResultEnum.APPLY_CERT_NOT_CONTAINER.getCode());
                            break;
                    }
                } else {
                    String codeDir = AppPaths.basePath + File.separator + code;
                    // The file checked is basePath/code/containerName/SM2256/Denrandom.Data. If it
                    // is present, status decides what happens; if it is absent, every status gets
                    // the no-secret-key failure.
                    if (IniFileUtil.fileExists(codeDir + File.separator + keyName, "SM2256" + File.separator + "Denrandom.Data")) {
                        switch (status) {
                            case "0":
                                // For status 0 with the key file present, both outcomes go through
                                // onFailure, and the presence of CERT.Data decides which code is
                                // sent.
                                if (IniFileUtil.fileExists(codeDir + File.separator + keyName, "SM2256" + File.separator + "CERT.Data")) {
                                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_CERT_EXIST.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_CERT_EXIST.getCode());
                                } else {
                                    AppLogger.log(TAG, ResultEnum.APPLY_CERT_DOWNLOAD_CERT.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_DOWNLOAD_CERT.getCode());
                                }
                                break;
                            case "2":
                                if (IniFileUtil.fileExists(AppPaths.basePath + File.separator + code + File.separator + keyName, "SM2256" + File.separator + "Denrandom.Data")) {
                                    // Status 2 with the key file present applies again through
                                    // ChangeCertCloseListener, without creating a container.
                                    new JalneVelService().applyCert(keyName, certType, userNumber, idNumber, userPin, code, new ChangeCertCloseListener(this, listener));
                                } else {
                                    int createResult = AuthClient.createContainer(keyName, 16, code);
                                    if (createResult == 0) {
                                        AuthClient.instance = null;
                                        int openResult = AuthClient.getOrCreate(keyName, "111111", code).openDevice();
                                        if (openResult == 0) {
                                            int changePinResult = AuthClient.getDefault().changePin("111111", userPin);
                                            if (changePinResult == 0) {
                                                int genKeyResult = AuthClient.getDefault().genKeyPair();
                                                if (genKeyResult == 0) {
                                                    //关闭设备
                                                    AuthClient.getDefault().closeDevice();
                                                    //容器创建成功
                                                    new JalneVelService().applyCert(keyName, certType, userNumber, idNumber, userPin, code, new RenewCertCloseListener(this, listener));

                                                } else {
                                                    AuthClient.getDefault().closeDevice();
                                                    listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR.getCode() + genKeyResult);
                                                }
                                            } else {
                                                AuthClient.getDefault().closeDevice();
                                                listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR.getCode() + changePinResult);
                                            }
                                        } else {
                                            listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openResult);
                                        }
                                    } else {
                                        listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR.getCode() + createResult);
                                    }
                                }
                                break;
                            case "4":
                            case "5":
                                // Statuses 4 and 5 are reported with the update-certificate code,
                                // and nothing is applied here.
                                AppLogger.log(TAG, ResultEnum.APPLY_CERT_UPDATE_CERT.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_UPDATE_CERT.getCode());
                                break;
                            default:
                                // Any other status is reported as the login error code with the
                                // raw status appended; for example, status 7 gives that code
                                // followed by 7.
                                listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + status);
                                break;
                        }
                    } else {
                        //secretKey
                        switch (status) {
                            case "0":
                            case "2":
                            case "4":
                            case "5":
                            default:
                                AppLogger.log(TAG, ResultEnum.APPLY_CERT_NOT_SECRET_KEY.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_NOT_SECRET_KEY.getCode());
                                break;
                        }
                    }
                }
            }
        } else {
            // Only the errCode reaches the caller, appended to the code; request.msg is logged but
            // not passed on.
            AppLogger.log(TAG, ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getMsg() + ":" + request.msg);
            listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + request.errCode);
        }
    }
}
