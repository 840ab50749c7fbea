/*
 * Gathers a bank-card recognition outcome: the error code and card image as given, the text fields
 * copied from the engine's result, and a JPEG that can be attached later.
 */
package cn.lansatec.sdk.entity.ocr;

import cn.lansatec.BankCardRecogResult;

/**
 * Text read from a bank card, with the card image it was read from.
 */
public class BankCardInfo {
    private final int errorCode;
    private final byte[] cardImage;
    private String cardNumber;
    private String bankName;
    private String cardName;
    private String cardKind;
    private byte[] jpgData;

    public BankCardInfo(BankCardRecogResult result, int errorCode, byte[] cardImage) {
        this.errorCode = errorCode;
        this.cardImage = cardImage;
        // A null result leaves all four text fields null, while errorCode and cardImage are still
        // kept.
        if (result != null) {
            cardNumber = result.cardNumber;
            bankName = result.bankName;
            cardName = result.cardName;
            cardKind = result.cardKind;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getCardImage() {
        return cardImage;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardKind() {
        return cardKind;
    }

    public byte[] getJpgData() {
        return jpgData;
    }

    /**
     * jpgData stays null until this is called; the array is stored as is.
     */
    public void setJpgData(byte[] jpgData) {
        this.jpgData = jpgData;
    }
}
