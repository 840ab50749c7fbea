/*
 * Exposes the SDK's certificate and key operations to the host app as callback methods:
 * encryption, decryption, SM2 signing and verification, PIN changes, certificate checks, client
 * authentication and QR payload handling. Most methods validate their arguments, read appId from
 * ConfigStore, derive a container name and an identity string from appId and the phone or document
 * number, clear the static AuthClient.instance, open the device through AuthClient.getOrCreate,
 * run one operation and report through OnLoadingListener. Application, download, update, logout
 * and info calls only start a worker thread. init sets the context and AuthClient state, and
 * initFile stores the appId and address that later calls read.
 */
package com.quavozo.cloudsignsdk.apis;

import app.cert.apply.ApplyCertAsyncThread;
import app.cert.apply.ApplyCertThread2;
import app.cert.apply.ApplyCertThread3;
import app.cert.apply.ApplyCertThread;
import app.cert.apply.AutographSM2Thread;
import app.cert.apply.CertInfoLiteThread;
import app.cert.apply.CertInfoPwdThread;
import app.cert.apply.CertInfoThread;
import app.cert.apply.DownloadCertThread;
import app.cert.apply.DownloadCertTypeThreeThread;
import app.cert.apply.DownloadCertTypeTwoThread;
import app.cert.apply.IdentificationThread;
import app.cert.apply.LogoutCertTask;
import app.cert.apply.LogoutCertThread2;
import app.cert.apply.LogoutCertThread;
import app.cert.apply.UpdateCertByLoginThread;
import app.cert.apply.UpdateCertByNumberThread;
import app.cert.apply.UpdateCertThread;
import app.jalnevel.core.util.ByteCipher;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.config.ConfigStore;
import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.CertStatusListener;
import app.jalnevel.service.CheckCertCallback;
import app.jalnevel.service.CloseDeviceListener;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.service.SdkContext;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.tencent.mmkv.MMKV;

import isc.auth.client.AuthException;
import isc.crypt.IscJcrypt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 安全盾接口集合
 *
 * Each public method checks its inputs in a fixed order and reports only the first failure through
 * onFailure. It then opens the key container through AuthClient, runs one operation and closes it.
 * Results reach the caller only through the listener.
 */
