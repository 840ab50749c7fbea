/*
 * Carries an app token and a face picture for agency login as two strings and flattens them into a
 * Parcel; CREATOR rebuilds the object through the Parcel constructor.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：代理实人认证登录传参
 * Passed to the SDK activity under the extra "param", so every field is written to the parcel.
 */
public class AgencyLoginParam implements Parcelable {
    public String appToken;
    public String face_picture;

    public AgencyLoginParam() {
    }

    /**
     * Reads in writeToParcel's order, appToken then face_picture; a Parcel keeps no names, so a
     * reordered read swaps the values.
     */
    protected AgencyLoginParam(Parcel in) {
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

    public static final Creator<AgencyLoginParam> CREATOR = new Creator<AgencyLoginParam>() {
        @Override
        public AgencyLoginParam createFromParcel(Parcel in) {
            return new AgencyLoginParam(in);
        }

        @Override
        public AgencyLoginParam[] newArray(int size) {
            return new AgencyLoginParam[size];
        }
    };
}
