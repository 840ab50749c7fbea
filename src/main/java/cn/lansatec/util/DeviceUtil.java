/*
 * Returns the device model name as reported by android.os.Build.MODEL.
 */
package cn.lansatec.util;

import android.os.Build;

public class DeviceUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
