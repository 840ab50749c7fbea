/*
 * Response holder with an API version and a result string, passed between Android components as a
 * Parcelable. It also carries the retMessage and retCode fields it inherits from BaseResp.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class IDAuthDataResp extends BaseResp implements Parcelable {
    private String apiVersion;
    private String resStr;

    /**
     * Reads in the exact order writeToParcel writes: apiVersion, resStr, retMessage, retCode.
     * Adding or moving a field in only one of the two places shifts every later read.
     */
    protected IDAuthDataResp(Parcel in) {
        this.apiVersion = in.readString();
        this.resStr = in.readString();
        this.retMessage = in.readString();
        this.retCode = in.readInt();
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apiVersion);
        dest.writeString(this.resStr);
        dest.writeString(this.retMessage);
        dest.writeInt(this.retCode);
    }

    public static final Parcelable.Creator<IDAuthDataResp> CREATOR = new Parcelable.Creator<IDAuthDataResp>() {
        @Override
        public IDAuthDataResp createFromParcel(Parcel source) {
            return new IDAuthDataResp(source);
        }

        @Override
        public IDAuthDataResp[] newArray(int size) {
            return new IDAuthDataResp[size];
        }
    };
}
