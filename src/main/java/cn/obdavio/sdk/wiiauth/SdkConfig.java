/*
 * Holds process-wide static settings that the service's setWiiAuthConfig overwrites and other code
 * reads through the static getters. Fields start with defaults, such as a timeout of 8, a count of
 * 2 and the front camera on, and keep them until a config arrives.
 */
package cn.obdavio.sdk.wiiauth;

public final class SdkConfig {

    /**
     * Single shared token; getInstance returns it, and the private constructor stops other
     * instances from being made.
     */
    private final static ConfigToken instance =
            new ConfigToken();
    static int lvdtTimeout = 8;
    static String liveType = "lansaTec";
    static int lvdtCount = 2;
    static boolean playSound;
    static boolean debugMode;
    static boolean cameraFront = true;
    static boolean liteMode = true;
    static boolean sdkLogFileMode;
    static boolean lvdtLogFileMode;
    static boolean notSafetyCheck;

    public static ConfigToken getInstance() {
        return instance;
    }

    public static int getLvdtTimeout() {
        return lvdtTimeout;
    }

    public static String getLiveType() {
        return liveType;
    }

    public static int getLvdtCount() {
        return lvdtCount;
    }

    public static boolean isPlaySound() {
        return playSound;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isCameraFront() {
        return cameraFront;
    }

    public static boolean isLiteMode() {
        return liteMode;
    }

    public static boolean isSdkLogFileMode() {
        return sdkLogFileMode;
    }

    public static boolean isLvdtLogFileMode() {
        return lvdtLogFileMode;
    }

    public static boolean isNotSafetyCheck() {
        return notSafetyCheck;
    }

    public static final class ConfigToken {
        private ConfigToken() {
        }
    }
}
