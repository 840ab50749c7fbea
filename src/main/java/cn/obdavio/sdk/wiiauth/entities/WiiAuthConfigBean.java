/*
 * Holds SDK configuration: two integer settings, seven boolean switches (lite mode, sound, front
 * camera, debug, two log-file modes and a safety-check switch) and a live type string. The
 * constructor sets the defaults, and the setters return this so options can be chained.
 * writeToParcel lays the fields out as two ints, seven bytes and one string. readFromParcel, which
 * refills an existing object, and the private constructor used by CREATOR both read that layout
 * back, so all three must change together.
 */
package cn.obdavio.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class WiiAuthConfigBean implements Parcelable {
    /**
     * Defaults to 8 in the constructor; its setter does no range check, so zero or negative values
     * are stored as given.
     */
    private int lvdtTimeout;
    /**
     * Defaults to 2 and, like lvdtTimeout, is stored without validation.
     */
    private int lvdtCount;
    private boolean isLiteMode;
    //是否开启声音提示
    private boolean isPlaySound;
    // 是否打开前置摄像头，默认为前置
    private boolean isCameraFront;
    //是否开启debug模式，默认为false
    private boolean isDebugMode;
    //sdk是否采用日志文件模式,默认为false
    private boolean isSdkLogFileMode;
    //活体是否采用日志文件模式，默认为false
    private boolean isLvdtLogFileMode;
    /**
     * Defaults to false; like the other flags, it is carried as one byte in the parcel.
     */
    private boolean isNotSafetyCheck;
    // 活体类型，默认为 lansaTec
    private String liveType;

    /**
     * A parcel-built instance skips these defaults and takes whatever values were written,
     * including a null liveType.
     */
    public WiiAuthConfigBean() {
        lvdtTimeout = 8;
        lvdtCount = 2;
        isLiteMode = true;
        isPlaySound = false;
        isCameraFront = true;
        isDebugMode = false;
        isSdkLogFileMode = false;
        isLvdtLogFileMode = false;
        isNotSafetyCheck = false;
        liveType = "lansaTec";
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lvdtTimeout);
        dest.writeInt(this.lvdtCount);
        // Each boolean becomes one byte, 1 for true and 0 for false, and the readers accept any
        // nonzero byte as true. For example, a default object writes 8, 2, then the bytes
        // 1,0,1,0,0,0,0, then "lansaTec".
        dest.writeByte(this.isLiteMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaySound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCameraFront ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDebugMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSdkLogFileMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLvdtLogFileMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNotSafetyCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.liveType);
    }

    /**
     * Overwrites every field of this instance by reading exactly ten values from the Parcel, so it
     * must follow the exact order of writeToParcel; none of the constructor defaults are applied
     * here.
     */
    public void readFromParcel(Parcel source) {
        this.lvdtTimeout = source.readInt();
        this.lvdtCount = source.readInt();
        this.isLiteMode = source.readByte() != 0;
        this.isPlaySound = source.readByte() != 0;
        this.isCameraFront = source.readByte() != 0;
        this.isDebugMode = source.readByte() != 0;
        this.isSdkLogFileMode = source.readByte() != 0;
        this.isLvdtLogFileMode = source.readByte() != 0;
        this.isNotSafetyCheck = source.readByte() != 0;
        this.liveType = source.readString();
    }

    /**
     * Private, so outside code reaches parcel unflattening only through CREATOR or readFromParcel.
     */
    private WiiAuthConfigBean(Parcel in) {
        this.lvdtTimeout = in.readInt();
        this.lvdtCount = in.readInt();
        this.isLiteMode = in.readByte() != 0;
        this.isPlaySound = in.readByte() != 0;
        this.isCameraFront = in.readByte() != 0;
        this.isDebugMode = in.readByte() != 0;
        this.isSdkLogFileMode = in.readByte() != 0;
        this.isLvdtLogFileMode = in.readByte() != 0;
        this.isNotSafetyCheck = in.readByte() != 0;
        this.liveType = in.readString();
    }

    public static final Creator<WiiAuthConfigBean> CREATOR = new Creator<WiiAuthConfigBean>() {
        @Override
        public WiiAuthConfigBean createFromParcel(Parcel source) {
            return new WiiAuthConfigBean(source);
        }

        @Override
        public WiiAuthConfigBean[] newArray(int size) {
            return new WiiAuthConfigBean[size];
        }
    };

    public int getLvdtTimeout() {
        return lvdtTimeout;
    }

    /**
     * Returns this so calls can be chained, for example new
     * WiiAuthConfigBean().setLvdtTimeout(10).setPlaySound(true); every setter below does the same.
     */
    public WiiAuthConfigBean setLvdtTimeout(int lvdtTimeout) {
        this.lvdtTimeout = lvdtTimeout;
        return this;
    }

    public int getLvdtCount() {
        return lvdtCount;
    }

    public WiiAuthConfigBean setLvdtCount(int lvdtCount) {
        this.lvdtCount = lvdtCount;
        return this;
    }

    public boolean isLiteMode() {
        return isLiteMode;
    }

    public WiiAuthConfigBean setLiteMode(boolean liteMode) {
        isLiteMode = liteMode;
        return this;
    }

    public boolean isPlaySound() {
        return isPlaySound;
    }

    public WiiAuthConfigBean setPlaySound(boolean playSound) {
        isPlaySound = playSound;
        return this;
    }

    public boolean isCameraFront() {
        return isCameraFront;
    }

    public WiiAuthConfigBean setCameraFront(boolean cameraFront) {
        isCameraFront = cameraFront;
        return this;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public WiiAuthConfigBean setIsDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
        return this;
    }

    public boolean isSdkLogFileMode() {
        return isSdkLogFileMode;
    }

    public WiiAuthConfigBean setIsSdkLogFileMode(boolean sdkLogFileMode) {
        isSdkLogFileMode = sdkLogFileMode;
        return this;
    }

    public boolean isLvdtLogFileMode() {
        return isLvdtLogFileMode;
    }

    public WiiAuthConfigBean setIsLvdtLogFileMode(boolean lvdtLogFileMode) {
        isLvdtLogFileMode = lvdtLogFileMode;
        return this;
    }

    public boolean isNotSafetyCheck() {
        return isNotSafetyCheck;
    }

    public WiiAuthConfigBean setIsNotSafetyCheck(boolean notSafetyCheck) {
        isNotSafetyCheck = notSafetyCheck;
        return this;
    }

    public String getLiveType() {
        return liveType;
    }

    /**
     * A null liveType replaces the "lansaTec" default and is written and read back as null.
     */
    public WiiAuthConfigBean setLiveType(String liveType) {
        this.liveType = liveType;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
