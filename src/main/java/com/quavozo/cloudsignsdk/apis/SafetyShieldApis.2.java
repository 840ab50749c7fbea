package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.SdkContext;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import isc.auth.client.AuthException;
import java.util.Objects;
import app.jalnevel.core.data.AppPaths;
import app.jalnevel.core.util.AppLogger;
import app.jalnevel.core.util.ConfigStore;

/**
 * Each public method checks its inputs in a fixed order. It reports the first bad one once through
 * onFailure and returns, so that order decides which code the caller sees. It then opens a device
 * through AuthClient, runs one operation and closes it. Results and errors reach the caller only
 * through the listener.
 */
public class SafetyShieldApis {

    /*
     * 云解密
     * @param ryType    身份类型 1：15到20位识别号，4：身份证号
     * @param userNo    用户手机号
     * @param userCode  用户识别号/身份证号
     * @param pin       用户受保护的密码
     * @param ryData    待解密的数据
     * @param onLoadingListener 回调
     */
    public void callDecrypt(String ryType, String userNo, String userCode, String pin, String ryData, OnLoadingListener onLoadingListener) {
        // This throws NullPointerException before any check if the SDK context is not set, and the
        // listener is not called.
        Objects.requireNonNull(SdkContext.getContext());
        //输入参数检查
        //身份标识校验
        if (!StrUtil.isEmpty(ryType)) {
            // Only "1" and "4" are accepted here. Type "5" is accepted only by callEncrypt2App.
            if (!("1".equals(ryType) || "4".equals(ryType))) {
                AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_RY_TYPE_ERROR.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_RY_TYPE_ERROR.getCode());
                return;
            }
        } else {
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_RY_TYPE_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_RY_TYPE_EMPTY.getCode());
            return;
        }

        if (!StrUtil.isEmpty(userNo)) {
            // This accepts only 11-digit numbers starting with 1 whose second and third digits
            // fall in the listed groups. For example, after "13" any third digit passes, but after
            // "16" only 2, 5, 6 or 7 do.
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNo)) {
                AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_NUMBER_ERROR.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_ERROR.getCode());
                return;
            }
        } else {
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_NUMBER_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_EMPTY.getCode());
            return;
        }

        //身份标识
        if (!StrUtil.isEmpty(userCode)) {
            //身份标示可根据选择身份类型校验
            //类型1：15到20位识别号
            if ("1".equals(ryType)) {
                // Type 1 accepts any 15 to 20 characters. '.' excludes line terminators, so a code
                // containing a newline fails.
                if (!ReUtil.isMatch("^.{15,20}$", userCode)) {
                    AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_SBH_ERROR1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_SBH_ERROR1.getCode());
                    return;
                }
            } else {
                //类型4：身份证号格式
                if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", userCode)) {
                    //身份证号格式校验不通过
                    AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_SBH_ERROR2.getMsg());
                    onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_SBH_ERROR2.getCode());
                    return;
                }
            }
        } else {
            // ryType is already known to be non-empty here, so equals cannot throw.
            if (ryType.equals("1")) {
                AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_SBH_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_SBH_EMPTY1.getCode());
            } else {
                AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_SBH_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_SBH_EMPTY2.getCode());
            }
            return;
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_PIN_EMPTY.getCode());
            return;
        }

        if (StrUtil.isEmpty(ryData)) {
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_DATA_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_DATA_EMPTY.getCode());
            return;
        }

        //判断id是否为空
        String appId1 = ConfigStore.get("appId");
        // appId is read from ConfigStore on every call. An absent or empty value stops the call
        // before any device is opened.
        if (StrUtil.isEmpty(appId1)) {
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_APP_ID_EMPTY.getCode());
            return;
        }

        // The prefix is "1" plus characters 3 to 6 of userCode. If that five-character value is
        // not in AppPaths.codes, it keeps its first three characters and adds "00". For example, a
        // code starting "123456…" gives "13456", and the fallback gives "13400". userCode has
        // passed the length or ID-number check above, so substring(2, 6) cannot go out of range.
        String prefix = "1" + userCode.substring(2, 6);
        String oppId = appId1;
        if (!ArrayUtil.contains(AppPaths.codes, prefix)) {
            // 不在已知代码中时取前三位并补00
            prefix = prefix.substring(0, 3);
            prefix += "00";
        }

        oppId += prefix;

        // This identity joins appId, phone number and code with '_'. callDecrypt2App and
        // callEncrypt2App use '-' and no code, so they build different identities from the same
        // appId.
        String appExcId = appId1 + "_" + userNo + "_" + userCode;

        // 执行创建或者是获取的方法
        AuthClient.instance = null;
        int openDeviceResult = AuthClient.getOrCreate(appExcId, pin, oppId)
                .openDevice();

        if (openDeviceResult == 0) try {
            // In this path, login is the call that returns the decrypted text that goes back to
            // the caller.
            String plainContent = AuthClient.getDefault().login(ryData);
            onLoadingListener.onComplete(new ResultVO("0", plainContent));
        } catch (AuthException e) {
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR.getMsg() + ":" + e.getMessage());
            // The enum code is combined with the AuthException code, so the caller can tell which
            // step of the auth library failed.
            onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR.getCode() + e.getCode());
        } finally {
            // closeDevice runs only when openDevice returned 0. It runs after onComplete or
            // onFailure has already been called, and also when an unchecked exception leaves the
            // try.
            AuthClient.getDefault().closeDevice();
        }
        else {
        	// A non-zero open result skips the try, so closeDevice is not called on this path. The
        	// raw result travels with the open-device error code so the caller can see it.
        	onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openDeviceResult);
        }
    }

    // 用于独自解密
    public void callDecrypt2App(String userNo, String pin, String ryData, OnLoadingListener onLoadingListener) {
        Objects.requireNonNull(SdkContext.getContext());
        //输入参数检查

        if (!StrUtil.isEmpty(userNo)) {
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNo)) {
                AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_USER_NUMBER_ERROR3.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_ERROR3.getCode());
                return;
            }
        } else {
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_EMPTY3.getCode());
            return;
        }


        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_USER_PIN_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_PIN_EMPTY3.getCode());
            return;
        }

        if (StrUtil.isEmpty(ryData)) {
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_DATA_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_DATA_EMPTY3.getCode());
            return;
        }

        //判断id是否为空
        String appId1 = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId1)) {
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_APP_ID_EMPTY3.getCode());
            return;
        }

        // userNo has matched the 11-digit pattern, so substring(2, 6) is in range. The four digits
        // are used as they are, with no lookup in AppPaths.codes.
        String prefix = "1" + userNo.substring(2, 6);


        // appId is read a second time here rather than reusing appId1.
        String oppId = ConfigStore.get("appId") + prefix;

        String appExcId = appId1 + "-" + userNo;

        // 执行创建或者是获取的方法
        AuthClient.instance = null;
        int openDeviceResult = AuthClient.getOrCreate(appExcId, pin, oppId)
                .openDevice();

        if (openDeviceResult == 0) try {
            String plainContent = AuthClient.getDefault().login(ryData);
            onLoadingListener.onComplete(new ResultVO("0", plainContent));
        } catch (AuthException e) {
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR3.getMsg() + ":" + e.getMessage());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR3.getCode() + e.getCode());
        } finally {
            AuthClient.getDefault().closeDevice();
        }
        else {
            onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_OPEN_DEVICE_ERROR3.getCode() + openDeviceResult);
        }
    }

    /*
     * 云加密
     * @param ryType    身份类型，只接受5
     * @param userNo    用户手机号
     * @param userPin   用户受保护的密码
     * @param ryData    待加密的数据
     * @param onLoadingListener 回调
     */
    public void callEncrypt2App(String ryType, String userNo, String userPin, String ryData, OnLoadingListener onLoadingListener) {
        Objects.requireNonNull(SdkContext.getContext());
        //输入参数检查
        //身份标识校验
        if (!StrUtil.isEmpty(ryType)) {
            // Only "5" passes. ryType is not used after this check.
            if (!"5".equals(ryType)) {
                AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_RY_TYPE_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_ERROR1.getCode());
                return;
            }
        } else {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_RY_TYPE_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_EMPTY1.getCode());
            return;
        }

        if (!StrUtil.isEmpty(userNo)) {
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNo)) {
                AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_USER_NUMBER_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_ERROR2.getCode());
                return;
            }
        } else {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_USER_NUMBER_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_EMPTY1.getCode());
            return;
        }


        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getCode());
            return;
        }

        if (StrUtil.isEmpty(ryData)) {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_DATA_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_DATA_EMPTY1.getCode());
            return;
        }

        //判断id是否为空
        String appId1 = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId1)) {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_APP_ID_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_APP_ID_EMPTY1.getCode());
            return;
        }

        String prefix = "1" + userNo.substring(2, 6);

        String oppId = ConfigStore.get("appId") + prefix;

        String appExcId = appId1 + "-" + userNo;

        // 执行创建或者是获取的方法
        AuthClient.instance = null;
        int openDeviceResult = AuthClient.getOrCreate(appExcId, userPin, oppId)
                .openDevice();

        if (openDeviceResult == 0) try {
            // Whatever encrypt returns is passed back as the ResultVO data under code "0".
            String plainContent = AuthClient.getDefault().encrypt(ryData);
            onLoadingListener.onComplete(new ResultVO("0", plainContent));
        } catch (AuthException e) {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getMsg() + ":" + e.getMessage());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getCode() + e.getCode());
        } finally {
            AuthClient.getDefault().closeDevice();
        }
        else {
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + openDeviceResult);
        }

    }

    /*
     * SM2签名计算
     * @param ryType    身份类型 1：15到20位识别号，4：身份证号
     * @param userNo    用户手机号
     * @param userCode  用户识别号/身份证号
     * @param original  十六进制编码的待签名原文
     * @param pin       用户受保护的密码
     * @param onLoadingListener 回调
     */
    public void callSM2Sign(String ryType, String userNo, String userCode, String original, String pin, OnLoadingListener onLoadingListener) {
        Objects.requireNonNull(SdkContext.getContext());
        //输入参数检查
        //身份标识校验
        if (!StrUtil.isEmpty(ryType)) {
            if (!("1".equals(ryType) || "4".equals(ryType))) {
                AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_RY_TYPE_ERROR.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_RY_TYPE_ERROR.getCode());
                return;
            }
        } else {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_RY_TYPE_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_RY_TYPE_EMPTY.getCode());
            return;
        }

        if (!StrUtil.isEmpty(userNo)) {
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNo)) {
                AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_NUMBER_ERROR.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_ERROR.getCode());
                return;
            }
        } else {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY.getCode());
            return;
        }

        //身份标识
        if (!StrUtil.isEmpty(userCode)) {
            //身份标示可根据选择身份类型校验
            //类型1：15到20位识别号
            if ("1".equals(ryType)) {
                if (!ReUtil.isMatch("^.{15,20}$", userCode)) {
                    AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_SBH_ERROR1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_ERROR1.getCode());
                    return;
                }
            } else {
                //类型4：身份证号格式
                if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", userCode)) {
                    //身份证号格式校验不通过
                    AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_SBH_ERROR2.getMsg());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_ERROR2.getCode());
                    return;
                }
            }
        } else {
            if (ryType.equals("1")) {
                AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_SBH_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_EMPTY1.getCode());
            } else {
                AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_SBH_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_EMPTY2.getCode());
            }
            return;
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getCode());
            return;
        }

        if (StrUtil.isEmpty(original)) {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_ORIGINAL_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_EMPTY.getCode());
            return;
        }

        // Validator.isHex checks only the characters, so an odd-length string also passes and the
        // byte count below rounds down.
        if (!Validator.isHex(original)) {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_ORIGINAL_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_ERROR.getCode());
            return;
        }

        //判断id是否为空
        String appId1 = ConfigStore.get("appId");
        if (StrUtil.isEmpty(appId1)) {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_APP_ID_EMPTY.getCode());
            return;
        }

                String prefix = "1" +  userCode.substring(2, 6);

                String oppId = appId1;
                if (!ArrayUtil.contains(AppPaths.codes, prefix)) {
                    // 不在已知代码中时取前三位并补00
                    prefix = prefix.substring(0, 3);
                    prefix += "00";
                }

                oppId += prefix;

                String appExcId = appId1 + "_" + userNo + "_" + userCode;

                // 执行创建或者是获取的方法
                AuthClient.instance = null;
                // The pin goes straight into the client. It is never logged or put into any
                // failure code.
                int openDeviceResult = AuthClient.getOrCreate(appExcId, pin, oppId)
                        .openDevice();

                if (openDeviceResult == 0) try {
                    // The original text is hex, two characters per byte, so the length passed is
                    // half the string length. For example, 64 hex characters give 32 bytes. The
                    // hash name "GBECSM3" and the last argument go to sign unchanged.
                    String signature = AuthClient.getDefault().sign(original, original.length() / 2, "GBECSM3", 0);
                    onLoadingListener.onComplete(new ResultVO("0", signature));
                } catch (AuthException e) {
                    AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getMsg() + ":" + e.getMessage());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getCode() + e.getCode());
                } finally {
                    AuthClient.getDefault().closeDevice();
                }
                else {
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openDeviceResult);
                }
    }
}
