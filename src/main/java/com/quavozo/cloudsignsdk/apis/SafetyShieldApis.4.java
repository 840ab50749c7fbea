package com.quavozo.cloudsignsdk.apis;

import app.jalnevel.core.path.AppPaths;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.CertStatusListener;
import app.jalnevel.service.CheckCertCallback;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.service.SdkContext;
import app.cert.apply.CertInfoPwdThread;
import app.cert.apply.CertInfoThread;
import app.cert.apply.DownloadCertThread;
import app.cert.apply.DownloadCertTypeThreeThread;
import app.jalnevel.core.store.AppLogger;
import app.jalnevel.core.store.ConfigStore;
import app.jalnevel.core.util.IniFileUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import isc.auth.client.AuthException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SafetyShieldApis {



    /**
     * 校验证书状态
     *
     * @param ryType     用户类型
     * @param userNumber 用户号码（手机号码）
     * @param sbh        证件号码（纳税人识别号或身份证号）
     * @param listener   回调接口
     */
    public void checkCertNew(String ryType, String userNumber, String sbh, OnLoadingListener listener) {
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
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_RY_TYPE_ERROR.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_RY_TYPE_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(userNumber)) {
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_NUMBER_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(sbh)) {
            if (ryType.equals("1")) {
                AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_EMPTY1.getMsg());
                listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_EMPTY1.getCode());
                return;
            } else {
                AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_EMPTY2.getMsg());
                listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_EMPTY2.getCode());
                return;
            }
        } else if (ryType.equals("1") && !ReUtil.isMatch("^.{15,20}$", sbh)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_ERROR1.getCode());
            return;
        }
        else if (ryType.equals("4") && !ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", sbh)){
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_USER_SBH_ERROR2.getCode());
            return;
        }

        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.checkCert]", ResultEnum.CHECK_CERT_APP_ID_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CHECK_CERT_APP_ID_EMPTY.getCode());
            return;
        }
        // Key layout is appId_userNumber_sbh, shared with clientHello.
        String certKey = appId + "_" + userNumber + "_" + sbh;
        JalneVelService service = new JalneVelService();
        CertStatusListener certStatusListener = new CertStatusListener(sdkContext, sbh,appId, certKey, listener);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userType", ryType);
        hashMap.put("appId", ConfigStore.getString("appId"));
        hashMap.put("udid", IniFileUtil.getUdid());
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
        Objects.requireNonNull(SdkContext.getInstance());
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
        try {
            String clientAuth = AuthClient.getDefault().clientAuth(serverHello);
            // requestId is not used for authentication and is only echoed back in the result.
            listener.onComplete( new ResultVO("0", requestId, clientAuth));
        }catch (AuthException e){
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
        Objects.requireNonNull(SdkContext.getInstance());
        if (StrUtil.isEmpty(ryType)) {
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_RY_TYPE_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_RY_TYPE_EMPTY.getCode());
            return;
        } else if (!ryType.equals("1") && !ryType.equals("4") ){
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_RY_TYPE_ERROR.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_RY_TYPE_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(userNumber)) {
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY.getCode());
            return;
        } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)){
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR.getCode());
            return;
        } else if (StrUtil.isEmpty(sbh)) {
            if (ryType.equals("1")) {
                AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY1.getMsg());
                listener.onFailure( ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY1.getCode());
                return;
            } else {
                AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY2.getMsg());
                listener.onFailure( ResultEnum.CLIENT_HELLO_USER_SBH_EMPTY2.getCode());
                return;
            }
        } else if (ryType.equals("1") && !ReUtil.isMatch("^.{15,20}$", sbh)){
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_USER_SBH_ERROR1.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_SBH_ERROR1.getCode());
            return;
        }
        else if (ryType.equals("4") && !ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", sbh)){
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

        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_APP_ID_EMPTY.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_APP_ID_EMPTY.getCode());
            return;
        }
        // 容器名：appId 加证件号码推出的前缀，前缀不在列表中时取前三位补 "00"
        String xiaoliu = "1" + sbh.substring(2,6);
        String containerName;
        if (!ArrayUtil.contains(AppPaths.prefixList, xiaoliu)) {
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
        int openDeviceCode = AuthClient.getOrCreate(certKey, userPin,containerName).openDevice();
        if (openDeviceCode == 0) {
            try {
                String clientHello = AuthClient.getDefault().clientHello();
                listener.onComplete( new ResultVO("0", clientHello));
            }catch (AuthException e){
                AppLogger.error("[BusinessManager.clientHello]", ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR.getMsg() + ":" + e.getMessage());
                listener.onFailure( ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR.getCode()+ e.getCode());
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
        Objects.requireNonNull(SdkContext.getInstance());

        if (StrUtil.isEmpty(userNumber)) {
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_EMPTY3.getCode());
            return;
        } else if (!ReUtil.isMatch("^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$", userNumber)){
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_NUMBER_ERROR3.getCode());
            return;
        }

        if (StrUtil.isEmpty(userPin)) {
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_USER_PIN_EMPTY3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_USER_PIN_EMPTY3.getCode());
            return;
        }

        String appId = ConfigStore.getString("appId");
        if (StrUtil.isEmpty(appId)) {
            AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_APP_ID_EMPTY3.getMsg());
            listener.onFailure( ResultEnum.CLIENT_HELLO_APP_ID_EMPTY3.getCode());
            return;
        }
        // userNumber has already matched the 11-digit pattern, so characters 2 to 5 always exist.
        // Example: "13812345678" gives "8123" and container suffix "18123". Unlike clientHello,
        // there is no prefixList fallback here.
        String xiaoliu = "1" + userNumber.substring(2,6);
        String containerName = ConfigStore.getString("appId") + xiaoliu;

        // This key is joined with "-" and has no sbh, so it never equals the
        // "appId_userNumber_sbh" key built by checkCertNew and clientHello.
        String certKey = appId + "-" + userNumber;
        AuthClient.instance = null;
        int openDeviceCode = AuthClient.getOrCreate(certKey, userPin,containerName).openDevice();
        if (openDeviceCode == 0) {
            try {
                String clientHello = AuthClient.getDefault().clientHello();
                listener.onComplete( new ResultVO("0", clientHello));
            }catch (AuthException e){
                AppLogger.error("[BusinessManager.clientHello3]", ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR3.getMsg() + ":" + e.getMessage());
                listener.onFailure( ResultEnum.CLIENT_HELLO_CRYPT_API_CLIENT_HELLO_ERROR3.getCode()+ e.getCode());
            }

        } else {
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
        DownloadCertThread downloadCertThread = new DownloadCertThread(ryType, userNumber, sbh, userPassword, listener);
        downloadCertThread.start();
    }

    /**
     * APP下载证书
     * @param userNumber 用户号码（手机号码）
     * @param userPassword 用户口令
     * @param ryType 用户类型
     * @param certType 证书类型
     * @param listener 回调接口
     */
    public void downloadCert2App(String userNumber, String userPassword, String ryType, String certType, OnLoadingListener listener) {
        // Runs on a new thread, and the listener is called from it.
        DownloadCertTypeThreeThread downloadCertTypeThreeThread = new DownloadCertTypeThreeThread(userNumber, userPassword, ryType, certType, listener);
        downloadCertTypeThreeThread.start();
    }


    /**
     * 获取所有容器名称
     * @param listener 回调接口
     */
    public void getAllContainer(OnLoadingListener listener) {
        StringBuilder str = new StringBuilder();
        ArrayList<String> list = new ArrayList<>();
        File path = new File(AppPaths.rootPath);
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
        CertInfoThread certInfoThread = new CertInfoThread(ryType, userNumber, sbh, userPassword, listener);
        certInfoThread.start();
    }

    /**
     * 获取证书信息(APP)
     * @param listener 回调接口
     */
    public void getCertInfo2App(String userNumber, String userPassword, String ryType, OnLoadingListener listener) {
        // Runs on a new thread, and the listener is called from it.
        CertInfoPwdThread certInfoPwdThread = new CertInfoPwdThread(userNumber, userPassword, ryType, listener);
        certInfoPwdThread.start();
    }

    /**
     * 获取设备唯一的编码
     * @param listener 回调接口
     */
    public void getDeviceId(OnLoadingListener listener) {
        Objects.requireNonNull(SdkContext.getInstance());
        String udid = IniFileUtil.getUdid();
        // An empty or null udid is reported as a failure, never as a success with an empty value.
        if (StrUtil.isEmpty(udid)) {
            listener.onFailure( ResultEnum.GET_DEVICE_ID_ERROR.getCode());
        } else {
            listener.onComplete( new ResultVO(ResultEnum.SUCCESS.getCode(), udid));
        }
    }


}
