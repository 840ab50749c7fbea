/*
 * A smaller result carrier holding only a certificate token, a return code and a message, passed
 * between components as a Parcelable. It offers two ways to rebuild from a Parcel: CREATOR with
 * the private constructor builds a new object, while readFromParcel overwrites an existing one.
 * Both read string, int, string, the order that writeToParcel writes.
 */
package cn.obdavio.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：返回结果共享类，在此对返回结果数据进行统一维护管理
 */
public class AuthResultContent implements Parcelable {
    private String certToken;
    private int retCode;
    private String retMessage;


    public AuthResultContent() {
    }

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certToken);
        dest.writeInt(this.retCode);
        dest.writeString(this.retMessage);
    }

    /**
     * Refills this instance in place, so the Parcel must already be positioned at data written by
     * writeToParcel; any difference from that order shifts the values into the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.certToken = source.readString();
        this.retCode = source.readInt();
        this.retMessage = source.readString();
    }

    /**
     * Private, so outside code can only obtain parcel-built instances through CREATOR.
     */
    private AuthResultContent(Parcel in) {
        this.certToken = in.readString();
        this.retCode = in.readInt();
        this.retMessage = in.readString();
    }

    public static final Parcelable.Creator<AuthResultContent> CREATOR = new Parcelable.Creator<AuthResultContent>() {
        @Override
        public AuthResultContent createFromParcel(Parcel source) {
            return new AuthResultContent(source);
        }

        @Override
        public AuthResultContent[] newArray(int size) {
            return new AuthResultContent[size];
        }
    };
}