public class SafetyShieldApis {
    /**
     * Lazily set by getInstance on its first call and returned from then on. It stays null until
     * getInstance runs, because every API method except init and getInstance is an instance
     * method.
     */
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
        // Throws NullPointerException, before any listener call, when SdkContext.getInstance()
        // returns null. The checks below then run in a fixed order and stop at the first failure.
        Objects.requireNonNull(SdkContext.getInstance());
        // StrUtil.isEmpty treats both null and "" as empty, so a missing card type and an empty
        // one get the same ENCRYPT_RY_TYPE_EMPTY code.
        if (StrUtil.isEmpty(cardType)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_RY_TYPE_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_EMPTY.getCode());
            return;
        }
        // Only card types "1" and "4" pass. The type later picks both the idNumber rule and the
        // empty-id code.
        if (!"1".equals(cardType) && !"4".equals(cardType)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_RY_TYPE_ERROR.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_ERROR.getCode());
            return;
        }

        // Presence is checked before shape, so null or "" reports the EMPTY code and any other
        // malformed value reports the ERROR code.
        if (StrUtil.isEmpty(phoneNumber)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_NUMBER_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_EMPTY.getCode());
            return;
        }
        // Accepts exactly 11 digits starting with 1, with the second and third digits limited to
        // the listed groups. "13800000000" passes, while "12800000000" fails because a second
        // digit of 2 is not listed.
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", phoneNumber)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_NUMBER_ERROR.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_USER_NUMBER_ERROR.getCode());
            return;
        }

        // An empty idNumber gets a code that depends on cardType: the EMPTY1 code for type "1" and
        // the EMPTY2 code for type "4".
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
            // Type "1" only bounds the length. Any 15 to 20 characters pass, letters included, and
            // at least 15 characters keep the substring(2, 6) below in range.
            if (!ReUtil.isMatch("^.{15,20}$", idNumber)) {
                AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_SBH_ERROR1.getMsg());
                loadingListener.onFailure(ResultEnum.ENCRYPT_USER_SBH_ERROR1.getCode());
                return;
            }
        } else {
            // Type "4" needs 18 characters: a nonzero digit and five more digits, a year starting
            // 18, 19, 20 or 3 and a digit, then two more digits, a month 01 to 12, a day, three
            // digits and a final digit or X. The day is not checked against the month, so month 02
            // with day 31 passes.
            if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idNumber)) {
                AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_SBH_ERROR2.getMsg());
                loadingListener.onFailure(ResultEnum.ENCRYPT_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        // The PIN is only checked for emptiness. Its value goes to AuthClient.getOrCreate as it
        // is.
        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_USER_PIN_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_USER_PIN_EMPTY.getCode());
            return;
        }

        // data is not checked for format. Whatever string is given is handed to encrypt.
        if (StrUtil.isEmpty(data)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_DATA_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_DATA_EMPTY.getCode());
            return;
        }

        // Read with getString when the call runs. An empty appId stops the call before any device
        // work. initFile is the method in this class that stores it.
        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[BusinessManager.callEncrypt]", ResultEnum.ENCRYPT_APP_ID_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.ENCRYPT_APP_ID_EMPTY.getCode());
            return;
        }

        // The container suffix comes from the id: "1" plus the characters at indexes 2 to 5. For
        // example, an idNumber beginning "110105" gives "10105".
        String regionCode = "1" + idNumber.substring(2, 6);
        // If the five-character code is not listed in AppPaths.regionCodes, its first three
        // characters are kept and "00" is added, so an unlisted "10105" becomes "10100". appId
        // goes in front either way.
        String containerName = appId + (ArrayUtil.contains(AppPaths.regionCodes, regionCode) ? regionCode : regionCode.substring(0, 3) + "00");
        // The identity is appId, phone and idNumber joined by "_". callDecrypt, callSM2Sign and
        // clientHello build the same layout for one user.
        final String userId = appId + "_" + phoneNumber + "_" + idNumber;
        // 2、获得 ISCAuthClient
        AuthClient.instance = null;
        // Called right after the static AuthClient.instance is cleared, so the client is built
        // from this call's userId, pin and containerName, not from values an earlier call left
        // behind.
        AuthClient authClient = AuthClient.getOrCreate(userId, pin, containerName);
        // 3、打开设备
        int result = authClient.openDevice();
        // Zero from openDevice means the device is open. Any other value is appended to the
        // OPEN_DEVICE_ERROR code in the else branch, and nothing is closed on that path.
        if (result == 0) {
            try {

                // Encryption goes through AuthClient.getDefault() rather than the local
                // authClient. The finally block closes the device after success and after
                // AuthException alike.
                String cryptoData = AuthClient.getDefault().encrypt(data);
                // The cipher text is returned as the data of a ResultVO whose code is "0".
                loadingListener.onComplete(new ResultVO("0", cryptoData));
            } catch (AuthException e) {
                // The exception message goes only to the log. The listener gets the enum code with
                // the exception's own code appended as text.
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
        // Throws NullPointerException when no SdkContext exists. No argument is validated in this
        // method.
        Objects.requireNonNull(SdkContext.getInstance());
        AuthClient authClient;
        try {
            // 2、获得 ISCAuthClient
            String appId = ConfigStore.getString("appId");
            // idNumber must have at least six characters, because nothing checks it first. A
            // shorter one makes substring throw StringIndexOutOfBoundsException, which the
            // AuthException catch does not handle.
            String regionCode = "1" + idNumber.substring(2, 6);
            // Container naming matches callEncrypt, including the fallback to three characters
            // plus "00" when the code is not in AppPaths.regionCodes.
            String containerName = appId + (ArrayUtil.contains(AppPaths.regionCodes, regionCode) ? regionCode : regionCode.substring(0, 3) + "00");
            // The appId_phone_idNumber identity matches the string callEncrypt builds for the same
            // user.
            String userId = appId + "_" + phoneNumber + "_" + idNumber;
            AuthClient.instance=null;
            authClient = AuthClient.getOrCreate(userId, pin, containerName);
            authClient.openDevice();
            // The second argument is the byte length, half the hex length, so 64 hex characters
            // give 32. iseccdata is passed through unchanged as the last argument.
            authClient.verify(dataHex, dataHex.length() / 2, sign, "", iseccdata);
            authClient.closeDevice();
            AuthClient.instance=null;
            Log.e("[callSM2VerifySign]", "验签成功！");
            // A successful verification reports only code "0", with no data.
            loadingListener.onComplete(new ResultVO("0"));
        } catch (AuthException e) {
            Log.e("[callSM2VerifySign]", "验签失败: " + e.getMessage());
            // Every AuthException ends in the fixed code "999". The exception's own code appears
            // only in the log message.
            loadingListener.onFailure("999");
        }
    }

    public static SafetyShieldApis getInstance(){
        // The unsynchronized first check skips the lock once the instance exists. The second check
        // inside the lock keeps two threads that both saw null from creating two instances.
        if(safetyShieldApis==null){
            synchronized (SafetyShieldApis.class){
                if(safetyShieldApis==null){
                    safetyShieldApis=new SafetyShieldApis();
                }
            }
        }
        // Every call after the first returns the same object.
        return safetyShieldApis;
    }

    /**
     * Sets up state the other methods read. It stores the context, starts MMKV, creates the
     * ConfigStore singleton, initializes AuthClient and reports the result, and only after that
     * sets the crypto library's root path.
     */
    public static void init(Context context, OnLoadingListener loadingListener) {
        // Stored first, because the later steps here and initFile's package lookup and permission
        // checks all read SdkContext.context.
        SdkContext.context = context;
        // MMKV has to be initialized with a context before any MMKV instance is opened, so this
        // runs as soon as the context is known.
        MMKV.initialize(context);


        // Double-checked creation. The outer test skips the lock when ConfigStore.instance already
        // exists, and the inner test keeps a second thread from replacing an instance created in
        // the meantime.
        if (ConfigStore.instance == null) {
            synchronized (ConfigStore.class) {
                if (ConfigStore.instance == null) {
                    ConfigStore.instance = new ConfigStore();
                }
            }
        }

        // initialize returns a string status. "0" goes to onComplete, and any other value is
        // passed unchanged to onFailure.
        String ret = AuthClient.initialize(SdkContext.context);
        if ("0".equals(ret)) {
            loadingListener.onComplete(new ResultVO(ret));
        } else {
            loadingListener.onFailure(ret);
        }

        // The listener has already been called at this point. The steps below run whatever status
        // initialize returned.
        AuthClient authClient = AuthClient.getDefault();
        // 设置配置文件路径
        String corePath = AppPaths.basePath + File.separator;
        // Throws NullPointerException if getDefault() or AuthClient.jcrypt is null. The listener
        // has already been told the initialize status by then.
        Objects.requireNonNull(authClient);
        Objects.requireNonNull(AuthClient.jcrypt);
        // The path goes to the static IscJcrypt setter, not to the authClient instance.
        IscJcrypt.setSkfRootpath(corePath);
    }

    /**
     * Handles a scanned payload for type "1" and "4" users. After validation it decodes and
     * decrypts data into JSON, reads key and tagCode, and uses characters 2 to 4 of the key to
     * choose between signing the payload's data (210) and returning the key (110).
     */
    private void resolvingScanV2(String cardType, String phoneNumber, String idNumber, String pin, String data, OnLoadingListener loadingListener) {
        // Throws before any listener call when SdkContext.getInstance() is null.
        Objects.requireNonNull(SdkContext.getInstance());

        // Empty and invalid types get separate RESOLVING_SCAN codes, checked in that order.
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
        // Same 11-digit phone pattern as the other methods. The number later becomes part of
        // userId.
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", phoneNumber)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR.getCode());
            return;
        }

        // The empty-id code differs by type: EMPTY1 for "1" and EMPTY2 for "4".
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
            // Type "1" is stricter here than in callEncrypt. It takes either 18 characters (two
            // from the set of digits and uppercase letters without I, O, S, V and Z, six digits,
            // then ten from the set) or 15 digits starting 1 to 9. Both forms are long enough for
            // substring(2, 6).
            if (!ReUtil.isMatch("^([0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}|[1-9]\\d{14})$", idNumber)) {
                AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1.getMsg());
                loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1.getCode());
                return;
            }
        } else {
            // Type "4" uses the 18-character identity-number pattern shared with callEncrypt.
            if (!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idNumber)) {
                AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2.getMsg());
                loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        // PIN emptiness is checked before data, so a call missing both reports the PIN code.
        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY.getCode());
            return;
        }

        // data is the encoded payload. Only emptiness is checked before it is decoded below.
        if (StrUtil.isEmpty(data)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY.getCode());
            return;
        }

        //解密得到JSON，含key、data及tagCode(证件号码，可为空)
        final ByteCipher cipher = new ByteCipher();
        byte[] hexBuffer = new byte[HexUtil.decodeHex(data).length];
        // Base64 decoding turns the payload text into the cipher bytes that ByteCipher.decrypt
        // receives.
        byte[] dataEnc = Base64Decoder.decode(data);
        // 解密密钥占位值
        byte[] key = new byte[16];
        byte[] decrypt = cipher.decrypt(dataEnc, key);
        // new String without a charset decodes the plaintext with the platform default charset,
        // which is UTF-8 on Android, before JSON parsing.
        String message = new String(decrypt);
        //此处拿到key即可
        final String keyReal = JSONObject.parseObject(message).getString("key");
        // tagCode is optional. When present, both switch branches require it to equal idNumber.
        final String tagCode = JSONObject.parseObject(message).getString("tagCode");
        if (StrUtil.isEmpty(keyReal)) {
            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_KEY_EMPTY.getMsg());
            loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_KEY_EMPTY.getCode());
            return;
        }

        // Characters at indexes 2 to 4 select the branch, so keyReal needs at least five
        // characters. A shorter key makes substring throw StringIndexOutOfBoundsException.
        String keyType=keyReal.substring(2, 5);
        switch (keyType){
            // 对data签名后返回key与签名；tagCode不为空时须与证件号码一致
            case "210":
                // data holds the hex text to sign. Half its length is passed to sign as the byte
                // count.
                final String dataNeedSign = JSONObject.parseObject(message).getString("data");
                // With no tagCode any user may sign. Otherwise the else branch first rejects a
                // tagCode that differs from idNumber.
                if (StrUtil.isEmpty(tagCode)) {
                    AuthClient authClient;
                    // 2、获得 ISCAuthClient
                    String appId = ConfigStore.getString("appId");
                    // An empty appId stops here, before any device is touched.
                    if (StrUtil.isEmpty(appId)) {
                        AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY.getMsg());
                        loadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY.getCode());
                        return;
                    }

                    // Same region rule as callEncrypt: "1" plus id characters 2 to 5, falling back
                    // to three characters plus "00".
                    String regionCode = "1" + idNumber.substring(2, 6);
                    String containerName = appId + (ArrayUtil.contains(AppPaths.regionCodes, regionCode) ? regionCode : regionCode.substring(0, 3) + "00");
                    // The identity here is phoneNumber and idNumber joined with "_", without the
                    // appId part that callEncrypt puts in front.
                    final String userId = phoneNumber + "_" + idNumber;

                    AuthClient.instance = null;
                    // Called right after instance is cleared, so this call's userId, pin and
                    // containerName are used.
                    authClient = AuthClient.getOrCreate(userId, pin, containerName);
                    // 3、打开设备
                    int result = authClient.openDevice();
                    // Zero means the device is open. Other values are appended to the
                    // OPEN_DEVICE_ERROR code.
                    if (result == 0) {
                        try {
                            // Signs dataNeedSign with a byte length of half its hex length, so 40
                            // hex characters give 20. The last argument is 24 here, where
                            // callSM2Sign2App passes 0.
                            final String sign = AuthClient.getDefault().sign(dataNeedSign, dataNeedSign.length() / 2, "GBECSM3", 24);
                            // This ResultVO carries 1, the key and the signature. The 110 branch
                            // builds one with 0 and the key only, so the number differs between
                            // the two kinds of result.
                            loadingListener.onComplete(new ResultVO("0", 1, keyReal, sign));
                        } catch (AuthException e) {
                            AppLogger.log("[BusinessManager.resolvingScanV2]", ResultEnum.RESOLVING_SCAN_CRYPT_API_SM2_SIGN_ERROR.getMsg() + ":" + e.getMessage());
                            // The AuthException code is appended to the SM2_SIGN_ERROR code, and
                            // the message goes only to the log.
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
                    // A tagCode naming another document number fails with USER_ID_NOT_MATCH before
                    // appId is read or any device is opened.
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

                    String regionCode = "1" + idNumber.substring(2, 6);
                    String containerName = appId + (ArrayUtil.contains(AppPaths.regionCodes, regionCode) ? regionCode : regionCode.substring(0, 3) + "00");
                    // Same identity and container derivation as the no-tagCode branch, so both
                    // branches open the same container for a given user.
                    final String userId = phoneNumber + "_" + idNumber;

                    AuthClient.instance = null;
                    authClient = AuthClient.getOrCreate(userId, pin, containerName);
                    // 3、打开设备
                    int result = authClient.openDevice();
                    if (result == 0) {
                        try {
                            // Identical signing call to the branch above, with the same byte
                            // length and final argument.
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
                    // Type 110 returns the key at once with 0 in the ResultVO. This branch does no
                    // appId check and no device access.
                    loadingListener.onComplete(new ResultVO("0", 0, keyReal));
                }else{
                    if(tagCode.equals(idNumber)){
                        // A matching tagCode gets the same result as an absent one.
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
     * @param certType       证书类型
     * @param userNumber     手机号
     * @param idNumber       证件号
     * @param userPin        key盾的PIN
     * @param loadingListener 申请结果回调
     */
    public  void applyCert(String certType, String userNumber, String idNumber, String userPin, OnLoadingListener loadingListener) {
        // Nothing is validated here. The arguments go to ApplyCertThread unchanged, and this
        // method returns right after start() without waiting for the thread.
        new ApplyCertThread(certType, userNumber, idNumber, userPin, loadingListener).start();
    }

    /**
     * 启动证书申请流程
     * @param type           用户认证方式
     * @param phone          用户手机号
     * @param pin            用户pin码
     * @param password       登录密码
     * @param state          设备认证状态
     * @param operation      设备认证操作
     * @param deviceId       设备标识
     * @param loadingListener 申请结果回调
     */
    public void applyCert2App(String type, String phone, String pin, String password, String state, String operation, String deviceId, OnLoadingListener loadingListener) {
        // Starts ApplyCertThread3 with all seven values unchanged and returns without waiting.
        // This method checks none of them.
        new ApplyCertThread3(type, phone, pin, password, state, operation, deviceId, loadingListener).start();
    }
    /**
     * 启动证书申请流程
     *
     * @param certType       认证类型：1 或 4
     * @param phoneNumber    手机号
     * @param idNumber       证件号
     * @param userPin        用户pin码
     * @param loadingListener     申请结果回调
     */
    public void  applyCertAsync(String certType, String phoneNumber, String idNumber, String userPin, OnLoadingListener loadingListener) {
        // Same shape as applyCert but starts ApplyCertAsyncThread. Nothing is checked here, and
        // the call returns right after start().
        new ApplyCertAsyncThread(certType, phoneNumber, idNumber, userPin, loadingListener).start();
    }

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
                // The type check runs only for a non-empty ryType. The else branch below handles
                // null and "".
                onLoadingListener.onFailure(ResultEnum.DECRYPT_RY_TYPE_ERROR.getCode());
                return;
            }
        } else {
            // Reached when ryType is null or "". Reported before any other argument is looked at.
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
                // A malformed phone number is reported as DECRYPT_USER_NUMBER_ERROR. The empty
                // case is handled in the else branch that follows.
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_ERROR.getCode());
                return;
            }
        } else {
            // userNo is null or "".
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
                    // Codes longer than 20 characters also fail here, for example a 21-character
                    // code.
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
            // The PIN is checked after all identity fields and before data, so identity errors are
            // reported first.
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_USER_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_PIN_EMPTY.getCode());
            return;
        }

        if (StrUtil.isEmpty(ryData)) {
            // ryData is passed unchanged to login below. Only emptiness is checked.
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_DATA_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_DATA_EMPTY.getCode());
            return;
        }

        //判断id是否为空
        String appId = ConfigStore.get("appId");
        // appId is read from ConfigStore on every call. An absent or empty value stops the call
        // before any device is opened.
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[BusinessManager.callDecrypt]", ResultEnum.DECRYPT_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_APP_ID_EMPTY.getCode());
            return;
        }

        // The prefix is "1" plus characters 3 to 6 of userCode. If that five-character value is
        // not in AppPaths.regionCodes, it keeps its first three characters and adds "00". For example, a
        // code starting "123456…" gives "13456", and the fallback gives "13400". userCode has
        // passed the length or ID-number check above, so substring(2, 6) cannot go out of range.
        String prefix = "1" + userCode.substring(2, 6);
        // containerName starts as appId alone. The region prefix is appended once the fallback
        // below has settled its final form.
        String containerName = appId;
        if (!ArrayUtil.contains(AppPaths.regionCodes, prefix)) {
            // 不在已知代码中时取前三位并补00
            prefix = prefix.substring(0, 3);
            // The prefix stays five characters long: three kept plus two zeros.
            prefix += "00";
        }

        // The result is appId followed by five characters, for example "AB" + "13456" gives
        // "AB13456".
        containerName += prefix;

        // This identity joins appId, phone number and code with '_'. callDecrypt2App and
        // callEncrypt2App use '-' and no code, so they build different identities from the same
        // appId.
        String certPath = appId + "_" + userNo + "_" + userCode;

        // 执行创建或者是获取的方法
        AuthClient.instance = null;
        // The static instance was cleared on the line before, so getOrCreate builds the client for
        // certPath, pin and containerName, and openDevice runs on it at once.
        int openDeviceResult = AuthClient.getOrCreate(certPath, pin, containerName)
                .openDevice();

        // The try-catch-finally is the whole body of this if, so the else further down belongs to
        // the if. closeDevice can only run after a successful open.
        if (openDeviceResult == 0) try {
            // In this path, login is the call that returns the decrypted text that goes back to
            // the caller.
            String plainContent = AuthClient.getDefault().login(ryData);
            // The plaintext returned by login becomes the data of a code "0" ResultVO.
            onLoadingListener.onComplete(new ResultVO("0", plainContent));
        } catch (AuthException e) {
            // Only the log gets the exception message.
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
        // Decrypts for a phone-only account: there is no type and no document number, and the
        // identity is built from appId and the phone alone. Throws NullPointerException before any
        // callback when the SDK context is not set.
        Objects.requireNonNull(SdkContext.getContext());
        //输入参数检查

        if (!StrUtil.isEmpty(userNo)) {
            // The 11-digit match also ensures the substring(2, 6) used for the container prefix is
            // in range.
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNo)) {
                AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_USER_NUMBER_ERROR3.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_ERROR3.getCode());
                return;
            }
        } else {
            // userNo is null or empty. It is reported with the EMPTY3 code before the PIN is
            // looked at.
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_EMPTY3.getCode());
            return;
        }


        // An empty PIN is reported before empty data.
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
        String appId = ConfigStore.get("appId");
        // Configuration is checked last, after all caller input has passed.
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_APP_ID_EMPTY3.getCode());
            return;
        }

        // userNo has matched the 11-digit pattern, so substring(2, 6) is in range. The four digits
        // are used as they are, with no lookup in AppPaths.regionCodes.
        String prefix = "1" + userNo.substring(2, 6);


        // appId is read a second time here rather than reusing the local appId.
        String containerName = ConfigStore.get("appId") + prefix;

        // appId and phone joined with "-". callEncrypt2App and callSM2Sign2App build the same
        // string for the same phone.
        String certPath = appId + "-" + userNo;

        // 执行创建或者是获取的方法
        AuthClient.instance = null;
        // Runs right after the static instance is cleared, so the client is built from this call's
        // certPath, pin and containerName.
        int openDeviceResult = AuthClient.getOrCreate(certPath, pin, containerName)
                .openDevice();

        // As in callDecrypt, the try statement is the if body and the else pairs with the if.
        if (openDeviceResult == 0) try {
            // login takes the cipher text and returns the plaintext handed to onComplete.
            String plainContent = AuthClient.getDefault().login(ryData);
            onLoadingListener.onComplete(new ResultVO("0", plainContent));
        } catch (AuthException e) {
            // The message is logged. The listener receives DECRYPT_ERROR3's code with the
            // exception code appended.
            AppLogger.log("[BusinessManager.callDecrypt3]", ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR3.getMsg() + ":" + e.getMessage());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR3.getCode() + e.getCode());
        } finally {
            // Closes after success or AuthException, once the listener has already been called.
            AuthClient.getDefault().closeDevice();
        }
        else {
            // A nonzero open status is appended to the OPEN_DEVICE_ERROR3 code. closeDevice is not
            // reached on this path.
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
        // Throws NullPointerException before any callback if SdkContext.getContext() returns null.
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
            // ryType is null or empty.
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_RY_TYPE_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_RY_TYPE_EMPTY1.getCode());
            return;
        }

        if (!StrUtil.isEmpty(userNo)) {
            // Same phone pattern as callDecrypt2App. The match also ensures the number has the 11
            // characters the prefix needs.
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


        // Only emptiness is checked. The PIN goes to getOrCreate as it is.
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getCode());
            return;
        }

        // ryData is passed to encrypt unchanged.
        if (StrUtil.isEmpty(ryData)) {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_DATA_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_DATA_EMPTY1.getCode());
            return;
        }

        //判断id是否为空
        String appId = ConfigStore.get("appId");
        // A null or empty appId stops the call before the device is touched.
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_APP_ID_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_APP_ID_EMPTY1.getCode());
            return;
        }

        // No regionCodes lookup here. The prefix is "1" plus phone digits 2 to 5, so "13912345678"
        // gives "19123".
        String prefix = "1" + userNo.substring(2, 6);

        // The container name matches callDecrypt2App's for the same phone, so encryption and
        // decryption open the same container.
        String containerName = ConfigStore.get("appId") + prefix;

        // Same "-" identity as callDecrypt2App.
        String certPath = appId + "-" + userNo;

        // 执行创建或者是获取的方法
        AuthClient.instance = null;
        // Called just after the static instance is cleared, so it uses this call's certPath,
        // userPin and containerName.
        int openDeviceResult = AuthClient.getOrCreate(certPath, userPin, containerName)
                .openDevice();

        // The try statement is the body of this if, and the else below is the if's else.
        if (openDeviceResult == 0) try {
            // Whatever encrypt returns is passed back as the ResultVO data under code "0".
            String cipherText = AuthClient.getDefault().encrypt(ryData);
            onLoadingListener.onComplete(new ResultVO("0", cipherText));
        } catch (AuthException e) {
            // The exception message goes to the log. The listener receives ENCRYPT_ERROR1's code
            // plus the exception code.
            AppLogger.log("[BusinessManager.callEncrypt2App]", ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getMsg() + ":" + e.getMessage());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getCode() + e.getCode());
        } finally {
            // Closes after the listener has been called, on success and on AuthException.
            AuthClient.getDefault().closeDevice();
        }
        else {
            // Open failure: the raw status is appended, and there is no close.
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
        // Throws NullPointerException before any callback if the SDK context is not set. Arguments
        // are then checked in this order: type, phone, code, PIN, original, hex form, appId.
        Objects.requireNonNull(SdkContext.getContext());
        //输入参数检查
        //身份标识校验
        if (!StrUtil.isEmpty(ryType)) {
            // Only "1" and "4" pass. The type later picks the rule for userCode.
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
            // 11-digit phone pattern, the same as in callDecrypt.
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
                // Type "1" codes only need 15 to 20 characters, which keeps substring(2, 6) in
                // range.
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
                    // Type "4" needs the 18-character identity-number pattern.
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_ERROR2.getCode());
                    return;
                }
            }
        } else {
            // ryType is non-empty here, so equals cannot throw. It only picks between the EMPTY1
            // and EMPTY2 codes.
            if (ryType.equals("1")) {
                AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_SBH_EMPTY1.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_EMPTY1.getCode());
            } else {
                AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_SBH_EMPTY2.getMsg());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_SBH_EMPTY2.getCode());
            }
            return;
        }

        // PIN emptiness is checked before the original text.
        if (StrUtil.isEmpty(pin)) {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getCode());
            return;
        }

        // An empty original is reported before its hex form is checked.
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
        String appId = ConfigStore.get("appId");
        // Configuration is checked after all caller input.
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_APP_ID_EMPTY.getCode());
            return;
        }

                // userCode has passed its length or format check, so indexes 2 to 5 exist. A code
                // beginning "110105" gives "10105".
                String prefix = "1" +  userCode.substring(2, 6);

                String containerName = appId;
                // The fallback keeps three characters and adds "00", so an unlisted "10105"
                // becomes "10100".
                if (!ArrayUtil.contains(AppPaths.regionCodes, prefix)) {
                    // 不在已知代码中时取前三位并补00
                    prefix = prefix.substring(0, 3);
                    prefix += "00";
                }

                // The container name is appId followed by the five-character region part.
                containerName += prefix;

                // Same appId_phone_code identity as callDecrypt and clientHello, so signing
                // addresses the same certificate path.
                String certPath = appId + "_" + userNo + "_" + userCode;

                // 执行创建或者是获取的方法
                AuthClient.instance = null;
                // The pin goes straight into the client. It is never logged or put into any
                // failure code.
                int openDeviceResult = AuthClient.getOrCreate(certPath, pin, containerName)
                        .openDevice();

                // The try-catch-finally is the if body, and the else below belongs to the if.
                if (openDeviceResult == 0) try {
                    // The original text is hex, two characters per byte, so the length passed is
                    // half the string length. For example, 64 hex characters give 32 bytes. The
                    // hash name "GBECSM3" and the last argument go to sign unchanged.
                    String signature = AuthClient.getDefault().sign(original, original.length() / 2, "GBECSM3", 0);
                    // The signature becomes the data of a code "0" ResultVO.
                    onLoadingListener.onComplete(new ResultVO("0", signature));
                } catch (AuthException e) {
                    // The message goes to the log. The listener gets the SM2 sign code with the
                    // exception code appended.
                    AppLogger.log("[BusinessManager.callSM2Sign]", ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getMsg() + ":" + e.getMessage());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getCode() + e.getCode());
                } finally {
                    // Runs after the listener call, on success or AuthException.
                    AuthClient.getDefault().closeDevice();
                }
                else {
                    // Nonzero open status appended. There is no signing and no close.
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openDeviceResult);
                }
    }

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
        // Checks run in this order: phone empty, phone shape, PIN, data, hex form, appId. Failures
        // are logged with AppLogger.error and reported with the codes ending in 3.
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY3.getCode());
            return;
        }
        // The pattern accepts 11 digits starting with 1, with the second and third digits limited
        // to the listed ranges.
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        // A phone that does not match is reported with SM2_SIGN_USER_NUMBER_ERROR3.
        if(!ReUtil.isMatch(phonesMatchs, phone)){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_USER_NUMBER_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_ERROR3.getCode());
            return;
        }
        // The PIN is checked for emptiness only.
        if(StrUtil.isEmpty(pin)){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_USER_PIN_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY3.getCode());
            return;
        }
        // An empty data string is reported before the hex check.
        if(StrUtil.isEmpty(data)){
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_ORIGINAL_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_EMPTY3.getCode());
            return;
        }
        // The data must be a hex string, because its length is halved below to get the byte count.
        if(!Validator.isHex(data)){
            // Validator.isHex tests only the characters, so an odd-length string passes and the
            // byte count rounds down: 5 characters give 2.
            AppLogger.error("[BusinessManager.callSM2Sign3]", ResultEnum.SM2_SIGN_ORIGINAL_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_ERROR3.getCode());
            return;
        }
        // appId is read only after all caller input has passed.
        String appId = ConfigStore.get("appId");
        if(StrUtil.isEmpty(appId)){
            AppLogger.error("[BusinessManager.callSM2Sign3]",ResultEnum.SM2_SIGN_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_APP_ID_EMPTY3.getCode());
            return;
        }
        // ryType is fixed to "1" here and used only as the first character of the container
        // suffix.
        String ryType = "1";
        // The phone regex has already forced 11 digits, so substring(2,6) cannot go out of range.
        // For example, "13900001111" gives "9000", hashPiece "19000" and containerName appId +
        // "19000".
        String phoneSub = phone.substring(2,6);
        String hashPiece = ryType + phoneSub;
        String containerName = ConfigStore.get("appId") + hashPiece;
        // The phone-only methods join appId and phone with "-", while the idNumber methods use
        // "_". The two kinds of call therefore never resolve to the same certificate path.
        String certPath = appId + "-" + phone;
        // Clearing the shared instance lets the getOrCreate below use this call's path, PIN and
        // container rather than those of an earlier call.
        AuthClient.instance = null;
        int nRet = AuthClient.getOrCreate(certPath, pin, containerName).openDevice();
        // Zero means opened. Anything else goes to the else branch without a close.
        if(nRet == 0){
            try {
                // The hex string holds two characters per byte, so length()/2 passes the byte
                // count: "0A1B" gives 2.
                String signData = AuthClient.getDefault().sign(data,data.length()/2, "GBECSM3", 0);
                // The signature is the data of a code "0" ResultVO.
                onLoadingListener.onComplete(new ResultVO("0",signData));
            }  catch (AuthException authException){
                // Only the log gets the exception message.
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
        // Checks run in order: phone empty, phone shape, old PIN, new PIN, appId. The new PIN is
        // only checked for emptiness, so it may equal the old one.
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY3.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        // Same 11-digit pattern. It also keeps substring(2, 6) below in range.
        if(!ReUtil.isMatch(phonesMatchs, phone)){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR3.getCode());
            return;
        }
        // The old PIN is also the PIN used to open the device below.
        if(StrUtil.isEmpty(oldPin)){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_OLD_PIN_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_OLD_PIN_EMPTY3.getCode());
            return;
        }
        // The new PIN is null or empty.
        if(StrUtil.isEmpty(newPin)){
            AppLogger.error("[BusinessManager.changePin3]", ResultEnum.CHANGE_PIN_NEW_PIN_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_NEW_PIN_EMPTY3.getCode());
            return;
        }
        // 获取appid
        String appId = ConfigStore.get("appId");
        // 判断appid是否为空
        if (StrUtil.isEmpty(appId)) {
            // appId is missing or empty. Nothing has been opened yet.
            AppLogger.error("[BusinessManager.changePin3]",ResultEnum.CHANGE_PIN_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_APP_ID_EMPTY3.getCode());
            return;
        }
        // The fixed "1" and phone digits 2 to 5 build the same container suffix as
        // callSM2Sign2App. For example, "13812345678" gives "18123".
        String ryType = "1";
        String phoneSub = phone.substring(2,6);
        String hashPiece = ryType + phoneSub;
        String containerName = ConfigStore.get("appId") + hashPiece;
        // The "-" identity matches callSM2Sign2App, callDecrypt2App and callEncrypt2App, so this
        // changes the PIN on the same certificate path those methods use.
        String certPath = appId + "-" + phone;
        // 初始化
        AuthClient.instance = null;
        // 获取打开设备返回值
        int nRet = AuthClient.getOrCreate(certPath, oldPin, containerName).openDevice();
        // The device is opened with oldPin. A nonzero status skips the change and is appended to
        // the OPEN_DEVICE_ERROR3 code.
        if (nRet == 0) {
            // 修改pin码
            int changePinResult = AuthClient.getDefault().changePin(oldPin, newPin);
            // 关闭设备
            AuthClient.getDefault().closeDevice();
            // The device is closed before this test, so the listener is called after closing.
            // Unlike changePin, this method never contacts the server.
            if(changePinResult == 0){
                // Success reports ResultEnum.SUCCESS's code with no data.
                onLoadingListener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode()));
            }else {
                // The nonzero changePin result is appended to the CHANGE_PIN_ERROR3 code.
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_CRYPT_API_CHANGE_PIN_ERROR3.getCode() + changePinResult);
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
        // Checks run in order: type, phone, id number, old PIN, new PIN, appId. Only the first
        // failure is logged and reported.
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
        // Phone is null or empty.
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_EMPTY.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        // The phone must match the 11-digit pattern.
        if(!ReUtil.isMatch(phonesMatchs, phone)){
            AppLogger.error("[BusinessManager.changePin]", ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_NUMBER_ERROR.getCode());
            return;
        }
        // 身份证为空
        if(StrUtil.isEmpty(idNumber)){
            // 人员标识
            if("1".equals(ryType)){
                // EMPTY1 is used for type "1" and EMPTY2 for type "4". Both return at once.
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
            // A failure here reports SBH_ERROR1. Letters and symbols pass as long as the length
            // fits.
            if(!ReUtil.isMatch(matches, idNumber)){
                AppLogger.error("[BusinessManager.changePin]",ResultEnum.CHANGE_PIN_USER_SBH_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_SBH_ERROR1.getCode());
                return;
            }
        }else {
            // 身份证号正则验证
            String matches = "^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
            // Type "4" must match the 18-character identity-number pattern. A failure reports
            // SBH_ERROR2.
            if(!ReUtil.isMatch(matches, idNumber)){
                AppLogger.error("[BusinessManager.changePin]",ResultEnum.CHANGE_PIN_USER_SBH_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_USER_SBH_ERROR2.getCode());
                return;
            }
        }
        // The old PIN is checked before the new one.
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
            // appId is missing or empty.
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
        // containerName is appId plus the five-character region part, the same string checkCert
        // builds.
        String containerName = appId + hashPiece;
        // The idNumber is part of the path, so the same phone with a different idNumber gives a
        // different certificate.
        String certPath = appId + "_" + phone + "_" + idNumber;
        // 初始化
        AuthClient.instance = null;
        // 获取打开设备返回值
        int nRet = AuthClient.getOrCreate(certPath, oldPin, containerName).openDevice();
        // The device is opened with oldPin. On success changePin runs locally and the device is
        // closed. If that returned 0, the server password is updated through
        // JalneVelService.changePwd, with both PINs passed through IniFileUtil.encrypt and
        // certPath as its second argument. The final outcome reaches the caller through
        // CloseDeviceListener.
        if (nRet == 0) {
            // 修改pin码
            int changePinResult = AuthClient.getDefault().changePin(oldPin, newPin);
            // 关闭设备
            AuthClient.getDefault().closeDevice();
            // The server-side password is updated only after the local PIN change returns 0. If
            // the local change fails, the server is not contacted.
            if(changePinResult == 0){
                // 调用修改（changePwd 先收新口令，后收原口令）
                new JalneVelService().changePwd(certPath,ryType,phone,idNumber, IniFileUtil.encrypt(newPin,certPath),IniFileUtil.encrypt(oldPin,certPath),new CloseDeviceListener(sdkContext,onLoadingListener));
            }else {
                // The local PIN change failed. Its nonzero result is appended to the
                // CHANGE_PIN_ERROR code.
                onLoadingListener.onFailure(ResultEnum.CHANGE_PIN_CRYPT_API_CHANGE_PIN_ERROR.getCode() + changePinResult);
            }
        } else {
            // The open failed. The status is appended and nothing else runs.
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
        // Checks run in order: type, phone, id number, appId. No PIN is needed, because this
        // method only looks for a file and never opens the device.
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
        // Phone is null or empty.
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        // The phone must match the 11-digit pattern.
        if(!ReUtil.isMatch(phonesMatchs, phone)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getCode());
            return;
        }
        // 身份证为空
        if(StrUtil.isEmpty(idNumber)){
            // 人员类型标识
            if("1".equals(ryType)){
                // The empty-id code depends on the type: EMPTY1 for "1" and EMPTY2 for "4".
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
            // Length-only rule for type "1": 15 to 20 characters of any kind.
            if(!ReUtil.isMatch(matches, idNumber)){
                AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getCode());
                return;
            }
        }else {
            // 身份证号正则验证
            String matches = "^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
            // 18-character identity-number rule for type "4".
            if(!ReUtil.isMatch(matches, idNumber)){
                AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getMsg());
                onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getCode());
                return;
            }
        }
        // 获取appid
        String appId = ConfigStore.get("appId");
        // 判断appid是否为空
        if (StrUtil.isEmpty(appId)) {
            // appId is missing or empty.
            AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_APP_ID_EMPTY.getCode());
            return;
        }
        // The same container derivation as changePin is used, so a certificate checked here is one
        // that changePin would open.
        String idNumberSub = idNumber.substring(2,6);
        // 容器名前缀固定为"1"，与人员类型无关
        String hashPiece = "1" + idNumberSub;
        // Unlisted region codes fall back to their first three characters plus "00". For example,
        // "10105" becomes "10100".
        if (!ArrayUtil.contains(AppPaths.regionCodes, hashPiece)) {
            hashPiece = hashPiece.substring(0, 3) + "00";
        }
        String containerName = appId + hashPiece;
        // appId_phone_idNumber, the identity that callDecrypt, callSM2Sign and clientHello use for
        // this user.
        String certPath = appId + "_" + phone + "_" + idNumber;
        // The certificate is looked for at rootDir/containerName/certPath/SM2256/CERT.Data.
        String abspath = AppPaths.basePath + File.separator + containerName;
        String cerPath = abspath + File.separator + certPath;
        // 判断cer文件是否存在
        boolean isHasCert = IniFileUtil.exists(cerPath,"SM2256" + File.separator +"CERT.Data");
        // 判断证书是否存在
        if(isHasCert){
            onLoadingListener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),1));
        }else{
            // A missing file is still reported through onComplete, with SUCCESS and 0, not through
            // onFailure.
            onLoadingListener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),0));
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
        // Checks run in order: phone empty, phone shape, appId. Failures use the codes ending in
        // 3.
        if(StrUtil.isEmpty(phone)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY3.getCode());
            return;
        }
        // 手机号正则验证
        String phonesMatchs = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        // The phone match also keeps substring(2, 6) below in range.
        if(!ReUtil.isMatch(phonesMatchs, phone)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_ERROR3.getCode());
            return;
        }
        // 获取appid
        String appId = ConfigStore.get("appId");
        // 判断appid是否为空
        if (StrUtil.isEmpty(appId)) {
            // appId is missing or empty.
            AppLogger.error("[BusinessManager.checkCert]",ResultEnum.CHECK_CERT_APP_ID_EMPTY3.getMsg());
            onLoadingListener.onFailure(ResultEnum.CHECK_CERT_APP_ID_EMPTY3.getCode());
            return;
        }
        // With no idNumber, the fixed type "1" and phone digits 2 to 5 stand in. No regionCodes
        // fallback is applied, so this container name follows the signing and phone-based PIN
        // paths, not checkCert.
        String ryType = "1";
        String phoneSub = phone.substring(2,6);
        String hashPiece = ryType + phoneSub;
        // For example, "13812345678" gives containerName appId + "18123".
        String containerName = ConfigStore.get("appId") + hashPiece;
        // The "-" identity matches the phone-only methods, so this checks the certificate path
        // those methods open.
        String certPath = appId + "-" + phone;
        String abspath = AppPaths.basePath + File.separator + containerName;
        // The file looked for is SM2256/CERT.Data inside basePath, with containerName and certPath
        // nested as directories.
        String cerPath = abspath + File.separator + certPath;
        // 判断cer文件是否存在
        boolean isHasCert = IniFileUtil.exists(cerPath,"SM2256" + File.separator +"CERT.Data");
        // 判断证书是否存在
        if(isHasCert){
            // A payload of 1 means the certificate file exists and 0 means it does not; both are
            // completed as SUCCESS.
            onLoadingListener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),1));
        }else{
            onLoadingListener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(),0));
        }
    }

    /**
     * 校验证书状态
     *
     * @param ryType     用户类型
     * @param userNumber 用户号码（手机号码）
     * @param sbh        证件号码（纳税人识别号或身份证号）
     * @param listener   回调接口
     */
    public void checkCertNew(String ryType, String userNumber, String sbh, OnLoadingListener listener) {
        // The local sdkContext is also handed to CertStatusListener below.
        SdkContext sdkContext = SdkContext.getInstance();
        // Throws NullPointerException before any validation or callback when no SdkContext exists,
        // so the caller gets no listener call in that case.
        Objects.requireNonNull(sdkContext);
        // Checks run in order: type, phone, document number, then appId. Only the first failing
        // check is reported, and it is reported synchronously on the caller's thread.
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_RY_TYPE_EMPTY.getCode());
            return;
        } else if (!ryType.equals("1") && !ryType.equals("4")) {
            // Types other than "1" and "4" stop here.
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_ERROR.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_RY_TYPE_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(userNumber)) {
            // Phone is null or empty.
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)){
            // The phone must match the 11-digit pattern.
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(sbh)) {
            if (ryType.equals("1")) {
                // Empty sbh: EMPTY1 for type "1", EMPTY2 for type "4".
                AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_EMPTY1.getMsg());
                listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_EMPTY1.getCode());
                return;
            } else {
                AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_EMPTY2.getMsg());
                listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_EMPTY2.getCode());
                return;
            }
        } else if (ryType.equals("1") && !ReUtil.isMatch("^.{15,20}$", sbh)){
            // Type "1" sbh must be 15 to 20 characters.
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getCode());
            return;
        }
        else if (ryType.equals("4") && !ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", sbh)){
            // Type "4" sbh must match the 18-character identity-number pattern.
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getCode());
            return;
        }

        // Read with getString, as in clientHello. It must be non-empty before the request is
        // built.
        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_APP_ID_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_APP_ID_EMPTY.getCode());
            return;
        }
        // Key layout is appId_userNumber_sbh, shared with clientHello.
        String certKey = appId + "_" + userNumber + "_" + sbh;
        // The service instance is passed to CheckCertCallback together with the status listener.
        JalneVelService service = new JalneVelService();
        // CertStatusListener wraps the caller's listener together with sbh, appId and certKey. The
        // address failure below and the network outcome both go through it.
        CertStatusListener certStatusListener = new CertStatusListener(sdkContext, sbh,appId, certKey, listener);
        // The request fields are userType, appId and the device udid, plus the identity fields
        // chosen by type below.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userType", ryType);
        // appId is read from ConfigStore again rather than reused from the local variable. Both
        // reads use getString.
        hashMap.put("appId", ConfigStore.getString("appId"));
        hashMap.put("udid", IniFileUtil.getUdid());
        // Type "1" sends the phone, with sbh as taxpayerCode. Type "4" sends the phone, with sbh
        // as identifyCard.
        if (ryType.equals("1")) {
            hashMap.put("mobilePhoneNumber", userNumber);
            hashMap.put("taxpayerCode", sbh);
        } else if (ryType.equals("2")) {
            hashMap.put("taxCode", userNumber);
        } else if (ryType.equals("3")) {
            hashMap.put("mobilePhoneNumber", userNumber);
        } else if (ryType.equals("4")) {
            hashMap.put("mobilePhoneNumber", userNumber);
            hashMap.put("identifyCard", sbh);
        } else if (ryType.equals("5")) {
            hashMap.put("mobilePhoneNumber", userNumber);
        }
        // address is the server URL that initFile stores. It is read only after all validation,
        // and the request is posted to it.
        String address = ConfigStore.getString("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.error("[JalneVelService.checkCert2Net]", ResultEnum.CHECK_CERT_ADDRESS_EMPTY.getMsg());
            // This failure goes through certStatusListener, which was built with listener, rather
            // than straight to listener like the earlier checks.
            certStatusListener.onFailure( ResultEnum.CHECK_CERT_ADDRESS_EMPTY.getCode());
            return;
        }
        // The parameters are sent as a UTF-8 JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSONObject.toJSONString(hashMap));
        // The request is queued and this method returns before any response. The outcome reaches
        // the listener later through CheckCertCallback and certStatusListener.
        IniFileUtil.getApi(address).post(requestBody).enqueue(new CheckCertCallback(service, certStatusListener));
    }



    /**
     * 客户端认证
     * @param serverHello 前置机返回的数据
     * @param requestId 请求认证标识
     * @param listener 回调接口
     */
    public void clientAuth(String serverHello, String requestId, OnLoadingListener listener) {
        // Throws NullPointerException before any callback if there is no SdkContext.
        Objects.requireNonNull(SdkContext.getInstance());
        // An empty serverHello is reported first, then an empty requestId.
        if (StrUtil.isEmpty(serverHello)) {
            AppLogger.error("[BusinessManager.clientAuth]", ResultEnum.CLIENT_AUTH_SERVER_HELLO_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_AUTH_SERVER_HELLO_EMPTY.getCode());
            return;
        }
        else if (StrUtil.isEmpty(requestId)) {
            AppLogger.error("[BusinessManager.clientAuth]", ResultEnum.CLIENT_AUTH_RANDOM_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_AUTH_RANDOM_EMPTY.getCode());
            return;
        }
        // No device is opened here. getDefault() works on the client that the preceding
        // clientHello created and left open, so this call expects a successful clientHello before
        // it.
        try {
            // serverHello is passed as given. The returned string becomes the ResultVO's third
            // value, after requestId.
            String clientAuth = AuthClient.getDefault().clientAuth(serverHello);
            // requestId is not used for authentication and is only echoed back in the result.
            listener.onComplete( new ResultVO("0", requestId, clientAuth));
        }catch (AuthException e){
            // The message goes only to the log.
            AppLogger.error("[BusinessManager.clientAuth]", ResultEnum.CLIENT_AUTH_CRYPT_API_CLIENT_AUTH_ERROR.getMsg() + ":" + e.getMessage());
            // The failure code carries the result code combined with the AuthException code, so
            // callers can tell device errors apart.
            listener.onFailure( ResultEnum.CLIENT_AUTH_CRYPT_API_CLIENT_AUTH_ERROR.getCode()+ e.getCode());
        }

        // This runs after both success and AuthException, so the device is always closed once
        // clientAuth ends. A later call has to open it again through clientHello.
        AuthClient.getDefault().closeDevice();

    }


    /**
     * 客户端请求认证，生成认证请求字符串给前置机
     * @param ryType 用户类型
     * @param userNumber 用户手机号
     * @param sbh 证件号码
     * @param userPin 用户的用户口令
     * @param listener 回调接口
     */
    public void clientHello(String ryType, String userNumber, String sbh, String userPin, OnLoadingListener listener) {
        // Checks run in order: type, phone, sbh, PIN, appId. Each failure is logged with
        // AppLogger.error and reported to the listener.
        Objects.requireNonNull(SdkContext.getInstance());
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_RY_TYPE_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_RY_TYPE_EMPTY.getCode());
            return;
        } else if (!ryType.equals("1") && !ryType.equals("4") ){
            // Types other than "1" and "4" stop here.
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_RY_TYPE_ERROR.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_RY_TYPE_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(userNumber)) {
            // Phone is null or empty.
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY.getCode());
            return;
        } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)){
            // The phone must match the 11-digit pattern.
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(sbh)) {
            if (ryType.equals("1")) {
                // Empty sbh: EMPTY1 for type "1", EMPTY2 otherwise.
                AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY1.getMsg());
                listener.onFailure( ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY1.getCode());
                return;
            } else {
                AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY2.getMsg());
                listener.onFailure( ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY2.getCode());
                return;
            }
        } else if (ryType.equals("1") && !ReUtil.isMatch("^.{15,20}$", sbh)){
            // Type "1" sbh needs 15 to 20 characters, which keeps substring(2, 6) below in range.
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_SBH_ERROR1.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_SBH_ERROR1.getCode());
            return;
        }
        else if (ryType.equals("4") && !ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", sbh)){
            // Type "4" sbh needs the 18-character identity-number pattern.
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_SBH_ERROR2.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_SBH_ERROR2.getCode());
            return;
        }
        // The PIN is checked only after every identity field has passed, so identity errors are
        // reported first.
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_PIN_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_PIN_EMPTY.getCode());
            return;
        }

        // appId is read with getString after all caller input has passed.
        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_APP_ID_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_APP_ID_EMPTY.getCode());
            return;
        }
        // 容器名：appId 加证件号码推出的前缀，前缀不在列表中时取前三位补 "00"
        String xiaoliu = "1" + sbh.substring(2,6);
        // For example, an sbh beginning "110105" gives "10105". If that code is unlisted,
        // containerName becomes appId + "10100".
        String containerName;
        if (!ArrayUtil.contains(AppPaths.regionCodes, xiaoliu)) {
            containerName = appId + xiaoliu.substring(0,3)+"00";
        }else {
            containerName = appId+xiaoliu;
        }

        // This is the same key layout as in checkCertNew, so status checks and device access for
        // one user and document number refer to the same key.
        String certKey = appId + "_" + userNumber + "_" + sbh;
        // Clearing the shared instance makes getOrCreate build a new client from this call's
        // certKey, PIN and container, instead of reusing one opened for another user.
        AuthClient.instance = null;
        // Called right after the static instance is cleared, so the client is built from certKey,
        // userPin and containerName.
        int openDeviceCode = AuthClient.getOrCreate(certKey, userPin,containerName).openDevice();
        // Zero means opened. Other values are appended in the else branch.
        if (openDeviceCode == 0) {
            try {
                // On success the device is left open. clientAuth, which opens nothing itself,
                // continues on this client and closes it.
                String clientHello = AuthClient.getDefault().clientHello();
                // The hello string is the data of a code "0" ResultVO.
                listener.onComplete( new ResultVO("0", clientHello));
            }catch (AuthException e){
                AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR.getMsg() + ":" + e.getMessage());
                listener.onFailure( ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR.getCode()+ e.getCode());
                // On AuthException the device is closed here, so a failed hello does not leave it
                // open.
                AuthClient.getDefault().closeDevice();
            }

        } else {
            // openDeviceCode is nonzero here and is combined with the result code, the same way
            // the AuthException code is in the catch branch.
            listener.onFailure( ResultEnum.CLIENT_HELLO_CRYPT_API_OPEN_DEVICE_ERROR.getCode()+ openDeviceCode);
        }
    }

    /**
     * 客户端请求认证，生成认证请求字符串给前置机（APP）
     * @param userNumber 用户手机号
     * @param userPin 用户的用户口令
     * @param listener 回调接口
     */
    public void clientHello2App(String userNumber, String userPin, OnLoadingListener listener) {
        // Phone-only variant of clientHello. It checks phone empty, phone shape, PIN and appId,
        // then opens the "-" identity and, on success, leaves the device open for clientAuth.
        Objects.requireNonNull(SdkContext.getInstance());

        if (StrUtil.isEmpty(userNumber)) {
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY3.getCode());
            return;
        } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)){
            // The phone must match the 11-digit pattern.
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR3.getCode());
            return;
        }

        // PIN is null or empty.
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_USER_PIN_EMPTY3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_PIN_EMPTY3.getCode());
            return;
        }

        // appId is missing or empty.
        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_APP_ID_EMPTY3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_APP_ID_EMPTY3.getCode());
            return;
        }
        // userNumber has already matched the 11-digit pattern, so characters 2 to 5 always exist.
        // Example: "13812345678" gives "8123" and container suffix "18123". Unlike clientHello,
        // there is no regionCodes fallback here.
        String xiaoliu = "1" + userNumber.substring(2,6);
        String containerName = ConfigStore.getString("appId") + xiaoliu;

        // This key is joined with "-" and has no sbh, so it never equals the
        // "appId_userNumber_sbh" key built by checkCertNew and clientHello.
        String certKey = appId + "-" + userNumber;
        AuthClient.instance = null;
        // Runs just after the static instance is cleared, so this call's certKey, userPin and
        // containerName are used.
        int openDeviceCode = AuthClient.getOrCreate(certKey, userPin,containerName).openDevice();
        if (openDeviceCode == 0) {
            try {
                // On success the device stays open for clientAuth to use and close.
                String clientHello = AuthClient.getDefault().clientHello();
                listener.onComplete( new ResultVO("0", clientHello));
            }catch (AuthException e){
                AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR3.getMsg() + ":" + e.getMessage());
                listener.onFailure( ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR3.getCode()+ e.getCode());
                // Closed on failure, so a failed hello does not leave the device open.
                AuthClient.getDefault().closeDevice();
            }

        } else {
            // The open failed, and the raw status is appended.
            listener.onFailure( ResultEnum.CLIENT_HELLO_CRYPT_API_OPEN_DEVICE_ERROR3.getCode()+ openDeviceCode);
        }
    }


    /**
     * 下载证书
     * @param listener 回调接口
     */
    public void downloadCert(String ryType, String userNumber, String sbh, String userPassword, OnLoadingListener listener) {
        // Each call starts its own thread and returns at once. The listener is called from that
        // thread, and repeated calls run concurrently.
        new DownloadCertThread(ryType, userNumber, sbh, userPassword, listener).start();
    }

    /**
     * APP下载证书
     * @param certType 证书类型
     * @param userNumber 用户号码（手机号码）
     * @param userPin 用户PIN码
     * @param loginPwd 登录密码
     * @param listener 回调接口
     */
    public void downloadCert2App(String certType, String userNumber, String userPin, String loginPwd, OnLoadingListener listener) {
        // Runs on a new thread, and the listener is called from it.
        new DownloadCertTypeThreeThread(certType, userNumber, userPin, loginPwd, listener).start();
    }


    /**
     * 获取所有容器名称
     * @param listener 回调接口
     */
    public void getAllContainer(OnLoadingListener listener) {
        // str and list are both filled by collectContainers. Only list is used for the result.
        StringBuilder str = new StringBuilder();
        ArrayList<String> list = new ArrayList<>();
        File path = new File(AppPaths.basePath);
        // The result of SdkContext.getInstance() is dereferenced directly, so a null instance
        // throws NullPointerException here. basePath is the directory passed in to scan.
        SdkContext.getInstance().collectContainers(str, list, path);
        // An empty result, including a missing or empty root directory, is reported as a failure.
        // Otherwise the names go out as a JSON array string.
        if (list.size() > 0) {
            listener.onComplete( new ResultVO(ResultEnum.SUCCESS.getCode(), JSONUtil.toJsonStr(list)));
        } else {
            AppLogger.error("[BusinessManager.getAllContainer]", ResultEnum.GET_DEVICE_CONTAINER_ERROR.getMsg());
            listener.onFailure( ResultEnum.GET_DEVICE_CONTAINER_ERROR.getCode());
        }
    }


    /**
     * 获取证书信息
     * @param listener 回调接口
     */
    public void getCertInfo(String ryType, String userNumber, String sbh, String userPassword, OnLoadingListener listener) {
        // Runs on a new thread, and the listener is called from it.
        new CertInfoThread(ryType, userNumber, sbh, userPassword, listener).start();
    }

    /**
     * 获取证书信息(APP)
     * @param listener 回调接口
     */
    public void getCertInfo2App(String type, String userNumber, String loginPwd, OnLoadingListener listener) {
        // Runs on a new thread, and the listener is called from it.
        new CertInfoPwdThread(type, userNumber, loginPwd, listener).start();
    }

    /**
     * 获取设备唯一的编码
     * @param listener 回调接口
     */
    public void getDeviceId(OnLoadingListener listener) {
        // Throws before any callback if SdkContext.getInstance() is null.
        Objects.requireNonNull(SdkContext.getInstance());
        // checkCertNew sends the same udid in its request body.
        String udid = IniFileUtil.getUdid();
        // An empty or null udid is reported as a failure, never as a success with an empty value.
        if (StrUtil.isEmpty(udid)) {
            // No log is written for this failure.
            listener.onFailure( ResultEnum.GET_DEVICE_ID_ERROR.getCode());
        } else {
            listener.onComplete( new ResultVO(ResultEnum.SUCCESS.getCode(), udid));
        }
    }

    /**
     * Stores appId, address and the package name in ConfigStore, then checks storage and
     * phone-state permissions. The values are saved before the permission checks, so a missing
     * permission still leaves them stored while the call reports failure.
     */
    public void initFile(String appId, String address, OnLoadingListener onLoadingListener) {
        // Throws before any callback if SdkContext.getInstance() is null.
        Objects.requireNonNull(SdkContext.getInstance());
        if (StrUtil.isEmpty(appId)) {
            AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_APP_ID_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_APP_ID_EMPTY.getCode());
            return;
        }
        // appId must be exactly two characters. It then starts every container name and most
        // identity strings the other methods build.
        if (appId.length() != 2) {
            AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_APP_ID_LENGTH_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_APP_ID_LENGTH_ERROR.getCode());
            return;
        }
        // address is checked for presence and then for shape.
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_ADDRESS_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_ADDRESS_EMPTY.getCode());
            return;
        }
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        if (!ReUtil.isMatch(regex, address)) {
            AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_ADDRESS_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_ADDRESS_ERROR.getCode());
            return;
        }
        // All three puts share one try. If the package lookup throws, appId and address have
        // already been stored while the listener gets INIT_CONFIG_ENCODE_ERROR.
        try {
            ConfigStore.put("appId", appId);
            ConfigStore.put("address", address);
            // getPackageInfo with flags 0 looks up the app's own package, and its packageName is
            // stored.
            ConfigStore.put("packageName", SdkContext.context.getPackageManager().getPackageInfo(SdkContext.context.getPackageName(), 0).packageName);
        } catch (Exception e) {
            AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_ENCODE_ERROR.getMsg());
            onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_ENCODE_ERROR.getCode());
            return;
        }
        // Runtime permissions exist from API 23 (Build.VERSION_CODES.M). Below that, the three
        // checks are skipped and the call succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permissions are checked in this order: read storage, write storage, phone state. The
            // first one not granted is reported. Nothing here requests them.
            if (SdkContext.context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_READ_EXTERNAL_STORAGE_PERMISSION.getMsg());
                onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_READ_EXTERNAL_STORAGE_PERMISSION.getCode());
                return;
            }
            if (SdkContext.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_WRITE_EXTERNAL_STORAGE_PERMISSION.getMsg());
                onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_WRITE_EXTERNAL_STORAGE_PERMISSION.getCode());
                return;
            }
            if (SdkContext.context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                AppLogger.log("[BusinessManager.initConfigurationFile]", ResultEnum.INIT_CONFIG_READ_PHONE_STATE_PERMISSION.getMsg());
                onLoadingListener.onFailure(ResultEnum.INIT_CONFIG_READ_PHONE_STATE_PERMISSION.getCode());
                return;
            }
        }
        // Reached only when the config is stored and, on API 23 and later, all three permissions
        // are granted.
        onLoadingListener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode()));
    }



    /**
     * Starts LogoutCertThread2 with the arguments unchanged and returns right after start(). No
     * checks are made here.
     */
    public void logoutCert(String certType, String userNumber, String idNumber, String pin, OnLoadingListener onLoadingListener) {
        new LogoutCertThread2(certType, userNumber, idNumber, pin, onLoadingListener).start();
    }

    /**
     * Phone-and-password variant. It starts LogoutCertThread and returns without waiting.
     */
    public void logoutCert2App(String certType, String phoneNumber, String pin, String loginPassword, OnLoadingListener onLoadingListener) {
        new LogoutCertThread(certType, phoneNumber, pin, loginPassword, onLoadingListener).start();
    }

    /**
     * Handles a scanned xtqm_ payload for a type "5" phone account. After the checks it decrypts
     * the payload into JSON and compares the key's first two characters with the stored appId. It
     * then opens the device for the appId-phone identity and starts AutographSM2Thread for type
     * 210 or IdentificationThread for 110, and the result comes from that thread.
     */
    public void resolvingScan2App(String ryType, String userNumber, String userPin, String signPwd, String data, OnLoadingListener onLoadingListener) {
        // Throws before any callback if SdkContext.getInstance() is null.
        Objects.requireNonNull(SdkContext.getInstance());
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V3.getCode());
            return;
        }
        // Only "5" is accepted. ryType is later passed on to the worker thread.
        if (!("5".equals(ryType))) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR1_V3.getCode());
            return;
        }
        // Phone is null or empty.
        if (StrUtil.isEmpty(userNumber)) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V3.getCode());
            return;
        }
        String regex = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        // The match also keeps substring(2, 6) in range for the container name.
        if (!ReUtil.isMatch(regex, userNumber)) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR1_V3.getCode());
            return;
        }
        // Checks continue with PIN, then signPwd, then data.
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V3.getCode());
            return;
        }
        // signPwd must be present. It goes to the worker thread, not to getOrCreate.
        if (StrUtil.isEmpty(signPwd)) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_LOGIN_PWD_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_LOGIN_PWD_EMPTY1_V3.getCode());
            return;
        }
        if (StrUtil.isEmpty(data)) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V3.getCode());
            return;
        }
        // The test uses contains, not startsWith, so the marker may appear anywhere. The next step
        // still drops the first five characters, which equal xtqm_ only when the payload begins
        // with it.
        if (!data.contains("xtqm_")) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE1_V3.getCode());
            return;
        }
        // Removes the first five characters, leaving the Base64 text when the payload starts with
        // the marker.
        data = data.substring(5);
        byte[] result = null;
        ByteCipher cipher = new ByteCipher();
        // Base64 decoding and decryption share this try. Any exception from either is reported as
        // QR_CODE_ERROR1_V3.
        try {
            // placeholder key
            result = cipher.decrypt(Base64Decoder.decode(data),
                    new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } catch (Exception e) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getCode());
            return;
        }
        // Decoded with the platform default charset.
        String json = new String(result);
        // parseObject runs outside the try above, so a decrypted text that is not JSON throws
        // instead of reaching the listener.
        String key = JSONObject.parseObject(json).getString("key");
        String tagCode = JSONObject.parseObject(json).getString("tagCode");
        // key is null or empty.
        if (StrUtil.isEmpty(key)) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_KEY_EMPTY1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_KEY_EMPTY1_V3.getCode());
            return;
        }
        // Five characters are needed for the two-character app id and the three-character type
        // taken next.
        if (key.length() < 5) {
            AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getMsg());
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getCode());
            return;
        }
        // For example, key "AB210..." gives app id "AB" and type "210".
        String appId = key.substring(0, 2);
        String operationCode = key.substring(2, 5);
        // Only 210 and 110 are handled. Other types reach default and fail with QR_CODE_ERROR1_V3.
        switch (operationCode) {
            case "210":
                // If the JSON has no data field this is null, and that null is what
                // AutographSM2Thread receives.
                String signData = JSONObject.parseObject(json).getString("data");
                // With no tagCode any account may use the payload. Otherwise the else branch first
                // requires tagCode to equal userNumber.
                if (StrUtil.isEmpty(tagCode)) {
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    // The key's app id must equal the whole stored appId, which initFile limits to
                    // two characters.
                    if (!appId.equals(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    // extraInfo stays empty. It fills the argument that carries the document
                    // number in resolvingScanV1.
                    String extraInfo = "";
                    String prefix = "1";
                    // Phone digits 2 to 5, with no regionCodes lookup.
                    String suffix = userNumber.substring(2, 6);
                    // The container name is appId + "1" + those digits, the same as in the other
                    // phone-only methods.
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    // Same appId-phone identity as callSM2Sign2App.
                    String certPath = configAppId + "-" + userNumber;
                    // Cleared so getOrCreate builds the client for this call's identity, PIN and
                    // container.
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(certPath, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    // Only an open device starts the thread. The method returns right after
                    // start() and does not close the device itself.
                    if (openDeviceCrypt == 0) {
                        // signPwd, not userPin, goes to the thread as its last string argument.
                        AutographSM2Thread autographSM2Thread = new AutographSM2Thread(key, certPath, signData, ryType, userNumber, extraInfo, signPwd, onLoadingListener);
                        autographSM2Thread.start();
                    } else {
                        // Open failure: the status is appended and no thread starts.
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                } else {
                    // tagCode must equal the phone number here, because this account has no
                    // document number.
                    if (!tagCode.equals(userNumber)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    // Same appId comparison as the no-tagCode branch.
                    if (!appId.equals(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String extraInfo = "";
                    String prefix = "1";
                    String suffix = userNumber.substring(2, 6);
                    // Same container, identity and open steps as the no-tagCode branch.
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    String certPath = configAppId + "-" + userNumber;
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(certPath, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    if (openDeviceCrypt == 0) {
                        AutographSM2Thread autographSM2Thread = new AutographSM2Thread(key, certPath, signData, ryType, userNumber, extraInfo, signPwd, onLoadingListener);
                        autographSM2Thread.start();
                    } else {
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                }
                break;
            // Type 110 also opens the device and hands off to IdentificationThread, whereas
            // resolvingScanV2 returns the key directly for 110.
            case "110":
                if (StrUtil.isEmpty(tagCode)) {
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    if (!appId.equals(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String extraInfo = "";
                    String prefix = "1";
                    String suffix = userNumber.substring(2, 6);
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    String certPath = configAppId + "-" + userNumber;
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(certPath, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    if (openDeviceCrypt == 0) {
                        // Same argument order as in resolvingScanV1, but with extraInfo in the
                        // document-number position and signPwd last.
                        IdentificationThread identificationThread = new IdentificationThread(key, ryType, certPath, userNumber, extraInfo, signPwd, onLoadingListener);
                        identificationThread.start();
                    } else {
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                } else {
                    if (!tagCode.equals(userNumber)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String configAppId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V3.getCode());
                        return;
                    }
                    if (!appId.equals(configAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V3.getCode());
                        return;
                    }
                    String extraInfo = "";
                    String prefix = "1";
                    String suffix = userNumber.substring(2, 6);
                    String name = ConfigStore.get("appId") + prefix + suffix;
                    String certPath = configAppId + "-" + userNumber;
                    AuthClient.instance = null;
                    AuthClient authClient = AuthClient.getOrCreate(certPath, userPin, name);
                    int openDeviceCrypt = authClient.openDevice();
                    if (openDeviceCrypt == 0) {
                        IdentificationThread identificationThread = new IdentificationThread(key, ryType, certPath, userNumber, extraInfo, signPwd, onLoadingListener);
                        identificationThread.start();
                    } else {
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V3.getCode() + openDeviceCrypt);
                    }
                }
                break;
            // Any other type code is rejected as an invalid QR payload.
            default:
                AppLogger.log("[BusinessManager.resolvingScan2App]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getMsg());
                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V3.getCode());
                break;
        }
    }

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
        // Checks run in order: type, phone, sbh presence and form, PIN, QR content, xtqm_ marker.
        // The first failure is logged and reported.
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY_V1.getCode());
            return;
        }
        // Objects.equals accepts null, and ryType is already non-empty here. Only "1" and "4"
        // pass.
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
        // The phone later becomes part of the appId_phone_sbh identity.
        if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR_V1.getCode());
            return;
        }
        if (StrUtil.isEmpty(userSbh)) {
            // EMPTY1 for type "1", EMPTY2 for type "4".
            if (Objects.equals(ryType, "1")) {
                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY1_V1.getMsg());
                myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY1_V1.getCode());
                return;
            }
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY2_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_EMPTY2_V1.getCode());
            return;

        }
        // Type "1" sbh must be 15 to 20 characters.
        if (Objects.equals(ryType, "1") && !ReUtil.isMatch("^.{15,20}$", userSbh)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR1_V1.getCode());
            return;
        }
        // Type "4" sbh must match the 18-character identity-number pattern.
        if (Objects.equals(ryType, "4") && !ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", userSbh)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_SBH_ERROR2_V1.getCode());
            return;
        }
        // PIN is null or empty.
        if (StrUtil.isEmpty(userPin)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY_V1.getCode());
            return;
        }
        // QR content is null or empty.
        if (StrUtil.isEmpty(qrcontent)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY_V1.getCode());
            return;
        }
        // The marker may be anywhere in the text, but the next line still drops the first five
        // characters.
        if (!qrcontent.contains("xtqm_")) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_NOT_XTQM_QR_CODE_V1.getCode());
            return;
        }
        qrcontent = qrcontent.substring(5);
        byte[] decodeBytes;
        // Decoding and decryption share this try. Any exception ends the call with
        // QR_CODE_ERROR_V1.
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
        // The plaintext is decoded with the platform default charset before JSON parsing.
        String decodeStr = new String(decodeBytes);
        // parseObject runs outside the try, so a decrypted text that is not JSON throws rather
        // than calling back.
        String key = JSONObject.parseObject(decodeStr).getString("key");
        String tagCode = JSONObject.parseObject(decodeStr).getString("tagCode");
        // key is null or empty.
        if (StrUtil.isEmpty(key)) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_KEY_EMPTY_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_KEY_EMPTY_V1.getCode());
            return;
        }
        // The key needs the two-character app id and the three-character type.
        if (key.length() < 5) {
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR_V1.getMsg());
            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR_V1.getCode());
            return;
        }
        // For example, key "AB110..." gives "AB" and "110".
        String appidPrefix = key.substring(0, 2);
        String operationCode = key.substring(2, 5);
        // These locals are shared by the switch cases. Each branch assigns them before use.
        String vCertById;
        String certIdCompile;
        int openResult;
        AuthClient authClient;
        switch (operationCode) {

            case "110":
                // No tagCode: any holder of the sbh may use the payload.
                if (StrUtil.isEmpty(tagCode)) {
                    String myAppId = ConfigStore.get("appId");
                    // Empty appId: the listener gets APP_ID_EMPTY_V1 and the switch breaks.
                    if (StrUtil.isEmpty(myAppId)) {
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getCode());
                    } else {
                        // The key's two-character app id must equal the stored appId.
                        if (!appidPrefix.equals(myAppId)) {
                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getMsg());
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getCode());
                            return;
                        }
                        // Region prefix from sbh characters 2 to 5, with the "00" fallback for
                        // unlisted codes, as in callSM2Sign.
                        String idShort = "1" + userSbh.substring(2, 6);
                        String containerName = myAppId + (ArrayUtil.contains(AppPaths.regionCodes, idShort) ? idShort : idShort.substring(0, 3) + "00");
                        // appId_phone_sbh identity, the same as callSM2Sign and clientHello.
                        vCertById = myAppId + "_" + userNumber + "_" + userSbh;
                        // Cleared so getOrCreate builds the client for this identity.
                        AuthClient.instance = null;
                        authClient = AuthClient.getOrCreate( vCertById, userPin, containerName);
                        openResult = authClient.openDevice();
                        // Only an opened device starts the thread, which receives the listener.
                        // This method does not close the device.
                        if (openResult == 0) {
                            // The thread receives the key, type, identity, phone, sbh and PIN.
                            IdentificationThread myThread = new IdentificationThread(key, ryType, vCertById, userNumber, userSbh, userPin, myCallback);
                            myThread.start();
                        } else {
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + openResult);

                        }
                    }
                } else {
                    // tagCode must equal sbh. Otherwise USER_ID_NOT_MATCH_V1 is reported.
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
                                // Same container and identity derivation as the no-tagCode branch.
                                String prefix = "1" + userSbh.substring(2, 6);
                                String certDirectoryId = appId + (ArrayUtil.contains(AppPaths.regionCodes, prefix) ? prefix : prefix.substring(0, 3) + "00");
                                certIdCompile = appId + "_" + userNumber + "_" + userSbh;
                                AuthClient.instance = null;
                                authClient = AuthClient.getOrCreate(certIdCompile, userPin, certDirectoryId);
                                openResult = authClient.openDevice();
                                if (openResult == 0) {
                                    IdentificationThread myThread = new IdentificationThread(key, ryType, certIdCompile, userNumber, userSbh, userPin, myCallback);
                                    myThread.start();
                                } else {
                                    myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + openResult);


                                }
                            }
                        }
                    } else {
                        // tagCode names a different document number.
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getCode());
                    }
                }
                break;

            // Type 210 signs the payload's data field through AutographSM2Thread. The tagCode and
            // appId rules match case 110.
            case "210":
                // data may be missing, in which case null goes to the thread.
                String xtqmData = JSONObject.parseObject(decodeStr).getString("data");
                if (StrUtil.isEmpty(tagCode)) {
                    String appId = ConfigStore.get("appId");
                    if (StrUtil.isEmpty(appId)) {
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY_V1.getCode());
                    } else {
                        if (!appidPrefix.equals(appId)) {
                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getMsg());
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH_V1.getCode());
                            return;
                        }
                        String idShort = "1" + userSbh.substring(2, 6);
                        String containerName = appId + (ArrayUtil.contains(AppPaths.regionCodes, idShort) ? idShort : idShort.substring(0, 3) + "00");
                        vCertById = appId + "_" + userNumber + "_" + userSbh;
                        AuthClient.instance = null;
                        authClient = AuthClient.getOrCreate(vCertById, userPin,   containerName);
                        openResult = authClient.openDevice();
                        if (openResult == 0) {
                            // The signing thread gets the key, identity, data, type, phone, sbh
                            // and PIN.
                            AutographSM2Thread myThread = new AutographSM2Thread(key, vCertById, xtqmData, ryType, userNumber, userSbh, userPin, myCallback);
                            myThread.start();
                        } else {
                            myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + openResult);

                        }
                    }
                } else {
                    // tagCode must equal sbh.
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
                                String certDirectoryId = appId + (ArrayUtil.contains(AppPaths.regionCodes, prefix) ? prefix : prefix.substring(0, 3) + "00");
                                certIdCompile = appId + "_" + userNumber + "_" + userSbh;
                                AuthClient.instance = null;
                                authClient = AuthClient.getOrCreate(certIdCompile, userPin, certDirectoryId);
                                openResult = authClient.openDevice();
                                if (openResult == 0) {
                                    AutographSM2Thread myThread = new AutographSM2Thread(key, certIdCompile, xtqmData, ryType, userNumber, userSbh, userPin, myCallback);
                                    myThread.start();
                                } else {
                                    myCallback.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR_V1.getCode() + openResult);

                                }
                            }
                        }
                    } else {
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getMsg());
                        myCallback.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH_V1.getCode());
                    }
                }
                break;
            // Unknown type codes fail as invalid QR content.
            default:
                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR_V1.getMsg());
                myCallback.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR_V1.getCode());
                break;
        }
    }

    /**
     * 更新证书
     */
    public void updateCert(String certType,
                           String userNumber,
                           String idNumber,
                           String userPin,
                           OnLoadingListener myCallback) {

        // Starts UpdateCertThread with the four values and the callback unchanged. Nothing is
        // checked here, and the call returns after start().
        new UpdateCertThread(certType, userNumber, idNumber, userPin, myCallback).start();
    }


    /**
     * 更新证书
     */
    public void updateCert2App(String certType,
                               String userNumber,
                               String userPin,
                               String loginPassword,
                               OnLoadingListener myCallback) {

        // Starts UpdateCertByLoginThread and returns without waiting.
        new UpdateCertByLoginThread(certType, userNumber, userPin, loginPassword, myCallback).start();
    }


    /**
     * 申请证书接口
     */
    public void applyCert(String certType, String phoneNumber, String pin, OnLoadingListener myCallback) {

        // This four-argument applyCert overload has no idNumber and starts ApplyCertThread2
        // instead of ApplyCertThread.
        new ApplyCertThread2(certType, phoneNumber, pin, myCallback).start();
    }


    /**
     * 下载证书接口
     */
    public void downloadCert(String certType, String userNumber, String userPin, OnLoadingListener myCallback) {

        // Three-string overload of downloadCert. It starts DownloadCertTypeTwoThread.
        new DownloadCertTypeTwoThread(certType, userNumber, userPin, myCallback).start();
    }


    /**
     * 获取证书信息接口
     */
    public void getCertInfo(String type, String userNumber, String pin, OnLoadingListener myCallback) {

        // Three-string overload of getCertInfo. It starts CertInfoLiteThread.
        new CertInfoLiteThread(type, userNumber, pin, myCallback).start();
    }


    /**
     * 注销证书接口
     */
    public void logoutCert(String type, String userNumber, String pin, OnLoadingListener myCallback) {
        // Three-string overload of logoutCert. It starts LogoutCertTask.
        new LogoutCertTask(type, userNumber, pin, myCallback).start();
    }


    /**
     * 更新证书
     */
    public void updateCert(String certType, String userNumber, String userPin, OnLoadingListener myCallback) {
        // Three-string overload of updateCert. It starts UpdateCertByNumberThread.
        new UpdateCertByNumberThread(certType, userNumber, userPin, myCallback).start();
    }


    /**
     * 证书是否存在
     * @param ryType     证书类型 2 或 3
     * @param userNumber 用户手机号码
     * @param myCallback 接收回调接口
     */
    public void checkCert(String ryType, String userNumber, OnLoadingListener myCallback) {
        SdkContext sdkContext = SdkContext.getInstance();
        // Checks run in order: type, number presence, number form, appId. Failures use
        // AppLogger.log and the codes ending in 1 or 2.
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_EMPTY1.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_RY_TYPE_EMPTY1.getCode());
            return;
        }
        // Only types "2" and "3" are accepted here, unlike the four-argument checkCert.
        if (!Objects.equals(ryType, "2") && !Objects.equals(ryType, "3")) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_ERROR1.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_RY_TYPE_ERROR1.getCode());
            return;
        }
        if (StrUtil.isEmpty(userNumber)) {
            // EMPTY1 for type "2", EMPTY2 for type "3".
            if (Objects.equals(ryType, "2")) {
                AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY1.getMsg());
                myCallback.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY1.getCode());
                return;
            }
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY2.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY2.getCode());
            return;
        }
        // Type "2" numbers need only 11 characters of any kind, while type "3" must match the
        // phone pattern. Either way there are enough characters for substring(2, 6).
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

        // Configuration is checked last.
        String myAppId = ConfigStore.get("appId");
        if (StrUtil.isEmpty(myAppId)) {
            AppLogger.log("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_APP_ID_EMPTY1.getMsg());
            myCallback.onFailure(ResultEnum.CHECK_CERT_APP_ID_EMPTY1.getCode());
            return;
        }
        // No regionCodes fallback here: "1" plus number characters 2 to 5.
        String regionCode = "1" + userNumber.substring(2, 6);
        // The container matches the one callEncrypt and callDecrypt build for types 2 and 3 with
        // the same number.
        String containerName = ConfigStore.get("appId") + regionCode;
        // appId_number identity, shared with those methods.
        String certIdCompile = myAppId + "_" + userNumber;
        // 判断用户证书目录是否存在
        String certPath = AppPaths.basePath + File.separator + containerName;

        // Looks for SM2256/CERT.Data under basePath, containerName and appId_number. No device is
        // opened.
        if (IniFileUtil.exists(certPath + File.separator + certIdCompile, "SM2256" + File.separator + "CERT.Data")) {
            myCallback.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode(), 1));
        } else {
            // A missing file still counts as success, with 0.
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
        // Nothing is validated. certId needs at least six characters for substring(2, 6), and a
        // shorter one throws StringIndexOutOfBoundsException, which this catch does not cover.
        try {
            AuthClient auth;
            String myAppId = ConfigStore.get("appId");
            // Same container rule as callEncrypt with type 2 or 3: appId + "1" + certId characters
            // 2 to 5.
            String regionCode = "1" + certId.substring(2, 6);
            String containerName = ConfigStore.get("appId") + regionCode;
            // appId_certId identity, the same layout callEncrypt builds from appId and the number.
            String certIdCompile = myAppId + "_" + certId;
            AuthClient.instance = null;
            auth = AuthClient.getOrCreate(certIdCompile, userPin, containerName);
            auth.openDevice();
            // The byte length is half the hex length of original. encryptalg is passed through as
            // the last argument.
            auth.verify(original, original.length() / 2, signedData, "", encryptalg);
            auth.closeDevice();
            AuthClient.instance = null;
            Log.e("[callSM2VerifySign]", "验签成功！");
            // Success carries only code "0".
            callback.onComplete(new ResultVO("0"));
        } catch (AuthException e) {
            Log.e("[callSM2VerifySign]", "验签失败: " + e.getMessage());
            // Every AuthException is reported as the fixed code "999".
            callback.onFailure("999");
        }
    }

    /**
     * Encrypts data with the key held under appId and number. Checks run in a fixed order and only
     * the first failure is reported through onFailure. Success reports ResultVO with code "0". The
     * listener must not be null, because it is called without a check.
     */
    public void callEncrypt(String ryType, String number, String pin
            , String data, OnLoadingListener onLoadingListener) {
        // Used as the log tag for every failure below.
        String methodName = "[BusinessManager.callEncrypt2]";
        // This throws before any validation or callback if the SDK context has not been set.
        Objects.requireNonNull(SdkContext.getContext());

        // null and "" both count as empty.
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

        // EMPTY1 for type "2", EMPTY2 for type "3".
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

        // PIN emptiness is checked before data.
        if (StrUtil.isEmpty(pin)) {
            AppLogger.log(methodName, ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_USER_PIN_EMPTY1.getCode());
            return;
        }

        // data goes to encrypt unchanged.
        if (StrUtil.isEmpty(data)) {
            AppLogger.log(methodName, ResultEnum.ENCRYPT_DATA_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.ENCRYPT_DATA_EMPTY1.getCode());
            return;
        }

        // appId is checked after all caller input.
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
        int openDeviceResult = AuthClient.getOrCreate(keyId, pin, prefix).openDevice();
        // Zero means the device opened.
        if (0 == openDeviceResult){
            try {
                // Encryption runs on getDefault(), the client just created.
                String encryptData = AuthClient.getDefault().encrypt(data);
                // The cipher text is returned as the data of a code "0" ResultVO.
                onLoadingListener.onComplete(new ResultVO("0", encryptData));
            } catch (AuthException e) {
                // The message goes to the log only.
                AppLogger.log(methodName, ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getMsg() + ":" + e.getMessage());
                // The failure code is the enum code with the device error code appended, so
                // callers receive one combined value.
                onLoadingListener.onFailure(ResultEnum.ENCRYPT_CRYPT_API_ENCRYPT_ERROR1.getCode() + e.getCode());
            } finally {
                // 关闭设备
                AuthClient.getDefault().closeDevice();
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
        // Log tag for every failure in this method.
        String methodName = "[BusinessManager.callDecrypt2]";
        Objects.requireNonNull(SdkContext.getContext());

        if (StrUtil.isEmpty(ryType)) {
            AppLogger.log(methodName, ResultEnum.DECRYPT_RY_TYPE_EMPTY1.getMsg());
            onLoadingListener.onFailure(ResultEnum.DECRYPT_RY_TYPE_EMPTY1.getCode());
            return;
        }
        // Only "2" and "3" are accepted.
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
            // Type "2": any 11 characters.
            if (number.length() != 11){
                AppLogger.log(methodName, ResultEnum.DECRYPT_USER_NUMBER_ERROR1.getMsg());
                onLoadingListener.onFailure(ResultEnum.DECRYPT_USER_NUMBER_ERROR1.getCode());
                return;
            }
        } else {
            // 判断手机号
            if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", number)){
                // The type "3" number failed the phone pattern.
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
        // Same appId_number identity and container as callEncrypt, so decryption opens the
        // container encryption used for this number.
        String keyId = appId + "_" + number;
        AuthClient.instance = null;
        // Runs just after the static instance is cleared, with this call's keyId, pin and prefix.
        int openDeviceResult = AuthClient.getOrCreate(keyId, pin, prefix).openDevice();
        if (0 == openDeviceResult){
            try {
                // login takes the cipher text and returns the plaintext for onComplete.
                String decryptData = AuthClient.getDefault().login(data);
                onLoadingListener.onComplete(new ResultVO("0", decryptData));
            } catch (AuthException e) {
                AppLogger.log(methodName, ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR1.getMsg() + ":" + e.getMessage());
                // The exception code is appended to DECRYPT_ERROR1's code.
                onLoadingListener.onFailure(ResultEnum.DECRYPT_CRYPT_API_DECRYPT_ERROR1.getCode() + e.getCode());
            } finally {
                // 关闭设备
                AuthClient.getDefault().closeDevice();
            }
        } else {
            // Open failure: the status is appended and the device is not closed.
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

        // Throws before any callback if SdkContext.getContext() is null.
        Objects.requireNonNull(SdkContext.getContext());

        // Log tag for every failure below.
        String methodName = "[BusinessManager.callSM2Sign]";

        // Checks run in order: type, phone, userId, PIN, original, hex form, signType, appId.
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

        // Phone empty is checked here, and phone shape in the else.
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

        // EMPTY1 for type "1", EMPTY2 for type "4".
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

        // The PIN is checked for emptiness only.
        if (StrUtil.isEmpty(pin)) {
            AppLogger.log(methodName, ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getMsg());
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY.getCode());
            return;
        }

        // An empty original is reported before the hex check.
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

        // A prefix not found in AppPaths.regionCodes keeps its first three characters and ends in
        // "00". For example, userId "110105199001011234" gives "10105", which becomes "10100" if
        // it is not listed. appId is then put in front.
        prefix = appId + (ArrayUtil.contains(AppPaths.regionCodes, prefix) ? prefix : prefix.substring(0, 3) + "00");
        // Unlike encrypt and decrypt, the signing key is identified by appId, phone number and
        // userId.
        String keyId = appId + "_" + phoneNumber + "_" + userId;
        // Cleared so getOrCreate builds the client for keyId, pin and prefix.
        AuthClient.instance = null;
        int openDeviceResult = AuthClient.getOrCreate(keyId, pin, prefix).openDevice();
        // Zero means opened. Otherwise the status is appended in the else.
        if (0 == openDeviceResult) {
            String out;
            try {
                // The second argument is the byte length of the hex input. For example, 64 hex
                // characters give 32.
                out = AuthClient.getDefault().sign(originalData, originalData.length() / 2, "GBECSM3", signType);
                // The signature is returned as the data of a code "0" ResultVO.
                onLoadingListener.onComplete(new ResultVO("0", out));
            } catch (AuthException e) {
                // The message goes to the log only. The listener gets the code with the exception
                // code appended.
                AppLogger.log(methodName, ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getMsg() + ":" + e.getMessage());
                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_SM2_SIGN_ERROR.getCode() + e.getCode());
            } finally {
                // 关闭设备
                AuthClient.getDefault().closeDevice();
            }
        } else {
            // Open failure: no signing and no close.
            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR.getCode() + openDeviceResult);
        }
    }

    /**
     * Signs a hex-encoded original with the user's SM2 container and reports the result through
     * the listener. Checks run in a fixed order: user type empty, user type not "2" or "3",
     * account empty, account shape, PIN empty, original empty, original not hex, sign flag not 0
     * or 2, configured appId empty. The first check that fails logs and calls onFailure with its
     * own code. A missing SDK context throws NullPointerException before any callback.
     */
    private void callSM2Sign(String rylx, String yhzh, String original, String userPin, int sm2SignFlag, OnLoadingListener onLoadingListener) {

        //确保SDK上下文存在
        Objects.requireNonNull(SdkContext.getInstance());

        //判断调用者的用户类型是否为空
        if (!StrUtil.isEmpty(rylx)) {

            //判断调用者的用户类型是否合适
            if (!"2".equals(rylx) && !"3".equals(rylx)) {

                //错误类型的用户类型
                AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_RY_TYPE_ERROR1.getMsg());
                // Rejected before the account is looked at.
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
                    // A type "3" account that does not match the phone pattern.
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_ERROR2.getCode());
                    return;
                }

                //判断调用者的证书保护口令是否为空
                if (!StrUtil.isEmpty(userPin)) {

                    //判断调用者的数据原文是否为空
                    if (!StrUtil.isEmpty(original)) {

                        //判断调用者的数据是否是合法的原文
                        if (Validator.isHex(original)) {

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
                                    int openResult = defaultAuthClient.openDevice();

                                    //判断是否成功打开设备
                                    if (openResult == 0) {

                                        // Signing and closing go through AuthClient.getDefault()
                                        // rather than the local defaultAuthClient. The original is
                                        // hex, so its byte length is half the string length:
                                        // "a1b2c3" gives 3.
                                        try {
                                            //开始签名
                                            String sign = AuthClient.getDefault().sign(original, (original.length() / 2), "GBECSM3", sm2SignFlag);

                                            //签名成功回调
                                            onLoadingListener.onComplete(new ResultVO("0", sign));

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
                                        onLoadingListener.onFailure(ResultEnum.SM2_SIGN_CRYPT_API_OPEN_DEVICE_ERROR1.getCode() + openResult);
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
                                // sm2SignFlag was neither 0 nor 2.
                                onLoadingListener.onFailure(ResultEnum.SM2_SIGN_FLAG_ERROR1.getCode());
                            }
                        } else {
                            //错误的原文
                            AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_ORIGINAL_ERROR1.getMsg());
                            // original contains a non-hex character.
                            onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_ERROR1.getCode());
                        }
                    } else {

                        AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_ORIGINAL_EMPTY1.getMsg());
                        // original was null or empty.
                        onLoadingListener.onFailure(ResultEnum.SM2_SIGN_ORIGINAL_EMPTY1.getCode());
                    }
                } else {
                    //证书保护口令为空
                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_PIN_EMPTY1.getMsg());
                    // userPin was null or empty.
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_PIN_EMPTY1.getCode());
                }
            } else {

                //用户帐号为空,按用户类型返回错误
                if ("2".equals(rylx)) {
                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY1.getMsg());
                    // Empty account with type "2". Type "3" gets the EMPTY2 code.
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY1.getCode());
                } else {

                    AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY2.getMsg());
                    onLoadingListener.onFailure(ResultEnum.SM2_SIGN_USER_NUMBER_EMPTY2.getCode());
                }
            }
        } else {
            //用户类型为空
            AppLogger.log("[BusinessManager.callSM2Sign2]", ResultEnum.SM2_SIGN_RY_TYPE_EMPTY1.getMsg());
            // rylx was null or empty. This else pairs with the first test of the method.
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
    public void resolvingScanV1(String rylx, String yhzh, String userPin, String qrContent, OnLoadingListener onLoadingListener) {
        //确保SDK上下文存在
        Objects.requireNonNull(SdkContext.getInstance());

        //判断调用者的用户类型是否为空
        if (!StrUtil.isEmpty(rylx)) {

            //判断调用者的用户类型是否合适
            if (!"2".equals(rylx) && !"3".equals(rylx)) {

                //错误类型的用户类型
                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_RY_TYPE_ERROR1_V1.getMsg());
                // Types other than "2" and "3" stop here, before the account is checked.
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
                        // Type "2" accounts must be exactly 11 characters.
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR1_V1.getCode());
                        return;
                    }
                } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", yhzh)) {

                    //错误用户帐号
                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR2_V1.getMsg());
                    // Type "3" accounts must match the phone pattern.
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_ERROR2_V1.getCode());
                    return;
                }

                //判断调用者的证书保护口令是否为空
                if (!StrUtil.isEmpty(userPin)) {

                    //判断调用者扫描二维码的结果是否为空
                    if (!StrUtil.isEmpty(qrContent)) {

                        //判断是否是带xtqm_前缀的二维码
                        if (qrContent.contains("xtqm_")) {

                            //切开xtqm_前缀
                            qrContent = qrContent.substring(5);

                            //创建出解密对象
                            ByteCipher byteCipher = new ByteCipher();

                            //二维码解密密钥(16字节),占位值,需替换为实际密钥
                            byte[] decryptKeyBytes = new byte[16];

                            // Stays null only if the try below fails, and that path returns.
                            byte[] decrypt = null;

                            // Base64 decoding and decryption share one try. Any exception from
                            // either ends the call with QR_CODE_ERROR1, so past this block decrypt
                            // holds the decrypted result.
                            try {
                                //开始解密
                                decrypt = byteCipher.decrypt(Base64Decoder.decode(qrContent), decryptKeyBytes);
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

                                // A key shorter than five characters fails as an invalid QR
                                // payload.
                                if (key.length() < 5) {
                                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V1.getMsg());
                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V1.getCode());
                                    return;
                                }

                                //获取到KEY的APPID
                                String appId = key.substring(0, 2);

                                //获取到KEY的类型
                                String type = key.substring(2, 5);

                                // Any type other than 110 and 210 goes to default.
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
                                            // The stored appId must be non-empty, otherwise
                                            // APP_ID_EMPTY1_V1 is reported.
                                            if (!StrUtil.isEmpty(currentAppId)) {
                                                //开始验证二维码APPID是否匹配
                                                if (!appId.equals(currentAppId)) {
                                                    // The key's app id differs from the stored appId.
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
                                                int openResult = defaultAuthClient.openDevice();

                                                //判断是否成功打开设备
                                                if (openResult == 0) {
                                                    //开始实名
                                                    //单开线程
                                                    new IdentificationThread(key, rylx, fullContainerName, yhzh, "", userPin, onLoadingListener).start();
                                                } else {
                                                    // Non-zero openDevice status combined with the enum
                                                    // code; no thread is started.
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + openResult);
                                                }
                                            } else {

                                                // The stored appId is missing or empty.
                                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getMsg());
                                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getCode());
                                            }
                                        } else if (tagCode.equals(yhzh)) {

                                            //判断当前APPID是否为空
                                            String currentAppId = ConfigStore.get("appId");
                                            // tagCode matched the account, and the same appId
                                            // rules follow.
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
                                                    int openResult = defaultAuthClient.openDevice();

                                                    //判断是否成功打开设备
                                                    if (openResult == 0) {
                                                        //开始实名
                                                        //单开线程
                                                        new IdentificationThread(key, rylx, fullContainerName, yhzh, "", userPin, onLoadingListener).start();
                                                    } else {
                                                        // Open failure: the status is appended and no thread
                                                        // starts.
                                                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + openResult);
                                                    }
                                                } else {

                                                    // App id mismatch in the tagCode branch.
                                                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getMsg());
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getCode());
                                                }
                                            } else {

                                                // Stored appId missing in the tagCode branch.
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
                                        String signData = JSONObject.parseObject(jsonStr).getString("data");
                                        //判断是否有指定用户号
                                        if (StrUtil.isEmpty(tagCode)) {

                                            //判断当前APPID是否为空
                                            String currentAppId = ConfigStore.get("appId");
                                            // Same appId rules as case 110.
                                            if (!StrUtil.isEmpty(currentAppId)) {
                                                //开始验证二维码APPID是否匹配
                                                if (!appId.equals(currentAppId)) {
                                                    // The key's app id differs from the stored appId.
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
                                                int openResult = defaultAuthClient.openDevice();

                                                //判断是否成功打开设备
                                                if (openResult == 0) {
                                                    //开始签署
                                                    //单开线程
                                                    new AutographSM2Thread(key, fullContainerName, signData, rylx, yhzh, "", userPin, onLoadingListener).start();
                                                } else {
                                                    // Non-zero openDevice status combined with the enum
                                                    // code; no signing thread is started.
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + openResult);
                                                }
                                            } else {

                                                // The stored appId is missing or empty.
                                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getMsg());
                                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getCode());
                                            }
                                        } else if (tagCode.equals(yhzh)) {

                                            //判断当前APPID是否为空
                                            String currentAppId = ConfigStore.get("appId");
                                            // tagCode matched the account, and the appId checks
                                            // follow.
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
                                                    int openResult = defaultAuthClient.openDevice();

                                                    //判断是否成功打开设备
                                                    if (openResult == 0) {
                                                        //开始签署
                                                        //单开线程


                                                        new AutographSM2Thread(key, fullContainerName, signData, rylx, yhzh, "", userPin, onLoadingListener).start();

                                                    } else {
                                                        // Open failure; no signing thread is started.
                                                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_OPEN_DEVICE_ERROR1_V1.getCode() + openResult);
                                                    }
                                                } else {

                                                    // App id mismatch in the tagCode branch.
                                                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getMsg());
                                                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_NOT_MATCH1_V1.getCode());
                                                }
                                            } else {

                                                // Stored appId missing in the tagCode branch.
                                                AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getMsg());
                                                onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_APP_ID_EMPTY1_V1.getCode());
                                            }
                                        } else {
                                            //用户号不匹配
                                            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V1.getMsg());
                                            // tagCode names a different account than yhzh.
                                            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_ID_NOT_MATCH1_V1.getCode());
                                        }

                                        break;
                                    // Unrecognized type codes fail as invalid QR content.
                                    default:
                                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V1.getMsg());
                                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_QR_CODE_ERROR1_V1.getCode());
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

                        // qrContent was null or empty.
                        AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V1.getMsg());
                        onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_DATA_EMPTY1_V1.getCode());
                    }
                } else {
                    //证书保护口令为空
                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V1.getMsg());
                    // userPin was null or empty.
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_PIN_EMPTY1_V1.getCode());
                }
            } else {

                //用户帐号为空,按用户类型返回错误
                if ("2".equals(rylx)) {
                    // Empty account with type "2"; type "3" gets its own code below.
                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY1_V1.getCode());
                } else {

                    // Empty account with type "3".
                    AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY2_V1.getMsg());
                    onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_USER_NUMBER_EMPTY2_V1.getCode());
                }
            }
        } else {
            //用户类型为空
            AppLogger.log("[BusinessManager.resolvingScanV1]", ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V1.getMsg());
            // rylx was null or empty. This else pairs with the first test of the method.
            onLoadingListener.onFailure(ResultEnum.RESOLVING_SCAN_RY_TYPE_EMPTY1_V1.getCode());
        }
    }
}
