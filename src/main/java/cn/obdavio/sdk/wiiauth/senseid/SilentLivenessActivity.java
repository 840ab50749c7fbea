/*
 * Runs a camera-based silent liveness check with the SenseID silent liveness API and reports the
 * outcome through LivenessLauncher. onCreate checks permissions and configures a 640x480 camera
 * controller. onPostCreate copies model files to external storage and initializes the API.
 * onResume attaches the camera to the preview, and onPreviewFrame maps the visible area into frame
 * coordinates and feeds frames to the detector. The listener posts tips to the UI through
 * TipsRunnable and ends the session on success or failure. The detecting, detectable and
 * detectorReady flags are shared by the listener callbacks, the lifecycle methods and the frame
 * callback, and together they decide whether frames reach the detector.
 */
package cn.obdavio.sdk.wiiauth.senseid;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.senseid.camera.CameraController;
import cn.obdavio.sdk.wiiauth.senseid.camera.SenseCameraPreview;
import cn.obdavio.sdk.wiiauth.util.ble.ResultCallable;
import cn.obdavio.sdk.wiiauth.util.ble.LivenessLauncher;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensetime.senseid.sdk.liveness.silent.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Receives raw preview frames as Camera.PreviewCallback, registered in onResume, and preview start
 * failures as SenseCameraPreview.StartListener.
 */
public class SilentLivenessActivity extends AppCompatActivity implements Camera.PreviewCallback, SenseCameraPreview.StartListener {
    public NBSTraceUnit _nbs_trace;
    protected TextView tipsView = null;

    protected CameraController cameraController = null;
    protected SenseCameraPreview cameraPreview = null;
    /**
     * Gates onPreviewFrame. It is set true when the detector initializes, and on resume once the
     * detector is ready. It is set false on pause and when a final result arrives.
     */
    protected boolean detecting = false;
    /**
     * Cleared by onSuccess and onFailure so that a later onResume cannot switch detection back on
     * after the session has ended.
     */
    protected boolean detectable = true;
    /**
     * Set only by onInitialized, so onResume re-enables detection only after the API has finished
     * initializing.
     */
    private boolean detectorReady = false;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Drops any static buffer left in ByteCache before a new session begins.
        ByteCache.clearBuffer();
        // Model and license files live in a sensetime subfolder of the app's external Documents
        // directory. The path already ends with a separator, so file names are appended directly.
        String modelDirPath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                + File.separator + "sensetime" + File.separator;
        // A model file by this name is deleted if present and is not passed to init below. Any
        // exception from the delete is printed and ignored.
        File file = new File(modelDirPath + "WZ_SenseID_Silent_Liveness.model");
        try {
            if (file.exists()) file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies each of the five models that init needs from assets. The license path handed to
        // init is not copied here, so that file must already be in this directory.
        FileUtil.copyAssetsToFile(this, "Wa_Detect_Hunter_SmallFace.model", modelDirPath + "Wa_Detect_Hunter_SmallFace.model");
        FileUtil.copyAssetsToFile(this, "Wa_Align_occlusion.model", modelDirPath + "Wa_Align_occlusion.model");
        FileUtil.copyAssetsToFile(this, "Wa_Face_Quality.model", modelDirPath + "Wa_Face_Quality.model");
        FileUtil.copyAssetsToFile(this, "Wa_Liveness_Cnn_half.model", modelDirPath + "Wa_Liveness_Cnn_half.model");
        FileUtil.copyAssetsToFile(this, "Wa_Liveness_Antispoofing.model", modelDirPath + "Wa_Liveness_Antispoofing.model");
        // livenessListener is a field initializer, so it is already set when onPostCreate runs.
        // Detection begins only when its onInitialized callback arrives.
        SilentLivenessApi.init(this, modelDirPath + "WZ_SenseID_Liveness.lic",
                modelDirPath + "Wa_Detect_Hunter_SmallFace.model",
                modelDirPath + "Wa_Align_occlusion.model",
                modelDirPath + "Wa_Face_Quality.model",
                modelDirPath + "Wa_Liveness_Cnn_half.model",
                modelDirPath + "Wa_Liveness_Antispoofing.model", livenessListener);
        // Detector tuning values are fixed here, right after init. Only the timeout comes from
        // SdkConfig.
        SilentLivenessApi.setFaceDistanceRate(0, 1.0F);
        SilentLivenessApi.setPassCondition(2, 4);
        SilentLivenessApi.setDetectTimeout(SdkConfig.getLvdtTimeout());//配置超时时间
    }

