/*
 * Bundles eight strings for a real-person certification, from appToken to pictureFile, and makes
 * them Parcelable; writeToParcel and the Parcel constructor both walk the fields in declaration
 * order, so the Parcel itself carries no field names.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：实人认证传参
 * Passed to the SDK activity under the extra "param", so every field is written to the parcel.
 */
public class RealPersonCertificationParam implements Parcelable {
    public String appToken;
    public String fullName;
    public String nationality;
    public String idCardType;
    public String idCard;
    public String effDate;
    public String expDate;
    public String pictureFile;

    public RealPersonCertificationParam() {
    }

    /**
     * Eight reads pair one-to-one with the eight writes below; a field added to the class needs a
     * read and a write at the same position, or every later field shifts by one.
     */
    protected RealPersonCertificationParam(Parcel in) {
        appToken = in.readString();
        fullName = in.readString();
        nationality = in.readString();
        idCardType = in.readString();
        idCard = in.readString();
        effDate = in.readString();
        expDate = in.readString();
        pictureFile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(fullName);
        dest.writeString(nationality);
        dest.writeString(idCardType);
        dest.writeString(idCard);
        dest.writeString(effDate);
        dest.writeString(expDate);
        dest.writeString(pictureFile);
    }

    /**
     * Returns 0 because only strings are parcelled, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RealPersonCertificationParam> CREATOR = new Creator<RealPersonCertificationParam>() {
        @Override
        public RealPersonCertificationParam createFromParcel(Parcel in) {
            return new RealPersonCertificationParam(in);
        }

        @Override
        public RealPersonCertificationParam[] newArray(int size) {
            return new RealPersonCertificationParam[size];
        }
    };
}
