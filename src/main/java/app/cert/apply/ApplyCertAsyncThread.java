/*
 * Runs a certificate application on its own thread. run checks the caller's inputs, logs in
 * through JalneVelService, and passes an accepted login's parsed CertRequest to handleApplyResult.
 * handleApplyResult prepares baseDir, meaning ANID.Data and the msskf.ini registry of containers.
 * It then either creates a new key container and applies for a certificate, or checks the stored
 * device UDID and the existing container before choosing an action by userStatus. Results reach
 * the caller through the listener given to the constructor, as onComplete with the service result
 * or onFailure with a ResultEnum code, sometimes with a value appended. run must set sessionKey
 * first, because handleApplyResult reads it and the other input fields.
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

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.sdk.net.IniFileUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.configuration.ConfigurationException;

/**
 * The inputs are public fields that run and handleApplyResult read directly, so they must not
 * change while the thread is running.
 */
public class ApplyCertAsyncThread extends Thread {
    /**
     * run accepts only the exact strings "1" and "4". The value also picks which ID-number rule
     * and which empty-ID error code apply.
     */
    public String certType;//认证类型：1 或 4
    public String phoneNumber;//用户手机号
    public String idNumber;//用户身份证号码
    public String userPin;//用户pin码
    /**
     * Each failure in run and handleApplyResult is reported here, and so is the final service
     * result.
     */
    public OnLoadingListener callback;//回调监听接口
    /**
     * Stays null until run has checked every input and read appId. handleApplyResult and the
     * container and key paths all depend on it.
     */
    public String sessionKey;//唯一标识码

    /**
     * Only stores the arguments. All checks happen later in run on the new thread, and sessionKey
     * is not set here.
     */
    public ApplyCertAsyncThread(String certType, String phoneNumber, String idNumber, String userPin, OnLoadingListener listener) {
        this.certType = certType;
        this.phoneNumber = phoneNumber;
        this.idNumber = idNumber;
        this.userPin = userPin;
        this.callback = listener;
    }

