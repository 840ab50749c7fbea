/*
 * Carries the result of a decode step, made up of a return code, a message and an IdInfoEntity,
 * and passes it between components as a Parcelable. writeToParcel and the protected Parcel
 * constructor agree on the order int, string, then the nested parcelable. CREATOR connects them to
 * the Android framework.
 */
package cn.obdavio.sdk.wiiauth.entities;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;

public class DecodeResultContent implements Parcelable {

    public DecodeResultContent() {
    }

    private int retCode;
    private String retMessage;
    private IdInfoEntity idInfoEntity;

    protected DecodeResultContent(Parcel in) {
        this.retCode = in.readInt();
        this.retMessage = in.readString();
        // readParcelable reads back the class name that writeParcelable recorded, so it needs a
        // class loader able to load that class; IdInfoEntity's own loader is passed. A null entity
        // that was written comes back as null.
        this.idInfoEntity = in.readParcelable(IdInfoEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.retCode);
        dest.writeString(this.retMessage);
        // The flags are passed through so the nested object's writeToParcel sees the same write
        // flags as this one.
        dest.writeParcelable(this.idInfoEntity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public IdInfoEntity getIdInfoEntity() {
        return idInfoEntity;
    }

    public void setIdInfoEntity(IdInfoEntity idInfoEntity) {
        this.idInfoEntity = idInfoEntity;
    }

    public static final Parcelable.Creator<DecodeResultContent> CREATOR = new Parcelable.Creator<DecodeResultContent>() {
        @Override
        public DecodeResultContent createFromParcel(Parcel source) {
            return new DecodeResultContent(source);
        }

        @Override
        public DecodeResultContent[] newArray(int size) {
            return new DecodeResultContent[size];
        }
    };
}
