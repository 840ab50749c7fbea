/*
 * Camera screen for card OCR: it sets up the mask overlay and its mode button, follows device
 * orientation, and turns the mask's recognition rectangle from view pixels into camera preview
 * pixels. The rectangle is recomputed whenever the mask reports a new one (onChange) or the
 * preview size changes (adjustPreviewView), and getRecogRect returns it. Each mask flag change,
 * from the switch button or the orientation listener, is followed by resetCardCapture with the new
 * flag. While recognition progress shows, the orientation listener and camera are stopped;
 * onRecogFail restarts both.
 */
package cn.lansatec.libproject.ocr.cw;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.callback.NoDoubleClickListener;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.ocr.CwBaseOcrFragment;
import cn.lansatec.libproject.view.OcrMaskView;
import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class CwOcrFragment extends CwBaseOcrFragment implements OcrMaskView.OnChangeRecogRectListener {


    private LinearLayout ocrBackView;

    private OcrMaskView cwOcrMaskView;

    private OrientationEventListener mOrientationListener;


    /**
     * 预览区域
     */
    private final Rect previewRecogRect = new Rect();

    /**
     * Preview frame size from adjustPreviewView; zero until then, which keeps previewRecogRect
     * empty.
     */
    private int previewWidth;

    private int previewHeight;

    /**
     * Mask 返回的识别区域
     */
    private Rect recogRect = new Rect();


    /**
     * Initial mask set-up: with auto-rotate, ID cards use the configured type upright and bank
     * cards use flag 3 with the switch button hidden. Without it, bank cards use flag 2 upright
     * and ID cards use the configured type in landscape with the button hidden.
     */
    private void initView(View view) {
        cwCameraView = view.findViewById(R.id.cw_ocr_preview);
        cwOcrMaskView = view.findViewById(R.id.cw_ocr_maskview);
        ocrBackView = view.findViewById(R.id.cw_ocr_back);
        ImageView changeCardType = view.findViewById(R.id.cw_ocr_change_card_type);

        if (mConfig.isAutoRotate()) {
            if (isIdCardOcr) {
                cwOcrMaskView.setFlag(mConfig.getCardType(), false);
            } else {
                cwOcrMaskView.setFlag(3, false);
                changeCardType.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!isIdCardOcr) {
                cwOcrMaskView.setFlag(2, false);
            } else {
                cwOcrMaskView.setFlag(mConfig.getCardType(), true);
                changeCardType.setVisibility(View.INVISIBLE);
            }
        }

        cwOcrMaskView.setChangeRecogRectListener(this);

        // ID cards toggle landscape on the same type; bank cards toggle between flags 2 and 3.
        // Capture then restarts with the new flag.
        changeCardType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isIdCardOcr) {
                    cwOcrMaskView.setFlag(mConfig.getCardType(), !cwOcrMaskView.isLand());
                } else {
                    // Any flag other than 2 moves to 2, and 2 moves to 3.
                    boolean frontBack = cwOcrMaskView.getFlag() != 2;
                    cwOcrMaskView.setFlag(frontBack ? 2 : 3, false);
                }
                resetCardCapture(cwOcrMaskView.getFlag());
            }
        });

        ocrBackView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onBackPressed();
            }
        });

        cwCameraView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //点击聚焦
                cwCameraView.focus();
            }
        });

        // Only created here; it is enabled in onResume and onRecogFail and only for auto-rotate
        // bank-card scans.
        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The orientation is unknown e.g. when the device lies flat.
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // ORIENTATION_UNKNOWN is -1, which would otherwise fail the 10 to 350 test and
                    // be handled like an upright reading.
                    return;
                }
                if (rotation <= 350 && rotation >= 10) {
                    // Only readings from 261 to 279 switch to landscape; readings such as 90 or
                    // 180 change nothing.
                    if (rotation > 260 && rotation < 280) {
                        if (!cwOcrMaskView.isLand()) {
                            cwOcrMaskView.setFlag(2, true); //为true，设置为横屏识别，为false时设置为竖屏识别
                            resetCardCapture(cwOcrMaskView.getFlag());
                        }
                    }
                } else {
                    // Readings from 0 to 9 or 351 to 359 switch back to flag 3 upright if the mask
                    // is in landscape.
                    if (cwOcrMaskView.isLand()) {
                        cwOcrMaskView.setFlag(3, false);
                        resetCardCapture(cwOcrMaskView.getFlag());
                    }
                }
            }
        };
    }


    /**
     * 重新计算预览识别区域
     */
    private void resetPreviewRecogRect() {
        // Both the mask rectangle and the preview size are needed; until both exist the result
        // stays empty.
        if (recogRect.isEmpty() || previewWidth == 0 || previewHeight == 0) {
            previewRecogRect.setEmpty();
            return;
        }

        // 获取Mask返回的识别区域
        Rect recogRectLocal = new Rect(recogRect);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏拍摄
            float wR = cwCameraView.getWidth() * 1.0f / previewWidth;
            float hR = cwCameraView.getHeight() * 1.0f / previewHeight;
            int left = (int) (recogRectLocal.left / wR);
            int top = (int) (recogRectLocal.top / hR);
            int right = (int) (recogRectLocal.right / wR);
            int bottom = (int) (recogRectLocal.bottom / hR);
            previewRecogRect.set(left, top, right, bottom);
        } else {
            // 竖屏拍摄

            float wR;
            float hR;
            if (cwOcrMaskView.isLand()) {
                // The preview frame is landscape while the screen is portrait, so view x scales
                // against preview height and view y against preview width.
                wR = cwCameraView.getWidth() * 1.0f / previewHeight;
                hR = cwCameraView.getHeight() * 1.0f / previewWidth;
                int left = (int) (recogRectLocal.left / wR);
                int top = (int) (recogRectLocal.top / hR);
                int right = (int) (recogRectLocal.right / wR);
                int bottom = (int) (recogRectLocal.bottom / hR);
                // Turns the rectangle into unrotated frame coordinates: with preview height 720
                // and scale 1, left 100, top 200, right 600, bottom 1000 becomes 200, 120, 1000,
                // 620.
                previewRecogRect.set(
                        top,
                        previewHeight - right,
                        bottom,
                        previewHeight - left
                );
            } else {
                wR = cwCameraView.getWidth() * 1.0f / previewHeight;
                hR = cwCameraView.getHeight() * 1.0f / previewWidth;
                int left = (int) (recogRectLocal.left / wR);
                int top = (int) (recogRectLocal.top / hR);
                int right = (int) (recogRectLocal.right / wR);
                int bottom = (int) (recogRectLocal.bottom / hR);
                // No rotation of corners here; they stay in the upright frame, the same case in
                // which isNeedRotate90 returns true.
                previewRecogRect.set(
                        left,
                        top,
                        right,
                        bottom
                );
            }
        }
    }

    @Override
    public void adjustPreviewView(Size prevSize, Point screenSize, int orientation) {
        super.adjustPreviewView(prevSize, screenSize, orientation);

        // Stored before the recompute, which divides by them.
        previewWidth = prevSize.getWidth();
        previewHeight = prevSize.getHeight();

        resetPreviewRecogRect();
    }

    @Override
    public void disMissRecogProgress() {
        super.disMissRecogProgress();
        // The mask's progress animations are stopped along with the base class progress.
        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.stopProgress();
    }

    @Override
    public Rect getRecogRect() {
        // The same Rect instance is returned each time and is updated in place on every recompute.
        return previewRecogRect;
    }

    @Override
    public boolean isNeedRotate90() {

        // True only for an upright mask with the screen in portrait.
        return !cwOcrMaskView.isLand() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel callback is optional and called only when set.
        if (Builder.getCwOcrConfig().getCardCaptureCallback() != null) {
            Builder.getCwOcrConfig().getCardCaptureCallback().onCaptureCancel();
        }
    }

    @Override
    public void onChange(Rect recogRect) {
        // The new rectangle is stored before the recompute, which reads the field.
        this.recogRect = recogRect;

        resetPreviewRecogRect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap the lifecycle methods of this fragment.
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "cn.lansatec.libproject.ocr.cw.CwOcrFragment", container);

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cw_fragment_ocr, container, false);
        // Must run after inflation, since it looks up views in the new layout.
        initView(view);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "cn.lansatec.libproject.ocr.cw.CwOcrFragment");

        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());

        super.onPause();
        // The listener is switched off so no orientation change resets capture while paused.
        mOrientationListener.disable();

        cwOcrMaskView.stopCircleProgress();
        cwOcrMaskView.stopProgress();

    }

    @Override
    public void onRecogFail() {
        super.onRecogFail();
        cwOcrMaskView.stopCircleProgress();
        // The circle progress gives way to the scanning progress and the border stops its
        // continuous mode.
        cwOcrMaskView.startProgress();

        cwOcrMaskView.setRecogRectBorderContinue(false);
        // Capture restarts with the current mask flag.
        resetCardCapture(cwOcrMaskView.getFlag());
        // Uses the same condition as onResume, since showRecogProgrss turned the listener off.
        if (mConfig.isAutoRotate() && !isIdCardOcr && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        // Restarts the camera that showRecogProgrss stopped.
        cwCameraView.start();
    }

    @Override
    public void onResume() {

        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.lansatec.libproject.ocr.cw.CwOcrFragment");
        super.onResume();

        // The listener runs only for auto-rotate bank-card scans on a device that can report
        // orientation.
        if (mConfig.isAutoRotate() && !isIdCardOcr && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        cwOcrMaskView.startProgress();

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.lansatec.libproject.ocr.cw.CwOcrFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.lansatec.libproject.ocr.cw.CwOcrFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.lansatec.libproject.ocr.cw.CwOcrFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showRecogProgrss() {
        super.showRecogProgrss();

        // Orientation changes are blocked and the camera is stopped while recognition runs, so
        // capture is not reset in mid-recognition.
        mOrientationListener.disable();

        cwOcrMaskView.setRecogRectBorderContinue(true);
        cwOcrMaskView.stopProgress();
        cwOcrMaskView.startCircleProgress();

        cwCameraView.stop();
    }

    public NBSTraceUnit _nbs_trace;
}
