/*
 * Holds the outcome of one liveness run: best-face images (encrypted, raw, clipped and
 * watermarked), environment parameters, and per-action start and end frames keyed by action type,
 * plus optional video, screen-capture and voiceprint data. The seven-argument constructor fills
 * the face and frame fields in one step. Video, screen-capture and voiceprint data can only be
 * attached afterwards through their setters. VoiceprintResult groups a voiceprint's quality, raw
 * bytes and verify text. Arrays and maps are stored and returned by reference, so callers share
 * them with whoever built the object.
 */
package cn.lansatec.libproject.entity;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;

import java.util.HashMap;

public class LiveInfo {
    /**
     * 加密最佳人脸（没有水印）
     */
    private String encBestFace;
    /**
     * 最佳人脸图（没有水印）
     */
    private byte[] bestFace;
    /**
     * 裁剪后的最佳人脸（没有水印）
     */
    private byte[] clipedBestFace;
    /**
     * 环境参数
     */
    private String hackParams;

    /**
     * 最佳人脸图（有水印）
     */
    private byte[] watermarkBestFace;
    /**
     * 活体起始画面数据集合
     */
    private HashMap<Integer, FaceDetectFrame> liveStartDataMap;
    /**
     * 活体结束画面数据集合
     */
    private HashMap<Integer, FaceDetectFrame> liveEndDataMap;
    /**
     * 视频数据
     */
    private byte[] videoData;
    /**
     * 录屏数据
     */
    private byte[] screenCaptureData;
    /**
     * 声纹数据
     */
    private VoiceprintResult voiceprintResult;

    /**
     * Leaves every field null. Only hackParams, video, screen-capture and voiceprint have setters,
     * so the face images and frame maps stay null on an object built this way.
     */
    public LiveInfo() {

    }

    /**
     * @param hackParams         环境参数
     * @param encBestFace        加密最佳人脸（没有水印）
     * @param bestFace           最佳人脸图（没有水印）
     * @param clipedBestFace     裁剪后的最佳人脸（没有水印）
     * @param watermarkBestFace  最佳人脸图（有水印）
     * @param liveStartDataMap   活体起始画面数据集合
     * @param liveEndDataMap     活体结束画面数据集合
     */
    public LiveInfo(String hackParams, String encBestFace, byte[] bestFace, byte[] clipedBestFace,
                     byte[] watermarkBestFace, HashMap<Integer, FaceDetectFrame> liveStartDataMap,
                     HashMap<Integer, FaceDetectFrame> liveEndDataMap) {

        // The signature takes hackParams first and encBestFace second, so callers must pass the
        // environment parameters before the encrypted face.
        this.encBestFace = encBestFace;
        this.hackParams = hackParams;
        this.bestFace = bestFace;
        this.clipedBestFace = clipedBestFace;
        this.watermarkBestFace = watermarkBestFace;
        this.liveStartDataMap = liveStartDataMap;
        this.liveEndDataMap = liveEndDataMap;
    }

    public byte[] getBestFace() {
        return bestFace;
    }

    public byte[] getClipedBestFace() {
        return clipedBestFace;
    }

    /**
     * 获取加密最佳人脸（没有水印）
     */
    public String getEncBestFace() {
        return encBestFace;
    }

    /**
     * 获取环境参数
     */
    public String getHackParams() {
        return hackParams;
    }

    public HashMap<Integer, FaceDetectFrame> getLiveEndDataMap() {
        return liveEndDataMap;
    }

    public HashMap<Integer, FaceDetectFrame> getLiveStartDataMap() {
        return liveStartDataMap;
    }

    /**
     * 获取录屏数据
     */
    public byte[] getScreenCaptureData() {
        return screenCaptureData;
    }

    /**
     * 获取视频数据
     */
    public byte[] getVideoData() {
        return videoData;
    }

    /**
     * 获取声纹数据
     */
    public VoiceprintResult getVoiceprintResult() {
        return voiceprintResult;
    }

    /**
     * Returns the watermarked best face. LivePresenter builds its LiveInfo with null here, so on
     * that path this returns null.
     */
    public byte[] getWatermaskBestface() {
        return watermarkBestFace;
    }

    /**
     * 设置环境参数
     */
    public LiveInfo setHackParams(String hackParams) {
        this.hackParams = hackParams;
        return this;
    }

    /**
     * 设置录屏数据
     */
    public void setScreenCaptureData(byte[] screenCaptureData) {
        this.screenCaptureData = screenCaptureData;
    }

    /**
     * 设置视频数据
     */
    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }

    /**
     * 设置声纹数据
     */
    public void setVoiceprintResult(VoiceprintResult voiceprintResult) {
        this.voiceprintResult = voiceprintResult;
    }

    /**
     * A mutable holder whose three fields are set together by the constructor and can each be
     * replaced later through a setter.
     */
    public static class VoiceprintResult {
        private int quality;
        private byte[] data;
        private String verifyText;

        public VoiceprintResult(int quality, byte[] data, String verifyText) {
            this.quality = quality;
            this.data = data;
            this.verifyText = verifyText;
        }

        public byte[] getData() {
            return data;
        }

        public int getQuality() {
            return quality;
        }

        public String getVerifyText() {
            return verifyText;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setVerifyText(String verifyText) {
            this.verifyText = verifyText;
        }

        @Override
        public String toString() {
            // Prints only the length of data, or "空" when it is null, so raw voiceprint bytes
            // never end up in logs or debug output.
            return "VoiceprintResult{"
                    + "quality=" + quality
                    + "verifyText=" + verifyText
                    + ", data=" + (data == null ? "空" : data.length) + '}';
        }
    }
}
