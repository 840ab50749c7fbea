/*
 * Holds the running Application as a static instance and a static list of activities that callers
 * register and drop. Static helpers use that list to finish every activity or to pop several off
 * the end. onCreate stores the instance and turns logging off. X5 setup and the crash handler run
 * only when a caller invokes initX5 or setCrashMode.
 */
package com.app.baseframework.base;

import android.app.Activity;
import android.app.Application;

import com.app.baseframework.crash.CrashHandler;
import com.app.baseframework.log.LogManager;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseApplication extends Application {
    public static BaseApplication app;// 应用实例

    protected static ArrayList<Activity> mActivityList;

    public BaseApplication() {
        super();
        // The list is created here, so it is null until the Application is constructed;
        // onAddActivity and onDropActivity check for that and then do nothing.
        mActivityList = new ArrayList<Activity>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        LogManager.getLogger().setShowLog(false);
        LogManager.getLogger().setDebug(false);
    }

    protected void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(this, cb);
    }

    // 开启捕捉异常程序
    public void setCrashMode() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }

    static public void onAddActivity(Activity activity) {
        if (activity != null && mActivityList != null) {
            mActivityList.add(activity);
        }
    }

    static public void onDropActivity(Activity activity) {
        if (activity != null && mActivityList != null) {
            mActivityList.remove(activity);
        }
    }

    public static ArrayList<Activity> getActivityList() {
        return mActivityList;
    }

    static public void onExitApplication() {
        Iterator<Activity> it = mActivityList.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            if (next != null) next.finish();
        }
    }

    /**
     * Finishes up to num activities from the end of the list, treating the last entry as the top,
     * but never the only one left. Example: with five registered and num 3, the last three are
     * dropped and finished, leaving two. With two registered and num 3, one is finished and the
     * loop stops.
     */
    public static void finishMultActivity(int num) {
        if (num <= 0) {
            return;
        }

        for (int i = 0; i < num; i++) {
            if (mActivityList.size() == 1){
                break;
            }
            Activity activity = mActivityList.get(mActivityList.size() - 1);
            onDropActivity(activity);
            activity.finish();
        }
    }
}
