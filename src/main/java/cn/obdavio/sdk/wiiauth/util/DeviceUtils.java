/*
 * Reads device facts: whether the lower-cased manufacturer name contains one of three brand
 * strings, the Android ID, and the OS release string.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.os.Build;
import android.provider.Settings;

import cn.obdavio.sdk.wiiauth.SdkContext;

/**
 * 获取手机设备信息工具类
 */
public final class DeviceUtils {

    /**
     * 判断手机是否为"vivo"、"oppo"或者"meizu"
     */
    public static boolean isVivoOppoOrMeizu() {
        final String manufacturer = Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("vivo")|| manufacturer.contains("oppo")|| manufacturer.contains("meizu");
    }

    /**
     * @return 获取androidId
     */
    public static String getAndroidId() {
        // Requires SdkContext.appContext to be set beforehand, since its content resolver is read
        // directly.
        return Settings.Secure.getString(SdkContext.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * @return 获取手机Android版本号
     */
    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
