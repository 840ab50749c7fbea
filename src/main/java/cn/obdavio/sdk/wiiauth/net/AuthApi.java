/*
 * Builds identity-authentication requests from an earlier application response, serializes them
 * with Gson and posts them as JSON through OkHttpUtils, with 20-second timeouts. postJson sends
 * the bean as-is, and RespCallback parses the reply straight into a BaseResp subclass.
 * postEncrypted wraps the JSON in a BaseGaAuthBean envelope that carries a random per-call key,
 * the encrypted data and a sign field. GaRespCallback checks and decrypts the matching reply
 * envelope. The random key string is the only state carried from request to response, held inside
 * the GaRespCallback instance. Results reach the caller only through ResultCallback.onSuccess or
 * onFailure.
 */
package cn.obdavio.sdk.wiiauth.net;

import android.text.TextUtils;
import android.util.Base64;

import cn.obdavio.http.okhttp.OkHttpUtils;
import cn.obdavio.http.okhttp.callback.StringCallback;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.BaseResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.NiaAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.NiaAuthDataResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.BaseGaAuthData;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.BaseGaAuthResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.BaseBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IDAuthDataBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.NiaIdAuthDataBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth.BaseGaAuthBean;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.util.AesEncryptor;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.JManager;
import cn.obdavio.sdk.wiiauth.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public final class AuthApi {
    /**
     * Copies the name, ID number and validity dates, the auth mode and the cert token pair out of
     * the application response. The response and its getIdInfo, getAuthData and getAuthorizInfo
     * values are dereferenced directly, so none may be null. The bean is posted to the idauthdata
     * endpoint, and the reply is parsed as IDAuthDataResp.
     */
    public static void postIdAuthData(Object tag, IDAuthApplResp idAuthApplResp, byte[] facePhotoBytes, String hackParam, ResultCallback<IDAuthDataResp> resultCallback) {
        IDAuthDataBean idAuthDataBean = new IDAuthDataBean();
        IDAuthDataBean.AuthDataBean authDataBean = new IDAuthDataBean.AuthDataBean();
        IdInfoEntity idInfoEntity = new IdInfoEntity();

        AuthorizInfoBean authorizInfo = new AuthorizInfoBean();

        idInfoEntity.setFullName(idAuthApplResp.getIdInfo().getFullName());
        idInfoEntity.setIdNum(idAuthApplResp.getIdInfo().getIdNum());
        idInfoEntity.setIdStartDate(idAuthApplResp.getIdInfo().getIdStartDate());
        idInfoEntity.setIdEndDate(idAuthApplResp.getIdInfo().getIdEndDate());


        authDataBean.setAuthMode(idAuthApplResp.getAuthData().getMode());
        authDataBean.setIdInfo(idInfoEntity);
        // In "lansaTec" live mode only hackParam is sent and the photo is ignored; in any other
        // mode only the photo is sent, Base64-encoded without line breaks. An empty hackParam, or
        // a null or empty photo, leaves that field unset rather than sending an empty value.
        if ("lansaTec".equals(SdkConfig.getLiveType())) {
            if (!TextUtils.isEmpty(hackParam)) {
                authDataBean.setHackParam(hackParam);
            }
        } else {
            if (facePhotoBytes != null && facePhotoBytes.length > 0) {
                authDataBean.setPortrait(Base64.encodeToString(facePhotoBytes, Base64.NO_WRAP));
            }
        }
        authorizInfo.setCertToken(idAuthApplResp.getAuthorizInfo().getCertToken());
        authorizInfo.setCertTokenSignature(idAuthApplResp.getAuthorizInfo().getCertTokenSignature());

        // Client type and API version are fixed strings, identical to the ones postNiaAuthData
        // sends.
        idAuthDataBean.setClientType("sdk");
        idAuthDataBean.setApiVersion("3.2.0");
        idAuthDataBean.setAuthorizInfo(authorizInfo);
        idAuthDataBean.setAuthData(authDataBean);
        // Collection info is gathered at call time, and SdkVerifyInfoBean is sent
        // default-constructed.
        idAuthDataBean.setCollectionInfo(AuthUtils.buildCollectionInfo());
        idAuthDataBean.setSdkVerifInfo(new SdkVerifyInfoBean());

        postJson(tag, "https://auth.example/enc/apiauth/idauthdata"
                , idAuthDataBean, IDAuthDataResp.class, resultCallback);
    }

    /**
     * Sends only the cert token pair plus hackParam or portrait: no ID info, auth mode or
     * collection info. Unlike postIdAuthData, the chosen field is set with no emptiness check, and
     * facePhotoBytes goes straight to Base64.
     */
    public static void postNiaAuthData(Object tag, NiaAuthApplResp niaAuthApplResp
            , byte[] facePhotoBytes, String hackParam, ResultCallback<NiaAuthDataResp> resultCallback) {
        NiaIdAuthDataBean idAuthDataBean = new NiaIdAuthDataBean();
        NiaIdAuthDataBean.AuthDataEntity authDataEntity = new NiaIdAuthDataBean.AuthDataEntity();
        AuthorizInfoBean authorizInfo = new AuthorizInfoBean();
        authorizInfo.setCertToken(niaAuthApplResp.getAuthorizInfo().getCertToken());
        authorizInfo.setCertTokenSignature(niaAuthApplResp.getAuthorizInfo().getCertTokenSignature());
        if ("lansaTec".equals(SdkConfig.getLiveType())) {
            authDataEntity.setHackParam(hackParam);
        } else {
            authDataEntity.setPortrait(Base64.encodeToString(facePhotoBytes, Base64.NO_WRAP));
        }
        idAuthDataBean.setClientType("sdk");
        idAuthDataBean.setApiVersion("3.2.0");
        idAuthDataBean.setAuthorizInfo(authorizInfo);
        idAuthDataBean.setAuthData(authDataEntity);
        idAuthDataBean.setSdkVerifInfo(new SdkVerifyInfoBean());

        postJson(tag, "https://auth.example/enc/apiauth/niaidauthdata"
                , idAuthDataBean, NiaAuthDataResp.class, resultCallback);
    }

    /**
     * The bean is serialized twice, once for the debug log and once for sending. The reply goes to
     * RespCallback, which parses it into respClass.
     */
    public static <T extends BaseResp> void postJson(Object tag, String url, BaseBean requestBean
            , Class<T> respClass, ResultCallback<T> resultCallback) {

        Gson gson = new Gson();
        Logger.debug(gson.toJson(requestBean));
        String jsonStr = gson.toJson(requestBean);
        postJsonString(tag, url, jsonStr, respClass, resultCallback);
    }

    private static <T extends BaseResp> void postJsonString(Object tag, String url, String jsonString
            , Class<T> respClass, ResultCallback<T> resultCallback) {

        String label = "basePost: " + tag.getClass();

        // Connect, read and write timeouts are 20000 ms (20 s) each; the caller's tag is attached
        // to the request.
        OkHttpUtils.postString().url(url).tag(tag)
                .content(jsonString)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000)
                .execute(new RespCallback<>(resultCallback, respClass));

    }

    /**
     * Builds an envelope with a client id, a 32-character request id and a millisecond timestamp.
     * It adds the request JSON encrypted with a fresh key, that key passed through JManager, and a
     * sign over those fields. Only the envelope is serialized and sent.
     */
    public static <T extends BaseGaAuthData> void postEncrypted(Object tag, String url,
                                                                BaseBean requestBean, Class<T> dataClass, ResultCallback<T> resultCallback) {
        StringBuilder builder = new StringBuilder();
        if (builder.length() > 0) {
            builder.delete(0, builder.length());
        }
        Gson gson = new Gson();
        String jsonData = gson.toJson(requestBean);
        Logger.debug(gson.toJson(requestBean));
        BaseGaAuthBean authBean = new BaseGaAuthBean();
        // A new 16-character key is made per call and also handed to GaRespCallback, so the reply
        // data is decrypted with the very key used for this request.
        String aesKey = AuthUtils.randomString(16);
        try {
            authBean.setClientId("YOUR_CLIENT_ID");
            authBean.setRequestId(AuthUtils.randomString(32));
            authBean.setTimestamp(System.currentTimeMillis());
            // The key's bytes go through JManager's c, and the result is Base64-encoded into the
            // envelope's aesKey field.
            byte[] encryptedKey = JManager.getInstance().c(aesKey.getBytes());
            authBean.setAesKey(Base64.encodeToString(encryptedKey, Base64.NO_WRAP));
            String data = AesEncryptor.encryptAes(aesKey, jsonData);
            authBean.setData(data);
            // 拼接待签名字符串
            builder.append("aesKey=").append(authBean.getAesKey()).append("&");
            builder.append("clientId=").append(authBean.getClientId()).append("&");
            builder.append("data=").append(authBean.getData()).append("&");
            builder.append("requestId=").append(authBean.getRequestId()).append("&");
            builder.append("timestamp=").append(authBean.getTimestamp()).append("&");
            // Keys are joined in alphabetical order as key=value pairs, and the trailing '&' is
            // dropped, giving e.g. aesKey=K&clientId=C&data=D&requestId=R&timestamp=T. The sign
            // must therefore be computed after aesKey and data are set.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            // The joined string's bytes go to JManager's d, and its result becomes the Base64 sign
            // field.
            byte[] sign = JManager.getInstance().d(builder.toString().getBytes());
            authBean.setSign(Base64.encodeToString(sign, Base64.NO_WRAP));
        } catch (Exception ex) {
            ex.printStackTrace();
            resultCallback.onFailure(ex);
            return;
        }
        String finalData = gson.toJson(authBean);
        postEncryptedString(tag, url, finalData, aesKey, dataClass, resultCallback);
    }

    private static <T extends BaseGaAuthData> void postEncryptedString(Object tag, String url, String finalData,
                                                                       String aesKey, Class<T> dataClass, ResultCallback<T> resultCallback) {
        OkHttpUtils.postString().url(url).tag(tag)
                .content(finalData)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000)
                .execute(new GaRespCallback<>(aesKey, dataClass, resultCallback));
    }

    /**
     * Adapts the HTTP string callback to ResultCallback by parsing the whole body into respClass;
     * transport errors go to onFailure.
     */
    static final class RespCallback<T extends BaseResp> extends StringCallback {
        private final ResultCallback<T> callback;
        private final Class<T> respClass;

        @Override
        public final void onBefore(Request request, int id) {
            super.onBefore(request, id);
        }

        @Override
        public final void onAfter(int id) {
            super.onAfter(id);
        }

        RespCallback(ResultCallback<T> callback, Class<T> respClass) {
            this.callback = callback;
            this.respClass = respClass;
        }

        @Override
        public final void onError(Call call, Exception e, int id) {
            callback.onFailure(e);
        }

        @Override
        public final void onResponse(Object response, int id) {
            String body = (String) response;

            T resp;
            try {
                Gson gson = new Gson();
                // Malformed JSON goes to onFailure. Gson returns null for an empty body, which is
                // reported as ret -1; otherwise ret is the body's retCode. onSuccess is called
                // whatever ret holds, so callers must check it.
                resp = gson.fromJson(body, respClass);
            } catch (JsonSyntaxException je) {
                je.printStackTrace();
                callback.onFailure(je);
                return;
            }
            int ret = resp != null ? resp.getRetCode() : -1;
            callback.onSuccess(resp, body, ret);
        }
    }

    /**
     * Receives the envelope reply, checks its sign, decrypts data with the per-request aesKey and
     * parses the plaintext into dataClass.
     */
    static final class GaRespCallback<T> extends StringCallback {
        private final ResultCallback<T> callback;
        private final String aesKey;
        private final Class<T> dataClass;

        @Override
        public final void onBefore(Request request, int id) {
            super.onBefore(request, id);
        }

        @Override
        public final void onAfter(int id) {
            super.onAfter(id);
        }

        GaRespCallback(String aesKey, Class<T> dataClass, ResultCallback<T> resultCallback) {
            this.callback = resultCallback;
            this.aesKey = aesKey;
            this.dataClass = dataClass;
        }

        @Override
        public final void onError(Call call, Exception e, int id) {
            callback.onFailure(e);
        }

        @Override
        public final void onResponse(Object response, int id) {
            String body = (String) response;
            Logger.logWithTag("auth", " GAresponse:" + body);
            StringBuilder builder = new StringBuilder();
            BaseGaAuthResp gaAuthResp;
            try {
                Gson gson = new Gson();
                // Unparseable JSON does not call onFailure: gaAuthResp stays null, which ends
                // below as onSuccess with resp null and code 10003.
                gaAuthResp = gson.fromJson(body, BaseGaAuthResp.class);
            } catch (JsonSyntaxException je) {
                je.printStackTrace();
                gaAuthResp = null;
            }

            String data = "";
            // Only code 0 envelopes are checked and decrypted. A nonzero server code skips both
            // steps and is passed on unchanged, with resp null.
            if (gaAuthResp != null && gaAuthResp.getCode() == 0) {
                // 拼接待验签字符串
                builder.append("code").append("=").append(gaAuthResp.getCode()).append("&");
                builder.append("data").append("=").append(gaAuthResp.getData()).append("&");
                builder.append("msg").append("=").append(gaAuthResp.getMsg()).append("&");
                builder.append("requestId").append("=").append(gaAuthResp.getRequestId()).append("&");
                builder.append("timestamp").append("=").append(gaAuthResp.getTimestamp()).append("&");
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // 验签
                int verifyResult = JManager.getInstance().e(builder.toString().getBytes(), Base64.decode(gaAuthResp.getSign(), Base64.NO_WRAP));
                if (verifyResult == 1) {
                    // 验签成功
                    // 解析 data
                    try {
                        String encryptedData = gaAuthResp.getData();
                        String decodeData = null;
                        // A null data field leaves data null, so TextUtils.isEmpty yields resp
                        // null while code stays 0.
                        if (encryptedData != null) {
                            // Reverses the request encryption: the key string sent with the
                            // request, AES/ECB/PKCS5Padding, data Base64 without wrap, plaintext
                            // read as UTF-8.
                            byte[] raw = aesKey.getBytes();
                            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

                            final byte[] original = cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP));
                            decodeData = new String(original, StandardCharsets.UTF_8);
                        }
                        data = decodeData;
                        Logger.logWithTag("auth", " GaDecodeData:" + data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger.logWithTag("auth", "解析data失败");
                        // A decryption failure and a rejected check both set the code to 10003 and
                        // leave data empty, so resp stays null.
                        gaAuthResp.setCode(10003);
                    }
                } else {
                    Logger.logWithTag("auth", " 验签不通过，返回值无效");
                    gaAuthResp.setCode(10003);
                }
            }

            T resp = null;
            // Parsing into dataClass happens only when decrypted text exists.
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                resp = gson.fromJson(data, dataClass);
            }

            int code = gaAuthResp != null ? gaAuthResp.getCode() : 10003;
            // onSuccess runs for every parsed or unparsed body, with code carrying the outcome;
            // onFailure is reached only through onError.
            callback.onSuccess(resp, body, code);
            if (builder.length() > 0) {
                builder.delete(0, builder.length());
            }
        }
    }
}
