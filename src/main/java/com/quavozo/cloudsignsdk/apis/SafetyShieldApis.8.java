package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.SdkContext;
import app.cert.apply.AutographSM2Thread;
import app.cert.apply.IdentificationThread;
import app.jalnevel.core.util.AppLogger;
import app.jalnevel.core.util.ByteCipher;
import app.jalnevel.core.util.ConfigStore;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import isc.auth.client.AuthException;
import java.util.Objects;

public class SafetyShieldApis {

    /**
     * Signs a hex-encoded original with the user's SM2 container and reports the result through
     * the listener. Checks run in a fixed order: user type empty, user type not "2" or "3",
     * account empty, account shape, PIN empty, original empty, original not hex, sign flag not 0
     * or 2, configured appId empty. The first check that fails logs and calls onFailure with its
     * own code. A missing SDK context throws NullPointerException before any callback.
     */
    private void callSM2Sign(String rylx, String yhzh, String ysfz, String userPin, int sm2SignFlag, OnLoadingListener onLoadingListener) {

        //确保SDK上下文存在
        Objects.requireNonNull(SdkContext.getInstance());

        //判断调用者的用户类型是否为空
        if (!StrUtil.isEmpty(rylx)) {

            //判断调用者的用户类型是否合适
            if (!"2".equals(rylx) && !"3".equals(rylx)) {

                //错误类型的用户类型
                AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_RY_TYPE_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_RY_TYPE_ERROR1.getCode());
                return;
            }

            //判断调用者的用户帐号是否为空
            if (!StrUtil.isEmpty(yhzh)) {
                //当用户类型为2时
                if ("2".equals(rylx)) {

                    //判断调用者的用户帐号是否是合法的
                    if (yhzh.length() != 11) {
                        //错误用户帐号
                        AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_NUMBER_ERROR1.getMsg());
                        // Type "2" accounts are checked only for length 11. Type "3" accounts must
                        // match the mobile pattern below, which also fixes 11 digits. Either way
                        // the account is 11 characters long, and the later substring(2, 6) relies
                        // on that. For example, account 13812345678 gives flag "18123", app id
                        // appId + "18123" and container appId + "_13812345678".
                        onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_ERROR1.getCode());
                        return;
                    }
                } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", yhzh)) {

