/*
 * Carries identity card data between Android components as a Parcelable. The getters and setters
 * hold ten string fields, writeToParcel writes them in a fixed order, and CREATOR rebuilds an
 * entity through the protected constructor, which reads them back in that same order. A field left
 * unset is written as null and read back as null.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identity card data: the four fields every flow sends, plus the fields read from the card itself
 * (address, birth date, issuing department, nation, sex and the read image).
 */
public class IdInfoEntity implements Parcelable {
    /**
     * Fields are listed in the order they are parcelled; a new field must go into writeToParcel
     * and the Parcel constructor at the same position, or every later field is read into the wrong
     * slot.
     */
    private String fullName;
    private String idNum;
    private String idStartDate;
    private String idEndDate;
    private String address;
    private String birthDate;
    private String department;
    private String nation;
    private String sex;
    private String readImg;

    /**
     * Builds an empty entity to be filled through the setters.
     */
    public IdInfoEntity() {
    }

    /**
     * Reads must follow writeToParcel field for field.
     */
    protected IdInfoEntity(Parcel in) {
        this.fullName = in.readString();
        this.idNum = in.readString();
        this.idStartDate = in.readString();
        this.idEndDate = in.readString();
        this.address = in.readString();
        this.birthDate = in.readString();
        this.department = in.readString();
        this.nation = in.readString();
        this.sex = in.readString();
        // readImg is read last to match the final write; reading more or fewer strings than were
        // written shifts every field after the mismatch.
        this.readImg = in.readString();
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getIdStartDate() {
        return idStartDate;
    }

    public void setIdStartDate(String idStartDate) {
        this.idStartDate = idStartDate;
    }

    public String getIdEndDate() {
        return idEndDate;
    }

    public void setIdEndDate(String idEndDate) {
        this.idEndDate = idEndDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getReadImg() {
        return readImg;
    }

    public void setReadImg(String readImg) {
        this.readImg = readImg;
    }

    @Override
    public int describeContents() {
        // Returns 0 since the entity holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used: each field is a String written the same way whether or not the entity
        // is a return value.
        dest.writeString(this.fullName);
        dest.writeString(this.idNum);
        dest.writeString(this.idStartDate);
        dest.writeString(this.idEndDate);
        dest.writeString(this.address);
        dest.writeString(this.birthDate);
        dest.writeString(this.department);
        dest.writeString(this.nation);
        dest.writeString(this.sex);
        dest.writeString(this.readImg);
    }

    /**
     * The Parcelable contract requires a public static final field named CREATOR, so the platform
     * can rebuild entities from a Parcel.
     */
    public static final Parcelable.Creator<IdInfoEntity> CREATOR = new Parcelable.Creator<IdInfoEntity>() {
        @Override
        public IdInfoEntity createFromParcel(Parcel source) {
            return new IdInfoEntity(source);
        }

        @Override
        public IdInfoEntity[] newArray(int size) {
            // Returns an array of size null slots, used when an array of entities is unparcelled.
            return new IdInfoEntity[size];
        }
    };
}
