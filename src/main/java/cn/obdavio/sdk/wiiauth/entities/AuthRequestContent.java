/*
 * Holds the inputs of one authentication request (a certificate token and its signature, a name,
 * an ID number and its start and end dates, a numeric mode, an operation type string, a business
 * token and a decode flag) and moves them between Android components as a Parcelable. Callers fill
 * it through the setters after the no-argument constructor. writeToParcel flattens the fields in a
 * fixed order, and CREATOR rebuilds an instance through the protected Parcel constructor, which
 * reads them back in that same order.
 */
package cn.obdavio.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：请求共享类，在此对请求数据进行统一维护管理
 */
public class AuthRequestContent implements Parcelable {

    /**
     * String constants whose values equal their own names; operationType is a plain String, so its
     * setter does not limit it to these three.
     */
    public static final String OPERATION_INPUT_LIVENESS = "OPERATION_INPUT_LIVENESS";
    public static final String OPERATION_INPUT_TAKE_PHOTO = "OPERATION_INPUT_TAKE_PHOTO";
    public static final String OPERATION_DECODE_TAKE_PHOTO = "OPERATION_DECODE_TAKE_PHOTO";

    private String certToken;
    private String certTokenSignature;
    private String fullName;
    private String idEndDate;
    private String idNum;
    private String idStartDate;
    private int mode;
    private String operationType;
    private String businessToken;
    private boolean decodeModeEnable;


    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
    }

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public String getCertTokenSignature() {
        return certTokenSignature;
    }

    public void setCertTokenSignature(String certTokenSignature) {
        this.certTokenSignature = certTokenSignature;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdEndDate() {
        return idEndDate;
    }

    public void setIdEndDate(String idEndDate) {
        this.idEndDate = idEndDate;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getIdStartDate() {
        return idStartDate;
    }

    public void setIdStartDate(String idStartDate) {
        this.idStartDate = idStartDate;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public boolean isDecodeModeEnable() {
        return decodeModeEnable;
    }

    public void setDecodeModeEnable(boolean decodeModeEnable) {
        this.decodeModeEnable = decodeModeEnable;
    }

    /**
     * Leaves every String null, mode at 0 and decodeModeEnable false until the setters run.
     */
    public AuthRequestContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certToken);
        dest.writeString(this.certTokenSignature);
        dest.writeString(this.fullName);
        dest.writeString(this.idEndDate);
        dest.writeString(this.idNum);
        dest.writeString(this.idStartDate);
        dest.writeInt(this.mode);
        dest.writeString(this.operationType);
        dest.writeString(this.businessToken);
        // The flag travels as one byte, true as 1 and false as 0; the reader treats any nonzero
        // byte as true.
        dest.writeByte(decodeModeEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * Expects a Parcel positioned at data written by writeToParcel. Being protected, it can also
     * be called by subclasses and same-package classes, not only by CREATOR.
     */
    protected AuthRequestContent(Parcel in) {
        this.certToken = in.readString();
        this.certTokenSignature = in.readString();
        this.fullName = in.readString();
        this.idEndDate = in.readString();
        this.idNum = in.readString();
        this.idStartDate = in.readString();
        this.mode = in.readInt();
        this.operationType = in.readString();
        this.businessToken = in.readString();
        decodeModeEnable = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: the Android framework finds this field by the name
     * CREATOR to rebuild instances, and newArray only allocates an array of nulls.
     */
    public static final Creator<AuthRequestContent> CREATOR = new Creator<AuthRequestContent>() {
        @Override
        public AuthRequestContent createFromParcel(Parcel source) {
            return new AuthRequestContent(source);
        }

        @Override
        public AuthRequestContent[] newArray(int size) {
            return new AuthRequestContent[size];
        }
    };
}
