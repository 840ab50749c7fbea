// Stand-in for the LansaTec liveness engine (cn.lansatec, JNI, vendor-only, not served here).
// No face analysis runs: every frame is read as one steady face in the middle of the image, and an
// action counts as done after a few frames of it. Frames are processed on the engine's own worker
// thread and results are called back from there, as the native engine does. The best face is the
// last processed frame, encoded as a JPEG through android.graphics.
// The stand-in cannot verify a vendor licence, so init refuses every licence with 718 and no frame
// is ever processed.
package cn.lansatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import lansatec.live.define.CwFaceErrcode;

public class FaceSdk {
    /** Frames of a steady face needed before the prepare stage (1) or an action counts as done. */
    static final int READY_FRAMES = 3;
    static final int ACTION_FRAMES = 5;

    private final Map<String, Float> params = new HashMap<>();
    private final AtomicBoolean busy = new AtomicBoolean();
    private ExecutorService worker;
    private volatile FaceDetectListener faceDetectListener;
    private volatile SdkListener sdkListener;
    private volatile boolean enabled;
    private volatile boolean initialised;
    private int currentAction = -1;
    private int frames;
    private boolean reported;
    private int framesSeen;
    private FaceDetectFrame best;
    private FaceRectResult bestRect;
    private String logPath;

    public int init(Context context, String licence, String packageLicence) {
        if (context == null) {
            return 714;
        }
        return 718;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public void setSdkListener(SdkListener listener) {
        sdkListener = listener;
    }

    public void setFaceDetectListener(FaceDetectListener listener) {
        faceDetectListener = listener;
    }

    public void setDetectEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setParam(String key, float value) {
        params.put(key, value);
    }

    public void setLogPath(String path) {
        logPath = path;
    }

    public synchronized void reset() {
        currentAction = -1;
        frames = 0;
        reported = false;
        framesSeen = 0;
        best = null;
    }

    /** Drops the frame while the previous one is still being processed. */
    public void pushFrame(final FaceDetectFrame frame) {
        if (!initialised || !enabled || frame == null || !busy.compareAndSet(false, true)) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    detect(frame);
                } finally {
                    busy.set(false);
                }
            }
        });
    }

    private void detect(FaceDetectFrame frame) {
        FaceDetectListener listener = faceDetectListener;
        if (!enabled || listener == null) {
            return;
        }
        FaceDetectResult result = face(frame.getWidth(), frame.getHeight());
        int code;
        synchronized (this) {
            if (frame.getActionType() != currentAction) {
                currentAction = frame.getActionType();
                frames = 0;
                reported = false;
            }
            frames++;
            framesSeen++;
            best = frame;
            bestRect = result.rect;
            int needed = currentAction == 1 ? READY_FRAMES : ACTION_FRAMES;
            code = 0;
            if (!reported && frames >= needed) {
                reported = true;
                code = 1;
            }
        }
        listener.onFaceDetectResult(code, result.faceId, 1, new FaceInfo[]{new FaceInfo(result)}, frame);
    }

    /** A square face box, half the short side, in the middle of the image. */
    private static FaceDetectResult face(int width, int height) {
        FaceDetectResult result = new FaceDetectResult();
        result.detected = 1;
        result.faceId = 1;
        FaceRectResult rect = new FaceRectResult();
        int size = Math.min(width, height) / 2;
        rect.width = size;
        rect.height = size;
        rect.x = (width - size) / 2;
        rect.y = (height - size) / 2;
        result.rect = rect;
        FaceKeyPointSet set = new FaceKeyPointSet();
        set.keyPoints = new KeyPointEntry[5];
        float[][] points = {{0.3f, 0.35f}, {0.7f, 0.35f}, {0.5f, 0.55f}, {0.35f, 0.75f}, {0.65f, 0.75f}};
        for (int i = 0; i < points.length; i++) {
            KeyPointEntry entry = new KeyPointEntry();
            entry.x = rect.x + points[i][0] * size;
            entry.y = rect.y + points[i][1] * size;
            set.keyPoints[i] = entry;
        }
        set.nkeypt = points.length;
        set.keypointScore = 0.99f;
        result.keyPointSet = set;
        result.headPose = new HeadPoseResult();
        result.aligned = new AlignedResult();
        QualityResult quality = new QualityResult();
        quality.score = 0.9f;
        result.quality = quality;
        LivenessResult liveness = new LivenessResult();
        liveness.score = 0.99f;
        result.liveness = liveness;
        return result;
    }

    public synchronized FaceLivingImg getLivingImg(int index, int quality, int encType) {
        LivingImageInfo info = new LivingImageInfo();
        if (best != null) {
            Bitmap bitmap = nv21ToBitmap(best.getData(), best.getWidth(), best.getHeight());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality <= 0 ? 90 : quality, out);
            bitmap.recycle();
            info.data = out.toByteArray();
            info.encData = Base64.encodeToString(info.data, Base64.NO_WRAP);
            info.width = best.getWidth();
            info.height = best.getHeight();
            info.nChannels = 3;
            info.faceId = 1;
            info.rectX = bestRect.x;
            info.rectY = bestRect.y;
            info.rectWidth = bestRect.width;
            info.rectHeight = bestRect.height;
            FaceDetectResult face = face(best.getWidth(), best.getHeight());
            info.cwKeypoints = face.keyPointSet.keyPoints;
            info.nkeypt = face.keyPointSet.nkeypt;
            info.keypointScore = face.keyPointSet.keypointScore;
            info.cwQuality = face.quality;
            info.timestamp = System.currentTimeMillis();
            info.stage = currentAction;
        }
        return new FaceLivingImg(info);
    }

    /** True once frames of a face have been seen and nothing looked like an attack. */
    public synchronized boolean checkFrontHack() {
        return framesSeen > 0;
    }

    /** Environment parameters of the run for the server-side check; Base64 unless encType is 0. */
    public synchronized String getHackParams(CwFaceErrcode errcode, int encType) {
        String params = "{\"frames\":" + framesSeen + ",\"lastAction\":" + currentAction
                + ",\"timestamp\":" + System.currentTimeMillis() + ",\"version\":\"" + getVersion() + "\"}";
        if (errcode != null) {
            errcode.setValue(framesSeen > 0 ? 0 : -1);
        }
        if (framesSeen == 0) {
            return "";
        }
        return encType == 0 ? params : Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
    }

    public void release() {
        initialised = false;
        enabled = false;
        faceDetectListener = null;
        if (worker != null) {
            worker.shutdown();
        }
    }

    static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] colors = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = nv21[j * width + i] & 0xFF;
                int uvIndex = frameSize + (j >> 1) * width + (i & ~1);
                int v = (nv21.length > uvIndex ? nv21[uvIndex] & 0xFF : 128) - 128;
                int u = (nv21.length > uvIndex + 1 ? nv21[uvIndex + 1] & 0xFF : 128) - 128;
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344f * u + 0.714f * v));
                int b = clamp(y + (int) (1.772f * u));
                colors[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
