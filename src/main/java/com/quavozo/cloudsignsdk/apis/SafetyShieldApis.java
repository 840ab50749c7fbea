package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.core.constant.AppPaths;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.SdkContext;
import app.cert.apply.ApplyCertAsyncThread;
import app.cert.apply.ApplyCertThread;
import app.cert.apply.ApplyCertThread3;
import app.jalnevel.core.util.AppLogger;
import app.jalnevel.core.util.ByteCipher;
import app.jalnevel.core.util.ConfigStore;

import android.content.Context;
import android.util.Log;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.tencent.mmkv.MMKV;

import isc.auth.client.AuthException;
import isc.crypt.IscJcrypt;

import java.io.File;
import java.util.Objects;

public class SafetyShieldApis {
    public static SafetyShieldApis safetyShieldApis;

    /**
     * 调用加密
     *
     * @param cardType       证书类型
     * @param phoneNumber    当前证书绑定的手机号码
     * @param idNumber       当前证书绑定的证件号码
     * @param pin            当前证书的PIN
     * @param data           要加密的数据
     * @param loadingListener 回调
     */
    private void callEncrypt(String cardType, String phoneNumber, String idNumber, String pin, String data, OnLoadingListener loadingListener) {
        Objects.requireNonNull(SdkContext.getInstance());
        if (StrUtil.isEmpty(cardType)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_RY_TYPE_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_EMPTY.getCode());
            return;
        }
        if (!"1".equals(cardType) && !"4".equals(cardType)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_RY_TYPE_ERROR.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_ERROR.getCode());
            return;
        }

        if (StrUtil.isEmpty(phoneNumber)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_NUMBER_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_EMPTY.getCode());
            return;
        }
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", phoneNumber)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_NUMBER_ERROR.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_ERROR.getCode());
            return;
        }

        if (StrUtil.isEmpty(idNumber)) {
            if ("1".equals(cardType)) {
                AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_SBH_EMPTY1.getMsg());
                loadingListener.onFailure(ResultEnum.ENCRYPT_USER_SBH_EMPTY1.getCode());
            } else {
                AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_SBH_EMPTY2.getMsg());
                loadingListener.onFailure(ResultEnum.ENCRYPT_USER_SBH_EMPTY2.getCode());
            }
            return;
        }
        if ("1".equals(cardType)) {
            if (!ReUtil.isMatch("^.{15,20}$", idNumber)) {
                AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_SBH_ERROR1.getMsg());
                loadingListener.onFailure(ResultEnum.ENCRYPT_USER_SBH_ERROR1.getCode());
                return;
            }
        } else {
            if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idNumber)) {
                AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_SBH_ERROR2.getMsg());
                loadingListener.onFailure(ResultEnum.ENCRYPT_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_PIN_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_USER_PIN_EMPTY.getCode());
            return;
        }

        if (StrUtil.isEmpty(data)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_DATA_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_DATA_EMPTY.getCode());
            return;
        }

        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_APP_ID_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_APP_ID_EMPTY.getCode());
            return;
        }

        String _ca = "1" + idNumber.substring(2, 6);
        String containerName = appId + (ArrayUtil.contains(AppPaths.prefixes, _ca) ? _ca : _ca.substring(0, 3) + "00");
        final String userId = appId + "_" + phoneNumber + "_" + idNumber;
        // 2、获得 ISCAuthClient
        AuthClient.instance = null;
        AuthClient authClient = AuthClient.getOrCreate(userId, pin, containerName);
        // 3、打开设备
        int result = authClient.openDevice();
        if (result == 0) {
            try {

                String cryptoData = AuthClient.getDefault().encrypt(data);
                loadingListener.onComplete(new ResultVO("0", cryptoData));
            } catch (AuthException e) {
                AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR.getMsg() + ":" + e.getMessage());
                loadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR.getCode() + e.getCode());
            } finally {
                // 5、关闭设备
                AuthClient.getDefault().closeDevice();
            }
        } else {
            //打开设备失败
            loadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + result);
        }
    }

    /**
     * 调用验签
     *
     * @param phoneNumber    用户手机号码
     * @param idNumber       用户证件号码
     * @param dataHex        待验签生成的 hex[] 格式
     * @param pin            用户key钥的pin
     * @param sign           签名
     * @param loadingListener 回调
     */
    private void callSM2VerifySign(String phoneNumber, String idNumber, String dataHex, String pin, int iseccdata, String sign, OnLoadingListener loadingListener) {
        Objects.requireNonNull(SdkContext.getInstance());
        AuthClient authClient;
        try {
            // 2、获得 ISCAuthClient
            String appId = ConfigStore.getString("appId");
            String _ca = "1" + idNumber.substring(2, 6);
            String containerName = appId + (ArrayUtil.contains(AppPaths.prefixes, _ca) ? _ca : _ca.substring(0, 3) + "00");
            String userId = appId + "_" + phoneNumber + "_" + idNumber;
            AuthClient.instance=null;
            authClient = AuthClient.getOrCreate(userId, pin, containerName);
            authClient.openDevice();
            authClient.verify(dataHex, dataHex.length() / 2, sign, "", iseccdata);
            authClient.closeDevice();
            AuthClient.instance=null;
            Log.e("[callSM2VerifySign]", "验签成功！");
            loadingListener.onComplete(new ResultVO("0"));
        } catch (AuthException e) {
            Log.e("[callSM2VerifySign]", "验签失败: " + e.getMessage());
            loadingListener.onFailure("999");
        }
    }

    public static SafetyShieldApis getInstance(){
        if(safetyShieldApis==null){
            synchronized (SafetyShieldApis.class){
                if(safetyShieldApis==null){
                    safetyShieldApis=new SafetyShieldApis();
                }
            }
        }
        return safetyShieldApis;
    }

    public static void init(Context context, OnLoadingListener loadingListener) {
        SdkContext.context = context;
        MMKV.initialize(context);


        if (ConfigStore.instance == null) {
            synchronized (ConfigStore.class) {
                if (ConfigStore.instance == null) {
                    ConfigStore.instance = new ConfigStore();
                }
            }
        }

        String ret = AuthClient.initialize(SdkContext.context);
        if ("0".equals(ret)) {
            loadingListener.onComplete(new ResultVO(ret));
        } else {
            loadingListener.onFailure(ret);
        }

        AuthClient authClient = AuthClient.getDefault();
        // 设置配置文件路径
        String corePath = AppPaths.basePath + File.separator;
        Objects.requireNonNull(authClient);
        Objects.requireNonNull(AuthClient.jcrypt);
        IscJcrypt.setSkfRootpath(corePath);
    }

    private void resolvingScanV2(String cardType, String phoneNumber, String idNumber, String pin, String data, OnLoadingListener loadingListener) {
        Objects.requireNonNull(SdkContext.getInstance());

        if (StrUtil.isEmpty(cardType)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY.getCode());
            return;
        }
        if (!"1".equals(cardType) && !"4".equals(cardType)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR.getCode());
            return;
        }

        if (StrUtil.isEmpty(phoneNumber)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY.getCode());
            return;
        }
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", phoneNumber)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR.getCode());
            return;
        }

        if (StrUtil.isEmpty(idNumber)) {
            if ("1".equals(cardType)) {
                AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY1.getMsg());
                loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY1.getCode());
            } else {
                AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY2.getMsg());
                loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY2.getCode());
            }
            return;
        }
        if ("1".equals(cardType)) {
            if (!ReUtil.isMatch("^([0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}|[1-9]\\d{14})$", idNumber)) {
                AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1.getMsg());
                loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1.getCode());
                return;
            }
        } else {
            if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idNumber)) {
                AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2.getMsg());
                loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY.getCode());
            return;
        }

        if (StrUtil.isEmpty(data)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY.getCode());
            return;
        }

        //解密得到JSON，含key、data及tagCode(证件号码，可为空)
        final ByteCipher util = new ByteCipher();
        byte[] hexBuffer = new byte[HexUtil.decodeHex(data).length];
        byte[] dataEnc = Base64Decoder.decode(data);
        // 解密密钥占位值
        byte[] salt = new byte[16];
        byte[] decrypt = util.decrypt(dataEnc, salt);
        String message = new String(decrypt);
        //此处拿到key即可
        final String keyReal = JSONObject.parseObject(message).getString("key");
        final String tagCode = JSONObject.parseObject(message).getString("tagCode");
        if (StrUtil.isEmpty(keyReal)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_KEY_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_KEY_EMPTY.getCode());
            return;
        }

        String keyType=keyReal.substring(2, 5);
        switch (keyType){
            // 对data签名后返回key与签名；tagCode不为空时须与证件号码一致
            case "210":
                final String dataNeedSign = JSONObject.parseObject(message).getString("data");
                if (StrUtil.isEmpty(tagCode)) {
                    AuthClient authClient;
                    // 2、获得 ISCAuthClient
                    String appId = ConfigStore.getString("appId");
                    if (StrUtil.isEmpty(appId)) {
                        AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY.getMsg());
                        loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY.getCode());
                        return;
                    }

                    String _ca = "1" + idNumber.substring(2, 6);
                    String containerName = appId + (ArrayUtil.contains(AppPaths.prefixes, _ca) ? _ca : _ca.substring(0, 3) + "00");
                    final String userId = phoneNumber + "_" + idNumber;

                    AuthClient.instance = null;
                    authClient = AuthClient.getOrCreate(userId, pin, containerName);
                    // 3、打开设备
                    int result = authClient.openDevice();
                    if (result == 0) {
                        try {
                            final String sign = AuthClient.getDefault().sign(dataNeedSign, dataNeedSign.length() / 2, "GBECSM3", 24);
                            loadingListener.onComplete(new ResultVO("0", 1, keyReal, sign));
                        } catch (AuthException e) {
                            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_CRYPT_API_SM2_SIGN_ERROR.getMsg() + ":" + e.getMessage());
                            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_SM2_SIGN_ERROR.getCode() + e.getCode());
                        } finally {
                            // 5、关闭设备
                            AuthClient.getDefault().closeDevice();
                        }
                    } else {
                        //打开设备失败
                        loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + result);
                    }
                } else {
                    if(!tagCode.equals(idNumber)){
                        AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH.getMsg());
                        loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH.getCode());
                        return;
                    }

                    AuthClient authClient;
                    // 2、获得 ISCAuthClient
                    String appId = ConfigStore.getString("appId");
                    if (StrUtil.isEmpty(appId)) {
                        AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY.getMsg());
                        loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY.getCode());
                        return;
                    }

                    String _ca = "1" + idNumber.substring(2, 6);
                    String containerName = appId + (ArrayUtil.contains(AppPaths.prefixes, _ca) ? _ca : _ca.substring(0, 3) + "00");
                    final String userId = phoneNumber + "_" + idNumber;

                    AuthClient.instance = null;
                    authClient = AuthClient.getOrCreate(userId, pin, containerName);
                    // 3、打开设备
                    int result = authClient.openDevice();
                    if (result == 0) {
                        try {
                            final String sign = AuthClient.getDefault().sign(dataNeedSign, dataNeedSign.length() / 2, "GBECSM3", 24);
                            loadingListener.onComplete(new ResultVO("0", 1, keyReal, sign));
                        } catch (AuthException e) {
                            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_CRYPT_API_SM2_SIGN_ERROR.getMsg() + ":" + e.getMessage());
                            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_SM2_SIGN_ERROR.getCode() + e.getCode());
                        } finally {
                            // 5、关闭设备
                            AuthClient.getDefault().closeDevice();
                        }
                    } else {
                        //打开设备失败
                        loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + result);
                    }

                }
                break;
            // 直接返回key；tagCode不为空时须与证件号码一致
            case "110":
                if(StrUtil.isEmpty(tagCode)){
                    loadingListener.onComplete(new ResultVO("0", 0, keyReal));
                }else{
                    if(tagCode.equals(idNumber)){
                        loadingListener.onComplete(new ResultVO("0", 0, keyReal));
                    }else{
                        AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH.getMsg());
                        loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH.getCode());
                    }
                }
                break;
        }
    }

    /**
     * 启动证书申请流程
     * @param phoneNumber    手机号
     * @param idNumber       证件号
     * @param pin            key盾的PIN
     * @param szClassName    key盾标签
     * @param loadingListener 申请结果回调
     */
    public  void applyCert(String phoneNumber, String idNumber, String pin, String szClassName, OnLoadingListener loadingListener) {
        new ApplyCertThread(phoneNumber, idNumber, pin, szClassName, loadingListener).start();
    }

    /**
     * 启动证书申请流程
     * @param issuerNumber   签发编号
     * @param phoneNumber    手机号
     * @param idNumber       证件号
     * @param checkCode      验证码
     * @param appId          应用ID
     * @param appSecret      应用密钥
     * @param szClassName    key盾标签
     * @param loadingListener 申请结果回调
     */
    public void applyCert2App(String issuerNumber, String phoneNumber, String idNumber, String checkCode, String appId, String appSecret, String szClassName, OnLoadingListener loadingListener) {
        new ApplyCertThread3(issuerNumber, phoneNumber, idNumber, checkCode, appId, appSecret, szClassName, loadingListener).start();
    }
    /**
     * 启动证书申请流程
     *
     * @param phoneNumber    手机号
     * @param idNumber       证件号
     * @param checkCode      短信验证码
     * @param containerName  容器名
     * @param loadingListener     申请结果回调
     */
    public void  applyCertAsync(String phoneNumber, String idNumber, String checkCode, String containerName, OnLoadingListener loadingListener) {
        new ApplyCertAsyncThread(phoneNumber, idNumber, checkCode, containerName, loadingListener).start();
    }
}