                    //错误用户帐号
                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_NUMBER_ERROR2.getMsg());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_ERROR2.getCode());
                    return;
                }

                //判断调用者的证书保护口令是否为空
                if (!StrUtil.isEmpty(userPin)) {

                    //判断调用者的数据原文是否为空
                    if (!StrUtil.isEmpty(ysfz)) {

                        //判断调用者的数据是否是合法的原文
                        if (Validator.isHex(ysfz)) {

                            //判断调用者所使用的签名算法是否合适
                            if (sm2SignFlag == 0 || sm2SignFlag == 2) {

                                //获取到当前的APPID
                                String appId = ConfigStore.get("appId");
                                //判断当前APPID是否为空
                                if (!StrUtil.isEmpty(appId)) {

                                    //开始构建出家默认户编号
                                    String appTypeFlag = "1" + yhzh.substring(2, 6);

                                    //开始构建出当前家默认户又哟用的APPID
                                    String fullAppId = ConfigStore.get("appId") + appTypeFlag;

                                    //开始构建出家默认户编号对应的容器名
                                    String fullContainerName = appId + "_" + yhzh;

                                    //强制将实例对象完全销毁
                                    AuthClient.instance = null;

                                    //开始获取到操作对象
                                    AuthClient defaultAuthClient = AuthClient.getOrCreate(fullContainerName, userPin, fullAppId);

                                    //开启设备
                                    int i = defaultAuthClient.openDevice();

                                    //判断是否成功打开设备
                                    if (i == 0) {

                                        // Signing and closing go through AuthClient.getDefault()
                                        // rather than the local defaultAuthClient. The original is
                                        // hex, so its byte length is half the string length:
                                        // "a1b2c3" gives 3.
                                        try {
                                            //开始签名
                                            String sign = AuthClient.getDefault().sign(ysfz, (ysfz.length() / 2), "GBECSM3", sm2SignFlag);

                                            //要返回的数据
                                            ResultVO resultVO = new ResultVO("0", sign);

                                            //签名成功回调
                                            onLoadingListener.onComplete(resultVO);

                                        } catch (AuthException e) {
                                            //签名失败
                                            AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR1.getMsg() + ":" + e.getMessage());
                                            // The reported code combines the enum code with the
                                            // AuthException's own code, so callers can tell which
                                            // device error occurred.
                                            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR1.getCode() + e.getCode());
                                        } finally {
                                            // Runs whether signing succeeded or threw. It runs
                                            // after onComplete or onFailure, so the listener is
                                            // called while the device is still open.
                                            AuthClient.getDefault().closeDevice();
                                        }
                                    } else {
                                        // openDevice returned a non-zero status, which is combined
                                        // with the enum code. No signing was attempted and
                                        // closeDevice is not called on this path.
                                        onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + i);
                                    }
                                } else {

                                    // Configured appId is missing or empty. AuthClient has not
                                    // been touched yet on this path.
                                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_APP_ID_EMPTY1.getMsg());
                                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_APP_ID_EMPTY1.getCode());
                                }
                            } else {
                                //错误的签名算法
                                AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_FLAG_ERROR1.getMsg());
                                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_FLAG_ERROR1.getCode());
                            }
                        } else {
                            //错误的原文
                            AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_ORIGINAL_ERROR1.getMsg());
                            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_ERROR1.getCode());
                        }
                    } else {

                        AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_ORIGINAL_EMPTY1.getMsg());
                        onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_EMPTY1.getCode());
                    }
                } else {
                    //证书保护口令为空
                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_PIN_EMPTY1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY1.getCode());
                }
            } else {

                //用户帐号为空,按用户类型返回错误
                if ("2".equals(rylx)) {
                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY1.getCode());
                } else {

                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY2.getMsg());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY2.getCode());
                }
            }
        } else {
            //用户类型为空
            AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_RY_TYPE_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_RY_TYPE_EMPTY1.getCode());
        }
    }

    /**
     * Handles a scanned QR payload. It first runs the same user type, account and PIN checks as
     * callSM2Sign, with their own codes. The payload must contain xtqm_. Its first five characters
     * are then dropped, and the rest is Base64-decoded and decrypted into JSON with fields key,
     * tagCode and, for signing, data. The key's type selects real-name identification (110) or
     * signing (210). Either one runs on its own thread once the device opens, so this method
     * returns before the result is reported. It does not close the device on that path.
     */
    public void resolvingScanV1(String rylx, String yhzh, String userPin, String str, OnLoadingListener onLoadingListener) {
        //确保SDK上下文存在
        Objects.requireNonNull(SdkContext.getInstance());

        //判断调用者的用户类型是否为空
        if (!StrUtil.isEmpty(rylx)) {

            //判断调用者的用户类型是否合适
            if (!"2".equals(rylx) && !"3".equals(rylx)) {

                //错误类型的用户类型
                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR1_V1.getMsg());
                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR1_V1.getCode());
                return;
            }

            //判断调用者的用户帐号是否为空
            if (!StrUtil.isEmpty(yhzh)) {
                //当用户类型为2时
                if ("2".equals(rylx)) {

                    //判断调用者的用户帐号是否是合法的
                    if (yhzh.length() != 11) {
                        //错误用户帐号
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR1_V1.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR1_V1.getCode());
                        return;
                    }
                } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", yhzh)) {

                    //错误用户帐号
                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR2_V1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR2_V1.getCode());
                    return;
                }

                //判断调用者的证书保护口令是否为空
                if (!StrUtil.isEmpty(userPin)) {

                    //判断调用者扫描二维码的结果是否为空
                    if (!StrUtil.isEmpty(str)) {

                        //判断是否是带xtqm_前缀的二维码
                        if (str.contains("xtqm_")) {

                            //切开xtqm_前缀
                            str = str.substring(5);

                            //创建出解密对象
                            ByteCipher byteCipher = new ByteCipher();

                            //二维码解密密钥(16字节),占位值,需替换为实际密钥
                            byte[] decryptKeyBytes = new byte[16];

                            byte[] decrypt = null;

                            // Base64 decoding and decryption share one try. Any exception from
                            // either ends the call with QR_CODE_ERROR1, so past this block decrypt
                            // holds the decrypted result.
                            try {
                                //开始解密
                                decrypt = byteCipher.decrypt(Base64Decoder.decode(str), decryptKeyBytes);
                            } catch (Exception e) {
                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V1.getMsg());
                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V1.getCode());
                                return;
                            }

                            //获取解密数据 json数据
                            String jsonStr = new String(decrypt);


                            //获取出key
                            String key = JSONObject.parseObject(jsonStr).getString("key");
                            //获取出用户号
                            String tagCode = JSONObject.parseObject(jsonStr).getString("tagCode");

                            // key must be at least five characters long. The first two are
                            // compared with the configured appId and the next three pick the
                            // branch. For example, key "AB110..." gives app id "AB" and type
                            // "110". Because the whole configured appId is compared, it must
                            // itself be exactly those two characters to match.
                            if (!StrUtil.isEmpty(key)) {

                                //获取到KEY的APPID
                                String appId = key.substring(0, 2);

                                //获取到KEY的类型
                                String type = key.substring(2, 5);

                                switch (type) {
                                    // An empty tagCode means the code is for any user; otherwise
                                    // it must equal yhzh. Both paths then require a non-empty
                                    // configured appId equal to the key's app id. They build the
                                    // same app id and container as callSM2Sign and hand the
                                    // listener to IdentificationThread.
                                    case "110":
                                        //是实名认证二维码

                                        //判断是否有指定用户号
                                        if (StrUtil.isEmpty(tagCode)) {

                                            //判断当前APPID是否为空
                                            String currentAppId = ConfigStore.get("appId");
                                            if (!StrUtil.isEmpty(currentAppId)) {
                                                //开始验证二维码APPID是否匹配
                                                if (!appId.equals(currentAppId)) {
                                                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getMsg());
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getCode());
                                                    return;
                                                }

                                                //开始构建出家默认户编号
                                                String appTypeFlag = "1" + yhzh.substring(2, 6);

                                                //开始构建出当前家默认户又哟用的APPID
                                                String fullAppId = ConfigStore.get("appId") + appTypeFlag;

                                                //开始构建出家默认户编号对应的容器名
                                                String fullContainerName = currentAppId + "_" + yhzh;

                                                //强制将实例对象完全销毁
                                                AuthClient.instance = null;

                                                //开始获取到操作对象
                                                AuthClient defaultAuthClient = AuthClient.getOrCreate(fullContainerName, userPin, fullAppId);

                                                //开启设备
                                                int i = defaultAuthClient.openDevice();

                                                //判断是否成功打开设备
                                                if (i == 0) {
                                                    //开始实名
                                                    //单开线程
                                                    new IdentificationThread(key, rylx, fullContainerName, yhzh, "", userPin, onLoadingListener).start();
                                                } else {
                                                    // Non-zero openDevice status combined with the enum
                                                    // code; no thread is started.
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + i);
                                                }
                                            } else {

                                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getMsg());
                                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getCode());
                                            }
                                        } else if (tagCode.equals(yhzh)) {

                                            //判断当前APPID是否为空
                                            String currentAppId = ConfigStore.get("appId");
                                            if (!StrUtil.isEmpty(currentAppId)) {
                                                //开始验证二维码APPID是否匹配
                                                if (appId.equals(currentAppId)) {

                                                    //开始构建出家默认户编号
                                                    String appTypeFlag = "1" + yhzh.substring(2, 6);

                                                    //开始构建出当前家默认户又哟用的APPID
                                                    String fullAppId = ConfigStore.get("appId") + appTypeFlag;

                                                    //开始构建出家默认户编号对应的容器名
                                                    String fullContainerName = currentAppId + "_" + yhzh;

                                                    //强制将实例对象完全销毁
                                                    AuthClient.instance = null;

                                                    //开始获取到操作对象
                                                    AuthClient defaultAuthClient = AuthClient.getOrCreate(fullContainerName, userPin, fullAppId);

                                                    //开启设备
                                                    int i = defaultAuthClient.openDevice();

                                                    //判断是否成功打开设备
                                                    if (i == 0) {
                                                        //开始实名
                                                        //单开线程
                                                        new IdentificationThread(key, rylx, fullContainerName, yhzh, "", userPin, onLoadingListener).start();
                                                    } else {
                                                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + i);
                                                    }
                                                } else {

                                                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getMsg());
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getCode());
                                                }
                                            } else {

                                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getMsg());
                                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getCode());
                                            }
                                        } else {
                                            //用户号不匹配
                                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V1.getMsg());
                                            // tagCode is set and names a different account than
                                            // yhzh.
                                            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V1.getCode());
                                        }
                                        break;
                                    // data may be absent from the JSON, in which case null is
                                    // passed to AutographSM2Thread. The tagCode and appId rules
                                    // are the same as for type 110, and the listener is handed to
                                    // the signing thread.
                                    case "210":
                                        //是签署二维码

                                        //获取到key的data
                                        String dataFlag = JSONObject.parseObject(jsonStr).getString("data");
                                        //判断是否有指定用户号
                                        if (StrUtil.isEmpty(tagCode)) {

                                            //判断当前APPID是否为空
                                            String currentAppId = ConfigStore.get("appId");
                                            if (!StrUtil.isEmpty(currentAppId)) {
                                                //开始验证二维码APPID是否匹配
                                                if (!appId.equals(currentAppId)) {
                                                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getMsg());
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getCode());
                                                    return;
                                                }

                                                //开始构建出家默认户编号
                                                String appTypeFlag = "1" + yhzh.substring(2, 6);

                                                //开始构建出当前家默认户又哟用的APPID
                                                String fullAppId = ConfigStore.get("appId") + appTypeFlag;

                                                //开始构建出家默认户编号对应的容器名
                                                String fullContainerName = currentAppId + "_" + yhzh;

                                                //强制将实例对象完全销毁
                                                AuthClient.instance = null;

                                                //开始获取到操作对象
                                                AuthClient defaultAuthClient = AuthClient.getOrCreate(fullContainerName, userPin, fullAppId);

                                                //开启设备
                                                int i = defaultAuthClient.openDevice();

                                                //判断是否成功打开设备
                                                if (i == 0) {
                                                    //开始签署
                                                    //单开线程
                                                    new AutographSM2Thread(key, fullContainerName, dataFlag, rylx, yhzh, "", userPin, onLoadingListener).start();
                                                } else {
                                                    // Non-zero openDevice status combined with the enum
                                                    // code; no signing thread is started.
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + i);
                                                }
                                            } else {

                                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getMsg());
                                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getCode());
                                            }
                                        } else if (tagCode.equals(yhzh)) {

                                            //判断当前APPID是否为空
                                            String currentAppId = ConfigStore.get("appId");
                                            if (!StrUtil.isEmpty(currentAppId)) {
                                                //开始验证二维码APPID是否匹配
                                                if (appId.equals(currentAppId)) {

                                                    //开始构建出家默认户编号
                                                    String appTypeFlag = "1" + yhzh.substring(2, 6);

                                                    //开始构建出当前家默认户又哟用的APPID
                                                    String fullAppId = ConfigStore.get("appId") + appTypeFlag;

                                                    //开始构建出家默认户编号对应的容器名
                                                    String fullContainerName = currentAppId + "_" + yhzh;

                                                    //强制将实例对象完全销毁
                                                    AuthClient.instance = null;

                                                    //开始获取到操作对象
                                                    AuthClient defaultAuthClient = AuthClient.getOrCreate(fullContainerName, userPin, fullAppId);

                                                    //开启设备
                                                    int i = defaultAuthClient.openDevice();

                                                    //判断是否成功打开设备
                                                    if (i == 0) {
                                                        //开始签署
                                                        //单开线程


                                                        new AutographSM2Thread(key, fullContainerName, dataFlag, rylx, yhzh, "", userPin, onLoadingListener).start();

                                                    } else {
                                                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + i);
                                                    }
                                                } else {

                                                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getMsg());
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getCode());
                                                }
                                            } else {

                                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getMsg());
                                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getCode());
                                            }
                                        } else {
                                            //用户号不匹配
                                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V1.getMsg());
                                            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V1.getCode());
                                        }

                                        break;
                                    // Any other type leaves the method without a listener
                                    // callback.
                                    default:
                                        break;
                                }
                            } else {
                                // Reached when key is missing from the decrypted JSON or empty.
                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_KEY_EMPTY1_V1.getMsg());
                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_KEY_EMPTY1_V1.getCode());
                            }
                        } else {
                            //不是带xtqm_前缀的二维码
                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE1_V1.getMsg());
                            // The payload has no xtqm_ anywhere in it.
                            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE1_V1.getCode());
                        }
                    } else {

                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V1.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V1.getCode());
                    }
                } else {
                    //证书保护口令为空
                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V1.getCode());
                }
            } else {

                //用户帐号为空,按用户类型返回错误
                if ("2".equals(rylx)) {
                    // Empty account with type "2"; type "3" gets its own code below.
                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V1.getCode());
                } else {

                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY2_V1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY2_V1.getCode());
                }
            }
        } else {
            //用户类型为空
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V1.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V1.getCode());
        }
    }

}
