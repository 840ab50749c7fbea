/*
 * Reads the running app's version from the package manager and starts the system installer for a
 * downloaded apk, both through BaseApplication.app. If the package info is missing, the version
 * lookups return an empty name or code 0.
 */
package com.app.baseframework.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * Version of the running app and installation of a downloaded apk.
 */
public class ApkUtil {

    private static PackageInfo getPackageInfo() {
        try {
            // Flag 0 requests no extra package details, since only versionName and versionCode are
            // read.
            return BaseApplication.app.getPackageManager().getPackageInfo(BaseApplication.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "" when unknown. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 0 when unknown. */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** Hands the apk to the system installer (through the app's file provider from Android 7). */
    public static void installSoftware(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the application context, not an Activity, starts the
        // installer. The read grant lets the installer open the provider uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(BaseApplication.app, BaseApplication.app.getPackageName() + ".fileProvider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        BaseApplication.app.startActivity(intent);
    }
}
