/*
 * Checks the caller's inputs on a worker thread, then prepares the local store under AppPaths.root
 * and starts certificate issuance for one crypto container. run() validates the login type, phone,
 * PIN, password and appId, sets userId, and calls applyCert. applyCert first records the container
 * in msskf.ini, then uses state, operation and deviceId to choose a path. It may create a
 * container, replace the default PIN, generate a key pair and send a certificate request, or it
 * may inspect the key and certificate files already on disk. Failures are reported directly
 * through listener.onFailure, while server outcomes are delivered through the release-listener
 * wrappers passed to JalneVelService.
 */
package app.cert.apply;

import android.text.TextUtils;

import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.net.IniFileUtil;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;

import java.io.File;
import java.io.IOException;

import org.apache.commons.configuration.ConfigurationException;

/**
 * 签发证书工作线程类
 * 保存用户信息到本地，生成秘钥对，签发证书等一系列操作
 */
public class ApplyCertThread3 extends Thread {
    /**
     * Receives every failure code raised in this class; when a request is sent, the wrapper
     * listener passed with it also gets this listener. All fields are public and mutable and are
     * read by applyCert while it runs.
     */
    public OnLoadingListener listener;
    public String type; // 用户认证方式
    public String phone; // 用户手机号
    public String pin; // 用户pin码
    public String password; // 登录密码
    /**
     * Not set by the constructor: it stays null until run() assigns appId + "-" + phone just
     * before calling applyCert, and applyCert uses it as the container user name.
     */
    public String userId; // 用户id
    public String state; // 设备认证状态
    public String operation; // 设备认证操作
    public String deviceId; // 设备标识

    /**
     * @param type      用户认证方式
     * @param phone     用户手机号
     * @param pin       用户pin码
     * @param password  登录密码
     * @param state     设备认证状态
     * @param operation 设备认证操作
     * @param deviceId  设备标识
     * @param listener  结果接口对象
     */
    public ApplyCertThread3(String type, String phone, String pin, String password, String state, String operation, String deviceId, OnLoadingListener listener) {
        // Stores the arguments only; no validation happens until run() executes on the new thread.
        this.type = type;
        this.phone = phone;
        this.pin = pin;
        this.password = password;
        this.state = state;
        this.operation = operation;
        this.deviceId = deviceId;
        this.listener = listener;
    }

