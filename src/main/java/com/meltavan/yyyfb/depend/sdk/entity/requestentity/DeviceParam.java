package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * 描述：采集设备信息传参（carries no fields; only its presence is checked）
 */
public class DeviceParam {
}
