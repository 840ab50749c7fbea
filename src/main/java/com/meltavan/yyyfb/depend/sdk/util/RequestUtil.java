/*
 * Builds the DependRequest envelope for a request body. The body is turned into JSON,
 * gzip-compressed and Base64-encoded, then SM4-encrypted, and the envelope fields are signed with
 * an SM3 HMAC. getDeviceInfo produces URL-encoded device-information JSON. ResponseUtil undoes the
 * same datagram steps on replies.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.util.Base64;

import com.meltavan.yyyfb.depend.sdk.api.base.DependRequest;
import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.DeviceInfoResult;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Date;

public class RequestUtil {

    /**
     * 请求头参数key
     */
    public final static String KEY_DEVICE_INFO = "X-DEVICE-INFO";
    public final static String KEY_AUTH = "Authorization";

    public static <T> DependRequest getDependRequest(T body, String access_token) {
        DependRequest dependRequest = new DependRequest();

        try {
            dependRequest.encryptCode = "2";//加密标识(2为加密)
            dependRequest.zipCode = "1";//是否压缩(1是2否)
            Gson gson = new Gson();
            String datagramString = !(gson instanceof Gson) ? gson.toJson(body) : NBSGsonInstrumentation.toJson(gson, body);
            // The flags are set before getDatagram runs because it reads them to pick its steps.
            // With zip 1 and encrypt 2, the JSON is compressed first and the compressed text is
            // then encrypted.
            dependRequest.datagram = getDatagram(dependRequest.encryptCode, dependRequest.zipCode, datagramString);

            dependRequest.signtype = "HMacSM3";// 签名方法
            dependRequest.access_token = access_token;
            dependRequest.timestamp = TimeUtil.longToStr(TimeUtil.TimePattern.YEAR_TO_SS, new Date().getTime());
            // The signed string joins the flags, token, processed datagram, timestamp and sign
            // type in this fixed order with no separators, so any field changed after this point
            // no longer matches the signature.
            String signSourceDatas = dependRequest.zipCode
                    + dependRequest.encryptCode
                    + dependRequest.access_token
                    + dependRequest.datagram
                    + dependRequest.timestamp
                    + dependRequest.signtype;
            dependRequest.signature = SM3Util.sm3HashMac(signSourceDatas, Setting.SIGN_KEY);
        } catch (Exception e) {
            // Any failure, including the IllegalStateException from encryption, empties the
            // datagram and still returns the envelope; if it happens before signing, the signature
            // stays unset.
            dependRequest.datagram = "";
        }
        return dependRequest;
    }

    public static <T> DependRequest getDependRequest(T body) {
        return getDependRequest(body, "");
    }

    private static String getDatagram(String encryptCode, String zipCode, String datagram) {
        if (StringUtil.isEmpty(datagram)) {
            return "";
        }
        if ("1".equals(zipCode)) {
            datagram = getCompressedDatagram(datagram);
        }
        if ("2".equals(encryptCode)) {
            datagram = getEncryptedDatagram(datagram);
        }
        return datagram;
    }

    private static String getEncryptedDatagram(String datagram) {
        if (StringUtil.isEmpty(datagram)) {
            return "";
        }
        try {
            return SM4Util.encryptData_ECB(datagram, Setting.ENCRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    private static String getCompressedDatagram(String datagram) {
        if (StringUtil.isEmpty(datagram)) {
            return "";
        }
        // getBytes uses the platform default charset. NO_WRAP keeps the Base64 on a single line,
        // so it can be encrypted and embedded as one value.
        return Base64.encodeToString(GZipUtils.compress(datagram.getBytes()), Base64.NO_WRAP);
    }

    public static String getDeviceInfo() {
        String deviceInfo;
        try {
            Gson gson = new Gson();
            deviceInfo = !(gson instanceof Gson) ? gson.toJson(DeviceManager.deviceInfoResult) : NBSGsonInstrumentation.toJson(gson, DeviceManager.deviceInfoResult);
        } catch (Exception e) {
            // If serializing the shared device info fails, a new empty DeviceInfoResult is
            // serialized instead, so the caller still gets JSON.
            Gson gson = new Gson();
            DeviceInfoResult result = new DeviceInfoResult();
            deviceInfo = !(gson instanceof Gson) ? gson.toJson(result) : NBSGsonInstrumentation.toJson(gson, result);
        }

        return URLEncoder.encodeWithUtf8(deviceInfo);
    }

}