    /**
     * Drives the session: onInitialized starts detection, and onFaceStatusChanged posts tips.
     * onSuccess and onFailure stop frame input and finish the activity.
     */
    private final OnLivenessListener livenessListener = new OnLivenessListener() {

        // Elapsed-realtime timestamp of the last tip posted; it starts at 0.
        private long lastFaceTime;

        @Override
        public void onInitialized() {
            // The flags are set after start so that onPreviewFrame begins passing frames to
            // inputData. The blur and illumination filters are enabled once the detector is
            // running.
            SilentLivenessApi.start();
            detectorReady = true;
            detecting = true;
            SilentLivenessApi.setBlurryFilterEnable(true, 1.4F);
            SilentLivenessApi.setIlluminationFilterEnable(true, 1.899F, 4.997F);
        }

        @Override
        public void onFaceStatusChanged(int faceStatus, @Nullable FaceOcclusion faceOcclusion, int facePosition, int light) {
            long currentTime = SystemClock.elapsedRealtime();
            // throttle tip updates unless the status is back to normal
            if (currentTime - lastFaceTime < 300 && faceStatus != 0) {
                // A throttled call returns before lastFaceTime is updated. For example, after a
                // tip at 1000 ms, a status-1 callback at 1200 ms is dropped and one at 1350 ms is
                // shown. A status-0 callback is never dropped.
                return;
            }

            // Tip priority runs in this order: status 1 asks to centre the face; facePosition -1
            // (move away) beats status 2 (hold still); then occlusion, then too dark or too bright
            // light, then facePosition 1 (move closer). Anything else shows the recognizing
            // message.
            if (faceStatus == 1) {
                runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, "请保证人像在检测框内居中"));
            } else {
                if (facePosition == -1) {
                    runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, "请远离一些"));
                } else if (faceStatus == 2) {
                    runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, "请保持不动"));
                } else {
                    if (faceOcclusion != null && faceOcclusion.isOcclusion()) {
                        // Lists only the parts whose status is 2, joined by the Chinese
                        // enumeration comma. With brow and mouth covered, for example, the tip
                        // names the brow and mouth parts. If isOcclusion is true but no part has
                        // status 2, nothing follows the prefix.
                        StringBuilder occlusionTip = new StringBuilder();
                        boolean occlusionExists = false;
                        if (faceOcclusion.getBrowOcclusionStatus() == 2) {
                            occlusionTip.append("眉毛");
                            occlusionExists = true;
                        }
                        if (faceOcclusion.getEyeOcclusionStatus() == 2) {
                            // A separator is added only once an earlier part is already in the
                            // list.
                            occlusionTip.append(occlusionExists ? "、" : "");
                            occlusionTip.append("眼部");
                            occlusionExists = true;
                        }
                        if (faceOcclusion.getNoseOcclusionStatus() == 2) {
                            occlusionTip.append(occlusionExists ? "、" : "");
                            occlusionTip.append("鼻部");
                            occlusionExists = true;
                        }
                        if (faceOcclusion.getMouthOcclusionStatus() == 2) {
                            occlusionTip.append(occlusionExists ? "、" : "");
                            // occlusionExists is not updated here because no check follows the
                            // mouth.
                            occlusionTip.append("嘴部");
                        }
                        runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, String.format(Locale.CHINA, "请勿遮挡%s", occlusionTip.toString())));
                    } else if (light == -1) {
                        runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, "当前光线过暗，请调整光线"));
                    } else if (light == 1) {
                        runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, "当前光线过亮，请调整光线"));
                    } else {
                        if (facePosition == 1) {
                            runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, "请靠近一些"));
                        } else {
                            runOnUiThread(new TipsRunnable(SilentLivenessActivity.this, "人脸识别中"));
                        }
                    }
                }
            }
            // The clock is read again after the tip is posted, so the 300 ms window starts from
            // the moment of posting.
            lastFaceTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onFailure(@NonNull ResultCode resultCode, @Nullable byte[] bytes, @Nullable List images, @Nullable List<Rect> faceRects) {
            // Stops frame input for good. The SDK result is mapped through getErrorCode and passed
            // to finishWithResult.
            detecting = false;
            detectable = false;
            LivenessLauncher.getInstance().finishWithResult(SilentLivenessActivity.this, getErrorCode(resultCode));
        }

        @Override
        public void onSuccess(@Nullable byte[] bytes, @Nullable List images, @Nullable List<Rect> faceRects) {
            detecting = false;
            detectable = false;
            LivenessLauncher launcher = LivenessLauncher.getInstance();
            Activity activity = SilentLivenessActivity.this;
            // A resultCode of -2 means no data was produced. It becomes -1 only when
            // ResultCallable returns within 1000 ms. onError therefore gets -2 when images or
            // faceRects are missing or the future fails, and -1 when the callable returned null or
            // empty data.
            launcher.resultCode = -2;
            byte[] data = null;
            if (images != null && !images.isEmpty() && faceRects != null && !faceRects.isEmpty()) {
                // Runs ResultCallable on the launcher's executor and blocks this callback thread
                // for up to one second waiting for the bytes.
                Future future = launcher.executor.submit(new ResultCallable(launcher, images, faceRects));
                try {
                    data = (byte[]) future.get(1000L, TimeUnit.MILLISECONDS);
                    launcher.resultCode = -1;
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                }
            }
            // The activity ends with RESULT_OK whether or not data was produced; a failure is
            // reported only through launcher.listener.
            activity.setResult(Activity.RESULT_OK);
            if (!activity.isFinishing()) {
                activity.finish();
            }
            if (data != null && data.length > 0) {
                if (launcher.listener != null) {
                    launcher.listener.onData(data, null);
                    // The listener is cleared after onData so that it receives the data once. The
                    // onError branch leaves it set.
                    launcher.listener = null;
                }
            } else if (launcher.listener != null) {
                launcher.listener.onError(launcher.resultCode, null);
            }
        }

        // Maps SDK result codes to the integer codes given to finishWithResult. Hack, detect-fail
        // and config-check failures all map to 15, and any code not listed maps to -1.
        private int getErrorCode(@NonNull ResultCode resultCode) {
            switch (resultCode) {
                case STID_E_LICENSE_FILE_NOT_FOUND:
                    return 4;
                case STID_E_CALL_API_IN_WRONG_STATE:
                    return 5;
                case STID_E_LICENSE_EXPIRE:
                    return 6;
                case STID_E_LICENSE_BUNDLE_ID_INVALID:
                    return 7;
                case STID_E_LICENSE_INVALID:
                    return 8;
                case STID_E_TIMEOUT:
                    return 9;
                case STID_E_MODEL_INVALID:
                    return 10;
                case STID_E_MODEL_FILE_NOT_FOUND:
                    return 11;
                case STID_E_API_KEY_INVALID:
                    return 12;
                case STID_E_MODEL_EXPIRE:
                    return 13;
                case STID_E_SERVER_ACCESS:
                    return 14;
                case STID_E_HACK:
                case STID_E_DETECT_FAIL:
                case STID_E_CHECK_CONFIG_FAIL:
                    return 15;
                case STID_E_NOFACE_DETECTED:
                    return 16;
                case STID_E_LICENSE_VERSION_MISMATCH:
                    return 17;
                case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                    return 18;
                case STID_E_FACE_COVERED:
                    return 19;
                case STID_E_SERVER_TIMEOUT:
                    return 20;
                case STID_E_INVALID_ARGUMENTS:
                    return 21;
                default:
                    return -1;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without permissions, the activity finishes with code 2 and skips the layout.
        // activityCreateEndIns is still called to close the trace.
        if (!hasPermissions()) {
            LivenessLauncher.getInstance().finishWithResult(this, 2);
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        setContentView(R.layout.wa_activity_liveness_silent);

        ImageView logo = findViewById(R.id.img_wiiauth_logo);
        logo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(getResources().openRawResource(R.raw.wiiauth_logo)));
        tipsView = findViewById(R.id.tips);
        cameraPreview = findViewById(R.id.camera_preview);
        // The activity receives onStartFailed if the preview cannot start.
        cameraPreview.setStartListener(this);

        CameraController.CameraControllerBuilder builder = new CameraController.CameraControllerBuilder(this);
        // The same value is checked later when flipping front-camera frames.
        builder.controller.facing = SdkConfig.isCameraFront()
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        // onPreviewFrame reads the controller's previewSize rather than these requested
        // dimensions.
        builder.controller.width = 640;
        builder.controller.height = 480;
        cameraController = builder.controller;
        // The start sound plays once per creation, when enabled.
        if (SdkConfig.isPlaySound()) {
            getStartPlayer().start();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Any exception here finishes the activity with code 3. A null controller reaches this
        // catch through the previewCallback assignment.
        try {
            if (cameraController == null) {
                cameraPreview.stopPreview();
            }
            // onPause sets preview.camera to null, so the controller is reattached and reopened on
            // every resume.
            cameraPreview.camera = cameraController;
            if (cameraPreview.camera != null) {
                // Marks the start as wanted; openPreview starts the preview now or once the
                // preview surface is ready.
                cameraPreview.startPending = true;
                cameraPreview.openPreview();
            }
            // Registers this activity to receive frames, which onPreviewFrame filters by the
            // detecting flag.
            cameraController.previewCallback = SilentLivenessActivity.this;
            // Detection resumes only after initialization, and only if no final result has arrived
            // yet.
            if (detectorReady && detectable) {
                detecting = true;
            }
        } catch (Exception e) {
            LivenessLauncher.getInstance().finishWithResult(this, 3);
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set false so any frame still arriving while paused is dropped.
        detecting = false;
        // The preview is stopped before the camera is released. Release happens under
        // controller.lock so it does not overlap other code holding that lock. Clearing camera
        // makes onResume reattach it.
        cameraPreview.stopPreview();
        if (cameraPreview.camera != null) {
            CameraController controller = cameraPreview.camera;
            synchronized (controller.lock) {
                controller.release();
            }
            cameraPreview.camera = null;
        }
        // Stops both sounds. overPlayer is created here if it is absent, so stop always has an
        // instance to act on.
        if (SdkConfig.isPlaySound()) {
            getStartPlayer().stop();
            if (overPlayer == null) {
                overPlayer = MediaPlayer.create(this, R.raw.detect_over);
            }
            overPlayer.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // The back button ends the session with code 711 instead of the default back handling.
        LivenessLauncher.getInstance().finishWithResult(this, 711);
    }

    @Override
    public void onStartFailed() {
        // A preview start failure reports code 3, the same code as an exception in onResume.
        LivenessLauncher.getInstance().finishWithResult(this, 3);
    }

    /**
     * Returns true below Android M, where no runtime check is made. On M and later, both camera
     * and external-storage write permissions must be granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasPermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Both players are created lazily and released in onDestroy.
     */
    private MediaPlayer startPlayer;
    private MediaPlayer overPlayer;

    private MediaPlayer getStartPlayer() {
        if (startPlayer == null) {
            startPlayer = MediaPlayer.create(this, R.raw.detect_start);
        }
        return startPlayer;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!detecting) return;
        // The display area is the parent's size when a parent exists, otherwise the preview's own
        // size. The offset widens the rectangle beyond it on every side; with a zero offset and a
        // 1080x1920 parent, the rectangle is (0,0,1080,1920).
        int width = cameraPreview.getWidth();
        int height = cameraPreview.getHeight();
        ViewParent viewGroup = cameraPreview.getParent();
        if (viewGroup != null) {
            width = ((View) viewGroup).getWidth();
            height = ((View) viewGroup).getHeight();
        }
        Size previewOffset = cameraPreview.getOffsetSize();
        Rect showCameraRect = new Rect(-previewOffset.getWidth(), -previewOffset.getHeight(), width + previewOffset.getWidth(), height + previewOffset.getHeight());
        PixelFormat pixelFormat = PixelFormat.NV21;
        Size previewSize = cameraController.previewSize;

        // map the shown area from view coordinates into camera frame coordinates
        int viewWidth = cameraPreview.getWidth();
        int viewHeight = cameraPreview.getHeight();
        // controller.rotation counts quarter turns, so it is multiplied by 90 to give degrees.
        int rotation = cameraPreview.camera.rotation * 90;
        int frameWidth = cameraPreview.camera.previewSize.getWidth();
        int frameHeight = cameraPreview.camera.previewSize.getHeight();
        float widthScale;
        float frameSide;
        // At 90 or 270 degrees the frame's width and height swap roles. The smaller of the two
        // frame-to-view ratios is used. For example, with a 640x480 frame, a 1080x1920 view and
        // rotation 90, widthScale is 480/1080 (about 0.444) and the height ratio is 640/1920
        // (about 0.333), so scale is 0.333 and (0,0,1080,1920) becomes (0,0,360,640).
        if (rotation != 90 && rotation != 270) {
            widthScale = (float) frameWidth / viewWidth;
            frameSide = frameHeight;
        } else {
            widthScale = (float) frameHeight / viewWidth;
            frameSide = frameWidth;
        }
        float scale = frameSide / viewHeight;
        if (widthScale < scale) {
            scale = widthScale;
        }
        // Adding 0.5 before the int cast rounds positive coordinates to the nearest integer.
        Rect previewRect = new Rect((int) (showCameraRect.left * scale + 0.5F), (int) (showCameraRect.top * scale + 0.5F),
                (int) (showCameraRect.right * scale + 0.5F), (int) (showCameraRect.bottom * scale + 0.5F));
        // The scaled rectangle is stored on the preview before any rotation is applied.
        cameraPreview.previewRect = previewRect;

        Rect rotatedRect = new Rect(previewRect);
        // Rotates the rectangle into sensor-frame coordinates; at rotation 0 it is left unchanged.
        // Continuing the example at 90 degrees with frameHeight 480, (0,0,360,640) becomes
        // (0,120,640,480).
        if (rotation == 90) {
            rotatedRect = new Rect(previewRect.top, frameHeight - previewRect.right, previewRect.bottom, frameHeight - previewRect.left);
        } else if (rotation == 180) {
            rotatedRect = new Rect(frameWidth - previewRect.right, frameHeight - previewRect.bottom, frameWidth - previewRect.left, frameHeight - previewRect.top);
        } else if (rotation == 270) {
            rotatedRect = new Rect(frameWidth - previewRect.bottom, previewRect.left, frameWidth - previewRect.top, previewRect.right);
        }

        Rect detectorRect = new Rect(rotatedRect);
        // front camera frames are mirrored
        if (cameraPreview.camera.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (rotation == 0 || rotation == 180) {
                detectorRect = new Rect(frameWidth - rotatedRect.right, rotatedRect.top, frameWidth - rotatedRect.left, rotatedRect.bottom);
            } else if (rotation == 90 || rotation == 270) {
                detectorRect = new Rect(rotatedRect.left, frameHeight - rotatedRect.bottom, rotatedRect.right, frameHeight - rotatedRect.top);
            }
        }
        // Sends the raw NV21 bytes, the controller's preview size, the mirrored rectangle and the
        // rotation in degrees to the detector.
        SilentLivenessApi.inputData(data, pixelFormat, previewSize, detectorRect, true, cameraController.rotation * 90);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event for instrumentation, then falls back to default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // These lifecycle hooks only wrap the superclass calls with instrumentation events.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the detector, then both sound players. Each player is set to null after release
        // so it is not reused.
        SilentLivenessApi.release();
        if (startPlayer != null) {
            startPlayer.release();
            startPlayer = null;
        }
        if (overPlayer != null) {
            overPlayer.release();
            overPlayer = null;
        }
        super.onDestroy();
    }

}
