/*
 * Checks a certificate request, logs in to the signing service, then prepares the phone's key
 * store and either applies for a certificate or reports why it cannot. run() checks certType,
 * phone number, PIN and appId, builds accountId and calls loginApp. A successful login response is
 * parsed into a CertRequest and handed to applyCert. applyCert first registers the container in
 * msskf.ini under AppPaths.dir, then branches on the server's user status. A new user gets a
 * freshly created container and key pair before the cloud applyCert call, while a returning user
 * is checked against the stored device id and the existing key files. Failures reach the
 * OnLoadingListener as ResultEnum codes, some with a native return value appended, and cloud
 * results reach it through a release listener that closes the device first.
 */
package app.cert.apply;

import android.text.TextUtils;

import cn.hutool.core.io.FileUtil;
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
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.net.IniFileUtil;

/**
 * Use it as a thread: construct it, then call start(). run() must set accountId before applyCert
 * reads it, so applyCert is only reached from the login callback.
 */
public class ApplyCertThread2 extends Thread {

    /**
     * Application type; run() accepts only "2", which checks the phone number's length, or "3",
     * which checks it against a mobile-number pattern.
     */
    public String certType;

    /**
     * Used in accountId and, through its characters at index 2 to 5, in the container id, so
     * applyCert needs at least six characters here or substring throws.
     */
    public String phoneNumber;

    /**
     * User PIN. run() sends a resolved form of it to loginApp, while applyCert uses it unchanged
     * as the new device PIN and in the cloud applyCert call.
     */
    public String pin;

    /**
     * Receives the outcome. Failure strings are ResultEnum codes, sometimes with a native return
     * value or a server code appended.
     */
    public OnLoadingListener listener;

    /**
     * Set by run() to appId + "_" + phoneNumber, for example appId "A" and phone "13812345678"
     * give "A_13812345678"; it stays null until then.
     */
    public String accountId;

    /**
     * Only stores the inputs: nothing is checked and no thread runs until start() calls run(), and
     * accountId is left null.
     */
    public ApplyCertThread2(String certType, String phoneNumber, String pin, OnLoadingListener listener) {
        this.certType = certType;
        this.phoneNumber = phoneNumber;
        this.pin = pin;
        this.listener = listener;
    }

