/*
 * Drives an android.hardware.Camera preview under the lock object. Callers set facing, width,
 * height and previewCallback on the builder's controller. start then opens the first matching
 * camera, applies the nearest supported preview size, sets the orientation and forwards each
 * frame. previewSize and rotation are written by start. stop halts frames and the preview, and
 * release also frees the camera.
 */
package cn.obdavio.sdk.wiiauth.senseid.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;
import java.util.List;

/**
 * Runs the camera for the liveness screen: opens the camera facing the wanted way (1 front, 0
 * back), picks the supported preview size nearest width x height, turns the preview to the
 * display and hands NV21 frames to previewCallback. rotation is in quarter turns.
 */
public class CameraController {

    public int facing = 1;
    public int width = 640;
    public int height = 480;
    public int rotation;
    public Camera.PreviewCallback previewCallback;
    public Size previewSize;
    /**
     * start, stop and release all hold this monitor; release calls stop while holding it, which
     * works because Java monitors are reentrant.
     */
    public final Object lock = new Object();

    private final Context context;
    private Camera camera;

    CameraController(Context context) {
        this.context = context;
    }

    public void start(SurfaceHolder holder) throws IOException {
        synchronized (lock) {
            // With a camera already open, start does nothing, so changed facing or size settings
            // are not applied.
            if (camera != null) {
                return;
            }
            int cameraId = findCamera();
            if (cameraId < 0) {
                throw new IOException("no camera facing " + facing);
            }
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = bestSize(parameters.getSupportedPreviewSizes());
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                previewSize = new Size(best.width, best.height);
            } else {
                previewSize = new Size(width, height);
            }
            camera.setParameters(parameters);
            // Stores quarter turns; a 270 degree result gives 3, and setDisplayOrientation
            // receives 270 again.
            rotation = displayRotation(cameraId) / 90;
            camera.setDisplayOrientation(rotation * 90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // previewCallback is read at each frame, so it can be replaced or cleared
                    // after start.
                    if (previewCallback != null) {
                        previewCallback.onPreviewFrame(data, cam);
                    }
                }
            });
            camera.startPreview();
        }
    }

    public void stop() {
        synchronized (lock) {
            if (camera != null) {
                // Clearing the callback before stopPreview stops frames reaching previewCallback;
                // the camera stays open until release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        }
    }

    public void release() {
        synchronized (lock) {
            stop();
            if (camera != null) {
                camera.release();
                // Nulling the field lets a later start open a camera again.
                camera = null;
            }
        }
    }

    private int findCamera() {
        // Any facing other than 1 asks for the back camera.
        int wanted = facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return -1;
    }

    private Camera.Size bestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The score is the summed width and height gap; for 640x480, 720x480 scores 80 and
                // 640x360 scores 120, so 720x480 wins. Ties keep the earlier size.
                int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    // Degrees the preview is turned so it stands upright on the current display.
    private int displayRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera's output is mirrored, so the sum is subtracted from 360; a sensor at
            // 270 on an unrotated display gives 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // A back camera with its sensor at 90 gives 90 on an unrotated display and 0 on a display
        // turned 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Creates the controller; its fields are set on builder.controller before use.
     */
    public static class CameraControllerBuilder {
        public final CameraController controller;

        public CameraControllerBuilder(Context context) {
            controller = new CameraController(context);
        }
    }
}