    /**
     * Checks run in a fixed order, and the first one that fails logs, reports its ResultEnum code
     * and stops. The order is type, phone empty, phone format, ID empty, ID format, PIN, then
     * appId. Only after all of them pass is the login request sent.
     */
    @Override
    public void run() {
        //认证类型只能为1或4
        if (StrUtil.isEmpty(certType)) {
            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_RY_TYPE_EMPTY.getMsg());
            callback.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_EMPTY.getCode());
            return;
        }
        // Because an invalid type stops here, the ID checks below can branch on "1" and "4" alone.
        if (!"1".equals(certType) && !"4".equals(certType)) {
            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_RY_TYPE_ERROR.getMsg());
            callback.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_ERROR.getCode());
            return;
        }
        //手机号码不能为空
        if (StrUtil.isEmpty(phoneNumber)) {
            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY.getMsg());
            callback.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        }
        //判断手机号码是否符合规则
        String regex = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        // The pattern needs exactly 11 digits: a leading 1, a second and third digit from the
        // listed groups, then eight digits. For example, "13800000000" passes ("38" fits 3[0-9]),
        // while "12800000000" fails.
        if (!ReUtil.isMatch(regex, phoneNumber)) {
            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_USER_NUMBER_ERROR.getMsg());
            callback.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_ERROR.getCode());
            return;
        }
        //身份证号码不能为空
        if (StrUtil.isEmpty(idNumber)) {
            // Only "1" or "4" can reach this point, so an empty ID always returns through one of
            // these two branches.
            if ("1".equals(certType)) {
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_USER_SBH_EMPTY1.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_USER_SBH_EMPTY1.getCode());
                return;
            }
            if ("4".equals(certType)) {
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_USER_SBH_EMPTY2.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_USER_SBH_EMPTY2.getCode());
                return;
            }
        }
        //判断用户ID号码是否符合规则 15~20位
        if ("1".equals(certType)) {
            // Any 15 to 20 characters pass, digits or not. For example, a 14-character value fails
            // and an 18-character one passes.
            String type1IdRegex = "^.{15,20}$";
            if (!ReUtil.isMatch(type1IdRegex, idNumber)) {
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_USER_SBH_ERROR1.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_USER_SBH_ERROR1.getCode());
                return;
            }
        } else if ("4".equals(certType)) {
            //判断身份证ID是否符合规则
            String residentIdRegex = "^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
            // Needs 18 characters: a non-zero digit, five digits, a year starting 18, 19, 20 or
            // 3x, a month from 01 to 12, a day from 01 to 31, three digits, then a digit or X/x.
            // "110105199001011234" passes.
            if (!ReUtil.isMatch(residentIdRegex, idNumber)) {
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_USER_SBH_ERROR2.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_USER_SBH_ERROR2.getCode());
                return;
            }
        }
        //用户pin码
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_USER_PIN_EMPTY.getMsg());
            callback.onFailure(ResultEnum.APPLY_CERT_USER_PIN_EMPTY.getCode());
            return;
        }
        //APP唯一标识符
        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_APP_ID_EMPTY.getMsg());
            callback.onFailure(ResultEnum.APPLY_CERT_APP_ID_EMPTY.getCode());
            return;
        }
        //生成唯一标识码
        sessionKey = appId + "_" + phoneNumber + "_" + idNumber;
        //调用登录接口
        // sessionKey has the form appId_phone_id, for example "A1_13800000000_123456789012345".
        // The PIN is derived with that key before it is sent, while later calls pass userPin
        // unchanged.
        new JalneVelService().loginApp(sessionKey, certType, phoneNumber, idNumber, IniFileUtil.derivePin(userPin, sessionKey), new OnLoadingListener() {
            @Override
            public void onComplete(ResultVO resultVO) {
                // The response data is parsed as a CertRequest. Its errCode decides whether
                // handling continues, and the whole object is passed on.
                CertRequest certRequest = JSONObject.parseObject(resultVO.getData(), CertRequest.class);
                // Only the exact errCode "0X01000000" leads on to handleApplyResult. Any other
                // value is reported as a login error.
                if (certRequest.errCode.equals("0X01000000")) {
                    handleApplyResult(certRequest, callback);
                } else {
                    AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getMsg() + ":" + certRequest.msg);
                    // The reported code is the login error code with the server's errCode appended
                    // directly, with no separator.
                    callback.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + certRequest.errCode);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A transport or service failure is passed through unchanged, without a ResultEnum
                // code.
                callback.onFailure(errorMsg);
            }
        });

    }

    /**
     * Synchronized on this thread object. The callback parameter shadows the field of the same
     * name. The steps are: login result check, directory and msskf.ini preparation, new-user
     * container creation or UDID check, then container and key checks with dispatch on userStatus.
     */
    public final synchronized void handleApplyResult(CertRequest certRequest, OnLoadingListener callback) {
        //声明变量
        String userStatus = certRequest.userStatus; //用户证书状态
        String userStatusStr = certRequest.userStatusStr; //用户证书状态说明
        String udId = certRequest.udId; //授权手机唯一编号

        //容器名: appId + "1" + 身份证号码第3~6位（不在列表中时取前三位 + 00）
        String prefix = "1" + idNumber.substring(2, 6);
        String validatedPrefix = ArrayUtil.contains(AppPaths.prefixes, prefix) ? prefix : prefix.substring(0, 3) + "00";
        // containerName is the section name and the [Total] entry used in msskf.ini, and also the
        // container's directory name under baseDir.
        String containerName = ConfigStore.getString("appId") + validatedPrefix;
        //电子认证服务访问地址
        String address = ConfigStore.getString("address");

        /* 1 判断登录结果是否成功 */
        // This runs even after errCode was accepted in run(). A result other than "success" still
        // fails with the login error.
        if (!certRequest.result.equals("success")) {
            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getMsg() + ":" + certRequest.msg);
            callback.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + certRequest.errCode);
            return;
        }
        /* 2 检测根目录的状态 */
        int dirState = IniFileUtil.checkDirState(AppPaths.baseDir);
        String msskfFile = AppPaths.baseDir + "/msskf.ini";
        switch (dirState) {
            //情况0：按需补齐ANID.Data文件和msskf.ini文件
            case 0:
                // ANID.Data is only created here, never written. Step 3 later reads it for users
                // who are not new.
                if (!IniFileUtil.fileExists(AppPaths.baseDir, "ANID.Data")) {
                    IniFileUtil.touchFile(AppPaths.baseDir, "ANID.Data");
                }
                //创建msskf.ini文件
                if (!IniFileUtil.fileExists(AppPaths.baseDir, "msskf.ini")) {
                    try {
                        IniFileUtil.createFile(AppPaths.baseDir, "msskf.ini");
                    } catch (IOException e) {
                        AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        callback.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getCode());
                        return;
                    }
                    // The layout written is: [ErrorLog] logfile; [Total] with num plus entries
                    // 1..num that hold container names; and a section per container with ip as the
                    // address plus "/mobileShield", an empty port, and ssl "2".
                    try {
                        //写入msskf.ini数据
                        IniFileUtil.setIniValue(msskfFile, "ErrorLog", "logfile", AppPaths.baseDir + File.separator + "skf.log");//日志文件所在路径
                        IniFileUtil.setIniValue(msskfFile, "Total", "num", "1");//注册IP和端口的数量
                        IniFileUtil.setIniValue(msskfFile, "Total", "1", containerName);//唯一值，对应容器名称
                        IniFileUtil.setIniValue(msskfFile, containerName, "ip", address + "/mobileShield");//对应注册的IP地址
                        IniFileUtil.setIniValue(msskfFile, containerName, "port", "");//对应注册的端口
                        IniFileUtil.setIniValue(msskfFile, containerName, "ssl", "2");//对应注册IP的安全连接方式
                    } catch (ConfigurationException e) {
                        AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        callback.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getCode());
                        return;
                    }
                } else {
                    //msskf.ini已存在：查找容器名称是否已注册
                    int count;
                    boolean notRegistered;
                    try {
                        // If num is missing or not a number, parseInt throws
                        // NumberFormatException. That is caught below and reported as a read
                        // error.
                        count = Integer.parseInt(IniFileUtil.getIniValue(msskfFile, "Total", "num"));
                        notRegistered = true;
                        // Every entry from 1 to num is compared, with no early exit. Any match
                        // marks the container as already registered.
                        for (int index = 1; index <= count; index++) {
                            if (IniFileUtil.getIniValue(msskfFile, "Total", String.valueOf(index)).equals(containerName)) {
                                notRegistered = false;
                            }
                        }
                    } catch (ConfigurationException | NumberFormatException e) {
                        AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        callback.onFailure(ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR.getCode());
                        return;
                    }
                    try {
                        if (notRegistered) {
                            //未注册：数量加一并追加容器名称
                            IniFileUtil.setIniValue(msskfFile, "ErrorLog", "logfile", AppPaths.baseDir + File.separator + "skf.log");
                            // For example, with num=2 and entries 1=A and 2=B, a new container C
                            // gives num=3 and 3=C. Existing entries are never renumbered.
                            int newCount = count + 1;
                            IniFileUtil.setIniValue(msskfFile, "Total", "num", String.valueOf(newCount));
                            IniFileUtil.setIniValue(msskfFile, "Total", String.valueOf(newCount), containerName);
                            IniFileUtil.setIniValue(msskfFile, containerName, "ip", address + "/mobileShield");
                            IniFileUtil.setIniValue(msskfFile, containerName, "port", "");
                            IniFileUtil.setIniValue(msskfFile, containerName, "ssl", "2");
                        } else {
                            //已注册：只更新地址信息
                            IniFileUtil.setIniValue(msskfFile, "ErrorLog", "logfile", AppPaths.baseDir + File.separator + "skf.log");
                            IniFileUtil.setIniValue(msskfFile, containerName, "ip", address + "/mobileShield");
                            IniFileUtil.setIniValue(msskfFile, containerName, "port", "");
                            IniFileUtil.setIniValue(msskfFile, containerName, "ssl", "2");
                        }
                    } catch (ConfigurationException e) {
                        AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                        callback.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getCode());
                        return;
                    }
                }
                break;
            //情况1：创建ANID.Data文件和msskf.ini文件
            case 1:
                // Unlike case 0, the files are created without checking whether they already
                // exist, and the registry always starts with one entry.
                IniFileUtil.touchFile(AppPaths.baseDir, "ANID.Data");
                try {
                    IniFileUtil.createFile(AppPaths.baseDir, "msskf.ini");
                } catch (IOException e) {
                    AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                    callback.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR.getCode());
                    return;
                }
                try {
                    //写入msskf.ini数据
                    IniFileUtil.setIniValue(msskfFile, "ErrorLog", "logfile", AppPaths.baseDir + File.separator + "skf.log");//日志文件所在路径
                    IniFileUtil.setIniValue(msskfFile, "Total", "num", "1");//注册IP和端口的数量
                    IniFileUtil.setIniValue(msskfFile, "Total", "1", containerName);//唯一值，对应容器名称
                    IniFileUtil.setIniValue(msskfFile, containerName, "ip", address + "/mobileShield");//对应注册的IP地址
                    IniFileUtil.setIniValue(msskfFile, containerName, "port", "");//对应注册的端口
                    IniFileUtil.setIniValue(msskfFile, containerName, "ssl", "2");//对应注册IP的安全连接方式

                } catch (ConfigurationException e) {
                    AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getMsg() + ":" + e.getMessage());
                    callback.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR.getCode());
                    return;
                }
                break;
            //情况2：写文件失败
            case 2:
                // The code returns before any container or network work.
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_WRITE_FILE_ERROR.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_WRITE_FILE_ERROR.getCode());
                return;
        }
        /* 3 判断本地手机 ANID.Data 文件中和云端关联的手机 UDID 是否一致 */
        if (userStatus.equals("0") && userStatusStr.equals("新增用户")) {
            //新增用户：容器中的文件数量不能超过上限
            String[] containerFiles = new File(AppPaths.baseDir + File.separator + containerName).list();
            // The application fails once the entry count reaches keySize. For example, keySize 5
            // with five entries already present fails.
            if (containerFiles != null && containerFiles.length >= ConfigStore.getInteger("keySize").intValue()) {
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_KEY_SIZE_ERROR.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_KEY_SIZE_ERROR.getCode());
                return;
            }
            // A result of 0 means success in each check below. Other results are appended to the
            // matching error code.
            int createResult = AuthClient.createContainer(sessionKey, 16, containerName);
            if (createResult == 0) {
                //打开容器设备
                AuthClient.instance = null;
                AuthClient client = AuthClient.getOrCreate(sessionKey, "111111", containerName);
                int openResult = client.openDevice();
                if (openResult == 0) {
                    // The container is opened with the PIN "111111" and switched to the user's PIN
                    // before the keys are generated. The application needs both steps to succeed.
                    int changePinResult = AuthClient.getDefault().changePin("111111", userPin);
                    if (changePinResult == 0) {
                        int genKeyResult = AuthClient.getDefault().genKeyPair();
                        if (genKeyResult == 0) {
                            // The device is closed before the application request is sent, so the
                            // service call runs with it closed.
                            AuthClient.getDefault().closeDevice();
                            //申请证书
                            // This application ends only through this listener's callbacks.
                            new JalneVelService().applyCertAsync(sessionKey, certType, phoneNumber, idNumber, userPin, containerName, new OnLoadingListener() {
                                @Override
                                public void onComplete(ResultVO resultVO) {
                                    // The service completes only on "0X01000000", and its data is the issued certificate.
                                    AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_SUCCESS.getMsg());
                                    callback.onComplete(resultVO);
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    callback.onFailure(errorMsg);
                                }
                            });
                        } else {
                            // Once the device is open, each failure closes it before reporting. If
                            // openDevice itself fails, nothing is closed.
                            AuthClient.getDefault().closeDevice();
                            callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR.getCode() + genKeyResult);
                        }
                    } else {
                        AuthClient.getDefault().closeDevice();
                        callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR.getCode() + changePinResult);
                    }
                } else {
                    callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openResult);
                }
            } else {
                callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR.getCode() + createResult);
            }
            // A new user never reaches the container, key and status checks below.
            return;
        } else {
            //【ANID.Data文件】：用于存储云端手机UDID
            String pathANID = AppPaths.baseDir + File.separator + "ANID.Data";
            // The whole file is read as UTF-8 text and compared with the udId that the server
            // returned for this user.
            String phoneUDID = FileUtil.readUtf8String(pathANID);
            if (StrUtil.isEmpty(phoneUDID)) {
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR.getCode());
                return;
            }
            // phoneUDID is non-empty at this point, so an empty udId always yields a mismatch.
            // Otherwise the two strings must be exactly equal.
            boolean isSameUDID = TextUtils.isEmpty(udId) ? "".equals(phoneUDID) : udId.equals(phoneUDID);
            if (!isSameUDID) {
                AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE.getMsg());
                callback.onFailure(ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE.getCode());
                return;
            }
        }
        // The container directory sits under baseDir. Key and certificate files are under
        // containerPath/sessionKey/SM2256.
        String containerPath = AppPaths.baseDir + File.separator + containerName;
        /* 4 判断容器是否存在 */
        if (!IniFileUtil.dirExists(AppPaths.baseDir, containerName)) {
            // A missing container fails for every status.
            switch (userStatus) {
                case "0":
                case "2":
                case "4":
                case "5":
                default:
                    AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_NOT_CONTAINER.getMsg());
                    callback.onFailure(ResultEnum.APPLY_CERT_NOT_CONTAINER.getCode());
                    return;
            }
        } else {
            /* 5 判断容器中是否存在加密私钥 */
        if (!IniFileUtil.fileExists(containerPath + File.separator + sessionKey, "SM2256" + File.separator + "Denrandom.Data")) {
                switch (userStatus) {
                    case "0":
                    case "2":
                    case "4":
                    case "5":
                    default:
                        AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_NOT_SECRET_KEY.getMsg());
                        callback.onFailure(ResultEnum.APPLY_CERT_NOT_SECRET_KEY.getCode());
                        return;
                }
            } else {
                // Reached only when both the container and the key file exist. Of these statuses,
                // only "2" leads to a certificate request.
                switch (userStatus) {
                    case "0":
                        /* 6 本地手机是否存在证书文件 */
                        if (IniFileUtil.fileExists(containerPath + File.separator + sessionKey, "SM2256" + File.separator + "CERT.Data")) {
                            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_CERT_EXIST.getMsg());
                            callback.onFailure(ResultEnum.APPLY_CERT_CERT_EXIST.getCode());
                            return;
                        } else {
                            //首次申请证书，证书文件未下载
                            AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_DOWNLOAD_CERT.getMsg());
                            callback.onFailure(ResultEnum.APPLY_CERT_DOWNLOAD_CERT.getCode());
                            return;
                        }
                    case "2":
                        /* 7 判断容器中是否存在加密私钥 */
                        if (IniFileUtil.fileExists(AppPaths.baseDir + File.separator + containerName + File.separator + sessionKey, "SM2256" + File.separator + "Denrandom.Data")) {
                            //申请证书
                            new JalneVelService().applyCert(sessionKey, certType, phoneNumber, idNumber, userPin, containerName, new OnLoadingListener() {
                                @Override
                                public void onComplete(ResultVO resultVO) {
                                    // The service completes only on "0X01000000", and its data is the issued certificate.
                                    AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_SUCCESS.getMsg());
                                    callback.onComplete(resultVO);
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    // A failed application closes the device through getDefault
                                    // before the error is passed on unchanged.
                                    AuthClient.getDefault().closeDevice();
                                    callback.onFailure(errorMsg);
                                }
                            });
                        } else {
                            // Follows the same create, open, change-PIN and key-generation
                            // sequence as the new-user branch, but finishes with applyCert.
                            int createResult = AuthClient.createContainer(sessionKey, 16, containerName);
                            if (createResult == 0) {
                                //打开容器设备
                                AuthClient.instance = null;
                                AuthClient client = AuthClient.getOrCreate(sessionKey, "111111", containerName);
                                int openResult = client.openDevice();
                                if (openResult == 0) {
                                    int changePinResult = AuthClient.getDefault().changePin("111111", userPin);
                                    if (changePinResult == 0) {
                                        int genKeyResult = AuthClient.getDefault().genKeyPair();
                                        if (genKeyResult == 0) {
                                            // The device is closed before applyCert, and the
                                            // onFailure handler below closes it again through
                                            // getDefault.
                                            AuthClient.getDefault().closeDevice();
                                            //申请证书
                                            new JalneVelService().applyCert(sessionKey, certType, phoneNumber, idNumber, userPin, containerName, new OnLoadingListener() {
                                                @Override
                                                public void onComplete(ResultVO resultVO) {
                                                    // The service completes only on "0X01000000", and its data is the issued certificate.
                                                    AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_SUCCESS.getMsg());
                                                    callback.onComplete(resultVO);
                                                }

                                                @Override
                                                public void onFailure(String errorMsg) {
                                                    AuthClient.getDefault().closeDevice();
                                                    callback.onFailure(errorMsg);
                                                }
                                            });
                                        } else {
                                            AuthClient.getDefault().closeDevice();
                                            callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR.getCode() + genKeyResult);
                                        }
                                    } else {
                                        AuthClient.getDefault().closeDevice();
                                        callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR.getCode() + changePinResult);
                                    }
                                } else {
                                    callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openResult);
                                }
                            } else {
                                callback.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR.getCode() + createResult);
                            }
                        }
                        break;
                    // Statuses "4" and "5" only report the update-certificate code. No request is
                    // sent.
                    case "4":
                    case "5":
                        AppLogger.log("[ApplyCertAsyncThread]", ResultEnum.APPLY_CERT_UPDATE_CERT.getMsg());
                        callback.onFailure(ResultEnum.APPLY_CERT_UPDATE_CERT.getCode());
                        break;
                    default:
                        // An unknown status is appended to the login error code. For example,
                        // status "7" is reported as that code followed by "7".
                        callback.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR.getCode() + userStatus);
                        break;
                }
            }
        }
    }

}
