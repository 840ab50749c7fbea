/*
 * Guesses whether the device is rooted by checking, in order, the build tags, a known superuser
 * app file, and an su binary in common bin directories, and checks for busybox only when asked.
 */
package cn.lansatec.util;

import android.os.Build;

import java.io.File;

/**
 * Root check: a test-keys build or an su binary in the usual places; optionally busybox too.
 */
public class RootUtil {
    /**
     * Each entry must end with '/', since names are appended to it directly.
     */
    private static final String[] BIN_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"};

    public static boolean isDeviceRooted(boolean checkBusybox) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        if (new File("/system/app/Superuser.apk").exists() || existsInBinDirs("su")) {
            return true;
        }
        // Reached only when every earlier check failed.
        return checkBusybox && existsInBinDirs("busybox");
    }

    private static boolean existsInBinDirs(String name) {
        for (String dir : BIN_DIRS) {
            if (new File(dir + name).exists()) {
                return true;
            }
        }
        return false;
    }
}
