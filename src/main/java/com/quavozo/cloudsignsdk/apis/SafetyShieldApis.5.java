package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.service.AuthClient;
import sdk.internal.core.business.SdkManager;
import app.cert.apply.AutographSM2Thread;
import app.cert.apply.IdentificationThread;
import app.cert.apply.LogoutCertThread;
import app.cert.apply.LogoutCertThread2;
import sdk.internal.core.util.CipherUtil;
import sdk.internal.core.util.ConfigStore;
import sdk.internal.core.util.LogUtil;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import java.util.Objects;

/**
 * 安全盾接口集合
 *
 */

public class SafetyShieldApis {

    public void initFile(String appId, String address, OnLoadingListener onLoadingListener) {
        Objects.requireNonNull(SdkManager.getInstance());
        if (StrUtil.isEmpty(appId)) {
            LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_APP_ID_EMPTY.getCode());
            return;
        }
        if (appId.length() != 2) {
            LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_APP_ID_LENGTH_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_APP_ID_LENGTH_ERROR.getCode());
            return;
        }
        if (StrUtil.isEmpty(address)) {
            LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_ADDRESS_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_ADDRESS_EMPTY.getCode());
            return;
        }
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        if (!ReUtil.isMatch(regex, address)) {
            LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_ADDRESS_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_ADDRESS_ERROR.getCode());
            return;
        }
        try {
            ConfigStore.put("appId", appId);
            ConfigStore.put("address", address);
            ConfigStore.put("packageName", SdkManager.context.getPackageManager().getPackageInfo(SdkManager.context.getPackageName(), 0).packageName);
        } catch (Exception e) {
            LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_ENCODE_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_ENCODE_ERROR.getCode());
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (SdkManager.context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_READ_EXTERNAL_STORAGE_PERMISSION.getMsg());
                onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_READ_EXTERNAL_STORAGE_PERMISSION.getCode());
                return;
            }
            if (SdkManager.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_WRITE_EXTERNAL_STORAGE_PERMISSION.getMsg());
                onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_WRITE_EXTERNAL_STORAGE_PERMISSION.getCode());
                return;
            }
            if (SdkManager.context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_READ_PHONE_STATE_PERMISSION.getMsg());
                onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_READ_PHONE_STATE_PERMISSION.getCode());
                return;
            }
        }
        ResultVO resultVO = new ResultVO(ResultEnum.SUCCESS.getCode());
        onLoadingListener.onComplete(resultVO);
    }



    public void logoutCert(String userId, String userNumber, String userPin, String storeDir, OnLoadingListener onLoadingListener) {
        LogoutCertThread2 logoutCertThread = new LogoutCertThread2(userId, userNumber, userPin, storeDir, onLoadingListener);
        logoutCertThread.start();
    }

    public void logoutCert2App(String userNumber, String userPin, String signPwd, String photoContent, OnLoadingListener onLoadingListener) {
        LogoutCertThread logoutCertThread = new LogoutCertThread(userNumber, userPin, signPwd, photoContent, onLoadingListener);
        logoutCertThread.start();
    }

    public void resolvingScan2App(String ryType, String userNumber, String userPin, String signPwd, String data, OnLoadingListener onLoadingListener) {
        Objects.requireNonNull(SdkManager.getInstance());
        if (StrUtil.isEmpty(ryType)) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V3.getCode());
            return;
        }
        if (!("5".equals(ryType))) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR1_V3.getCode());
            return;
        }
        if (StrUtil.isEmpty(userNumber)) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V3.getCode());
            return;
        }
        String regex = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        if (!ReUtil.isMatch(regex, userNumber)) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR1_V3.getCode());
            return;
        }
        if (StrUtil.isEmpty(userPin)) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V3.getCode());
            return;
        }
        if (StrUtil.isEmpty(signPwd)) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_LOGIN_PWD_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_LOGIN_PWD_EMPTY1_V3.getCode());
            return;
        }
        if (StrUtil.isEmpty(data)) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V3.getCode());
            return;
        }
        if (!data.contains("xtqm_")) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE1_V3.getCode());
            return;
        }
        data = data.substring(5);
        byte[] result = null;
        CipherUtil cApi = new CipherUtil();
        try {
            // placeholder key
            result = cApi.decrypt(Base64Decoder.decode(data),
                    new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } catch (Exception e) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getCode());
            return;
        }
        String str = new String(result);
        String key = JSONObject.parseObject(str).getString("key");
        String type = JSONObject.parseObject(str).getString("tagCode");
        if (StrUtil.isEmpty(key)) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_KEY_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_KEY_EMPTY1_V3.getCode());
            return;
        }
        if (key.length() < 5) {
            LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getCode());
            return;
        }
        String appId = key.substring(0, 2);
        String key2 = key.substring(2, 5);
        switch (key2) {
            case "210":
                String signData = JSONObject.parseObject(str).getString("data");
                if (StrUtil.isEmpty(type)) {
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    String webUid = userNumber;
                    String extraInfo = "";
                    String prefix = "1";
                    String suffix = webUid.substring(2, 6);
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    String sign = configAppId + "-" + userNumber;
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(sign, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    if (openDeviceCrypt == 0) {
                        AutographSM2Thread autographSM2Thread = new AutographSM2Thread(key, sign, signData, ryType, userNumber, extraInfo, signPwd, onLoadingListener);
                        autographSM2Thread.start();
                    } else {
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                } else {
                    if (!type.equals(userNumber)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    if (!appId.equals(configAppId)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String webUid = userNumber;
                    String extraInfo = "";
                    String prefix = "1";
                    String suffix = webUid.substring(2, 6);
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    String sign = configAppId + "-" + userNumber;
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(sign, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    if (openDeviceCrypt == 0) {
                        AutographSM2Thread autographSM2Thread = new AutographSM2Thread(key, sign, signData, ryType, userNumber, extraInfo, signPwd, onLoadingListener);
                        autographSM2Thread.start();
                    } else {
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                }
                break;
            case "110":
                if (StrUtil.isEmpty(type)) {
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    String webUid = userNumber;
                    String extraInfo = "";
                    String prefix = "1";
                    String suffix = webUid.substring(2, 6);
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    String sign = configAppId + "-" + userNumber;
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(sign, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    if (openDeviceCrypt == 0) {
                        IdentificationThread identificationThread = new IdentificationThread(key, ryType, sign, userNumber, extraInfo, signPwd, onLoadingListener);
                        identificationThread.start();
                    } else {
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                } else {
                    if (!type.equals(userNumber)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    if (!appId.equals(configAppId)) {
                        LogUtil.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String webUid = userNumber;
                    String extraInfo = "";
                    String prefix = "1";
                    String suffix = webUid.substring(2, 6);
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    String sign = configAppId + "-" + userNumber;
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(sign, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    if (openDeviceCrypt == 0) {
                        IdentificationThread identificationThread = new IdentificationThread(key, ryType, sign, userNumber, extraInfo, signPwd, onLoadingListener);
                        identificationThread.start();
                    } else {
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                }
                break;
        }
    }

}
