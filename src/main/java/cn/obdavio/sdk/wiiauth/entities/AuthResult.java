/*
 * Carries the outcome of an authentication back to callers: a mode, a return code and message, and
 * string payloads such as a certificate token, a portrait and encrypted data. It is a Parcelable
 * whose writeToParcel and protected Parcel constructor must stay mirror images, two ints first and
 * then six strings. CREATOR connects the Parcel constructor to the Android framework.
 */
package cn.obdavio.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：认证返回结果
 */
public class AuthResult implements Parcelable {
    /**
     * Yields mode and retCode 0 and all six strings null until they are set.
     */
    public AuthResult() {
    }

    private int mode;
    private int retCode;
    /**
     * Four separate String fields declared on one line; their parcel order is authStr, certToken,
     * portrait, retMessage, matching this declaration.
     */
    private String authStr, certToken, portrait, retMessage;
    private String encDataStr, operateType;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getAuthStr() {
        return authStr;
    }

    public void setAuthStr(String authStr) {
        this.authStr = authStr;
    }

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public String getEncDataStr() {
        return encDataStr;
    }

    public void setEncDataStr(String encDataStr) {
        this.encDataStr = encDataStr;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints go first, then strings in declaration order. Adding a field means inserting it at
        // the same position here and in the Parcel constructor, or later values shift.
        dest.writeInt(this.mode);
        dest.writeInt(this.retCode);
        dest.writeString(this.authStr);
        dest.writeString(this.certToken);
        dest.writeString(this.portrait);
        dest.writeString(this.retMessage);
        dest.writeString(this.encDataStr);
        dest.writeString(this.operateType);
    }

    protected AuthResult(Parcel in) {
        this.mode = in.readInt();
        this.retCode = in.readInt();
        this.authStr = in.readString();
        this.certToken = in.readString();
        this.portrait = in.readString();
        this.retMessage = in.readString();
        this.encDataStr = in.readString();
        this.operateType = in.readString();
    }

    /**
     * Android looks this field up by name whenever it unflattens an AuthResult, for example from
     * an Intent extra.
     */
    public static final Creator<AuthResult> CREATOR = new Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel source) {
            return new AuthResult(source);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };
}
