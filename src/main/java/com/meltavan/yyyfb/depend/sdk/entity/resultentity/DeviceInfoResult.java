package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * 描述：设备信息; serialised into the X-DEVICE-INFO header of every request.
 */
public class DeviceInfoResult {
    public String deviceBrand;
    public String deviceModel;
    public String osType;
    public String osVersion;
    public String appPackage;
    public String appVersion;
    public String longitude;
    public String latitude;
}
