/*
 * Carries eight strings for a second certification, from appToken to face_picture, and makes them
 * Parcelable so the whole request fits into one Intent extra. Field handling is positional:
 * writeToParcel and the Parcel constructor go through the fields in declaration order.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：二次认证传参
 * Passed to the SDK activity under the extra "param", so every field is written to the parcel.
 */
public class SecondCertificationParam implements Parcelable {
    public String appToken;
    public String creditCode;
    public String qrcode_id;
    public String card_type;
    public String id_card;
    public String full_name;
    public String nationality;
    public String face_picture;

    public SecondCertificationParam() {
    }

    /**
     * Mirrors writeToParcel read for read; a change in order would not fail but would put values
     * in the wrong fields, for example id_card landing in card_type.
     */
    protected SecondCertificationParam(Parcel in) {
        appToken = in.readString();
        creditCode = in.readString();
        qrcode_id = in.readString();
        card_type = in.readString();
        id_card = in.readString();
        full_name = in.readString();
        nationality = in.readString();
        face_picture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(creditCode);
        dest.writeString(qrcode_id);
        dest.writeString(card_type);
        dest.writeString(id_card);
        dest.writeString(full_name);
        dest.writeString(nationality);
        dest.writeString(face_picture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel; it must stay public and static.
     */
    public static final Creator<SecondCertificationParam> CREATOR = new Creator<SecondCertificationParam>() {
        @Override
        public SecondCertificationParam createFromParcel(Parcel in) {
            return new SecondCertificationParam(in);
        }

        @Override
        public SecondCertificationParam[] newArray(int size) {
            return new SecondCertificationParam[size];
        }
    };
}
