/*
 * Parcelable holder for a list of strings, a certificate token and an int mode. It is built either
 * empty through the public constructor and the setters, or rebuilt from a Parcel through CREATOR.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GaAuthCheckCertTokenResp extends BaseGaAuthData implements Parcelable {

    private List<String> needInfo;
    private String certToken;
    private int mode;

    public GaAuthCheckCertTokenResp() {
    }

    /**
     * Reads in the order writeToParcel writes: list, token, mode. Only these three fields are
     * parcelled, so nothing inherited from BaseGaAuthData is written or restored.
     */
    protected GaAuthCheckCertTokenResp(Parcel in) {
        // createStringArrayList pairs with writeStringList, and a null list written there comes
        // back as null rather than as an empty list.
        this.needInfo = in.createStringArrayList();
        this.certToken = in.readString();
        this.mode = in.readInt();
    }

    public List<String> getNeedInfo() {
        return needInfo;
    }

    public void setNeedInfo(List<String> needInfo) {
        this.needInfo = needInfo;
    }

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.needInfo);
        dest.writeString(this.certToken);
        dest.writeInt(this.mode);
    }

    public static final Parcelable.Creator<GaAuthCheckCertTokenResp> CREATOR = new Parcelable.Creator<GaAuthCheckCertTokenResp>() {
        @Override
        public GaAuthCheckCertTokenResp createFromParcel(Parcel source) {
            return new GaAuthCheckCertTokenResp(source);
        }

        @Override
        public GaAuthCheckCertTokenResp[] newArray(int size) {
            return new GaAuthCheckCertTokenResp[size];
        }
    };
}