    /**
     * Called with the parsed login response. The lock is this object, so only calls on the same
     * instance are serialized. It reads the accountId, pin, phoneNumber and certType fields as
     * well as its arguments.
     */
    public final synchronized void applyCert(CertRequest certRequest, OnLoadingListener listener) {

        // userStatus drives the main branch: "0" together with the new-user text builds a new
        // container, and every other combination goes through the returning-user checks.
        String bizCode = certRequest.userStatus;

        String bizCodeStr = certRequest.userStatusStr;

        // Device id the server holds for this user; it is compared later with the content of the
        // local ANID.Data file.
        String udId = certRequest.udId;

        //虚拟容器id
        String containerId = ConfigStore.getString("appId") +
                "1" +
                phoneNumber.substring(2, 6);

        // containerId above is appId + "1" + phone characters 2 to 5, for example appId "A" and
        // phone "13812345678" give "A18123". The address below becomes that container's ip entry
        // with "/mobileShield" appended.
        String address = ConfigStore.getString("address");

        // Any result other than "success" skips all local file and device work and goes to the
        // login error at the end, with the server's errCode appended.
        if (certRequest.result.equals("success")) {

            //检查目录状态
            int status = IniFileUtil.checkDirStatus(AppPaths.dir);

            // msskf.ini lists containers in a Total section, where num holds the count and keys
            // "1" to num hold container ids. It also has one section per container with ip, port
            // and ssl entries.
            String msskfFile = AppPaths.dir + "/msskf.ini";

            // In the status 0 branch each file is checked before it is created, so existing files
            // are reused rather than rewritten.
            if (status == 0) {

                // The device file is written only when it is absent, so an existing device id is
                // kept for the later comparison with udId.
                if (!IniFileUtil.exists(AppPaths.dir, "ANID.Data")) {
                    //写入设备码
                    IniFileUtil.writeDeviceFile(AppPaths.dir, "ANID.Data");
                }

                // A newly created msskf.ini gets a single entry: num=1, with key "1" pointing at
                // this container.
                if (!IniFileUtil.exists(AppPaths.dir, "msskf.ini")) {

                    try {
                        IniFileUtil.createFile(AppPaths.dir, "msskf.ini");
                    } catch (IOException e) {
                        // 手机安全区配置文件创建失败异常
                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR1.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR1.getCode());
                        return;
                    }

                    try {

                        // Any ConfigurationException in these writes stops the request with the
                        // write error code, and no container or key work follows.
                        IniFileUtil.setValue(msskfFile, "Total", "num", "1");
                        IniFileUtil.setValue(msskfFile, "Total", "1", containerId);

                        IniFileUtil.setValue(msskfFile, containerId, "ip", address+"/mobileShield");
                        IniFileUtil.setValue(msskfFile, containerId, "port", "");
                        IniFileUtil.setValue(msskfFile, containerId, "ssl", "2");

                    } catch (ConfigurationException e) {
                        // 写手机安全区配置文件异常
                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR1.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR1.getCode());
                        return;
                    }
                } else {
                    int num;

                    // The entry counts as new until a Total key matches containerId.
                    boolean isNewEntry = true;
                    try {

                        // Total/num must parse as an integer. A value that is not a number is
                        // reported with the same read error code as a ConfigurationException.
                        num = Integer.parseInt(IniFileUtil.getValue(msskfFile, "Total", "num"));

                        // Scans keys "1" to num. For example, num=2 with entries A and B marks
                        // container B as existing. The loop keeps going after a match, and the
                        // result is the same.
                        for (int i = 0; i < num; i++) {
                            if (IniFileUtil.getValue(msskfFile, "Total", String.valueOf(i + 1)).equals(containerId)) {
                                isNewEntry = false;
                            }
                        }
                    } catch (ConfigurationException | NumberFormatException e) {
                        // 读手机安全区配置文件异常
                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR1.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR1.getCode());
                        return;
                    }
                    try {
                        if (isNewEntry) {

                            // A new container is appended at index num+1: with num=2, num becomes
                            // 3 and key "3" holds containerId, so the numbering stays contiguous.
                            num++;

                            IniFileUtil.setValue(msskfFile, "Total", "num", String.valueOf(num));
                            IniFileUtil.setValue(msskfFile, "Total", String.valueOf(num), containerId);

                            IniFileUtil.setValue(msskfFile, containerId, "ip", address+"/mobileShield");
                            IniFileUtil.setValue(msskfFile, containerId, "port", "");
                            IniFileUtil.setValue(msskfFile, containerId, "ssl", "2");
                        } else {
                            // For an existing entry only the container section is rewritten, so ip
                            // follows the currently configured address, and Total is left
                            // unchanged.
                            IniFileUtil.setValue(msskfFile, containerId, "ip", address+"/mobileShield");
                            IniFileUtil.setValue(msskfFile, containerId, "port", "");
                            IniFileUtil.setValue(msskfFile, containerId, "ssl", "2");
                        }
                    } catch (ConfigurationException e) {
                        // 写手机安全区配置文件异常
                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR1.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR1.getCode());
                        return;
                    }
                }
            } else if (status == 1) {

                //写入设备ID
                IniFileUtil.writeDeviceFile(AppPaths.dir, "ANID.Data");

                //创建msskf.ini文件
                try {
                    // Status 1 writes the device file and creates msskf.ini without checking
                    // whether either exists, then writes a single-entry Total as in the fresh-file
                    // case.
                    IniFileUtil.createFile(AppPaths.dir, "msskf.ini");
                } catch (IOException e) {
                    // 手机安全区配置文件创建失败异常
                    AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR1.getMsg() + ":" + e.getMessage());
                    listener.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR1.getCode());
                    return;
                }

                try {
                    IniFileUtil.setValue(msskfFile, "Total", "num", "1");

                    IniFileUtil.setValue(msskfFile, "Total", "1", containerId);

                    IniFileUtil.setValue(msskfFile, containerId, "ip", address+"/mobileShield");
                    IniFileUtil.setValue(msskfFile, containerId, "port", "");
                    IniFileUtil.setValue(msskfFile, containerId, "ssl", "2");
                } catch (ConfigurationException e) {
                    // 写手机安全区配置文件异常
                    AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR1.getMsg() + ":" + e.getMessage());
                    listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR1.getCode());
                    return;
                }
            } else if (status == 2) {
                // 手机安全区目录创建失败异常
                AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_WRITE_FILE_ERROR1.getMsg());
                // Status 2 stops before any container work. Any other status value skips msskf.ini
                // entirely and goes straight on to the user-status checks.
                listener.onFailure(ResultEnum.APPLY_CERT_WRITE_FILE_ERROR1.getCode());
                return;
            }

            // New-user path. It needs both userStatus "0" and the exact userStatusStr text; a "0"
            // with any other text takes the returning-user branch below.
            if (bizCode.equals("0") && bizCodeStr.equals("新增用户")) {
                // Counts the entries in the container's directory. list() returns null when the
                // directory does not exist, which skips the check. A count equal to keySize means
                // the container is full, for example keySize 4 with 4 entries.
                String[] files = new File(AppPaths.dir + File.separator + containerId).list();
                if (files != null &&
                        files.length == ConfigStore.getInteger("keySize")) {
                    // 密钥容器占用已满错误
                    AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_KEY_SIZE_ERROR1.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_KEY_SIZE_ERROR1.getCode());
                    return;
                }

                //创建容器
                int createFlag = AuthClient.createContainer(accountId, 16, containerId);

                // Each native step returns 0 on success. Any other value is appended to the
                // matching ResultEnum code, for example code "C" with flag 7 gives "C7".
                if (createFlag == 0) {

                    // Clears the shared AuthClient instance before getOrCreate is called with this
                    // account, the initial PIN and the container.
                    AuthClient.instance = null;

                    //用户初始密码
                    String defPin = "111111";

                    // The device is opened with a fixed initial PIN, and the PIN is changed to the
                    // user's before a key pair is generated. This order is needed because
                    // changePin takes the initial PIN as the old one.
                    int openDeviceFlag = AuthClient.getOrCreate(accountId, defPin, containerId).openDevice();

                    if (openDeviceFlag == 0) {

                        //更换手机密码
                        int changePinFlag = AuthClient.getDefault().changePin(defPin, pin);

                        if (changePinFlag == 0) {

                            int genKeyPairFlag = AuthClient.getDefault().genKeyPair();

                            // On success the device is closed before the cloud call, and
                            // DeviceReleaseListener closes it again when the result arrives.
                            // closeDevice also runs after a failure to generate keys or change the
                            // PIN, but not when openDevice fails.
                            if (genKeyPairFlag == 0) {
                                //关闭设备
                                AuthClient.getDefault().closeDevice();
                                //申请证书
                                new JalneVelService().applyCert(accountId, certType, phoneNumber, "", pin, containerId, new DeviceReleaseListener(this, listener));
                            } else {
                                 //生成密钥对错误码+返回码
                                AuthClient.getDefault().closeDevice();
                                listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR1.getCode() + genKeyPairFlag);
                            }
                        } else {
                            // 更换手机密码错误码+返回码
                            AuthClient.getDefault().closeDevice();
                            listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR1.getCode() + changePinFlag);
                        }
                    } else {
                        // 打开设备错误码+返回码
                        listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + openDeviceFlag);
                    }
                } else {
                    //创建容器错误码+返回码
                    listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR1.getCode() + createFlag);

                }
            } else {

                // 读取设备码
                String did = FileUtil.readUtf8String(AppPaths.dir + File.separator + "ANID.Data");

                // An empty device id stops here, because there is nothing to compare with the
                // server's udId.
                if (StrUtil.isEmpty(did)) {
                    // 读取设备号异常
                    AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR1.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR1.getCode());
                    return;
                }

                //云端申请证书时用户设备码
                String cloudAppDid = "";

                //获取云端用户设备码
                if (!TextUtils.isEmpty(udId)) {
                    cloudAppDid = udId;
                }

                // did is non-empty at this point, so an empty udId never matches and is reported
                // as a different phone.
                if (cloudAppDid.equals(did)) {
                    // The checks go from the container directory, to Denrandom.Data under
                    // containerId/accountId/SM2256, to CERT.Data. Each missing level gives its own
                    // error whatever the user status is.
                    if (IniFileUtil.directoryExists(AppPaths.dir, containerId)) {

                        if (IniFileUtil.exists(AppPaths.dir + File.separator + containerId +
                                File.separator + accountId, "SM2256" + File.separator + "Denrandom.Data")) {
                            // bizCode 0, 2, 4 and 5 are handled. Any other value is reported as
                            // a login error, with the bizCode appended.
                            switch (bizCode) {
                                // Status "0" makes no service call here. It reports through
                                // onFailure either that the certificate already exists or that it
                                // should be downloaded.
                                case "0":

                                    if (IniFileUtil.exists(AppPaths.dir + File.separator + containerId +
                                            File.separator + accountId, "SM2256" + File.separator + "CERT.Data")) {
                                        // 证书已存在
                                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_CERT_EXIST1.getMsg());
                                        listener.onFailure(ResultEnum.APPLY_CERT_CERT_EXIST1.getCode());
                                    }else {
                                        // 请下载证书
                                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_DOWNLOAD_CERT1.getMsg());
                                        listener.onFailure(ResultEnum.APPLY_CERT_DOWNLOAD_CERT1.getCode());
                                    }

                                    break;
                                case "2":

                                    if (IniFileUtil.exists(AppPaths.dir + File.separator + containerId +
                                            File.separator + accountId, "SM2256" + File.separator + "Denrandom.Data")) {

                                        // The key file exists, so the cloud call is made with the
                                        // stored keys. KeyUpdateReleaseListener closes the default
                                        // device when the result arrives.
                                        new JalneVelService().applyCert(accountId, certType, phoneNumber, "", pin, containerId, new KeyUpdateReleaseListener(this, listener));

                                    } else {
                                        //创建容器

                                        int createFlag = AuthClient.createContainer(accountId, 16, containerId);

                                        // Same create, open, change-PIN and generate sequence as
                                        // the new-user path, ending with KeyRegenReleaseListener
                                        // instead.
                                        if (createFlag == 0) {

                                            AuthClient.instance = null;

                                            //用户初始密码
                                            String defPin = "111111";

                                            int openDeviceFlag = AuthClient.getOrCreate(accountId, defPin, containerId).openDevice();

                                            if (openDeviceFlag == 0) {

                                                //更换手机密码
                                                int changePinFlag = AuthClient.getDefault().changePin(defPin, pin);

                                                if (changePinFlag == 0) {

                                                    int genKeyPairFlag = AuthClient.getDefault().genKeyPair();

                                                    if (genKeyPairFlag == 0) {
                                                        //关闭设备
                                                        AuthClient.getDefault().closeDevice();

                                                        new JalneVelService().applyCert(accountId, certType, phoneNumber, "", pin, containerId, new KeyRegenReleaseListener(this, listener));

                                                    } else {
                                                        //生成密钥对错误码+返回码
                                                        AuthClient.getDefault().closeDevice();
                                                        listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR1.getCode() + genKeyPairFlag);
                                                    }
                                                } else {
                                                    // 更换手机密码错误码+返回码
                                                    AuthClient.getDefault().closeDevice();
                                                    listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR1.getCode() + changePinFlag);
                                                }
                                            } else {
                                                // 打开设备错误码+返回码
                                                listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + openDeviceFlag);
                                            }
                                        } else {
                                            //创建容器错误码+返回码
                                            listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR1.getCode() + createFlag);
                                        }
                                    }


                                    break;
                                case "4":
                                case "5":
                                    // 请更新证书
                                    AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_UPDATE_CERT1.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_UPDATE_CERT1.getCode());
                                    break;
                                default:
                                    listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR1.getCode() + bizCode);
                                    break;

                            }
                        } else {
                            // 证书密钥对不存在
                            switch (bizCode){
                                // The listed statuses all fall into the default, so the result
                                // does not depend on userStatus.
                                case "0":
                                case "2":
                                case "4":
                                case "5":
                                default:

                                    AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_NOT_SECRET_KEY1.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_NOT_SECRET_KEY1.getCode());
                                    break;

                            }
                        }
                    } else {
                        // 证书密钥容器不存在
                        switch (bizCode){
                            // As above, every user status gives the missing-container error.
                            case "0":
                            case "2":
                            case "4":
                            case "5":
                            default:
                                AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_NOT_CONTAINER1.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_NOT_CONTAINER1.getCode());
                            break;

                        }
                    }
                } else {
                    //非本人号码错误
                    AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE1.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE1.getCode());
                }
            }
        } else {
            // 登录接口错误码+返回码
            AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR1.getMsg() + ":" + certRequest.msg);
            listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR1.getCode() + certRequest.errCode);
        }
    }


    @Override
    public void run() {

        if (!StrUtil.isEmpty(certType)) {

            if ("2".equals(certType) || "3".equals(certType)) {

                // 手机号码、账户不能为空
                if (!StrUtil.isEmpty(phoneNumber)) {

                    if ("2".equals(certType)) {
                        // Type "2" checks only that the length is 11; unlike type "3", the
                        // characters themselves are not checked.
                        if (phoneNumber.length() != 11) {
                            // 手机号码位数错误
                            AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_USER_NUMBER_ERROR1.getMsg());
                            listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_ERROR1.getCode());
                            return;
                        }
                    } else if ("3".equals(certType)) {
                        // Type "3" needs 11 digits starting with 1, with the second and third
                        // digits limited to the pattern's ranges. For example "13812345678" passes
                        // and "12012345678" fails.
                        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", phoneNumber)) {
                            // 手机号码格式错误
                            AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_USER_NUMBER_ERROR2.getMsg());
                            listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_ERROR2.getCode());
                            return;
                        }
                    }
                    if (!StrUtil.isEmpty(pin)) {
                        String appId = ConfigStore.getString("appId");
                        if (!StrUtil.isEmpty(appId)) {
                            // This must come before loginApp, because applyCert, called from the
                            // callback, reads this field for file paths and native calls.
                            accountId = appId + "_" + phoneNumber;

                            // Login sends the PIN after passing it through IniFileUtil.resolvePin
                            // with accountId. applyCert runs only from the success callback.
                            new JalneVelService().loginApp(accountId, certType, phoneNumber, "", IniFileUtil.resolvePin(pin, accountId), new OnLoadingListener() {
                                @Override
                                public void onComplete(ResultVO data) {
                                    // The response data is parsed as JSON into a CertRequest.
                                    // errCode "0X01000000" is the only value taken as a successful
                                    // login; anything else is appended to the login error code.
                                    CertRequest certRequest = JSONObject.parseObject(data.getData(), CertRequest.class);
                                    if (certRequest.errCode.equals("0X01000000")) {
                                        applyCert(certRequest, listener);
                                    } else {
                                        // 登录接口错误码+返回码
                                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR1.getMsg() + ":" + certRequest.msg);
                                        listener.onFailure(ResultEnum.APPLY_CERT_SERVICE_API_LOGIN_ERROR1.getCode() + certRequest.errCode);
                                    }
                                }
                                @Override
                                public void onFailure(String error) {
                                    // Errors from the service are passed on unchanged, with no
                                    // ResultEnum code in front.
                                    listener.onFailure(error);
                                }
                            });
                        } else {
                            // 用户标识参数值为空异常
                            AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_APP_ID_EMPTY1.getMsg());
                            listener.onFailure(ResultEnum.APPLY_CERT_APP_ID_EMPTY1.getCode());
                        }
                    } else {
                        // 用户PIN码参数值为空异常
                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_USER_PIN_EMPTY1.getMsg());
                        listener.onFailure(ResultEnum.APPLY_CERT_USER_PIN_EMPTY1.getCode());
                    }
                } else {
                    // Both types reach this point with an empty number, so certType picks which
                    // empty-number code is reported.
                    if ("2".equals(certType)) {
                        // 用户手机号参数值为空异常
                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY1.getMsg());
                        listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY1.getCode());
                    } else if ("3".equals(certType)) {
                        // 用户电话号码参数值为空异常
                        AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY2.getMsg());
                        listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY2.getCode());
                    }
                }
            } else {
                // 应用类型错误
                AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_RY_TYPE_ERROR1.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_ERROR1.getCode());
            }
        } else {
            // 应用类型参数值为空
            AppLogger.log("[ApplyCertThread2]", ResultEnum.APPLY_CERT_RY_TYPE_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_EMPTY1.getCode());
        }
    }
}
