package cn.obdavio.sdk.wiiauth.net.bean;

import cn.obdavio.sdk.wiiauth.SdkContext;

/**
 * Identifies the calling app to the auth server: its package name and the SDK version. Filled on
 * creation from the SDK context, which the service sets when it is first bound.
 */
public class SdkVerifyInfoBean {
    private String appId;
    private String sdkVersion;

    public SdkVerifyInfoBean() {
        if (SdkContext.appContext != null) {
            appId = SdkContext.appContext.getPackageName();
        }
        sdkVersion = "5.9.4";
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