    /**
     * 保存用户信息到本地，生成秘钥对，签发证书
     *
     * @param state     设备认证状态
     * @param operation 设备认证操作
     * @param deviceId  设备标识
     * @param listener  结果接口对象
     */
    public final synchronized void applyCert(String state, String operation, String deviceId, OnLoadingListener listener) {
        // Needs a phone of at least six characters, which the regex in run() guarantees with
        // eleven digits. Example: phone "13812345678" gives substring(2, 6) = "8123", so phoneSub
        // is "18123", and with appId "A" the container name is "A18123".
        String phoneSub = "1" + phone.substring(2, 6);
        String containerName = ConfigStore.getString("appId") + phoneSub; // appId + "1" + 手机号第3至6位
        // The configured address is stored in msskf.ini with "/mobileShield" appended, as the ip
        // value of the container's section.
        String ip = ConfigStore.getString("address");
        // 判断msskf.ini文件
        switch (IniFileUtil.prepareDir(AppPaths.root)) {
            // Result 1 is treated as an empty root: the ANID.Data entry and msskf.ini are both
            // created and the index is written fresh with this container as its only entry. A
            // return value other than 0, 1 or 2 matches no case and goes straight on to issuance.
            case 1:
                IniFileUtil.createDir(AppPaths.root, "ANID.Data"); // 在path目录下创建ANID.Data
                try {
                    IniFileUtil.createFile(AppPaths.root, "msskf.ini"); // 创建msskf.ini文件在path内
                } catch (IOException e) {
                    AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR3.getMsg() + ":" + e.getMessage());
                    listener.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR3.getCode());
                    return;
                }
                try {
                    // Layout of the index: section Total holds num plus keys "1".."num" naming
                    // containers, and each container has its own section with ip, an empty port
                    // and ssl "2". Writing num before the entries means a failure midway leaves a
                    // count with no matching key.
                    IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", "Total", "num", "1");
                    IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", "Total", "1", containerName);
                    IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ip", ip + "/mobileShield");
                    IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "port", "");
                    IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ssl", "2");
                } catch (ConfigurationException e) {
                    AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR3.getMsg() + ":" + e.getMessage());
                    listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR3.getCode());
                    return;
                }
                break;
            // Result 0 means the root is usable but ANID.Data or msskf.ini may each be missing, so
            // each is checked and created separately.
            case 0:
                if (!IniFileUtil.exists(AppPaths.root, "ANID.Data")) {
                    IniFileUtil.createDir(AppPaths.root, "ANID.Data"); // 在path目录下创建ANID.Data
                }
                // A missing msskf.ini is created and given the same one-entry index as in case 1;
                // an existing one is merged with in the else branch.
                if (!IniFileUtil.exists(AppPaths.root, "msskf.ini")) {
                    try {
                        IniFileUtil.createFile(AppPaths.root, "msskf.ini"); // 创建msskf.ini文件在path内
                    } catch (IOException e) {
                        AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR3.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_CREATE_MSSKF_INI_ERROR3.getCode());
                        return;
                    }
                    try {
                        IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", "Total", "num", "1");
                        IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", "Total", "1", containerName);
                        IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ip", ip + "/mobileShield");
                        IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "port", "");
                        IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ssl", "2");
                    } catch (ConfigurationException e) {
                        AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR3.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR3.getCode());
                        return;
                    }
                } else {
                    // isNewEntry stays true only when no listed entry equals containerName. A
                    // match means the container is already indexed.
                    boolean isNewEntry = true;
                    // Stays 0 if reading fails, but a failure returns before num is used.
                    int num = 0;
                    try {
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // value, so a missing or corrupt num is reported as a read error. The loop
                        // reads keys "1" to "num" and does not stop at the first match.
                        num = Integer.parseInt(IniFileUtil.readIni(AppPaths.root + "/msskf.ini", "Total", "num"));
                        for (int i = 0; i < num; i++) {
                            String listedName = IniFileUtil.readIni(AppPaths.root + "/msskf.ini", "Total", String.valueOf(i + 1));
                            if (listedName.equals(containerName)) {
                                isNewEntry = false;
                            }
                        }
                    } catch (ConfigurationException | NumberFormatException e) {
                        AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR3.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_GET_MSSKF_INI_ERROR3.getCode());
                        return;
                    }
                    try {
                        if (isNewEntry) {
                            // Appends after the last slot. Example: num "2" with keys "1" and "2"
                            // already listed gives num "3" and key "3" = containerName.
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", "Total", "num", String.valueOf(num + 1));
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", "Total", String.valueOf(num + 1), containerName);
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ip", ip + "/mobileShield");
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "port", "");
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ssl", "2");
                        } else {
                            // The container is already listed, so only its section is rewritten
                            // and its ip tracks the current configured address.
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ip", ip + "/mobileShield");
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "port", "");
                            IniFileUtil.writeIni(AppPaths.root + "/msskf.ini", containerName, "ssl", "2");
                        }
                    } catch (ConfigurationException e) {
                        AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR3.getMsg() + ":" + e.getMessage());
                        listener.onFailure(ResultEnum.APPLY_CERT_WRITE_MSSKF_INI_ERROR3.getCode());
                        return;
                    }
                }
                break;
            case 2:
                // Result 2 stops the whole operation before any issuance step runs.
                AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_WRITE_FILE_ERROR3.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_WRITE_FILE_ERROR3.getCode());
                return;
        }
        // 签发证书流程
        if (state.equals("0") && operation.equals("新增用户")) {
            // Holds the return code of the latest crypto call; 0 means success, and a nonzero
            // value is combined with the failure code of the step that produced it.
            int internalErrorCode = 0;
            String username = userId;
            // The container's own folder sits directly under the root, next to msskf.ini.
            String dirPath = AppPaths.root + File.separator + containerName; // 目录
            // 获取目录内的文件个数
            File file = new File(dirPath);
            // File.list() returns null when the path does not exist or is not a directory, and
            // null skips the limit check below.
            String[] entries = file.list();
            // 判断文件个数是否达到keySize
            if (entries != null && entries.length == ConfigStore.getInt("keySize").intValue()) {
                AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_KEY_SIZE_ERROR3.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_KEY_SIZE_ERROR3.getCode());
            } else {
                // 创建密码容器
                if ((internalErrorCode = AuthClient.createContainer(username, 16, containerName)) == 0) {
                    // The static instance is cleared after the container is created and before
                    // getOrCreate opens it. Later steps reach the client through getDefault rather
                    // than through the local cryptAuth.
                    AuthClient.instance = null;
                    // 打开设备
                    AuthClient cryptAuth = AuthClient.getOrCreate(username, "111111", containerName);
                    // If openDevice fails, closeDevice is not called, because nothing was opened.
                    if ((internalErrorCode = cryptAuth.openDevice()) == 0) {
                        // 修改Pin码
                        if ((internalErrorCode = AuthClient.getDefault().changePin("111111", pin)) == 0) {
                            // 生成秘钥对
                            if ((internalErrorCode = AuthClient.getDefault().genKeyPair()) == 0) {
                                // 关闭设备
                                AuthClient.getDefault().closeDevice();
                                // The device is closed before the request is sent. The outcome
                                // reaches listener through ContainerReleaseListener, not from this
                                // method.
                                // 签发证书
                                new JalneVelService().applyCertDevice(username, type, phone, "", pin, password, containerName, new ContainerReleaseListener(this, listener));
                            } else {
                                // The device was opened, so it is closed before the failure is
                                // reported, whichever later step failed.
                                AuthClient.getDefault().closeDevice();
                                listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR3.getCode() + internalErrorCode);
                            }
                        } else {
                            AuthClient.getDefault().closeDevice();
                            listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR3.getCode() + internalErrorCode);
                        }
                    } else {
                        listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR3.getCode() + internalErrorCode);
                    }
                } else {
                    listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR3.getCode() + internalErrorCode);
                }
            }
        } else {
            // ANID.Data under the root holds the device identifier recorded on this phone; empty
            // content ends the call with a failure.
            String storedDeviceId = FileUtil.readUtf8String(AppPaths.root + File.separator + "ANID.Data");
            if (StrUtil.isEmpty(storedDeviceId)) {
                AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR3.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_GET_DEVICE_ID_ERROR3.getCode());
                return;
            }
            // A null or empty deviceId is compared as "", and storedDeviceId is non-empty at this
            // point, so an empty deviceId always fails the comparison.
            if ((TextUtils.isEmpty(deviceId) ? "" : deviceId).equals(storedDeviceId)) { // 与本机记录的设备标识一致
                String username = userId;
                // The container must already exist for every path below; none of them creates it
                // from scratch when it is absent.
                if (!IniFileUtil.containsDir(AppPaths.root, containerName)) { // 目录是否包含该容器
                    AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_NOT_CONTAINER3.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_NOT_CONTAINER3.getCode());
                } else { // 包含
                    String dirPath = AppPaths.root + File.separator + containerName;
                    // A private key exists when root/container/userId/SM2256/Denrandom.Data is
                    // present; only then is state examined.
                    if (IniFileUtil.exists(dirPath + File.separator + username, "SM2256" + File.separator + "Denrandom.Data")) { // 已有私钥
                        // Only states "0", "2", "4" and "5" have cases; any other state matches
                        // none and makes no listener call.
                        switch (state) {
                            // Reaching state "0" here means the operation was not the new-user
                            // case handled above. Both outcomes go through onFailure, and the code
                            // tells whether a certificate already exists or still needs
                            // downloading.
                            case "0":
                                if (IniFileUtil.exists(dirPath + File.separator + username, "SM2256" + File.separator + "CERT.Data")) { // 已有证书
                                    AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_CERT_EXIST3.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_CERT_EXIST3.getCode());
                                } else { // 没有证书
                                    AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_DOWNLOAD_CERT3.getMsg());
                                    listener.onFailure(ResultEnum.APPLY_CERT_DOWNLOAD_CERT3.getCode());
                                }
                                break;
                            case "2":
                                if (IniFileUtil.exists(AppPaths.root + File.separator + containerName + File.separator + username, "SM2256" + File.separator + "Denrandom.Data")) { // 有私钥
                                    // The existing key is reused and only a certificate is
                                    // requested, with the result reported through
                                    // CertReleaseListener.
                                    // 签发证书
                                    new JalneVelService().applyCertDevice(username, type, phone, "", pin, password, containerName, new CertReleaseListener(this, listener));
                                } else { // 没有私钥
                                    // This repeats the creation sequence of the new-user path, but
                                    // the request result is reported through SealReleaseListener.
                                    int internalErrorCode;
                                    // 创建密码容器
                                    if ((internalErrorCode = AuthClient.createContainer(username, 16, containerName)) == 0) {
                                        // Cleared after createContainer succeeds and before
                                        // getOrCreate, in the same order as in the new-user path.
                                        AuthClient.instance = null;
                                        // 打开设备
                                        AuthClient cryptAuth = AuthClient.getOrCreate(username, "111111", containerName);
                                        if ((internalErrorCode = cryptAuth.openDevice()) == 0) {
                                            // 修改Pin码
                                            if ((internalErrorCode = AuthClient.getDefault().changePin("111111", pin)) == 0) {
                                                // 生成秘钥对
                                                if ((internalErrorCode = AuthClient.getDefault().genKeyPair()) == 0) {
                                                    // 关闭设备
                                                    AuthClient.getDefault().closeDevice();
                                                    // 签发证书
                                                    new JalneVelService().applyCertDevice(username, type, phone, "", pin, password, containerName, new SealReleaseListener(this, listener));
                                                } else {
                                                    // The device was opened, so it is closed before
                                                    // reporting a key-generation failure.
                                                    AuthClient.getDefault().closeDevice();
                                                    listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_GEN_KEY_ERROR3.getCode() + internalErrorCode);
                                                }
                                            } else {
                                                // The device stays open after changePin fails until
                                                // this closeDevice call.
                                                AuthClient.getDefault().closeDevice();
                                                listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CHANGE_PIN_ERROR3.getCode() + internalErrorCode);
                                            }
                                        } else {
                                            listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_OPEN_DEVICE_ERROR3.getCode() + internalErrorCode);
                                        }
                                    } else {
                                        listener.onFailure(ResultEnum.APPLY_CERT_CRYPT_API_CREATE_CONTAINER_ERROR3.getCode() + internalErrorCode);
                                    }
                                }
                                break;
                            // States "4" and "5" share one result: an existing key with an
                            // update-certificate code, and nothing is sent.
                            case "4":
                            case "5":
                                AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_UPDATE_CERT3.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_UPDATE_CERT3.getCode());
                                break;
                        }
                    } else { // 没有私钥
                        // The container exists but has no private key file, so no state-specific
                        // handling takes place.
                        AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_NOT_SECRET_KEY3.getMsg());
                        listener.onFailure(ResultEnum.APPLY_CERT_NOT_SECRET_KEY3.getCode());
                    }
                }
            } else {
                // A stored identifier that differs from deviceId stops the call before any
                // container or key file is checked.
                AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE3.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_NOT_ZHE_SAME_PHONE3.getCode());
            }
        }
    }

    /**
     * 工作线程开始执行的方法
     * 判断用户认证方式、用户手机号、用户PIN码、登录密码等一系列参数是否符合标准
     */
    @Override
    public void run() {
        // 判断登录方式
        if (!StrUtil.isEmpty(type)) {
            // Only login type "5" continues. The phone must then match an eleven-digit pattern
            // starting with 1 with a restricted second and third digit. For example, "13812345678"
            // passes, with "38" matching 3[0-9] and "12345678" matching \d{8}.
            if ("5".equals(type)) {
                // 判断手机号
                if (!StrUtil.isEmpty(phone)) {
                    // 正则表达式简单判断 手机号的输入是否符合要求
                    if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", phone)) {
                        AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_USER_NUMBER_ERROR3.getMsg());
                        listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_ERROR3.getCode());
                        return;
                    }
                    //pin码不能为空
                    if (!StrUtil.isEmpty(pin)) {
                        // 登陆密码不能为空
                        if (!StrUtil.isEmpty(password)) {
                            // 资源--AppId
                            String appId = ConfigStore.getString("appId");
                            // appId is checked here, and applyCert reads it again to build the
                            // container name.
                            if (!StrUtil.isEmpty(appId)) {
                                // Example: appId "A" and phone "13812345678" give userId
                                // "A-13812345678", the container user name used in file paths and
                                // requests.
                                userId = appId + "-" + phone;
                                // Runs on this worker thread. The fields are passed as arguments
                                // that shadow the same-named fields inside applyCert, and
                                // synchronized locks this thread object for the call.
                                applyCert(state, operation, deviceId, listener);
                            } else {
                                AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_APP_ID_EMPTY3.getMsg());
                                listener.onFailure(ResultEnum.APPLY_CERT_APP_ID_EMPTY3.getCode());
                            }
                        } else {
                            AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_LOGIN_PWD_EMPTY3.getMsg());
                            listener.onFailure(ResultEnum.APPLY_CERT_LOGIN_PWD_EMPTY3.getCode());
                        }
                    } else {
                        AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_USER_PIN_EMPTY3.getMsg());
                        listener.onFailure(ResultEnum.APPLY_CERT_USER_PIN_EMPTY3.getCode());
                    }
                } else {
                    AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY3.getMsg());
                    listener.onFailure(ResultEnum.APPLY_CERT_USER_NUMBER_EMPTY3.getCode());
                }
            } else {
                AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_RY_TYPE_ERROR3.getMsg());
                listener.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_ERROR3.getCode());
            }
        } else {
            // Checked before anything else: an empty type fails with this code, without touching
            // the phone or other inputs.
            AppLogger.log("[ApplyCertThread3]",ResultEnum.APPLY_CERT_RY_TYPE_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_RY_TYPE_EMPTY3.getCode());
        }
    }
}
