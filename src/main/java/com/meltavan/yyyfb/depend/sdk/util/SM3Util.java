/*
 * Computes an HMAC keyed with the UTF-8 bytes of key over the UTF-8 bytes of data, with SM3 as the
 * hash; a null argument throws NullPointerException when its bytes are read.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * 描述：SM3签名; HMAC-SM3 of the UTF-8 text under the UTF-8 key, as lower-case hex.
 */
public class SM3Util {

    public static String sm3HashMac(String data, String key) {
        HMac hMac = new HMac(new SM3Digest());
        hMac.init(new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        hMac.update(input, 0, input.length);
        // The MAC is as long as an SM3 digest, 32 bytes, so the hex string has 64 characters.
        byte[] out = new byte[hMac.getMacSize()];
        hMac.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}
