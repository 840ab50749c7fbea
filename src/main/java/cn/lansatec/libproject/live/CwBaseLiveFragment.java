/*
 * Runs a face liveness session on top of a camera view: it picks a random list of actions, walks
 * through them one step at a time, and reports the outcome through the configured callback or a
 * result page. Camera callbacks and presenter callbacks feed a main-thread handler that sequences
 * step UI, voice, countdowns and detection starts by message code. SDK init and release run on a
 * worker thread; preview frames go to the presenter unless the session was interrupted. When
 * screen checking is on, one captured frame per finished action is collected and checked before
 * the final code is chosen. doCallback reports the result once per fragment instance, guarded by
 * isSetResult.
 */
package cn.lansatec.libproject.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;
import lansatec.live.define.IFaceAction;

import cn.lansatec.ImageFrame;
import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.CwGLSurfaceCamera;
import cn.lansatec.libproject.camera.CwVideoRecordView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.RootUtil;
import cn.lansatec.util.ThreadManager;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;
import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CwBaseLiveFragment extends CwBaseFragment implements LiveContract.View2 {
    /**
     * Delay before detection starts when sound is on, so it also covers the spoken prompt. Also
     * the countdown tick interval is DEFAULT_DEALY_UPDATE_UI, one second per unit.
     */
    private static final int DEFAULT_DEALY_ACTION_DETECT = 1300;
    private static final int DEFAULT_DEALY_UPDATE_UI = 1000;
    public static final int VOICE_TYPE_PASS = 6;
    public NBSTraceUnit _nbs_trace;
    public CwLiveConfig mConfig;
    protected LiveContract.Presenter mPresenter;

    private final int MESSAGE_UPDATE_TIPS = 2000;
    private final int MESSAGE_START_ACTION_DETECT = 2001;
    private final int MESSAGE_SHOW_HACK_DIALOG = 2002;
    private final int MESSAGE_COUNT_DOWN = 2003;
    private final int MESSAGE_STEP_VIEW = 2004;
    private final int MESSAGE_PLAY_VOICE = 2005;
    private final int MESSAGE_SET_MAX_PROGRESS = 2006;
    private final int MESSAGE_DISMISS_PROGRESS = 2007;
    private final int MESSAGE_INIT_FAIL = 2008;
    private final int MESSAGE_ROOT_FAIL = 2009;
    private final int MESSAGE_DELAYED_EXIT = 2010;

    private CwLiveCallback mCwLiveCallback = null;
    /**
     * One ImageFrame per finished action, added from the capture callback and read from
     * onFrontVerifyEnd, so every access locks on the list itself.
     */
    private final List<ImageFrame> mListScreenImage = new ArrayList<>(8);
    private final Rect emptyRect = new Rect();
    /**
     * Index of the next action to start in execActionList. startNextActionDetect increments it as
     * it posts each action.
     */
    private int currentStep= 0;
    private List<Integer> execActionList;
    private byte[] screenCaptureData;
    private LiveBroadcastReceiver liveBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private long startTime;
    private int lastTipsId;
    private long lastTipsTime;

    public volatile boolean isSetResult;
    public volatile boolean isInterruptedLive;
    public volatile boolean isStartActivity;
    private Size size = new Size(0, 0);
    /**
     * Every message runs on the main thread. The callback returns false, and codes not listed here
     * go to dispatchHandleMessage.
     */
    public final MainHandler handler = new MainHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_TIPS:
                    updateTipsView(msg.arg1, msg.arg2);
                    break;
                case MESSAGE_START_ACTION_DETECT:
                    // Drops any other pending start so the same detection is not started twice.
                    handler.removeMessages(MESSAGE_START_ACTION_DETECT);
                    LoggerUtil.d("CwBaseLiveFragment.startNextActionDetect：开始检测下一个动作：" + msg.arg1);
                    mPresenter.startActionDetect(msg.arg1);
                    break;
                case MESSAGE_SHOW_HACK_DIALOG:
                    showHackDialog();
                    break;
                case MESSAGE_COUNT_DOWN:
                    // The countdown posts itself again each second with arg1 one lower. With a
                    // timeout of 3, the bar shows 3, 2 and 1 one second apart, then a second later
                    // shows 0 and the stage fails with 703. stopCountDown breaks the chain.
                    if (msg.arg1 > 0) {
                        updateProgressBar(msg.arg1);
                        msg.arg1 -= 1;
                        Message message = handler.obtainMessage(MESSAGE_COUNT_DOWN, msg.arg1, 0);
                        handler.sendMessageDelayed(message, DEFAULT_DEALY_UPDATE_UI);
                        break;
                    }
                    updateProgressBar(msg.arg1);
                    detectFail(false, 703);
                    break;
                case MESSAGE_STEP_VIEW:
                    updateStepView(msg.arg1);
                    break;
                case MESSAGE_PLAY_VOICE:
                    startTipsVoice(msg.arg1);
                    break;
                case MESSAGE_SET_MAX_PROGRESS:
                    setMaxProgress(msg.arg1);
                    break;
                case MESSAGE_DISMISS_PROGRESS:
                    dismissProgress(msg.arg1);
                    break;
                case MESSAGE_INIT_FAIL:
                    onInitFail(msg.arg1);
                    break;
                case MESSAGE_ROOT_FAIL:
                    Toast.makeText(getContext(), getString(R.string.cw_live_unsafe_environment), Toast.LENGTH_SHORT).show();
                    detectFail(true, 709);
                    break;
                case MESSAGE_DELAYED_EXIT:
                    // 712 comes from onBackPressed and closes the activity as a cancel. Any other
                    // code, such as 705 from onActivityRestart, goes through detectFail.
                    if (msg.arg1 == 712) {
                        finishActivity();
                        if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
                            Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(712);
                        }
                    } else {
                        detectFail(false, msg.arg1);
                    }
                    break;
                default:
                    dispatchHandleMessage(msg);
                    break;
            }
            return false;
        }
    });
    public CwCameraView cwCameraView;
    public CwVideoRecordView cwVideoRecordView;
    protected CwCameraView.Callback cameraCallback = new CwCameraView.Callback() {
        @Override
        public void onCameraCapture(byte[] data, int[] colorArray, int width, int height) {
            super.onCameraCapture(data, colorArray, width, height);
            ImageFrame image = new ImageFrame();
            image.format = new CwImageFormat(1);
            // On a single-camera device whose model matches one of the two listed, the frame is
            // always tagged mirror 0. Otherwise front-facing frames get 0 and back-facing frames
            // get 1.
            image.mirror = Camera.getNumberOfCameras() == 1
                    && ("ATH-AL00".equals(DeviceUtil.getSystemModel())
                    || "ATH-TL00H".equals(DeviceUtil.getSystemModel()))
                    ? new CwImageMirror(0) : new CwImageMirror(cwCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1);
            image.angle = new CwImageAngle(0);
            image.width = width;
            image.height = height;
            image.data = data;
            image.dataLength = data.length;
            image.flag = 0;
            // The frame is tagged with the action whose index equals the number of frames already
            // collected, so the nth capture belongs to the nth action. This needs exactly one
            // capture per finished action, in order, and that count must stay below the list size.
            image.action = execActionList.get(screenImageCount());
            // Keeps only the last six digits of the millisecond clock, so the value wraps every
            // 1,000 seconds.
            image.timestamp = System.currentTimeMillis() % 1000000;
            LoggerUtil.i(String.format(Locale.CHINA,"CwBaseLiveFragment.onActionFinish onCameraCapture,mirror = %d,angle = %d,action=%d",
                    image.mirror.getValue(),image.angle.getValue(),image.action));
            // FACE_ACTION_READY is the prepare stage (it uses the prepare-stage timeout); only its
            // frame is turned into the screen capture data.
            if (image.action == IFaceAction.FACE_ACTION_READY) {
                screenCaptureData = getPrepareScreenData(ImgUtil.bgrToBitmap(data, width, height));
            }
            synchronized (mListScreenImage) {
                mListScreenImage.add(image);
            }
        }

        @Override
        public void onCameraClosed(CwCameraView cameraView) {
            super.onCameraClosed(cameraView);
            stopVideoRecord();
        }

        @Override
        public void onCameraOpened(CwCameraView cameraView) {
            // Each camera open starts recording and begins a fresh action sequence. Resizing the
            // preview runs only when the resolution differs from the last one seen, and size
            // starts at 0x0 so the first open always resizes.
            super.onCameraOpened(cameraView);
            startVideoRecord();
            if (!size.equals(cameraView.getResolutionSize())) {
                size = cameraView.getResolutionSize();
                adjustPreviewView(size, UiUtil.getScreenSize(getContext()), getResources().getConfiguration().orientation);
            }
            restartActionDetect();
        }



        @Override
        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int format, int width,
                                   int height, int rotation, int previewDirection) {
            super.onPreviewFrame(cameraView, data, format, width, height, rotation, previewDirection);
            // Set by onActivityRestart, so frames stop reaching the presenter once the session has
            // been interrupted.
            if (isInterruptedLive) {
                return;
            }
            mPresenter.pushFrame(data, format, width, height, rotation, previewDirection);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listens for local "action.broadcast.live" results. onDetach unregisters the receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.broadcast.live");
        liveBroadcastReceiver = new LiveBroadcastReceiver();
        localBroadcastManager.registerReceiver(liveBroadcastReceiver, intentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), CwBaseLiveFragment.class.getName(), container);
         // SDK init runs off the main thread. On success, initAlgorithmSuccess and checkRoot also
         // run on that worker thread. On failure, the code goes to the handler and is processed on
         // the main thread, 1500 ms later when a record view exists.
         ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                int ret = mPresenter.initSdk();
                if (ret != 0) {
                    Message message = handler.obtainMessage(MESSAGE_INIT_FAIL, ret, 0);
                    handler.sendMessageDelayed(message, cwVideoRecordView == null ? 0 : 1500);
                } else {
                    initAlgorithmSuccess();
                    checkRoot();
                }
            }
        });
        View result = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), CwBaseLiveFragment.class.getName());
        return result;
    }

    private void checkRoot() {
        // Runs only when environment checking is enabled and the device looks rooted. In intercept
        // mode the session fails with 709 through the handler. Otherwise the front callback, if
        // set, is told of 709 while the session continues.
        if (mConfig.isCheckRuntimeEnvironment() && RootUtil.isDeviceRooted(mConfig.isCheckBusyBox())) {
            if (mConfig.isInterceptUnsafeRuntimeEnvironment()) {
                LoggerUtil.w("当前设备环境不安全！暂时无法使用该功能！");
                handler.sendEmptyMessageDelayed(MESSAGE_ROOT_FAIL, cwVideoRecordView == null ? 0 : 1500);
                return ;
            }
            if (mConfig.getFrontDetectCallback() == null) {
                return;
            }
            LoggerUtil.w("当前设备环境不安全!");
            mConfig.getFrontDetectCallback().onLivenessFail(new ErrorInfo(709));
        }
    }

    private void onInitFail(int ret) {
        // 718 is passed through unchanged and any other non-zero init result becomes 714. With the
        // fail result page enabled, isChangeFragment is false and the subclass's dispatchFail gets
        // a say.
        switch (ret) {
            case 718:
                ret = 718;
                break;
            default:
                ret = 714;
                break;
        }
        LoggerUtil.e("CwBaseLiveFragment.onCreateView：SDK初始化失败");
        detectFail(mConfig.isShowFailResultPage() ? false : true, ret);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), CwBaseLiveFragment.class.getName());
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), CwBaseLiveFragment.class.getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), CwBaseLiveFragment.class.getName());
        super.onResume();
        openCamera();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), CwBaseLiveFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass()
                .getName(), isVisible());
        super.onPause();
        // Clears every pending step, voice, countdown and detection message before stopping
        // detection and the camera, so nothing queued fires while paused.
        handler.removeCallbacksAndMessages(null);
        mPresenter.stopDetect();
        stopCountDown();
        stopTipsVoice();
        // Steps back one action. onResume reopens the camera, and onCameraOpened restarts the
        // sequence from step 0 anyway.
        if (currentStep > 0) {
            currentStep--;
        }
        stopPreviewAnim();
        closeCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissHackDialog();
        // The SDK is released on a worker thread, matching where initSdk ran.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.releaseSdk();
            }
        });
        if (cwVideoRecordView != null) {
            cwVideoRecordView.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (localBroadcastManager != null && liveBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(liveBroadcastReceiver);
        }
    }

    /**
     * Receives handler messages whose code is not handled above. Subclasses can add their own
     * message codes here.
     */
    protected void dispatchHandleMessage(@NonNull Message msg) {

    }

    /**
     * Default bodies of these view hooks only log. The fragment calls them from the handler and
     * lifecycle at the points shown.
     */
    protected void startPreviewAnim() {
        LoggerUtil.d("CwBaseLiveFragment.startPreviewAnim 开始预览动画");
    }

    protected void stopPreviewAnim() {
        LoggerUtil.d("CwBaseLiveFragment.stopPreviewAnim 停止预览动画");
    }

    protected void dismissHackDialog() {
        LoggerUtil.d("CwBaseLiveFragment.dismissHackDialog 隐藏后端Hack loading框 ");
    }

    protected void showHackDialog() {
        LoggerUtil.d("CwBaseLiveFragment.showHackDialog 显示后端Hack loading框 ");
    }

    /**
     * Reaches the logging line at most once per instance, because isStartActivity is set on the
     * first call. The broadcast receiver also checks the flag before calling.
     */
    protected void start2ResultPage(int code) {
        if (isStartActivity) {
            return;
        }
        isStartActivity = true;
        LoggerUtil.d("CwBaseLiveFragment.start2ResultPage 跳转至结果页面  " + code);
    }

    protected void adjustPreviewView(Size previewSize, Point screenSize, int orientation) {
        LoggerUtil.d("CwBaseLiveFragment.adjustPreviewView 更新预览控件大小");
    }

    /**
     * startTime is recorded even without a record view. onBackPressed and onActivityRestart
     * compare against it for their one-second window.
     */
    protected void startVideoRecord() {
        //录像
        if (cwVideoRecordView != null) {
            if (!cwVideoRecordView.isInit()) {
                // The record view is set up lazily on first start, with audio as configured.
                cwVideoRecordView.init(mConfig.isRecordAudio());
            }
            cwVideoRecordView.startRecord();
        }
        startTime = System.currentTimeMillis();
    }

    protected void stopVideoRecord() {
        if (cwVideoRecordView != null) {
            cwVideoRecordView.stopRecord();
        }
    }

    protected void setVideoRecordStatus(boolean isRecordVideo) {
        if (cwVideoRecordView != null) {
            cwVideoRecordView.setVideoRecordStatus(isRecordVideo);
        }
    }

    @Override
    public Rect getRecogRect() {
        // Always the same empty Rect instance.
        return emptyRect;
    }

    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        // Stops preview frames reaching the presenter. Within one second of recording start, and
        // only with a record view, the 705 failure is posted 1200 ms later. Otherwise it fails at
        // once.
        isInterruptedLive = true;
        if (cwVideoRecordView != null && (System.currentTimeMillis() - startTime) < 1000) {
            Message message = handler.obtainMessage(MESSAGE_DELAYED_EXIT, 705,  0);
            handler.sendMessageDelayed(message, 1200);
        } else {
            detectFail(false, 705);
        }
    }

    @Override
    public void onBackPressed() {
        // Same one-second window as onActivityRestart. Inside it, the exit is deferred by 1200 ms
        // through MESSAGE_DELAYED_EXIT with 712. Outside it, the default back handling runs and
        // the cancel callback fires right away.
        if (cwVideoRecordView != null && (System.currentTimeMillis() - startTime) < 1000) {
            Message message = handler.obtainMessage(MESSAGE_DELAYED_EXIT, 712,  0);
            handler.sendMessageDelayed(message, 1200);
        } else {
            super.onBackPressed();
            if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
                Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(712);
            }
        }
    }

    protected void initAlgorithmSuccess() {

    }

    /**
     * Turns the prepare-stage frame into screenCaptureData. Returning null, as here, leaves
     * nothing to attach on success.
     */
    protected byte[] getPrepareScreenData(Bitmap screenBitmap) {
        return null;
    }

    /**
     * Funnels the front verification outcome into doCallback. Subclasses can override to act
     * before or instead of reporting.
     */
    protected void dispatchFrontVerfyEnd(boolean isErrorHappen, boolean isVerifyPass, int code, LiveInfo liveInfo) {
        doCallback(isErrorHappen, true, isVerifyPass, code, liveInfo);
    }

    @Override
    public final void onAttack(int errorCode) {
        LoggerUtil.d("CwBaseLiveFragment.onAttack：检测到攻击，攻击类型：" + errorCode);
        stopCountDown();
        detectFail(false, errorCode);
    }

    @Override
    public final void onFrontVerifyEnd(LiveInfo liveInfo, boolean isVerifyPass) {
        LoggerUtil.d("CwBaseLiveFragment.onFrontVerifyEnd：前端防Hack验证结果：" + isVerifyPass);
        boolean imageCheck = true;
        //检测屏摄类型
        if (mConfig.isCheckScreen() && cwCameraView.getImpl() instanceof CwGLSurfaceCamera) {
            while (screenImageCount() != execActionList.size()) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                    return;
                }
            }
            List<ImageFrame> screenImages;
            synchronized (mListScreenImage) {
                // Checks a snapshot copy so a capture arriving later cannot change the list
                // mid-check.
                screenImages = new ArrayList<>(mListScreenImage);
            }
            imageCheck = mPresenter.checkScreenImages(screenImages);
            LoggerUtil.d("CwBaseLiveFragment.onFrontVerifyEnd：imageCheck：" + imageCheck);
        }
        int code;
        // A failed image check takes priority: 719. With front hack on, a failed verify alone
        // gives 706 and passing both gives 618. With front hack off, only the image check decides,
        // so isVerifyPass=false with a good image still yields 618.
        if (mConfig.isFrontHack()) {
            if (!isVerifyPass || !imageCheck) {
                if (!imageCheck) {
                    code = 719;
                } else {
                    code = 706;
                }
            } else {
                code = 618;
            }
        } else {
            if (!imageCheck) {
                code = 719;
            } else {
                code = 618;
            }
        }
        // Error flag is simply code != 618. The pass flag needs both the verify and the image
        // check. Front hack off, verify false, image true gives code 618, no error, pass false.
        dispatchFrontVerfyEnd(code != 618, !isVerifyPass || !imageCheck ? false : true, code, liveInfo);
    }

    @Override
    public final void onFrontVerifyStart() {
        LoggerUtil.d("CwBaseLiveFragment.onFrontVerifyStart：所有动作全部检测通过，开启前端验证");
        // All actions passed. Detection and the countdown stop, and the hack dialog is shown 200
        // ms later through the handler.
        mPresenter.stopDetect();
        //检测通过，停止动作检测倒计时
        stopCountDown();
        //开始前端防Hack验证
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_HACK_DIALOG, 200);
    }

    @Override
    public final void onSwitchTips(int info, int antion) {
        // Repeated tips with the same info id are dropped, so the view only updates when the tip
        // changes.
        if (lastTipsId == info) {
            return;
        }
        LoggerUtil.d(String.format(Locale.CHINA, "CwBaseLiveFragment.onSwitchTips：更新提示信息（info = %d,antion = %d）", info, antion));
        lastTipsId = info;
        lastTipsTime = System.currentTimeMillis();
        handler.obtainMessage(MESSAGE_UPDATE_TIPS, info, antion).sendToTarget();
    }

    /**
     * Resets the whole session: clears captured frames and the prepare capture, draws a new random
     * action list, and clears face info kept by Builder. Then it starts step 0 with no UI delay,
     * and detection after 1300 ms with sound or 200 ms without. A first READY action overrides
     * that delay in startNextActionDetect.
     */
    public final void restartActionDetect() {
        LoggerUtil.d("CwBaseLiveFragment.restartActionDetect：重置活体检测：");
        synchronized (mListScreenImage) {
            mListScreenImage.clear();
        }
        screenCaptureData = null;
        mPresenter.stopDetect();
        execActionList = mConfig.getRandomActionList();
        currentStep = 0;
        Builder.clearFaceInfo();
        startNextActionDetect(0, mConfig.isPlaySound() ? DEFAULT_DEALY_ACTION_DETECT : 200);
    }

    private int screenImageCount() {
        synchronized (mListScreenImage) {
            return mListScreenImage.size();
        }
    }

    /**
     * The visibility, maximum and first tick messages are posted in that order with the same
     * delay, so the view is shown and sized before the first tick reaches it.
     */
    private void startCountDown(int delay, int countDowns) {
        stopCountDown();
        LoggerUtil.d("CwBaseLiveFragment.startCountDown：开始倒计时，倒计时时间：" + countDowns);
        // A non-positive timeout hides the progress view (View.INVISIBLE) and posts no countdown,
        // so the stage never times out.
        if (countDowns <= 0) {
            LoggerUtil.d("CwBaseLiveFragment.startCountDown：倒计时时间<=0，隐藏倒计时控件：");
            Message msg = handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, View.INVISIBLE, 0);
            handler.sendMessageDelayed(msg, delay);
            return;
        }
        Message msg = handler.obtainMessage(MESSAGE_DISMISS_PROGRESS, View.VISIBLE, 0);
        handler.sendMessageDelayed(msg, delay);
        Message maxAmountMsg = handler.obtainMessage(MESSAGE_SET_MAX_PROGRESS, countDowns, 0);
        handler.sendMessageDelayed(maxAmountMsg, delay);
        Message countDownMsg = handler.obtainMessage(MESSAGE_COUNT_DOWN, countDowns, 0);
        handler.sendMessageDelayed(countDownMsg, delay);
    }

    /**
     * Removes only the tick messages. Queued visibility and maximum messages still run.
     */
    private void stopCountDown() {
        LoggerUtil.d("CwBaseLiveFragment.stopCountDown：停止倒计时");
        handler.removeMessages(MESSAGE_COUNT_DOWN);
    }

    protected void setMaxProgress(int max) {
        LoggerUtil.d("CwBaseLiveFragment.setMaxProgress 设置最大倒计时：");
    }

    protected void dismissProgress(int visibility) {
        LoggerUtil.d("CwBaseLiveFragment.dismissProgress 隐藏或显示倒计时控件：" + visibility);
    }

    protected void updateProgressBar(int progress) {
        LoggerUtil.d("CwBaseLiveFragment.updateProgressBar 更新倒计时：" + progress);
    }

    @Override
    public void onFaceInfo(FaceInfo[] faceInfos, int num) {

    }

    @Override
    public final void onActionFinish(int action, FaceDetectFrame faceDetectFrame) {
        // Requests the frame that onCameraCapture will tag with this action.
        if (mConfig.isCheckScreen()) {
            cwCameraView.requestCapture();
        }
        if (mCwLiveCallback != null) {
            mCwLiveCallback.onActionFinished(action);
        }
        LoggerUtil.d("CwBaseLiveFragment.onActionFinish：动作检测通过，当前动作：" + action);
        mPresenter.stopDetect();
        stopCountDown();
        // getCurrentAction still points at the action that just finished, so the pass sound is
        // skipped only for the prepare stage.
        if (getCurrentAction() != IFaceAction.FACE_ACTION_READY) {
            startTipsVoice(VOICE_TYPE_PASS);
        }
        // After the last action no further step is scheduled here.
        if (currentStep >= execActionList.size()) {
           return;
        }
        // With sound on, the next step UI, voice and countdown start after 1000 ms and detection
        // after 1300 ms. Without sound these become 200 ms and 500 ms.
        startNextActionDetect(mConfig.isPlaySound() ? DEFAULT_DEALY_UPDATE_UI : 200,
                       mConfig.isPlaySound() ? DEFAULT_DEALY_ACTION_DETECT : 500);
    }

    protected final void doCallback(boolean isErrorHappen, boolean isChangeFragment, boolean isVerifyPass, int code, LiveInfo liveInfo) {
        // Only the first result is reported. Later calls, such as a countdown expiring after a
        // pass, return here.
        if (isSetResult) {
            return;
        }
        isSetResult = true;
        boolean isCallback = false;
        ErrorInfo errorInfo = null;
        if (cwVideoRecordView != null) {
            byte[] videoDatas = cwVideoRecordView.getBytesVideo();
            // Recorded video is attached to liveInfo on 618, which must then be non-null, or to a
            // new ErrorInfo on any other code. The cached video is deleted either way.
            if (code == 618) {
                liveInfo.setVideoData(videoDatas);
            } else {
                errorInfo = new ErrorInfo();
                errorInfo.setVideoData(videoDatas);
            }
            cwVideoRecordView.deleteVideoCache();
        }
        if (mConfig.getFrontDetectCallback() != null) {
            isCallback = true;
            if (code == 618) {
                // On 618 the prepare-stage capture and best face are attached to the result before
                // onLivenessSuccess is called.
                try {
                    liveInfo.setScreenCaptureData(screenCaptureData);
                } catch (Exception e) {
                    LoggerUtil.e("CwBaseLiveFragment 生成准备阶段截图出错：" + e.getMessage());
                }
                Builder.bestFace = liveInfo.getBestFace();
                mConfig.getFrontDetectCallback().onLivenessSuccess(liveInfo);
            } else {
                if(errorInfo == null)
                    errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(code);
                mConfig.getFrontDetectCallback().onLivenessFail(errorInfo);
            }
        }
        // The result page opens when no front callback is configured or when the result is an
        // error. A success with a callback does not open it.
        if (!isCallback || isErrorHappen) {
            start2ResultPage(code);
        }
    }

    protected void updateStepView(int action) {
        LoggerUtil.d("CwBaseLiveFragment.updateStepView 更新动作提示信息：" + action);
    }

    protected void updateTipsView(int info, int antion) {
        LoggerUtil.d(String.format(Locale.CHINA, "CwBaseLiveFragment.updateTipsView：更新提示信息（info = %d,antion = %d）", info, antion));
    }

    protected void startTipsVoice(int info) {
        LoggerUtil.d("CwBaseLiveFragment.startTipsVoice 播放提示音：" + info);
    }

    protected void stopTipsVoice() {
        LoggerUtil.d("CwBaseLiveFragment.stopTipsVoice 停止提示音：");
    }

    /**
     * Returning false keeps a failure from being reported, unless detectFail was told to change
     * fragment. The default reports every failure.
     */
    protected boolean dispatchFail(int code, int currentAction) {
        return true;
    }

    /**
     * Stops detection and any running recording first, so the video bytes read in doCallback are
     * final.
     */
    private void detectFail(boolean isChangeFragment, int code) {
        mPresenter.stopDetect();
        if (cwVideoRecordView != null && cwVideoRecordView.isRecordVideo()) {
            cwVideoRecordView.stopRecord();
        }
        if (isChangeFragment) {
            doCallback(true, false, false, code, null);
            return;
        }
        if (dispatchFail(code, getCurrentAction())) {
            doCallback(true, false, false, code, null);
        }
    }

    public final void chooseCamera(int cameraFacing) {
        // Switching to a different camera restarts the action sequence from step 0. Asking for the
        // current facing does nothing.
        if (cwCameraView.getFacing() == cameraFacing) {
            return;
        }
        mPresenter.stopDetect();
        cwCameraView.setFacing(cameraFacing);
        restartActionDetect();
    }

    protected final int getCurrentStep() {
        return currentStep;
    }

    protected final int getCurrentAction() {
        if (execActionList == null) {
            return IFaceAction.FACE_ACTION_READY;
        }
        // startNextActionDetect increments currentStep when it starts an action, so the action in
        // progress is at currentStep - 1. At step 0 nothing has started yet and the first action
        // is returned. With no list yet, FACE_ACTION_READY (the prepare stage) is reported.
        return execActionList.get(currentStep == 0 ? currentStep : currentStep - 1);
    }

    protected final void closeCamera() {
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseLiveFragment.closeCamera：关闭相机");
            cwCameraView.stop();
            cwCameraView.removeCallback(cameraCallback);
        }
    }

    protected final void openCamera() {
        // Camera work happens only with camera permission granted. The callback is added before
        // start so onCameraOpened is received.
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseLiveFragment.openCamera：打开相机");
            cwCameraView.addCallback(cameraCallback);
            cwCameraView.start();
            startPreviewAnim();
        }
    }

    /**
     * Does nothing once every action has been started. Both delays count from now, not from each
     * other. For a READY action the detection delay is 1500 ms with sound or 1000 ms without,
     * whatever actionDealy says, and the countdown uses the prepare timeout instead of the action
     * timeout.
     */
    protected final void startNextActionDetect(int updateDelay, int actionDealy) {
        if (execActionList.size() == currentStep) {
            return;
        }
        int action = execActionList.get(currentStep++);
        Message message = handler.obtainMessage(MESSAGE_STEP_VIEW, action, 0);
        handler.sendMessageDelayed(message, updateDelay);
        int cutDonwsTime = action == IFaceAction.FACE_ACTION_READY ? mConfig.getPrepareStageTimeout() : mConfig.getActionStageTimeout();
        int detectDelay = actionDealy;
        if (action == IFaceAction.FACE_ACTION_READY) {
            detectDelay = mConfig.isPlaySound() ? DEFAULT_DEALY_UPDATE_UI + 500 : DEFAULT_DEALY_UPDATE_UI;
        }
        startCountDown(updateDelay, cutDonwsTime);
        message = handler.obtainMessage(MESSAGE_PLAY_VOICE, action, 0);
        handler.sendMessageDelayed(message, updateDelay);
        message = handler.obtainMessage(MESSAGE_START_ACTION_DETECT, action, 0);
        handler.sendMessageDelayed(message, detectDelay);
    }

    protected void setCwLiveCallback(CwLiveCallback callback) {
        mCwLiveCallback = callback;
    }

    @Override
    public final void setLiveConfig(@NonNull CwLiveConfig configuration) {
        // Config and presenter must be set before lifecycle methods run, since onCreateView,
        // onResume and onPause use them without null checks.
        mConfig = Util.checkNotNull(configuration);
    }

    @Override
    public final void setPresenter(@NonNull LiveContract.Presenter presenter) {
        mPresenter = Util.checkNotNull(presenter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public class LiveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // resultCode 1 opens the result page with 618. Code 2, also used when the extra is
            // missing, opens it with 706. Any other value is passed through unchanged. Broadcasts
            // after the result page has started are ignored.
            int resultCode = intent.getIntExtra("resultCode", 2);
            LoggerUtil.d("CwBaseLiveFragment.onReceive 接收到广播结果：  " + resultCode);
            if (isStartActivity) {
                return;
            }
            if (resultCode == 1) {
                CwBaseLiveFragment.this.start2ResultPage(618);
            } else if (resultCode == 2) {
                CwBaseLiveFragment.this.start2ResultPage(706);
            } else {
                CwBaseLiveFragment.this.start2ResultPage(resultCode);
            }
        }
    }
}
