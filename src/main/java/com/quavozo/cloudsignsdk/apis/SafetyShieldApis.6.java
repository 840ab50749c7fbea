package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.core.config.AppPaths;
import app.jalnevel.core.file.IniFileUtil;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.SdkContext;
import app.cert.apply.ApplyCertThread2;
import app.cert.apply.AutographSM2Thread;
import app.cert.apply.CertInfoLiteThread;
import app.cert.apply.DownloadCertTypeTwoThread;
import app.cert.apply.IdentificationThread;
import app.cert.apply.LogoutCertTask;
import app.cert.apply.UpdateCertByLoginThread;
import app.cert.apply.UpdateCertByNumberThread;
import app.cert.apply.UpdateCertThread;
import app.jalnevel.core.util.AppLogger;
import app.jalnevel.core.util.ByteCipher;
import app.jalnevel.core.util.ConfigStore;

import android.util.Log;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import isc.auth.client.AuthException;

import java.io.File;
import java.util.Objects;

public class SafetyShieldApis {

    /**
     * @param ryType      证书类型 1 或 4
     * @param userNumber  用户手机号码
     * @param userSbh     用户识别号, 类型 1 时为 15-20 位, 类型 4 时为身份证号码
     * @param userPin     认证口令
     * @param qrcontent   扫码获取的二维码内容
     * @param myCallback  接收回调接口
     */
    public void resolvingScanV1(String ryType,
                                String userNumber,
                                String userSbh,
                                String userPin,
                                String qrcontent,
                                OnLoadingListener myCallback) {
        SdkContext sdkContext = SdkContext.getInstance();
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY_V1.getCode());
            return;
        }
        if (!Objects.equals(ryType, "1") && !Objects.equals(ryType, "4")) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR_V1.getCode());
            return;
        }
        if (StrUtil.isEmpty(userNumber)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY_V1.getCode());
            return;
        }
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR_V1.getCode());
            return;
        }
        if (StrUtil.isEmpty(userSbh)) {
            if (Objects.equals(ryType, "1")) {
                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY1_V1.getMsg());
                myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY1_V1.getCode());
                return;
            }
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY2_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY2_V1.getCode());
            return;

        }
        if (Objects.equals(ryType, "1") && !ReUtil.isMatch("^.{15,20}$", userSbh)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1_V1.getCode());
            return;
        }
        if (Objects.equals(ryType, "4") && !ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", userSbh)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2_V1.getCode());
            return;
        }
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY_V1.getCode());
            return;
        }
        if (StrUtil.isEmpty(qrcontent)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY_V1.getCode());
            return;
        }
        if (!qrcontent.contains("xtqm_")) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE_V1.getCode());
            return;
        }
        qrcontent = qrcontent.substring(5);
        byte[] decodeBytes;
        try {
            byte[] qrcontentArr = Base64Decoder.decode(qrcontent);
            ByteCipher aesCipher = new ByteCipher();

            // Placeholder for the QR code decryption key.
            byte[] aesKey = new byte[16];
            decodeBytes = aesCipher.decrypt(qrcontentArr, aesKey);

        } catch (Exception e) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR_V1.getCode());
            return;
        }
        String decodeStr = new String(decodeBytes);
        String key = JSONObject.parseObject(decodeStr).getString("key");
        String tagCode = JSONObject.parseObject(decodeStr).getString("tagCode");
        if (StrUtil.isEmpty(key)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_KEY_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_KEY_EMPTY_V1.getCode());
            return;
        }
        String appidPrefix = key.substring(0, 2);
        String operationCode = key.substring(2, 5);
        String vCertById;
        String certIdCompile;
        int nFlag;
        AuthClient authClient;
        switch (operationCode) {

            case "110":
                if (StrUtil.isEmpty(tagCode)) {
                    String myAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(myAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getCode());
                    } else {
                        String idShort = "1" + userSbh.substring(2, 6);
                        String deviceId = myAppId + (ArrayUtil.contains(AppPaths.shortIds, idShort) ? idShort : idShort.substring(0, 3) + "00");
                        vCertById = myAppId + "_" + userNumber + "_" + userSbh;
                        AuthClient.instance = null;
                        authClient = AuthClient.getOrCreate( vCertById, userPin, deviceId);
                        nFlag = authClient.openDevice();
                        if (nFlag == 0) {
                            IdentificationThread myThread = new IdentificationThread(key, ryType, vCertById, userNumber, userSbh, userPin, myCallback);
                            myThread.start();
                        } else {
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + nFlag);

                        }
                    }
                } else {
                    if (tagCode.equals(userSbh)) {
                        String appId = ConfigStore.get("appId");
                        if (StrUtil.isEmpty(appId)) {
                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getMsg());
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getCode());
                        } else {
                            if (!appidPrefix.equals(appId)) {
                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getMsg());
                                myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getCode());
                            } else {
                                String prefix = "1" + userSbh.substring(2, 6);
                                String certDirectoryId = appId + (ArrayUtil.contains(AppPaths.shortIds, prefix) ? prefix : prefix.substring(0, 3) + "00");
                                certIdCompile = appId + "_" + userNumber + "_" + userSbh;
                                AuthClient.instance = null;
                                authClient = AuthClient.getOrCreate(certIdCompile, userPin, certDirectoryId);
                                nFlag = authClient.openDevice();
                                if (nFlag == 0) {
                                    IdentificationThread myThread = new IdentificationThread(key, ryType, certIdCompile, userNumber, userSbh, userPin, myCallback);
                                    myThread.start();
                                } else {
                                    myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + nFlag);


                                }
                            }
                        }
                    } else {
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getCode());
                    }
                }
                break;

            case "210":
                String xtqmData = JSONObject.parseObject(decodeStr).getString("data");
                if (StrUtil.isEmpty(tagCode)) {
                    String appId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(appId)) {
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getCode());
                    } else {
                        String idShort = "1" + userSbh.substring(2, 6);
                        String deviceId = appId + (ArrayUtil.contains(AppPaths.shortIds, idShort) ? idShort : idShort.substring(0, 3) + "00");
                        vCertById = appId + "_" + userNumber + "_" + userSbh;
                        AuthClient.instance = null;
                        authClient = AuthClient.getOrCreate(vCertById, userPin,   deviceId);
                        nFlag = authClient.openDevice();
                        if (nFlag == 0) {
                            AutographSM2Thread myThread = new AutographSM2Thread(key, vCertById, xtqmData, ryType, userNumber, userSbh, userPin, myCallback);
                            myThread.start();
                        } else {
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + nFlag);

                        }
                    }
                } else {
                    if (tagCode.equals(userSbh)) {
                        String appId = ConfigStore.get("appId");
                        if (StrUtil.isEmpty(appId)) {
                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getMsg());
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getCode());
                        } else {
                            if (!appidPrefix.equals(appId)) {
                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getMsg());
                                myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getCode());
                            } else {
                                String prefix = "1" + userSbh.substring(2, 6);
                                String certDirectoryId = appId + (ArrayUtil.contains(AppPaths.shortIds, prefix) ? prefix : prefix.substring(0, 3) + "00");
                                certIdCompile = appId + "_" + userNumber + "_" + userSbh;
                                AuthClient.instance = null;
                                authClient = AuthClient.getOrCreate(certIdCompile, userPin, certDirectoryId);
                                nFlag = authClient.openDevice();
                                if (nFlag == 0) {
                                    AutographSM2Thread myThread = new AutographSM2Thread(key, certIdCompile, xtqmData, ryType, userNumber, userSbh, userPin, myCallback);
                                    myThread.start();
                                } else {
                                    myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + nFlag);

                                }
                            }
                        }
                    } else {
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getCode());
                    }
                }
                break;

        }
    }

    /**
     * 更新证书
     */
    public void updateCert(String userNumber,
                           String userPin,
                           String credential,
                           String ryType,
                           OnLoadingListener myCallback) {

        UpdateCertThread myThread = new UpdateCertThread(userNumber, userPin, credential, ryType, myCallback);
        myThread.start();
    }


    /**
     * 更新证书
     */
    public void updateCert2App(String userNumber,
                               String userPin,
                               String smsCode,
                               String ryType,
                               OnLoadingListener myCallback) {

        UpdateCertByLoginThread myThread = new UpdateCertByLoginThread(userNumber, userPin, smsCode, ryType, myCallback);
        myThread.start();
    }


    /**
     * 申请证书接口
     */
    public void applyCert(String userNumber, String userPin, String certVerifyNumber, OnLoadingListener myCallback) {

        ApplyCertThread2 myThread = new ApplyCertThread2(userNumber, userPin, certVerifyNumber, myCallback);
        myThread.start();
    }


    /**
     * 下载证书接口
     */
    public void downloadCert(String userNumber, String userPin, String verifyData6, OnLoadingListener myCallback) {

        DownloadCertTypeTwoThread myThread = new DownloadCertTypeTwoThread(userNumber, userPin, verifyData6, myCallback);
        myThread.start();
    }


    /**
     * 获取证书信息接口
     */
    public void getCertInfo(String userNumber, String userPin, String ryType, OnLoadingListener myCallback) {

        CertInfoLiteThread myThread = new CertInfoLiteThread(userNumber, userPin, ryType, myCallback);
        myThread.start();
    }


    /**
     * 注销证书接口
     */
    public void logoutCert(String userNumber, String userPin, String ryType, OnLoadingListener myCallback) {
        LogoutCertTask myThread = new LogoutCertTask(userNumber, userPin, ryType, myCallback);
        myThread.start();
    }


    /**
     * 更新证书
     */
    public void updateCert(String userNumber, String userPin, String ryType, OnLoadingListener myCallback) {
        UpdateCertByNumberThread myThread = new UpdateCertByNumberThread(userNumber, userPin, ryType, myCallback);
        myThread.start();
    }


    /**
     * 证书是否存在
     * @param ryType     证书类型 2 或 3
     * @param userNumber 用户手机号码
     * @param myCallback 接收回调接口
     */
    public void checkCert(String ryType, String userNumber, OnLoadingListener myCallback) {
        SdkContext sdkContext = SdkContext.getInstance();
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_EMPTY1.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_RY_TYPE_EMPTY1.getCode());
            return;
        }
        if (!Objects.equals(ryType, "2") && !Objects.equals(ryType, "3")) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_ERROR1.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_RY_TYPE_ERROR1.getCode());
            return;
        }
        if (StrUtil.isEmpty(userNumber)) {
            if (Objects.equals(ryType, "2")) {
                AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY1.getMsg());
                myCallback.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY1.getCode());
                return;
            }
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY2.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY2.getCode());
            return;
        }
        if (Objects.equals(ryType, "2") && userNumber.length() != 11) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR1.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_ERROR1.getCode());
            return;
        }
        if (Objects.equals(ryType, "3") && !ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR2.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_ERROR2.getCode());
            return;
        }

        String myAppId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(myAppId)) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_APP_ID_EMPTY1.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_APP_ID_EMPTY1.getCode());
            return;
        }
        String header = "1" + userNumber.substring(2, 6);
        String deviceId = ConfigStore.get("appId") + header;
        String certIdCompile = myAppId + "_" + userNumber;
        // 判断用户证书目录是否存在
        String certPath = AppPaths.rootDir + File.separator + deviceId;

        if (IniFileUtil.exists(certPath + File.separator + certIdCompile, "SM2256" + File.separator + "CERT.Data")) {
            myCallback.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), 1));
        } else {
            myCallback.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), 0));
        }
    }

    /**
     * SM2验签方法
     *
     * @param certId     证书标识
     * @param original   原文
     * @param userPin    认证口令
     * @param encryptalg 算法标识
     * @param signedData 签名值
     */
    private void callSM2VerifySign(String certId, String original, String userPin, int encryptalg, String signedData, OnLoadingListener callback) {
        SdkContext sdkContext = SdkContext.getInstance();
        try {
            AuthClient auth;
            String myAppId = ConfigStore.get("appId");
            String header = "1" + certId.substring(2, 6);
            String deviceId = ConfigStore.get("appId") + header;
            String certIdCompile = myAppId + "_" + certId;
            AuthClient.instance = null;
            auth = AuthClient.getOrCreate(certIdCompile, userPin, deviceId);
            auth.openDevice();
            auth.verify(original, original.length() / 2, signedData, "", encryptalg);
            auth.closeDevice();
            AuthClient.instance = null;
            Log.e("[callSM2VerifySign]", "验签成功！");
            callback.onComplete(new ResultVO("0"));
        } catch (AuthException e) {
            Log.e("[callSM2VerifySign]", "验签失败: " + e.getMessage());
            callback.onFailure("999");
        }
    }


}
