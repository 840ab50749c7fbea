/*
 * Plain data holder for the device and app facts attached to auth data, with nested holders for
 * app details, phone details and a numeric position. Every field starts as null (or 0.0 inside
 * LocationBean) and changes only through setters or the LocationBean constructor. Nothing here
 * validates or derives values, so latestLocation and locationBean are independent: either can be
 * set without the other, and they can disagree.
 */
package cn.obdavio.sdk.wiiauth.net.bean;

/**
 * Device and app facts sent with the auth data: platform, SDK/app info, phone info and the last
 * known location ("lon,lat", and parsed into a LocationBean where the caller does so).
 */
public class CollectionInfo {
    private String platform;
    private AppInfoBean appInfo;
    private PhoneInfoBean phoneInfo;
    /**
     * Text form only; it is not parsed into locationBean here, so a caller that wants both must
     * set both.
     */
    private String latestLocation;
    /**
     * Null until setLocationBean is called, even when latestLocation holds a value.
     */
    private LocationBean locationBean;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public PhoneInfoBean getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(PhoneInfoBean phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public String getLatestLocation() {
        return latestLocation;
    }

    public void setLatestLocation(String latestLocation) {
        this.latestLocation = latestLocation;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    /**
     * App and SDK build details. Every field, the version code included, is a string, so a numeric
     * code travels as text, e.g. 42 as "42".
     */
    public static class AppInfoBean {
        private String appName;
        private String wiiauthHost;
        private String buildType;
        private String versionName;
        private String lvdtVer;
        private String readerVer;
        private String versionCode;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getWiiauthHost() {
            return wiiauthHost;
        }

        public void setWiiauthHost(String wiiauthHost) {
            this.wiiauthHost = wiiauthHost;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getLvdtVer() {
            return lvdtVer;
        }

        public void setLvdtVer(String lvdtVer) {
            this.lvdtVer = lvdtVer;
        }

        public String getReaderVer() {
            return readerVer;
        }

        public void setReaderVer(String readerVer) {
            this.readerVer = readerVer;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

    }

    /**
     * Phone details as the caller reads them; all six are strings, and any field never set stays
     * null.
     */
    public static class PhoneInfoBean {
        private String imei;
        private String manufacturer;
        private String networkOperatorName;
        private String networkType;
        private String osVersion;
        private String phoneModel;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getNetworkOperatorName() {
            return networkOperatorName;
        }

        public void setNetworkOperatorName(String networkOperatorName) {
            this.networkOperatorName = networkOperatorName;
        }

        public String getNetworkType() {
            return networkType;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }

    }

    /**
     * Immutable coordinate pair: both values are fixed in the constructor and there are no
     * setters. Longitude comes first, as in the "lon,lat" text; e.g. new LocationBean(120.5,
     * 30.25) gives 120.5 from getLongitude and 30.25 from getLatitude.
     */
    public static class LocationBean {
        private double longitude;
        private double latitude;

        /**
         * Both parameters are doubles, so swapping longitude and latitude still compiles; the
         * order must be kept by the caller.
         */
        public LocationBean(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
