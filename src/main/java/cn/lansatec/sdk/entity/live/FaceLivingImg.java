/*
 * Copies one LivingImageInfo into plain fields, then derives the keyPoint and quality wrappers
 * from the copied key points and quality result. Getters return the copied values. getClipFaceData
 * decodes the stored image, cuts out the region given by the rect fields and re-encodes it as
 * JPEG. setData is the only mutator, and it changes what getData, getJpgData and getClipFaceData
 * return.
 */
package cn.lansatec.sdk.entity.live;

import android.graphics.Bitmap;

import cn.lansatec.KeyPointEntry;
import cn.lansatec.LivingImageInfo;
import cn.lansatec.QualityResult;
import cn.lansatec.util.ImgUtil;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.Locale;

public class FaceLivingImg {
    private KeyPointEntry cwKeypoints[];
    private QualityResult cwQuality;
    private byte[] data;
    private String encData;
    private int faceId;
    private int height;
    FaceKeyPoint keyPoint;
    private float keypoint_score;
    FaceQuality quality;
    private int nChannels;
    private int nkeypt;
    private float pitch;
    private float roll;
    private int rect_height;
    private int rect_width;
    private int rect_x;
    private int rect_y;
    private int stage;
    private long timestamp;
    private int width;
    private float yaw;

    /**
     * With null input every field keeps its default, so data, keyPoint and quality all stay null.
     */
    public FaceLivingImg(LivingImageInfo livingImageInfo) {
        if (livingImageInfo != null) {
            // Array fields receive the source's references, because assignment does not copy an
            // array. Changes made through either object are visible to the other.
            this.data = livingImageInfo.data;
            this.encData = livingImageInfo.encData;
            this.width = livingImageInfo.width;
            this.height = livingImageInfo.height;
            this.nChannels = livingImageInfo.nChannels;
            this.cwKeypoints = livingImageInfo.cwKeypoints;
            this.timestamp = livingImageInfo.timestamp;
            this.pitch = livingImageInfo.pitch;
            this.yaw = livingImageInfo.yaw;
            this.roll = livingImageInfo.roll;
            this.nkeypt = livingImageInfo.nkeypt;
            this.keypoint_score = livingImageInfo.keypointScore;
            this.faceId = livingImageInfo.faceId;
            this.rect_x = livingImageInfo.rectX;
            this.rect_y = livingImageInfo.rectY;
            this.rect_width = livingImageInfo.rectWidth;
            this.rect_height = livingImageInfo.rectHeight;
            this.stage = livingImageInfo.stage;
            this.cwQuality = livingImageInfo.cwQuality;
            // These wrappers are built last because they read the fields assigned just above, not
            // the source object.
            this.keyPoint = new FaceKeyPoint(this.cwKeypoints, this.nkeypt, this.keypoint_score);
            this.quality = new FaceQuality(this.cwQuality);
        }
    }

    /**
     * Returns null when no data is stored or when any step throws. If decoding yields no bitmap,
     * an exception follows by the recycle call at the latest, so that case also returns null.
     */
    public byte[] getClipFaceData(int jpegQuality) {
        try {
            if (this.data == null) {
                return null;
            }
            byte[] imageData = this.data;
            Bitmap fullBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageData, 0, imageData.length);
            // Clips around the stored face box, passing 1.5 and 1.8 through to
            // ImgUtil.cwClipBitmap unchanged.
            Bitmap clippedBitmap = ImgUtil.cwClipBitmap(fullBitmap, this.rect_x, this.rect_y, this.rect_width, this.rect_height, 1.5f, 1.8f, null);
            // The full bitmap is recycled once the clip exists, and the clip right after encoding,
            // so neither is still held when the bytes are returned.
            fullBitmap.recycle();
            byte[] clippedData = ImgUtil.bitmapToByte(clippedBitmap, Bitmap.CompressFormat.JPEG, jpegQuality);
            clippedBitmap.recycle();
            return clippedData;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] getData() {
        return this.data;
    }

    public String getEncData() {
        return this.encData;
    }

    public int getFaceId() {
        return this.faceId;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * The argument has no effect on the result: the stored bytes come back as they are, with no
     * re-encoding.
     */
    public byte[] getJpgData(int jpegQuality) {
        return this.data;
    }

    public FaceKeyPoint getKeyPoint() {
        return this.keyPoint;
    }

    public String getKeyPointStr() {
        // Needs keyPoint, so an instance built from null input throws here. Locale.CHINA uses '.'
        // as the decimal mark, and %f prints six places, so a pitch of 1.5 becomes 1.500000 after
        // the key-point string.
        return String.format(Locale.CHINA, "%s,%f,%f,%f", new Object[]{this.keyPoint.getKeyPointStr(), Float.valueOf(this.pitch), Float.valueOf(this.yaw), Float.valueOf(this.roll)});
    }

    public float getKeypoint_score() {
        return this.keypoint_score;
    }

    public int getNkeypt() {
        return this.nkeypt;
    }

    public float getPitch() {
        return this.pitch;
    }

    public FaceQuality getQuality() {
        return this.quality;
    }

    public int getRect_height() {
        return this.rect_height;
    }

    public int getRect_width() {
        return this.rect_width;
    }

    public int getRect_x() {
        return this.rect_x;
    }

    public int getRect_y() {
        return this.rect_y;
    }

    public float getRoll() {
        return this.roll;
    }

    public int getStage() {
        return this.stage;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getWidth() {
        return this.width;
    }

    public float getYaw() {
        return this.yaw;
    }

    public int getnChannels() {
        return this.nChannels;
    }

    /**
     * Stores the reference as given. A null here makes getClipFaceData return null.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
