/*
 * Bundles a card capture result: the type, error code and quality score, the card image with its
 * size, a second image with its size, and a JPEG attached after construction.
 */
package cn.lansatec.sdk.entity.ocr;

/**
 * A captured card: its type, the card image (BGR) and, for an ID front, the portrait image.
 */
public class CardInfo {
    private final int cardType;
    private final int errorCode;
    private final float quality;
    /**
     * BGR at 3 bytes a pixel, so a full image is cardWidth x cardHeight x 3 bytes;
     * ImgUtil.bgrToBitmap can turn it into a bitmap with these sizes.
     */
    private final byte[] cardData;
    private final int cardWidth;
    private final int cardHeight;
    private final byte[] faceData;
    private final int faceWidth;
    private final int faceHeight;
    private byte[] jpgData;

    public CardInfo(int cardType, int errorCode, float quality, byte[] cardData, int cardWidth, int cardHeight,
                    byte[] faceData, int faceWidth, int faceHeight) {
        // Every array is kept as passed, not copied; only jpgData can change later.
        this.cardType = cardType;
        this.errorCode = errorCode;
        this.quality = quality;
        this.cardData = cardData;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.faceData = faceData;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
    }

    public int getCardType() {
        return cardType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public float getQuality() {
        return quality;
    }

    public byte[] getCardData() {
        return cardData;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public byte[] getFaceData() {
        return faceData;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public int getFaceHeight() {
        return faceHeight;
    }

    public byte[] getJpgData() {
        return jpgData;
    }

    public void setJpgData(byte[] jpgData) {
        this.jpgData = jpgData;
    }
}
