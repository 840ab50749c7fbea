package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.service.AuthClient;
import shield.sdk.core.auth.SafetyShieldSdkContext;
import shield.sdk.core.constant.AppPaths;
import shield.sdk.core.util.AppLogger;
import shield.sdk.core.util.ConfigStore;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import isc.auth.client.AuthException;
import java.util.Objects;

public class SafetyShieldApis {

    /**
     * Encrypts data with the key held under appId and number. Checks run in a fixed order and only
     * the first failure is reported through onFailure. Success reports ResultVO with code "0". The
     * listener must not be null, because it is called without a check.
     */
    public void callEncrypt(String ryType, String number, String pin
            , String data, OnLoadingListener onLoadingListener) {
        String methodName = "[BusinessManager.callEncrypt2]";
        // This throws before any validation or callback if the SDK context has not been set.
        Objects.requireNonNull(SafetyShieldSdkContext.getContext());

        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log(methodName, ResultEnum.ENCRYPT_RY_TYPE_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_EMPTY1.getCode());
            return;
        }
        // Only ryType "2" or "3" is accepted. The two values choose different number rules and
        // empty-number codes.
        if (!"2".equals(ryType) && !"3".equals(ryType)) {
            AppLogger.log(methodName, ResultEnum.ENCRYPT_RY_TYPE_ERROR1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_ERROR1.getCode());
            return;
        }

