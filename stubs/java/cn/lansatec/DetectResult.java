// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

/** The card cut out of the frame (BGR, 3 bytes a pixel) and, for an ID front, the portrait. */
public class DetectResult {
    float cardQuality;
    byte[] cardImage;
    int cardImageWidth;
    int cardImageHeight;
    byte[] faceImage;
    int faceImageWidth;
    int faceImageHeight;
    int cardType;

    public float getCardQuality() { return cardQuality; }
    public byte[] getCardImage() { return cardImage; }
    public int getCardImageWidth() { return cardImageWidth; }
    public int getCardImageHeight() { return cardImageHeight; }
    public byte[] getFaceImage() { return faceImage; }
    public int getFaceImageWidth() { return faceImageWidth; }
    public int getFaceImageHeight() { return faceImageHeight; }
    public int getCardType() { return cardType; }
}
