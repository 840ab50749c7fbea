package cn.lansatec.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class UiUtil {

    /**
     * Screen size in pixels in the current orientation.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
