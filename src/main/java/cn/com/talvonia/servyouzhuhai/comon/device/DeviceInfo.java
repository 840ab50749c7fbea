/*
 * Shares one instance, created by the holder class on the first getInstance call; class
 * initialisation makes that happen only once.
 */
package cn.com.talvonia.servyouzhuhai.comon.device;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Facts about the device's screen.
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return DeviceInfoHolder.instance;
    }

    private static final class DeviceInfoHolder {
        private static final DeviceInfo instance = new DeviceInfo();
    }

    /** {width, height} of the screen in pixels. */
    public int[] getResolution(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The values follow the current rotation, so width and height swap when the screen turns.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
