/*
 * Holds the text the engine read from one side of an ID card together with the error code, copying
 * each field from the recognition result, plus a JPEG set afterwards.
 */
package cn.lansatec.sdk.entity.ocr;

import cn.lansatec.IdCardRecogResult;

/**
 * Text read from an ID card; cardType 0 is the front (person), 1 the back (authority, dates).
 */
public class IdCardInfo {
    private final int errorCode;
    /**
     * Unlike errorCode, this is not final, because it is filled only when a result exists; with
     * none it stays 0, the same value as the front.
     */
    private int cardType;
    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String id;
    private String authority;
    private String validDate;
    private byte[] jpgData;

    public IdCardInfo(IdCardRecogResult result, int errorCode) {
        this.errorCode = errorCode;
        // A null result leaves every text field null, so check errorCode before reading them.
        if (result != null) {
            cardType = result.cardType;
            name = result.name;
            sex = result.sex;
            nation = result.nation;
            birthday = result.birthday;
            address = result.address;
            id = result.id;
            authority = result.authority;
            validDate = result.validDate;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCardType() {
        return cardType;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getAuthority() {
        return authority;
    }

    public String getValidDate() {
        return validDate;
    }

    public byte[] getJpgData() {
        return jpgData;
    }

    /**
     * Stores the array as given; until this is called, getJpgData returns null.
     */
    public void setJpgData(byte[] jpgData) {
        this.jpgData = jpgData;
    }
}
