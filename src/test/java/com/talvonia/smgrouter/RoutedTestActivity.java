package com.talvonia.smgrouter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.alibaba.android.arouter.facade.annotation.Route;

import static org.robolectric.Shadows.shadowOf;

/**
 * A screen the router can reach: routed to /test/routed, declared to the package manager the way
 * the manifest declares the app's routed screens.
 */
@Route(path = "/test/routed")
public class RoutedTestActivity extends Activity {

    public static void declare(Context context) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = context.getPackageName();
        info.name = RoutedTestActivity.class.getName();
        shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
    }
}
