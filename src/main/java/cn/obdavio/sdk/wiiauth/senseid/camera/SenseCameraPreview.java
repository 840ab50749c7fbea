/*
 * Hosts a single SurfaceView and starts a camera on it only when two conditions are met: a caller
 * has set startPending, and the surface callback reports that the surface exists. Whichever of
 * surfaceCreated or onLayout runs last calls openPreview. After a start, openPreview clears
 * startPending, so each request starts the camera once. onLayout scales the SurfaceView to the
 * camera preview's aspect ratio, lets it overflow the view, centres it, and records the overflow
 * in offsetSize. Start failures reach the StartListener only from surfaceCreated.
 */
package cn.obdavio.sdk.wiiauth.senseid.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;

/**
 * SDK 相机
 */
public class SenseCameraPreview extends ViewGroup {

    private final SurfaceView surfaceView;
    private final Context context;
    public Rect previewRect = null;

    public CameraController camera;
    /**
     * Set to true by the caller to request a start; openPreview resets it only after camera.start
     * returns without throwing.
     */
    public boolean startPending;
    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    private boolean surfaceReady;

    private Size offsetSize;
    private StartListener startListener;

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        startPending = false;
        surfaceReady = false;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public final void stopPreview() {
        if (camera != null) {
            camera.stop();
        }
    }

    // Starts the camera on the surface once both a start was requested and the surface exists.
    public final void openPreview() throws IOException {
        if (startPending && surfaceReady) {
            camera.start(surfaceView.getHolder());
            // Runs layout again so the child is sized against camera.previewSize.
            requestLayout();
            startPending = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without a preview size, no child is laid out and this method does not retry openPreview.
        if (camera == null || camera.previewSize == null) {
            return;
        }

        int width = camera.previewSize.getWidth();
        int height = camera.previewSize.getHeight();

        // Computes height and width for potentially doing fit width.
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            int temp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = temp;
        }

        int previewWidth = r - l;
        int previewHeight = b - t;

        // Computes the new width and height, but now for potentially doing fit height.
        int layoutWidth;
        int layoutHeight;

        float viewAspectRatio = (float) previewWidth / previewHeight;
        float cameraPreviewAspectRatio = (float) width / height;

        // A view ratio at or below the preview ratio matches height and overflows sideways;
        // otherwise it matches width and overflows vertically. Example: a 1080x2160 portrait view
        // (0.5) with a 1280x720 preview swapped to 720x1280 (0.5625) gives 1215x2160.
        if (Float.compare(viewAspectRatio, cameraPreviewAspectRatio) <= 0) {
            layoutWidth = (int) (previewHeight * cameraPreviewAspectRatio);
            layoutHeight = previewHeight;
        } else {
            layoutWidth = previewWidth;
            layoutHeight = (int) (previewWidth / cameraPreviewAspectRatio);
        }

        // center the child SurfaceView within the parent.
        // Computes the left/right/top/bottom values for these two different cases (fit width vs fit height).
        int horizontalOffset = (layoutWidth - previewWidth) / 2;
        // Halving the overflow centres the surface: in the example, (1215-1080)/2 = 67 and 0, so
        // the child spans -67 to 1148 and both sides are clipped equally.
        int verticalOffset = (layoutHeight - previewHeight) / 2;
        offsetSize = new Size(horizontalOffset, verticalOffset);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(-horizontalOffset, -verticalOffset, layoutWidth - horizontalOffset, layoutHeight - verticalOffset);
        }

        // Layout can finish after the surface was created, so the pending start is retried here;
        // errors are only printed and do not reach the listener.
        try {
            openPreview();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public Size getOffsetSize() {
        return offsetSize;
    }

    public interface StartListener {
        void onStartFailed();
    }

    final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            try {
                openPreview();
            } catch (Exception e) {
                if (startListener != null) {
                    startListener.onStartFailed();
                }
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
        }
    }
}
