/*
 * Unpacks a DependResponse envelope from JSON and recovers the typed payload by undoing
 * RequestUtil's steps in reverse: SM4 decryption, then Base64 decoding and gunzip, then parsing
 * into the requested type. Every failure becomes a null result rather than an exception.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.util.Base64;

import com.meltavan.yyyfb.depend.sdk.api.base.DependResponse;
import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class ResponseUtil {

    public static DependResponse getDependResponse(String json) {
        DependResponse dependResponse;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<DependResponse>() {
            }.getType();
            dependResponse = (DependResponse) (!(gson instanceof Gson) ? gson.fromJson(json, type) : NBSGsonInstrumentation.fromJson(gson, json, type));
        } catch (Exception e) {
            dependResponse = null;
        }
        return dependResponse;
    }

    public static <T> T getDatagram(String json, Type type) {
        try {
            // The envelope's own flags decide the steps, so a reply with neither flag set is
            // parsed as plain JSON. A bad envelope, a failed decryption and a failed parse all
            // return null and cannot be told apart.
            DependResponse dependResponse = getDependResponse(json);
            if (dependResponse == null) {
                return null;
            }
            if ("2".equals(dependResponse.encryptCode)) {
                dependResponse.datagram = SM4Util.decryptData_ECB(dependResponse.datagram, Setting.ENCRYPT_KEY);
            }
            if ("1".equals(dependResponse.zipCode)) {
                dependResponse.datagram = getDecompressedDatagram(dependResponse.datagram);
            }
            Gson gson = new Gson();
            String datagram = dependResponse.datagram;
            return !(gson instanceof Gson) ? gson.fromJson(datagram, type) : NBSGsonInstrumentation.fromJson(gson, datagram, type);
        } catch (Exception e) {
            return null;
        }
    }


    private static String getDecompressedDatagram(String datagram) throws Exception {
        if (StringUtil.isEmpty(datagram)) {
            return "";
        }
        // Decodes the bytes with the platform default charset, matching getBytes on the request
        // side.
        return new String(GZipUtils.decompress(Base64.decode(datagram, Base64.NO_WRAP)));
    }
}
