// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
// No camera or detector runs: a session plays the subject doing every requested action. A worker
// thread drives the timing (prepareInterval and a short reaction, then the action, which passes after ACTION_MILLIS or
// times out when actionTimeout is shorter); the callbacks are posted to the main thread, and the
// last one is update(Live) with a face image drawn into a preview-sized frame.
// The stand-in cannot verify a vendor licence, so the constructor refuses every licence with a
// LiveException and no session ever runs.
package com.dravelin.ivs.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dravelin.ivs.alg.Action;
import com.dravelin.ivs.alg.ActionConfig;
import com.dravelin.ivs.alg.ActionStatus;
import com.dravelin.ivs.alg.FaceQuality;
import com.dravelin.ivs.alg.FaceType;
import com.dravelin.ivs.alg.LiveConfig;
import com.dravelin.ivs.alg.LiveException;
import com.dravelin.ivs.alg.LiveStatus;

import java.util.ArrayList;

public class LiveCamera {
    /** How long the simulated subject takes to perform one action. */
    static final int ACTION_MILLIS = 2500;
    /** How long the simulated subject waits after the pause before starting the next action. */
    static final int REACTION_MILLIS = 500;

    private final CameraConfig cameraConfig;
    private final Handler main = new Handler(Looper.getMainLooper());
    private HandlerThread thread;
    private Handler worker;
    private LiveConfig liveConfig = new LiveConfig();
    private MLiveView preview;
    private volatile int session;

    public LiveCamera(Context context, String license, CameraConfig config) throws LiveException {
        throw new LiveException("license is invalid");
    }

    public void setLiveConfig(LiveConfig config) {
        if (config != null) {
            liveConfig = config;
        }
    }

    public MLiveView getPreview(Context context) {
        if (preview == null) {
            preview = new MLiveView(context);
        }
        return preview;
    }

    public synchronized void startLive(final ArrayList<ActionConfig> actions, final LiveCallback callback) {
        final int id = ++session;
        worker.removeCallbacksAndMessages(null);
        long at = 0;
        for (final ActionConfig config : actions) {
            at += Math.max(0, config.prepareInterval) + REACTION_MILLIS;
            worker.postDelayed(new Step(id, callback) {
                void run(LiveCallback cb) {
                    cb.beginAction(config.action);
                    cb.update(quality(FaceType.HS_FACE_TYPE_VALID), LiveStatus.Check);
                }
            }, at);
            if (config.actionTimeout > 0 && config.actionTimeout < ACTION_MILLIS) {
                worker.postDelayed(new Step(id, callback) {
                    void run(LiveCallback cb) {
                        session++;
                        cb.endAction(config.action, ActionStatus.Timeout);
                    }
                }, at + config.actionTimeout);
                return;
            }
            at += ACTION_MILLIS;
            worker.postDelayed(new Step(id, callback) {
                void run(LiveCallback cb) {
                    cb.endAction(config.action, ActionStatus.Pass);
                }
            }, at);
        }
        worker.postDelayed(new Step(id, callback) {
            void run(LiveCallback cb) {
                session++;
                FaceQuality quality = quality(FaceType.HS_FACE_TYPE_VALID);
                quality.faceImage = faceImage(quality);
                cb.update(quality, LiveStatus.Live);
            }
        }, at + 500);
    }

    public synchronized void stopLive() {
        session++;
        if (worker != null) {
            worker.removeCallbacksAndMessages(null);
        }
    }

    public synchronized void destroy() {
        stopLive();
        if (thread != null) {
            thread.quit();
            thread = null;
            worker = null;
        }
    }

    /** A centred face box within the configured size limits. */
    private FaceQuality quality(FaceType type) {
        FaceQuality quality = new FaceQuality();
        quality.faceType = type;
        quality.faceNum = 1;
        int w = cameraConfig.previewHeight;
        int h = cameraConfig.previewWidth;
        int size = Math.max(liveConfig.minFaceSize, Math.min(liveConfig.maxFaceSize > 0 ? liveConfig.maxFaceSize : w / 2, w / 2));
        quality.width = size;
        quality.height = size;
        quality.x = (w - size) / 2;
        quality.y = (h - size) / 2;
        if (preview != null) {
            preview.setFace(quality.x, quality.y, size, size);
        }
        return quality;
    }

    private Bitmap faceImage(FaceQuality quality) {
        Bitmap bitmap = Bitmap.createBitmap(cameraConfig.previewHeight, cameraConfig.previewWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xE0, 0xB0, 0x90));
        canvas.drawOval(quality.x, quality.y, quality.x + quality.width, quality.y + quality.height, paint);
        return bitmap;
    }

    /** Runs on the main thread unless the session it belongs to has been stopped. */
    private abstract class Step implements Runnable {
        private final int id;
        private final LiveCallback callback;

        Step(int id, LiveCallback callback) {
            this.id = id;
            this.callback = callback;
        }

        abstract void run(LiveCallback cb);

        @Override
        public final void run() {
            if (id != session) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (id == session) {
                        Step.this.run(callback);
                    }
                }
            });
        }
    }
}
