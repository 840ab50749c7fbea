/*
 * A mutable holder that a caller fills through setters to describe a frame for card detection: the
 * image bytes and size, the corners of the region to search, and the card type.
 */
package cn.lansatec.sdk.entity.ocr;

/**
 * One preview frame waiting for card detection, with the recognition rect and the card type.
 */
public class CardCaptureFrame {
    /**
     * No constructor sets anything, so every int starts at 0 and imgdata at null until its setter
     * runs.
     */
    private byte[] imgdata;
    private int width;
    private int height;
    private int colorType;
    /**
     * The region runs from (topLeftX, topLeftY) to (bottomRightX, bottomRightY), so its width is
     * bottomRightX - topLeftX, e.g. 100 to 700 gives 600.
     */
    private int topLeftX;
    private int topLeftY;
    private int bottomRightX;
    private int bottomRightY;
    private int cardType;

    public byte[] getImgdata() {
        return imgdata;
    }

    /**
     * Stores the caller's array itself; nothing checks it against width, height or colorType.
     */
    public void setImgdata(byte[] imgdata) {
        this.imgdata = imgdata;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getTopLeftX() {
        return topLeftX;
    }

    public void setTopLeftX(int topLeftX) {
        this.topLeftX = topLeftX;
    }

    public int getTopLeftY() {
        return topLeftY;
    }

    public void setTopLeftY(int topLeftY) {
        this.topLeftY = topLeftY;
    }

    public int getBottomRightX() {
        return bottomRightX;
    }

    public void setBottomRightX(int bottomRightX) {
        this.bottomRightX = bottomRightX;
    }

    public int getBottomRightY() {
        return bottomRightY;
    }

    public void setBottomRightY(int bottomRightY) {
        this.bottomRightY = bottomRightY;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
