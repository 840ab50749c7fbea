/*
 * Signals a rooted device by throwing SdkException 110, otherwise returns false. The first trigger
 * is ro.secure reading exactly "0"; the second is su existing at any listed path.
 */
package cn.obdavio.security;

import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.SdkException;

import java.io.File;

/**
 * <判断手机是否被root>
 */
public final class RootChecker {
    public static boolean isDeviceRooted(){

        // These calls only force the holder singletons to initialise.
        HookDetector.HookDetectorHolder.getInstance();
        ShellExecutor.ShellExecutorHolder.getInstance();

        String value = null;
        boolean result = true;

        value = ShellExecutor.getSystemProperty("ro.secure");
        // result stays true only for "0". For example, null or "1" clears it, and the su paths are
        // then checked.
        if (value == null || !"0".equals(value)) {
            result = false;
        }
        if (result) {
            Logger.d("isRoot 111111111");
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x12\uff09");
        }
        String[] suPaths = { "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su" };
        for (String suPath : suPaths) {
            if (new File(suPath).exists()) {
                Logger.d("isRoot 22222222");
                throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x12\uff09");
            }
        }

        return false;
    }

}
