/*
 * Gathers eighteen strings for natural-person registration, from appToken to pictureFile, and
 * makes them Parcelable. The class performs no checks, so any field may be null or empty and is
 * carried through unchanged; CREATOR rebuilds an instance by handing the Parcel to the protected
 * constructor.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：自然人注册传参
 * Passed to the SDK activity under the extra "param", so every field is written to the parcel.
 */
public class RegisterParam implements Parcelable {
    public String appToken;
    public String fullName;
    public String gender;
    public String nationality;
    public String idCardType;
    public String idCard;
    public String startDate;
    public String endDate;
    public String birthdate;
    public String mobile;
    public String smscode_id;
    public String smscode;
    public String taxauthorityCode;
    public String taxPlace;
    public String agreementA;
    public String agreementB;
    public String agreementC;
    public String pictureFile;

    public RegisterParam() {
    }

    /**
     * Reads the eighteen strings strictly in the order writeToParcel writes them; the Parcel is
     * positional, so reading smscode before smscode_id, say, would swap the two values without any
     * error.
     */
    protected RegisterParam(Parcel in) {
        appToken = in.readString();
        fullName = in.readString();
        gender = in.readString();
        nationality = in.readString();
        idCardType = in.readString();
        idCard = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        birthdate = in.readString();
        mobile = in.readString();
        smscode_id = in.readString();
        smscode = in.readString();
        taxauthorityCode = in.readString();
        taxPlace = in.readString();
        agreementA = in.readString();
        agreementB = in.readString();
        agreementC = in.readString();
        pictureFile = in.readString();
    }

    /**
     * Write order is the contract with the constructor above: appToken first, pictureFile last. A
     * new field must go in at the same position in both methods, or every following field is read
     * one slot off.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(fullName);
        dest.writeString(gender);
        dest.writeString(nationality);
        dest.writeString(idCardType);
        dest.writeString(idCard);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(birthdate);
        dest.writeString(mobile);
        dest.writeString(smscode_id);
        dest.writeString(smscode);
        dest.writeString(taxauthorityCode);
        dest.writeString(taxPlace);
        dest.writeString(agreementA);
        dest.writeString(agreementB);
        dest.writeString(agreementC);
        dest.writeString(pictureFile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unparcels the object through this public static field; newArray just allocates an
     * empty array of the requested size.
     */
    public static final Creator<RegisterParam> CREATOR = new Creator<RegisterParam>() {
        @Override
        public RegisterParam createFromParcel(Parcel in) {
            return new RegisterParam(in);
        }

        @Override
        public RegisterParam[] newArray(int size) {
            return new RegisterParam[size];
        }
    };
}