        if (StrUtil.isEmpty(number)) {
            if ("2".equals(ryType)){
                AppLogger.log(methodName, ResultEnum.ENCRYPT_USER_NUMBER_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_EMPTY1.getCode());
            } else {
                AppLogger.log(methodName, ResultEnum.ENCRYPT_USER_NUMBER_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_EMPTY2.getCode());
            }
            return;
        }
        // Both branches below leave the number at 11 characters, which the substring(2, 6) used
        // for the prefix relies on.
        if ("2".equals(ryType)){
            // Type "2" checks only the length, so any 11 characters pass. Type "3" must match the
            // mobile number pattern.
            if (number.length() != 11){
                AppLogger.log(methodName, ResultEnum.ENCRYPT_USER_NUMBER_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_ERROR1.getCode());
                return;
            }
        } else {
            // 判断手机号
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", number)){
                AppLogger.log(methodName, ResultEnum.ENCRYPT_USER_NUMBER_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log(methodName, ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getCode());
            return;
        }

        if (StrUtil.isEmpty(data)) {
            AppLogger.log(methodName, ResultEnum.ENCRYPT_DATA_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_DATA_EMPTY1.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log(methodName, ResultEnum.ENCRYPT_APP_ID_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_APP_ID_EMPTY1.getCode());
            return;
        }

        // 前缀：appId + "1" + 号码第3至6位
        String prefix = "1" + number.substring(2, 6);
        // The device prefix is appId, then "1", then the characters at index 2 to 5 of the number.
        // For example, "13812345678" gives appId + "18123".
        prefix = ConfigStore.get("appId") + prefix;
        // The key is identified by appId and the full number joined with "_".
        String keyId = appId + "_" + number;
        // The shared static client is reset before every create, so getInstance() in the try and
        // finally below refers to the client that create builds from this call's keyId, pin and
        // prefix.
        AuthClient.instance = null;
        int openDeviceResult = AuthClient.create(keyId, pin, prefix).openDevice();
        if (0 == openDeviceResult){
            try {
                String encryptData = AuthClient.getInstance().encrypt(data);
                onLoadingListener.onComplete(new ResultVO("0", encryptData));
            } catch (AuthException e) {
                AppLogger.log(methodName, ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getMsg() + ":" + e.getMessage());
                // The failure code is the enum code with the device error code appended, so
                // callers receive one combined value.
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getCode() + e.getCode());
            } finally {
                // 关闭设备
                AuthClient.getInstance().close();
            }
        } else {
            // No log is written on this path. The code passed on is the open-device code followed
            // by the nonzero result.
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + openDeviceResult);
        }

    }

    /**
     * This mirrors callEncrypt with the same checks, prefix and keyId, but decrypts, and each
     * failure reports its DECRYPT_ code.
     */
    public void callDecrypt(String ryType, String number, String pin
            , String data, OnLoadingListener onLoadingListener) {
        String methodName = "[BusinessManager.callDecrypt2]";
        Objects.requireNonNull(SafetyShieldSdkContext.getContext());

        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log(methodName, ResultEnum.DECRYPT_RY_TYPE_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_RY_TYPE_EMPTY1.getCode());
            return;
        }
        if (!"2".equals(ryType) && !"3".equals(ryType)) {
            AppLogger.log(methodName, ResultEnum.DECRYPT_RY_TYPE_ERROR1.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_RY_TYPE_ERROR1.getCode());
            return;
        }

        if (StrUtil.isEmpty(number)) {
            if ("2".equals(ryType)){
                AppLogger.log(methodName, ResultEnum.DECRYPT_USER_NUMBER_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_EMPTY1.getCode());
            } else {
                AppLogger.log(methodName, ResultEnum.DECRYPT_USER_NUMBER_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_EMPTY2.getCode());
            }
            return;
        }
        if ("2".equals(ryType)){
            if (number.length() != 11){
                AppLogger.log(methodName, ResultEnum.DECRYPT_USER_NUMBER_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_ERROR1.getCode());
                return;
            }
        } else {
            // 判断手机号
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", number)){
                AppLogger.log(methodName, ResultEnum.DECRYPT_USER_NUMBER_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log(methodName, ResultEnum.DECRYPT_USER_PIN_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_PIN_EMPTY1.getCode());
            return;
        }

        if (StrUtil.isEmpty(data)) {
            AppLogger.log(methodName, ResultEnum.DECRYPT_DATA_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_DATA_EMPTY1.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log(methodName, ResultEnum.DECRYPT_APP_ID_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_APP_ID_EMPTY1.getCode());
            return;
        }

        // 前缀：appId + "1" + 号码第3至6位
        String prefix = "1" + number.substring(2, 6);
        prefix = ConfigStore.get("appId") + prefix;
        String keyId = appId + "_" + number;
        AuthClient.instance = null;
        int openDeviceResult = AuthClient.create(keyId, pin, prefix).openDevice();
        if (0 == openDeviceResult){
            try {
                String decryptData = AuthClient.getInstance().decrypt(data);
                onLoadingListener.onComplete(new ResultVO("0", decryptData));
            } catch (AuthException e) {
                AppLogger.log(methodName, ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR1.getMsg() + ":" + e.getMessage());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR1.getCode() + e.getCode());
            } finally {
                // 关闭设备
                AuthClient.getInstance().close();
            }
        } else {
            onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + openDeviceResult);
        }
    }

    /**
     * sm2 sign
     *
     * @param userType      the user type: 1 or 4
     * @param phoneNumber      the phone number
     * @param userId        the user id
     * @param originalData  the original data: HEX
     * @param pin           the pin
     * @param signType      the sign type: 0 or 2
     * @param onLoadingListener the on loading listener
     */
    private void callSM2Sign(String userType, String phoneNumber, String userId,
                            String originalData, String pin, int signType,
                            OnLoadingListener onLoadingListener) {

        Objects.requireNonNull(SafetyShieldSdkContext.getContext());

        String methodName = "[BusinessManager.callSM2Sign]";

        if (StrUtil.isEmpty(userType)) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_RY_TYPE_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_RY_TYPE_EMPTY.getCode());
            return;
        }
        // Only userType "1" or "4" is accepted. The value decides how userId is validated.
        if (!"1".equals(userType) && !"4".equals(userType)) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_RY_TYPE_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_RY_TYPE_ERROR.getCode());
            return;
        }

        if (StrUtil.isEmpty(phoneNumber)) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY.getCode());
            return;
        } else {
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", phoneNumber)){
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_NUMBER_ERROR.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_ERROR.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(userId)) {
            if ("1".equals(userType)) {
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_SBH_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_EMPTY1.getCode());
            } else {
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_SBH_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_EMPTY2.getCode());
            }

            return;
        }

        // 类型1校验长度15至20，类型4校验身份证号格式
        if ("1".equals(userType)) {
            // Type "1" accepts any 15 to 20 characters. Type "4" needs the 18-character identity
            // number pattern. Both guarantee enough length for substring(2, 6).
            if (!ReUtil.isMatch("^.{15,20}$", userId)) {
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_SBH_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_ERROR1.getCode());
                return;
            }
        } else {
            if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", userId)) {
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_SBH_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getCode());
            return;
        }

        if (StrUtil.isEmpty(originalData)) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_ORIGINAL_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_EMPTY.getCode());
            return;
        } else {
            // originalData must be hex, because its length is halved to give the byte count when
            // signing.
            if (!Validator.isHex(originalData)){
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_ORIGINAL_ERROR.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_ERROR.getCode());
                return;
            }
        }

        // Only the sign types 0 and 2 are passed on to the device.
        if (0 != signType && 2 != signType) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_FLAG_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_FLAG_ERROR.getCode());
            return;
        }

        // appId is checked last, after all caller input, so input errors are reported before
        // configuration errors.
        String appId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_APP_ID_EMPTY.getCode());
            return;
        }

        // 前缀取自用户ID第3至6位，不在已知前缀中时末两位置为00
        String prefix = "1" + userId.substring(2, 6);

        // A prefix not found in AppPaths.prefixes keeps its first three characters and ends in
        // "00". For example, userId "110105199001011234" gives "10105", which becomes "10100" if
        // it is not listed. appId is then put in front.
        prefix = appId + (ArrayUtil.contains(AppPaths.prefixes, prefix) ? prefix : prefix.substring(0, 3) + "00");
        // Unlike encrypt and decrypt, the signing key is identified by appId, phone number and
        // userId.
        String keyId = appId + "_" + phoneNumber + "_" + userId;
        AuthClient.instance = null;
        int openDeviceResult = AuthClient.create(keyId, pin, prefix).openDevice();
        if (0 == openDeviceResult) {
            String out;
            try {
                // The second argument is the byte length of the hex input. For example, 64 hex
                // characters give 32.
                out = AuthClient.getInstance().sign(originalData, originalData.length() / 2, "GBECSM3", signType);
                onLoadingListener.onComplete(new ResultVO("0", out));
            } catch (AuthException e) {
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getMsg() + ":" + e.getMessage());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getCode() + e.getCode());
            } finally {
                // 关闭设备
                AuthClient.getInstance().close();
            }
        } else {
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openDeviceResult);
        }
    }

}
