/*
 * Turns the liveness library's version into a code by dropping the dots and appending "00":
 * "1.2.3" becomes "12300".
 */
package cn.obdavio.sdk.wiiauth.util;

import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;

public final class SdkVersionUtils {

    public static String getSdkVersionCode() {
        String version = SilentLivenessApi.getSdkVersion();
        version = version.replace(".", "") + "00";
        return version;
    }
}
