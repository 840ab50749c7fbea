package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：二次认证（二维码）传参
 * Passed to the SDK activity under the extra "param", so every field is written to the parcel.
 */
public class UseQrCodeSecondCertificationParam implements Parcelable {
    public String appToken;
    public String face_picture;

    public UseQrCodeSecondCertificationParam() {
    }

    protected UseQrCodeSecondCertificationParam(Parcel in) {
        appToken = in.readString();
        face_picture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(face_picture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UseQrCodeSecondCertificationParam> CREATOR = new Creator<UseQrCodeSecondCertificationParam>() {
        @Override
        public UseQrCodeSecondCertificationParam createFromParcel(Parcel in) {
            return new UseQrCodeSecondCertificationParam(in);
        }

        @Override
        public UseQrCodeSecondCertificationParam[] newArray(int size) {
            return new UseQrCodeSecondCertificationParam[size];
        }
    };
}
