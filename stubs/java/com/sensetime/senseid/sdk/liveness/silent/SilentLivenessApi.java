// Stand-in for the SenseID silent-liveness SDK (vendor, native engine; not served here). It checks
// the licence and model files as the engine does before it starts, on its own worker thread, and
// reports to the listener from there. It cannot verify a vendor licence, so an existing licence is
// refused (STID_E_LICENSE_INVALID) and no detection ever starts.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SilentLivenessApi {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> new Thread(r, "SilentLiveness"));
    private static volatile OnLivenessListener listener;
    private static volatile boolean initialized;
    private static volatile boolean started;
    private static volatile int detectTimeout = 10;

    private SilentLivenessApi() {
    }

    public static String getSdkVersion() {
        return "2.1.0";
    }

    public static void init(Context context, final String licensePath, final String detectModel, final String alignModel,
                            final String qualityModel, final String livenessModel, final String antispoofModel,
                            final OnLivenessListener livenessListener) {
        listener = livenessListener;
        initialized = false;
        started = false;
        WORKER.execute(() -> {
            OnLivenessListener l = listener;
            if (l == null) {
                return;
            }
            if (!new File(licensePath).isFile()) {
                l.onFailure(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND, null, null, null);
                return;
            }
            for (String model : new String[]{detectModel, alignModel, qualityModel, livenessModel, antispoofModel}) {
                if (!new File(model).isFile()) {
                    l.onFailure(ResultCode.STID_E_MODEL_FILE_NOT_FOUND, null, null, null);
                    return;
                }
            }
            l.onFailure(ResultCode.STID_E_LICENSE_INVALID, null, null, null);
        });
    }

    public static void setFaceDistanceRate(int min, float max) {
    }

    public static void setPassCondition(int frames, int total) {
    }

    public static void setDetectTimeout(int seconds) {
        detectTimeout = seconds;
    }

    public static void setBlurryFilterEnable(boolean enable, float threshold) {
    }

    public static void setIlluminationFilterEnable(boolean enable, float dark, float bright) {
    }

    /** Starting before a successful init is a call in the wrong state. */
    public static void start() {
        if (!initialized) {
            OnLivenessListener l = listener;
            if (l != null) {
                WORKER.execute(() -> l.onFailure(ResultCode.STID_E_CALL_API_IN_WRONG_STATE, null, null, null));
            }
            return;
        }
        started = true;
    }

    /** Frames are taken only while a detection runs, which never happens without a licence. */
    public static void inputData(byte[] data, PixelFormat format, Size size, Rect rect, boolean frontCamera, int rotation) {
        if (!started) {
            return;
        }
    }

    public static void release() {
        started = false;
        initialized = false;
        listener = null;
    }
}
