/*
 * Builds JSON requests, sends them to the server at ConfigStore's "address" through
 * IniFileUtil.createApi, and hands each reply to a dedicated callback object that carries all of
 * the method's own arguments. When the server answers with 20018, 20020 or 20021, those callbacks
 * call getToken. Once getToken has stored a new token and key size in ConfigStore, a retry
 * listener calls the same method again. Every method reports an empty address through the listener
 * before anything is sent. The service has no fields; the state it shares lives in ConfigStore and
 * in the ANID.Data file that several requests read into udid.
 */
package app.jalnevel.service;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.quavozo.cloudsignsdk.business.bean.Data;
import com.quavozo.cloudsignsdk.business.bean.DataInfo;
import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.business.bean.RequestBean;
import com.quavozo.cloudsignsdk.business.bean.ResponseToken;
import com.quavozo.cloudsignsdk.business.bean.SignVInfo;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;

/**
 * Holds no state of its own, so one instance can be handed to each callback and reused for
 * retries.
 */
public class JalneVelService {

    /**
     * 申请证书2server
     * @param userId
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param loginId
     * @param listener
     */
    public void applyCert(String userId,
                          String key,
                          String clientHello,
                          String signature,
                          String pin,
                          String loginId,
                          OnLoadingListener listener){

        // 数据
        DataInfo dataInfo = new DataInfo();
        // This block is repeated in applyCertAsync and applyCertDevice, and in manageCert with a
        // caller-chosen operCode_dx; only userId, udid and appId vary between calls.
        dataInfo.command = "GenCert";
        dataInfo.companyId = "100022";
        dataInfo.userId = userId;
        dataInfo.keyLen = "256";
        dataInfo.keyType = "SM2";
        // udid is the UTF-8 content of ANID.Data in AppPaths.dir, read again on every call.
        dataInfo.udid = FileUtil.readUtf8String(AppPaths.dir + File.separator + "ANID.Data");
        dataInfo.operCode_dx = "CO100"; //操作
        dataInfo.mmsf_dx = "3"; //密码实现方式
        dataInfo.appId = ConfigStore.get("appId");

        // 数据签名
        SignVInfo signVInfo = new SignVInfo("", "", "");

        // 创建请求对象
        RequestApplyCert requestApplyCert = new RequestApplyCert(dataInfo, signVInfo);


        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // The body is the Gson JSON of the whole RequestApplyCert, whose SignVInfo was built from
        // three empty strings.
        RequestBody body = RequestBody.create(mediaType,new Gson().toJson(requestApplyCert));

        String address = ConfigStore.get("address");
        // An empty or null address fails at once with APPLY_CERT_ADDRESS_EMPTY; the body has
        // already been built, but nothing is sent.
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.applyCert2Http]", ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getCode());
            return;
        }

        // loginId is stored in ApplyCertCallback's secret slot and later reaches
        // AuthClient.getOrCreate. The listener is answered from the callback, not from here.
        IniFileUtil.createApi(address).genCert(body).enqueue(new ApplyCertCallback(this,key,clientHello,signature,pin,userId,loginId,listener));
    }

    /**
     * 申请证书异步2server
     * @param userId
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param loginId
     * @param listener
     */
    public void applyCertAsync(String userId,
                          String key,
                          String clientHello,
                          String signature,
                          String pin,
                          String loginId,
                          OnLoadingListener listener){

        // 数据
        DataInfo dataInfo = new DataInfo();
        // The request is identical to applyCert's; only the callback differs, so a successful
        // reply is not written to any device.
        dataInfo.command = "GenCert";
        dataInfo.companyId = "100022";
        dataInfo.userId = userId;
        dataInfo.keyLen = "256";
        dataInfo.keyType = "SM2";
        dataInfo.udid = FileUtil.readUtf8String(AppPaths.dir + File.separator + "ANID.Data");
        dataInfo.operCode_dx = "CO100"; //操作
        dataInfo.mmsf_dx = "3"; //密码实现方式
        dataInfo.appId = ConfigStore.get("appId");

        // 数据签名
        SignVInfo signVInfo = new SignVInfo("", "", "");

        // 创建请求对象
        RequestApplyCert requestApplyCert = new RequestApplyCert(dataInfo, signVInfo);


        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType,new Gson().toJson(requestApplyCert));

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.applyCert2HttpAsync]", ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getCode());
            return;
        }

        // loginId again goes into the callback's secret slot, which ApplyCertAsyncRetryListener
        // hands back as loginId.
        IniFileUtil.createApi(address).genCert(body).enqueue(new ApplyCertAsyncCallback(this,key,clientHello,signature,pin,userId,loginId,listener));
    }

    /**
     * 客户端登录服务上
     * @param loginId
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param listener
     */
    public void loginApp(String loginId,String key,String clientHello,String signature,String pin,OnLoadingListener listener){
        // The body is RequestBean's JSON for the "login" command with loginId and pin. It goes to
        // the shared command endpoint also used by changePwd, getCertInfo and getCert.
        Data data = new Data(loginId, pin);

        String json = RequestBean.getJson("login", data);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json);

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            // An empty address here reports the same apply-certificate code that applyCert uses.
            AppLogger.log("[JalneVelService.loginApp2Net]", ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getCode());
            return;
        }

        // key, clientHello and signature are only kept for a later getToken call, because the
        // login body does not contain them.
        IniFileUtil.createApi(address).command(body).enqueue(new LoginCallback(this,key,clientHello,signature,pin,loginId,listener));
    }

    /**
     * 获取server端hello
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param loginId
     * @param listener
     */
    public void getServerHello(String key,String clientHello,String signature,String pin,String loginId,String secret,OnLoadingListener listener) {
        // Only key and clientHello are sent. signature, pin, loginId and secret travel with
        // ServerHelloCallback for a possible getToken call.
        HashMap<String,Object> params=new HashMap<>();
        params.put("key", key);
        params.put("clientHello", clientHello);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType,new Gson().toJson(params));

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            // RESOLVING_SCAN_ADDRESS_EMPTY_V1 is shared with getServerAuth and sendAutograph.
            AppLogger.log("[JalneVelService.getServerHello]", ResultEnum.RESOLVING_SCAN_ADDRESS_EMPTY_V1.getMsg());
            listener.onFailure(ResultEnum.RESOLVING_SCAN_ADDRESS_EMPTY_V1.getCode());
            return;
        }

        IniFileUtil.createApi(address).serverHello(body).enqueue(new ServerHelloCallback(this,signature,pin,loginId, secret,key,clientHello,listener));
    }

    /**
     * 证书管理
     * @param userId
     * @param oper
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param listener
     */
    public void manageCert(String userId,
                           String oper,
                          String key,
                          String clientHello,
                          String signature,
                          String pin,
                          OnLoadingListener listener){

        // 数据
        DataInfo dataInfo = new DataInfo();
        // The command stays "GenCert" and the genCert endpoint is used even though the operation
        // code comes from the caller.
        dataInfo.command = "GenCert";
        dataInfo.companyId = "100022";
        dataInfo.userId = userId;
        dataInfo.keyLen = "256";
        dataInfo.keyType = "SM2";
        dataInfo.udid = FileUtil.readUtf8String(AppPaths.dir + File.separator + "ANID.Data");
        // ManageCertCallback keeps oper, so a retry after a token refresh sends the same
        // operation.
        dataInfo.operCode_dx = oper;
        dataInfo.mmsf_dx = "3"; //密码实现方式
        dataInfo.appId = ConfigStore.get("appId");

        // 数据签名
        SignVInfo signVInfo = new SignVInfo("", "", "");

        // 创建请求对象
        RequestApplyCert requestApplyCert = new RequestApplyCert(dataInfo, signVInfo);


        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType,new Gson().toJson(requestApplyCert));

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.managerCert2Http]", ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getCode());
            return;
        }

        IniFileUtil.createApi(address).genCert(body).enqueue(new ManageCertCallback(this,key,clientHello,signature,pin,userId,oper,listener));
    }

    /**
     * 修改pin码
     * @param loginId
     * @param key
     * @param clientHello
     * @param signature
     * @param newPin
     * @param pPin
     * @param listener
     */
    public void changePwd(String loginId,String key,String clientHello,String signature,String newPin,String pPin,OnLoadingListener listener){
        // Data is built from loginId, newPin, pPin and an empty fourth value, and sent as the
        // "changePwd" command.
        Data data = new Data(loginId, newPin, pPin,"");

        String json = RequestBean.getJson("changePwd", data);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json);

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.changePwd2Net]", ResultEnum.CHANGE_PWD_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.CHANGE_PWD_ADDRESS_EMPTY.getCode());
            return;
        }

        // pPin and newPin are handed to ChangePwdCallback in swapped positions, and
        // ChangePwdRetryListener swaps them back.
        IniFileUtil.createApi(address).command(body).enqueue(new ChangePwdCallback(this,key,clientHello,signature,pPin,loginId,newPin,listener));

    }

    /**
     * 上传签名结果之服务器
     * @param key
     * @param loginId
     * @param cert
     * @param pin
     * @param secret
     * @param random
     * @param serverCode
     * @param listener
     */
    public void sendAutograph(String key,String loginId,String cert,String pin,String secret,String random,String serverCode,OnLoadingListener listener){
        // The cert argument is sent under "signature", while "cert" is always an empty string.
        // pin, secret, random and serverCode are not sent and only serve a token refresh.
        HashMap<String,Object> params = new HashMap<>();
        params.put("key", key);
        params.put("loginId", loginId);
        params.put("signature", cert);
        params.put("cert", "");
        // storetime is the current local time as 14 digits, from the four-digit year down to
        // seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        params.put("storetime", simpleDateFormat.format(new Date()));

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(params));

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.sendAutograph]", ResultEnum.RESOLVING_SCAN_ADDRESS_EMPTY_V1.getMsg());
            listener.onFailure(ResultEnum.RESOLVING_SCAN_ADDRESS_EMPTY_V1.getCode());
            return;
        }


        // serverCode lands in the callback's cert field and cert lands in its signature field;
        // SendAutographRetryListener restores the original order.
        IniFileUtil.createApi(address).sendAutograph(body).enqueue(new SendAutographCallback(this,pin,secret,random,serverCode,loginId,key,cert,listener));


    }

    /**
     * 获取证书信息
     * @param loginId
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param listener
     */
    public void getCertInfo(String loginId,String key,String clientHello,String signature,String pin,OnLoadingListener listener){
        // Data is filled field by field with loginid, the ANID.Data content as udid and type
        // "sm2", then sent as the "certinfo" command.
        Data data = new Data();
        data.loginid = loginId;
        data.udid = FileUtil.readUtf8String( AppPaths.dir + File.separator + "ANID.Data");
        data.type = "sm2";

        String json = RequestBean.getJson("certinfo", data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json);

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.getCertInfo]", ResultEnum.GET_CERT_INFO_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.GET_CERT_INFO_ADDRESS_EMPTY.getCode());
            return;
        }
        IniFileUtil.createApi(address).command(body).enqueue(new CertInfoCallback(this,key,clientHello,signature,pin,loginId,listener));
    }

    /**
     * 申请证书2device
     * @param userId
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param loginId
     * @param listener
     */
    public void applyCertDevice(String userId,
                          String key,
                          String clientHello,
                          String signature,
                          String pin,
                          String loginId,
                                String secret,
                          OnLoadingListener listener){

        // 数据
        DataInfo dataInfo = new DataInfo();
        // The request is identical to applyCert's; the added secret only affects how the reply is
        // written to the device.
        dataInfo.command = "GenCert";
        dataInfo.companyId = "100022";
        dataInfo.userId = userId;
        dataInfo.keyLen = "256";
        dataInfo.keyType = "SM2";
        dataInfo.udid = FileUtil.readUtf8String(AppPaths.dir + File.separator + "ANID.Data");
        dataInfo.operCode_dx = "CO100"; //操作
        dataInfo.mmsf_dx = "3"; //密码实现方式
        dataInfo.appId = ConfigStore.get("appId");

        // 数据签名
        SignVInfo signVInfo = new SignVInfo("", "", "");

        // 创建请求对象
        RequestApplyCert requestApplyCert = new RequestApplyCert(dataInfo, signVInfo);


        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType,new Gson().toJson(requestApplyCert));

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.applyCert2Http]", ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.APPLY_CERT_ADDRESS_EMPTY.getCode());
            return;
        }

        // The callback stores loginId as pin, pin as secret and secret as devicePin;
        // ApplyCertDeviceCallback describes where each of these ends up.
        IniFileUtil.createApi(address).genCert(body).enqueue(new ApplyCertDeviceCallback(this,key,clientHello,signature,loginId,userId,pin,secret,listener));
    }

    /**
     * 获取server端auth
     * @param key
     * @param clientAuthCode
     * @param random
     * @param signature
     * @param pin
     * @param loginId
     * @param listener
     */
    public void getServerAuth(String key,String clientAuthCode,String random,String signature,String pin,String loginId,String secret,OnLoadingListener listener) {
        // key, clientAuthCode and random form the body; the other arguments are kept in
        // ServerAuthCallback for a token refresh.
        HashMap<String,Object> params=new HashMap<>();
        params.put("key", key);
        params.put("clientAuthCode", clientAuthCode);
        params.put("random", random);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType,new Gson().toJson(params));

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.getServerAuth]", ResultEnum.RESOLVING_SCAN_ADDRESS_EMPTY_V1.getMsg());
            listener.onFailure(ResultEnum.RESOLVING_SCAN_ADDRESS_EMPTY_V1.getCode());
            return;
        }

        IniFileUtil.createApi(address).serverAuth(body).enqueue(new ServerAuthCallback(this,signature,pin,loginId, secret,key,clientAuthCode, random,listener));
    }

    /**
     * 下载证书
     * @param loginId
     * @param key
     * @param clientHello
     * @param signature
     * @param pin
     * @param listener
     */
    public void getCert(String loginId,String key,String clientHello,String signature,String pin,OnLoadingListener listener){
        // Data is built from loginId, "sm2" and the ANID.Data content and sent as the "getCert"
        // command; DownloadCertCallback writes a successful reply to the device.
        Data data = new Data(loginId,"sm2",FileUtil.readUtf8String( AppPaths.dir + File.separator + "ANID.Data"));

        String json = RequestBean.getJson("getCert", data);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json);

        String address = ConfigStore.get("address");
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.downloadCert]", ResultEnum.DOWNLOAD_CERT_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.DOWNLOAD_CERT_ADDRESS_EMPTY.getCode());
            return;
        }

        IniFileUtil.createApi(address).command(body).enqueue(new DownloadCertCallback(this,key,clientHello,signature,pin,loginId,listener));
    }

    /**
     * 获取票据
     * @param userType
     * @param loginId
     * @param taxpayerCode
     * @param pin
     */
    public void getToken(String userType, String loginId, String taxpayerCode, String pin, OnLoadingListener listener){
        // The body always carries userType, appId and password, and userType decides where loginId
        // and taxpayerCode go. For example, "1" sends both as mobilePhoneNumber and taxpayerCode,
        // "2" sends loginId as taxCode, "4" adds taxpayerCode as identifyCard, and a value outside
        // "1" to "5" adds neither. Callers pass their own fields by position.
        HashMap<String,Object> requestBody = new HashMap<>();
        requestBody.put("userType",userType);
        requestBody.put("appId",ConfigStore.get("appId"));
        requestBody.put("password",pin);
        if("1".equals(userType)){
            requestBody.put("mobilePhoneNumber",loginId);
            requestBody.put("taxpayerCode",taxpayerCode);
        }else if("2".equals(userType)){
            requestBody.put("taxCode",loginId);
        }else if("3".equals(userType)){
            requestBody.put("mobilePhoneNumber",loginId);
        }else if("4".equals(userType)){
            requestBody.put("mobilePhoneNumber",loginId);
            requestBody.put("identifyCard",taxpayerCode);
        }else if("5".equals(userType)){
            requestBody.put("mobilePhoneNumber",loginId);
        }

        String address = ConfigStore.get("address");
        // Here the address is checked before the body is built, and fastjson serializes the map
        // below instead of Gson.
        if (StrUtil.isEmpty(address)) {
            AppLogger.log("[JalneVelService.getToken]", ResultEnum.GET_TOKEN_ADDRESS_EMPTY.getMsg());
            listener.onFailure(ResultEnum.GET_TOKEN_ADDRESS_EMPTY.getCode());
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSONObject.toJSONString(requestBody));
        IniFileUtil.createApi(address).getToken(body).enqueue(new Callback<ResponseToken>() {
            @Override
            public void onFailure(Call<ResponseToken> call, Throwable throwable) {
                AppLogger.log("[JalneVelService.getToken]", ResultEnum.GET_TOKEN_NETWORK_ERROR.getMsg() + ":" + throwable.getMessage());
                listener.onFailure(ResultEnum.GET_TOKEN_NETWORK_ERROR.getCode());
            }

            @Override
            public void onResponse(Call<ResponseToken> call, Response<ResponseToken> response) {
                if(response.isSuccessful()){
                    ResponseToken responseToken = new Gson().fromJson(new Gson().toJson(response.body()),ResponseToken.class);
                    // Only code 20000 counts as success; any other code fails with that code
                    // appended to GET_TOKEN_SERVER_API_ERROR.
                    if(responseToken.getCode() == 20000){
                        Headers headers = response.headers();
                        // The key size comes from a response header named appId followed by
                        // "_certNumber"; without that header the token is not stored and the call
                        // fails.
                        String header = headers.get(ConfigStore.get("appId") + "_certNumber");
                        if(!StrUtil.isEmpty(header)){
                            // The header must be decimal text for Integer.parseInt. keySize and
                            // token are both stored before onComplete, which is what the retry
                            // listeners wait for before sending again.
                            ConfigStore.put("keySize",Integer.parseInt(header));
                            ConfigStore.put("token",responseToken.getData());
                            listener.onComplete(new ResultVO(ResultEnum.SUCCESS.getCode()));
                        }else {
                            AppLogger.log("[JalneVelService.getToken]", ResultEnum.GET_TOKEN_HEADER_EMPTY.getMsg() + ":" + response.raw().toString());
                            listener.onFailure(ResultEnum.GET_TOKEN_HEADER_EMPTY.getCode());
                        }
                    }else {
                        AppLogger.log("[JalneVelService.getToken]", ResultEnum.GET_TOKEN_SERVER_API_ERROR.getMsg() + ":" + responseToken.getMessage());
                        listener.onFailure(ResultEnum.GET_TOKEN_SERVER_API_ERROR.getCode() + responseToken.getCode());
                    }
                }else {
                    AppLogger.log("[JalneVelService.getToken]", ResultEnum.GET_TOKEN_BAD_GATEWAY.getMsg() + ":" + response.raw().toString());
                    listener.onFailure(ResultEnum.GET_TOKEN_BAD_GATEWAY.getCode());
                }
            }
        });
    }


}
