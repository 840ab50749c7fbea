package com.meltavan.yyyfb.depend.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Build;

import com.meltavan.yyyfb.depend.sdk.entity.resultentity.DeviceInfoResult;

/**
 * 描述：设备信息; the last collected result is kept for the X-DEVICE-INFO header.
 */
public class DeviceManager {

    public static volatile DeviceInfoResult deviceInfoResult;

    public static DeviceInfoResult getDeviceInfoResult(Context context) {
        DeviceInfoResult result = new DeviceInfoResult();
        result.deviceBrand = Build.BRAND;
        result.deviceModel = Build.MODEL;
        result.osType = "Android";
        result.osVersion = Build.VERSION.RELEASE;
        result.appPackage = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result.appVersion = info.versionName;
        } catch (Exception e) {
            result.appVersion = "";
        }
        Location location = LocationUtil.location;
        if (location != null) {
            result.longitude = String.valueOf(location.getLongitude());
            result.latitude = String.valueOf(location.getLatitude());
        }
        deviceInfoResult = result;
        return result;
    }
}
