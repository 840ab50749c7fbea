/*
 * Carries the inputs of one authentication attempt: a mode number, an IdInfoEntity and three
 * strings. It can be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: the int first, then the IdInfoEntity, then
 * authCode, portrait and hackParam. CREATOR routes unparcelling through that constructor.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;

public class GaAuthDataBean implements Parcelable {


    private int authMode;
    private IdInfoEntity idInfo;
    private String authCode;
    private String portrait;
    private String hackParam;

    public GaAuthDataBean() {

    }

    /**
     * Reads back in exactly the order writeToParcel writes; reordering either side without the
     * other shifts every later field. The IdInfoEntity class loader lets readParcelable find that
     * class, and a null idInfo written by writeParcelable comes back as null.
     */
    protected GaAuthDataBean(Parcel in) {
        authMode = in.readInt();
        idInfo = in.readParcelable(IdInfoEntity.class.getClassLoader());
        authCode = in.readString();
        portrait = in.readString();
        hackParam = in.readString();
    }

    public int getAuthMode() {
        return authMode;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public IdInfoEntity getIdInfo() {
        return idInfo;
    }

    public void setIdInfo(IdInfoEntity idInfo) {
        this.idInfo = idInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getHackParam() {
        return hackParam;
    }

    public void setHackParam(String hackParam) {
        this.hackParam = hackParam;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authMode);
        dest.writeParcelable(idInfo, flags);
        dest.writeString(authCode);
        dest.writeString(portrait);
        dest.writeString(hackParam);
    }

    /**
     * Static field that must have exactly this name, because the Android Parcelable framework
     * looks it up to rebuild single instances and arrays.
     */
    public static final Creator<GaAuthDataBean> CREATOR = new Creator<GaAuthDataBean>() {
        @Override
        public GaAuthDataBean createFromParcel(Parcel in) {
            return new GaAuthDataBean(in);
        }

        @Override
        public GaAuthDataBean[] newArray(int size) {
            return new GaAuthDataBean[size];
        }
    };
}
