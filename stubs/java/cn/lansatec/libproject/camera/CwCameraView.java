// Stand-in for the LansaTec camera / recorder views (cn.lansatec.libproject.camera, vendor-only, not served here).
// No camera is opened: while started, a worker thread makes 640x480 NV21 preview frames of a steady
// face in the middle of the picture (about 15 a second) and hands them to the callbacks from that
// thread; open and close are reported on the main thread. The five int arguments of onPreviewFrame
// follow the view's use: (width, height, facing, orientation, camera id) for liveness, as the liveness
// presenter reads them (the camera id: 0 the back camera, 1 the front one), and
// (width, height, degree, orientation, captureStatus) when the view is tagged "ocr" in its layout.
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CwCameraView extends RelativeLayout {
    static final int WIDTH = 640;
    static final int HEIGHT = 480;
    static final long FRAME_MILLIS = 66;

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CwCameraImpl impl = new CwGLSurfaceCamera();
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private volatile Thread thread;
    private volatile boolean captureRequested;

    public CwCameraView(Context context) {
        super(context);
    }

    public CwCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        final Thread worker = new Thread("cw-camera") {
            @Override
            public void run() {
                byte[] frame = frame();
                while (thread == this) {
                    for (Callback callback : callbacks) {
                        if (isOcr()) {
                            callback.onPreviewFrame(CwCameraView.this, frame, WIDTH, HEIGHT, 90, 0, 0);
                        } else {
                            callback.onPreviewFrame(CwCameraView.this, frame, WIDTH, HEIGHT, facing, 270,
                                    facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0);
                        }
                    }
                    if (captureRequested) {
                        captureRequested = false;
                        byte[] bgr = toBgr(frame);
                        for (Callback callback : callbacks) {
                            callback.onCameraCapture(bgr, null, WIDTH, HEIGHT);
                        }
                    }
                    try {
                        Thread.sleep(FRAME_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread = worker;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (thread != worker) {
                    return;
                }
                for (Callback callback : callbacks) {
                    callback.onCameraOpened(CwCameraView.this);
                }
                worker.start();
            }
        });
    }

    public synchronized void stop() {
        if (thread == null) {
            return;
        }
        thread = null;
        for (Callback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return thread != null;
    }

    public void focus() {
    }

    /** The next frame is also delivered as a BGR capture through onCameraCapture. */
    public void requestCapture() {
        captureRequested = true;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public Size getResolutionSize() {
        return new Size(WIDTH, HEIGHT);
    }

    public CwCameraImpl getImpl() {
        return impl;
    }

    /** Masks the preview to the given shape; there is no picture here to mask. */
    public void roundPreview(int maskDrawableRes, int backgroundColorRes, Object options) {
    }

    private boolean isOcr() {
        return "ocr".equals(getTag());
    }

    /** Dark background with a lighter oval in the middle, neutral colour. */
    private static byte[] frame() {
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        float rx = HEIGHT / 4f;
        float ry = HEIGHT / 3f;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                float dx = (x - WIDTH / 2f) / rx;
                float dy = (y - HEIGHT / 2f) / ry;
                data[y * WIDTH + x] = (byte) (dx * dx + dy * dy <= 1 ? 180 : 60);
            }
        }
        for (int i = WIDTH * HEIGHT; i < data.length; i++) {
            data[i] = (byte) 128;
        }
        return data;
    }

    private static byte[] toBgr(byte[] nv21) {
        byte[] bgr = new byte[WIDTH * HEIGHT * 3];
        for (int i = 0, p = 0; i < WIDTH * HEIGHT; i++) {
            bgr[p++] = nv21[i];
            bgr[p++] = nv21[i];
            bgr[p++] = nv21[i];
        }
        return bgr;
    }

    /** Camera events; every method does nothing unless overridden. */
    public static class Callback {
        public void onCameraOpened(CwCameraView cameraView) {
        }

        public void onCameraClosed(CwCameraView cameraView) {
        }

        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int arg1, int arg2, int arg3, int arg4, int arg5) {
        }

        public void onCameraCapture(byte[] data, int[] colorArray, int width, int height) {
        }
    }
}
