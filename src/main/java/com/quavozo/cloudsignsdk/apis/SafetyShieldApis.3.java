package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.core.common.AppLogger;
import app.jalnevel.core.common.ConfigStore;
import app.jalnevel.core.config.AppPaths;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.CloseDeviceListener;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.service.SdkContext;
import app.jalnevel.core.util.IniFileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import isc.auth.client.AuthException;

import java.io.File;
import java.util.Objects;

/**
 * Each public method checks its inputs in a fixed order and stops at the first failure, sending
 * that check's code to onFailure. The PIN-changing and signing methods open the device only after
 * every check passes. Container and certificate paths are rebuilt on every call from appId, phone
 * and, where given, idNumber.
 */
public class SafetyShieldApis {
    /**
     * 对数据进行sm2签名
     * 初始化 -> 打开设备 -> 签名 -> 关闭设备
     *
     * @param phone      手机号
     * @param data       待签名数据
     * @param pin        pin
     */
    public void callSM2Sign2App(String phone,String data,String pin, OnLoadingListener onLoadingListener){
        // SDK环境是否准备就绪
        SdkContext sdkContext = SdkContext.getInstance();
        // SDK环境是否准备就绪
        sdkContext =Objects.requireNonNull(sdkContext);
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY3.getCode());
            return;
        }
        // The pattern accepts 11 digits starting with 1, with the second and third digits limited
        // to the listed ranges.
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        boolean phoneMatchs = ReUtil.isMatch(phonesMatchs, phone);
        if(!phoneMatchs){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_USER_NUMBER_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_ERROR3.getCode());
            return;
        }
        if(StrUtil.isEmpty(pin)){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_USER_PIN_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY3.getCode());
            return;
        }
        if(StrUtil.isEmpty(data)){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_ORIGINAL_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_EMPTY3.getCode());
            return;
        }
        // The data must be a hex string, because its length is halved below to get the byte count.
        boolean hex = Validator.isHex(data);
        if(!hex){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_ORIGINAL_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_ERROR3.getCode());
            return;
        }
        String appId = ConfigStore.get("appId");
        if(StrUtil.isEmpty(appId)){
            AppLogger.error("[BusinessManager.callSM2Sign3]",ResultEnum.SM2_SIGN_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_APP_ID_EMPTY3.getCode());
            return;
        }
        String ryType = "1";
        // The phone regex has already forced 11 digits, so substring(2,6) cannot go out of range.
        // For example, "13900001111" gives "9000", hashPiece "19000" and containerName appId +
        // "19000".
        String idNumberSub = phone.substring(2,6);
        String hashPiece = ryType + idNumberSub;
        String containerName = ConfigStore.get("appId") + hashPiece;
        // The phone-only methods join appId and phone with "-", while the idNumber methods use
        // "_". The two kinds of call therefore never resolve to the same certificate path.
        String certPath = appId + "-" + phone;
        // Clearing the shared instance lets the getOrCreate below use this call's path, PIN and
        // container rather than those of an earlier call.
        AuthClient.instance = null;
        int nRet = AuthClient.getOrCreate(certPath, pin, containerName).openDevice();
        if(nRet == 0){
            try {
                // The hex string holds two characters per byte, so length()/2 passes the byte
                // count: "0A1B" gives 2.
                String signData = AuthClient.getDefault().sign(data,data.length()/2, "GBECSM3", 0);
                ResultVO resultVO = new ResultVO("0",signData);
                onLoadingListener.onComplete(resultVO);
            }  catch (AuthException authException){
                AppLogger.error("[BusinessManager.callSM2Sign3]",ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR3.getMsg() + ":" + authException.getMessage());
                // The device error code is appended as text to the enum code, so callers receive
                // both in one string.
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR3.getCode() + authException.getCode());
            }finally {
                // The device is closed whether signing returns or throws AuthException, because it
                // was opened successfully above.
                AuthClient.getDefault().closeDevice();
            }
        }else {
            // Opening failed, so there is nothing to close; the open return value is appended to
            // the failure code.
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR3.getCode() + nRet);
        }
    }

    /**
     * 修改pin码
     * 初始化 -> 打开设备 -> 修改pin ->关闭设备 -> 回调开发者
     *
     * @param phone      手机号
     * @param oldPin     原始pin码
     * @param newPin     新pin码
     */
    public void changePin2App(String phone, String oldPin,String newPin,OnLoadingListener onLoadingListener){
        // SDK环境是否准备就绪
        SdkContext sdkContext = SdkContext.getInstance();
        // This throws NullPointerException before any listener callback if the SDK context has not
        // been created.
        sdkContext =Objects.requireNonNull(sdkContext);
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY3.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        boolean phoneMatchs = ReUtil.isMatch(phonesMatchs, phone);
        if(!phoneMatchs){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR3.getCode());
            return;
        }
        if(StrUtil.isEmpty(oldPin)){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_OLD_PIN_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_OLD_PIN_EMPTY3.getCode());
            return;
        }
        if(StrUtil.isEmpty(newPin)){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_NEW_PIN_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_NEW_PIN_EMPTY3.getCode());
            return;
        }
        // 获取appid
        String appId = ConfigStore.get("appId");
        // 判断appid是否为空
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.changePin3]",ResultEnum.CHANGE_PIN_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_APP_ID_EMPTY3.getCode());
            return;
        }
        String ryType = "1";
        String idNumberSub = phone.substring(2,6);
        String hashPiece = ryType + idNumberSub;
        String containerName = ConfigStore.get("appId") + hashPiece;
        String certPath = appId + "-" + phone;
        // 初始化
        AuthClient.instance = null;
        // 获取打开设备返回值
        int nRet = AuthClient.getOrCreate(certPath, oldPin, containerName).openDevice();
        if (nRet == 0) {
            // 修改pin码
            int changePin = AuthClient.getDefault().changePin(oldPin, newPin);
            // 关闭设备
            AuthClient.getDefault().closeDevice();
            if(changePin == 0){
                ResultVO resultVO = new ResultVO(ResultEnum.SUCCESS.getCode());
                onLoadingListener.onComplete(resultVO);
            }else {
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_CRYPT_API_CHANGE_PIN_ERROR3.getCode() + changePin);
            }
        } else {
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_CRYPT_API_OPEN_DEVICE_ERROR3.getCode() + nRet);
        }
    }

    /**
     * 修改用户pin码
     * 初始化 -> 打开设备 -> 修改pin ->关闭设备 -> 回调开发者
     *
     * @param ryType     人员类型标识 1.普通用户
     * @param phone      手机号
     * @param idNumber   身份证号
     * @param oldPin     原始pin码
     * @param newPin     新pin码
     */
    public void changePin(String ryType,String phone, String idNumber, String oldPin,String newPin,OnLoadingListener onLoadingListener){
        // SDK环境是否准备就绪
        SdkContext sdkContext = SdkContext.getInstance();
        // This throws before any callback if the SDK context is missing.
        sdkContext =Objects.requireNonNull(sdkContext);
        if(StrUtil.isEmpty(ryType)){
            AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_RY_TYPE_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_RY_TYPE_EMPTY.getCode());
            return;
        }
        // 人员类型标识只能为1或4
        if(!"1".equals(ryType) && !"4".equals(ryType)){
            AppLogger.error("[BusinessManager.changePin]",ResultEnum.CHANGE_PIN_RY_TYPE_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_RY_TYPE_ERROR.getCode());
            return;
        }
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        boolean phoneMatchs = ReUtil.isMatch(phonesMatchs, phone);
        if(!phoneMatchs){
            AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR.getCode());
            return;
        }
        // 身份证为空
        if(StrUtil.isEmpty(idNumber)){
            // 人员标识
            if("1".equals(ryType)){
                AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_USER_SBH_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_SBH_EMPTY1.getCode());
                return;
            }else {
                AppLogger.error("[BusinessManager.changePin]",ResultEnum.CHANGE_PIN_USER_SBH_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_SBH_EMPTY2.getCode());
                return;
            }
        }
        // 人员标识
        if("1".equals(ryType)){
            // 身份证号正则验证
            String matches = "^.{15,20}$"; // 匹配长度为15到20之间
            boolean match = ReUtil.isMatch(matches, idNumber);
            if(!match){
                AppLogger.error("[BusinessManager.changePin]",ResultEnum.CHANGE_PIN_USER_SBH_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_SBH_ERROR1.getCode());
                return;
            }
        }else {
            // 身份证号正则验证
            String matches = "^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
            boolean match = ReUtil.isMatch(matches, idNumber);
            if(!match){
                AppLogger.error("[BusinessManager.changePin]",ResultEnum.CHANGE_PIN_USER_SBH_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_SBH_ERROR2.getCode());
                return;
            }
        }
        if(StrUtil.isEmpty(oldPin)){
            AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_OLD_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_OLD_PIN_EMPTY.getCode());
            return;
        }
        if(StrUtil.isEmpty(newPin)){
            AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_NEW_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_NEW_PIN_EMPTY.getCode());
            return;
        }
        // 获取appid
        String appId = ConfigStore.get("appId");
        // 判断appid是否为空
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.changePin]",ResultEnum.CHANGE_PIN_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_APP_ID_EMPTY.getCode());
            return;
        }
        // Both validation branches guarantee at least 15 characters, so indices 2 to 5 always
        // exist.
        String idNumberSub = idNumber.substring(2,6);
        // 容器名前缀固定为"1"，与人员类型无关
        String hashPiece = "1" + idNumberSub;
        // A hashPiece that is not in regionCodes keeps its first three characters and ends in
        // "00". For example, "10304" becomes "10300".
        if (!ArrayUtil.contains(AppPaths.regionCodes, hashPiece)) {
            hashPiece = hashPiece.substring(0, 3) + "00";
        }
        String containerName = appId + hashPiece;
        // The idNumber is part of the path, so the same phone with a different idNumber gives a
        // different certificate.
        String certPath = appId + "_" + phone + "_" + idNumber;
        // 初始化
        AuthClient.instance = null;
        // 获取打开设备返回值
        int nRet = AuthClient.getOrCreate(certPath, oldPin, containerName).openDevice();
        if (nRet == 0) {
            // 修改pin码
            int changePin = AuthClient.getDefault().changePin(oldPin, newPin);
            // 关闭设备
            AuthClient.getDefault().closeDevice();
            // The server-side password is updated only after the local PIN change returns 0. If
            // the local change fails, the server is not contacted.
            if(changePin == 0){
                // 调用修改
                new JalneVelService().changePwd(certPath,ryType,phone,idNumber, IniFileUtil.encrypt(oldPin,certPath),IniFileUtil.encrypt(newPin,certPath),new CloseDeviceListener(sdkContext,onLoadingListener));
            }else {
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_CRYPT_API_CHANGE_PIN_ERROR.getCode() + changePin);
            }
        } else {
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + nRet);
        }
    }

    /**
     * 判断是否已经签发证书
     *
     * @param ryType     人员类型标识 1.普通用户
     * @param phone      手机号
     * @param idNumber   身份证号
     */
    public void checkCert(String ryType, String phone, String idNumber, OnLoadingListener onLoadingListener){
        // SDK环境是否准备就绪
        SdkContext sdkContext = SdkContext.getInstance();
        // This throws before any callback if the SDK context is missing.
        sdkContext =Objects.requireNonNull(sdkContext);
        if(StrUtil.isEmpty(ryType)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_RY_TYPE_EMPTY.getCode());
            return;
        }
        // 人员类型标识只能为1或4
        if(!"1".equals(ryType) && !"4".equals(ryType)){
            AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_RY_TYPE_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_RY_TYPE_ERROR.getCode());
            return;
        }
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        boolean phoneMatchs = ReUtil.isMatch(phonesMatchs, phone);
        if(!phoneMatchs){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getCode());
            return;
        }
        // 身份证为空
        if(StrUtil.isEmpty(idNumber)){
            // 人员类型标识
            if("1".equals(ryType)){
                AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_USER_SBH_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_SBH_EMPTY1.getCode());
                return;
            }else {
                AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_USER_SBH_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_SBH_EMPTY2.getCode());
                return;
            }
        }
        // 人员标识
        if("1".equals(ryType)){
            // 身份证号正则验证
            String matches = "^.{15,20}$"; // 匹配长度为15到20之间
            boolean match = ReUtil.isMatch(matches, idNumber);
            if(!match){
                AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getCode());
                return;
            }
        }else {
            // 身份证号正则验证
            String matches = "^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
            boolean match = ReUtil.isMatch(matches, idNumber);
            if(!match){
                AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getCode());
                return;
            }
        }
        // 获取appid
        String appId = ConfigStore.get("appId");
        // 判断appid是否为空
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_APP_ID_EMPTY.getCode());
            return;
        }
        // The same container derivation as changePin is used, so a certificate checked here is one
        // that changePin would open.
        String idNumberSub = idNumber.substring(2,6);
        // 容器名前缀固定为"1"，与人员类型无关
        String hashPiece = "1" + idNumberSub;
        if (!ArrayUtil.contains(AppPaths.regionCodes, hashPiece)) {
            hashPiece = hashPiece.substring(0, 3) + "00";
        }
        String containerName = appId + hashPiece;
        String certPath = appId + "_" + phone + "_" + idNumber;
        // The certificate is looked for at rootDir/containerName/certPath/SM2256/CERT.Data.
        String abspath = AppPaths.rootDir + File.separator + containerName;
        String cerPath = abspath + File.separator + certPath;
        // 判断cer文件是否存在
        boolean isHasCert = IniFileUtil.exists(cerPath,"SM2256" + File.separator +"CERT.Data");
        // 判断证书是否存在
        if(isHasCert){
            ResultVO resultVO = new ResultVO(ResultEnum.SUCCESS.getCode(),1);
            onLoadingListener.onComplete(resultVO);
        }else{
            ResultVO resultVO = new ResultVO(ResultEnum.SUCCESS.getCode(),0);
            onLoadingListener.onComplete(resultVO);
        }
    }

    /**
     * 判断是否已经签发证书
     *
     * @param phone      手机号
     */
    public void checkCert2App(String phone,OnLoadingListener onLoadingListener){
        // SDK环境是否准备就绪
        SdkContext sdkContext = SdkContext.getInstance();
        // This throws before any callback if the SDK context is missing.
        sdkContext =Objects.requireNonNull(sdkContext);
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY3.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        boolean phoneMatchs = ReUtil.isMatch(phonesMatchs, phone);
        if(!phoneMatchs){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_ERROR3.getCode());
            return;
        }
        // 获取appid
        String appId = ConfigStore.get("appId");
        // 判断appid是否为空
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_APP_ID_EMPTY3.getCode());
            return;
        }
        // With no idNumber, the fixed type "1" and phone digits 2 to 5 stand in. No regionCodes
        // fallback is applied, so this container name follows the signing and phone-based PIN
        // paths, not checkCert.
        String ryType = "1";
        String idNumberSub = phone.substring(2,6);
        String hashPiece = ryType + idNumberSub;
        String containerName = ConfigStore.get("appId") + hashPiece;
        String certPath = appId + "-" + phone;
        String abspath = AppPaths.rootDir + File.separator + containerName;
        String cerPath = abspath + File.separator + certPath;
        // 判断cer文件是否存在
        boolean isHasCert = IniFileUtil.exists(cerPath,"SM2256" + File.separator +"CERT.Data");
        // 判断证书是否存在
        if(isHasCert){
            // A payload of 1 means the certificate file exists and 0 means it does not; both are
            // completed as SUCCESS.
            ResultVO resultVO = new ResultVO(ResultEnum.SUCCESS.getCode(),1);
            onLoadingListener.onComplete(resultVO);
        }else{
            ResultVO resultVO = new ResultVO(ResultEnum.SUCCESS.getCode(),0);
            onLoadingListener.onComplete(resultVO);
        }
    }

}
