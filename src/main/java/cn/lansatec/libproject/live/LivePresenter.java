/*
 * Drives a multi-action face liveness check. Camera frames enter through pushFrame, go to FaceSdk,
 * and come back through onFaceDetectResult, which turns each SDK code into a tip, an attack report
 * or an action completion. The view calls initSdk once, then startActionDetect for each action,
 * and finally stopDetect and releaseSdk. FIRST_ACTION must come first because it resets the SDK
 * and clears the recorded frames. remainingActions counts down on each completed action; at zero,
 * handleActionFrame gathers the living image, the front-hack result and the hack params into a
 * LiveInfo for view.onFrontVerifyEnd. The start and end frame maps are only touched while holding
 * the presenter's monitor.
 */
package cn.lansatec.libproject.live;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;
import lansatec.live.define.IFaceAction;

import cn.lansatec.FaceDetectListener;
import cn.lansatec.FaceSdk;
import cn.lansatec.ImageFrame;
import cn.lansatec.SdkListener;
import cn.lansatec.jni.WatermarkSdk;
import cn.lansatec.libproject.config.CwBaseUiConfig;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.sdk.entity.live.FaceRect;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>实现活体逻辑</pre>
 */
public class LivePresenter implements FaceDetectListener, SdkListener, LiveContract.Presenter {
    private static final String TAG = "CwLivePresenter";
    /**
     * 第一个动作
     */
    private static final int FIRST_ACTION = 1;
    /**
     * 最小脸
     */
    private static final int MIN_FACE_SIZE = 170;
    /**
     * 最大脸
     */
    private static final int MAX_FACE_SIZE = 280;
    /**
     * 最大亮度
     */
    private static final float MAX_BRIGHTNESS = 0.95f;
    /**
     * flow_thres 阈值
     */
    private static final float FLOW_THRESHOLD = 0.6f;
    /**
     * 帧图片采样率
     */
    private static final int DEFAULT_SAMPLE_RATE = 32;
    /**
     * 人脸检测动作标识
     */
    private volatile int actionType;
    /**
     * 是否运行中
     */
    private volatile boolean running;
    /**
     * 是否已停止
     */
    private volatile boolean stopped;
    /**
     * LinkedHashMap keeps frames in the order the actions were recorded. Keys are action types, so
     * repeating the same action overwrites its earlier frame.
     */
    private final HashMap<Integer, FaceDetectFrame> liveStartDataMap = new LinkedHashMap<>(8);
    private final HashMap<Integer, FaceDetectFrame> liveEndDataMap = new LinkedHashMap<>(8);
    /**
     * Set by every startActionDetect and consumed by the first detected frame after it, so the start map
     * holds each action's first frame.
     */
    private final AtomicBoolean captureNext = new AtomicBoolean(false);
    /**
     * 剩余动作
     */
    private volatile int remainingActions;
    private WatermarkSdk watermarkSdk;
    private CwLiveConfig config;
    private LiveContract.View2 view;
    private Context context;
    private FaceSdk sdk;
    /**
     * Copied into every FaceDetectFrame built by pushFrame; setSampleRate affects only frames
     * pushed after the call.
     */
    private int sampleRate = DEFAULT_SAMPLE_RATE;

    /**
     * The config's UI settings are replaced with the defaults before the view receives the config.
     * The counter is one more than the configured actions because FIRST_ACTION also completes
     * through code 1: with 2 configured actions, 3 completions end the run.
     */
    public LivePresenter(Context context, CwLiveConfig config, LiveContract.View2 view) {
        view.setPresenter(this);
        config.liveUiConfig(CwBaseUiConfig.getDefaultUiConfig());
        view.setLiveConfig(config);
        this.config = Util.checkNotNull(config);
        this.view = Util.checkNotNull(view);
        this.context = Util.checkNotNull(context);
        sdk = new FaceSdk();
        remainingActions = config.getActionCount() + 1;
    }

    /**
     * 判断人脸是否在识别框内，若不在，则返回对应的提示语
     */
    private int checkFaceInRect(Rect rect, FaceRect faceRect) {
        // Defaults to 730 when the face lies inside the rect. The edges are tested in order (top,
        // bottom, left, right), so a face crossing both the top and the left edge yields only 726.
        int tipType = 730;
        if (!isFaceInRect(rect, faceRect)) {
            if (faceRect.getY() < rect.top) {
                //人脸Y超过框
                tipType = 726;
            } else if (faceRect.getY() + faceRect.getHeight() > rect.bottom) {
                //人脸超出底边界
                tipType = 728;
            } else if (faceRect.getX() < rect.left) {
                //人脸X超过框
                tipType = 725;
            } else if (faceRect.getX() + faceRect.getWidth() > rect.right) {
                //人脸超出右边界
                tipType = 727;
            }
        }
        return tipType;
    }

    /**
     * 处理动作完成的帧
     */
    private void handleActionFrame(int code, int faceId, int num, FaceInfo[] faceInfo, FaceDetectFrame frame) {
        // Head-left and head-right count as finished only while the face lies inside the
        // recognition rect. Otherwise the frame is dropped and remainingActions is not decremented.
        if (faceInfo != null && faceInfo[0] != null
                && faceInfo[0].getRect() != null
                && (actionType == IFaceAction.FACE_ACTION_HEAD_LEFT || actionType == IFaceAction.FACE_ACTION_HEAD_RIGHT)
                && !isFaceInRect(view.getRecogRect(), faceInfo[0].getRect())) {
            return;
        }
        // End frames are kept only when action pictures are requested, and never for FIRST_ACTION,
        // which matches how start frames are recorded.
        if (config.isReturnActionPic() && actionType != FIRST_ACTION) {
            synchronized (this) {
                liveEndDataMap.put(actionType, frame);
            }
        }
        view.onActionFinish(actionType, frame);
        // The view hears about the finished action before the counter drops. Every completion
        // except the last returns here.
        if (--remainingActions != 0) {
            return;
        }
        view.onFrontVerifyStart();
        FaceLivingImg livingImg;
        //加密最佳人脸
        livingImg = sdk.getLivingImg(0, config.getImageCompressionRatio(), config.getEncryptType());
        // The front-hack check runs only when the config enables it; otherwise the result counts
        // as passed.
        boolean isVerifyPass = !config.isFrontHack() || sdk.checkFrontHack();
        CwFaceErrcode cwFaceErrcode = new CwFaceErrcode();
        //获取环境参数
        String hackParams = sdk.getHackParams(cwFaceErrcode, config.getEncryptType());
        // Copies of the presenter's maps are handed over, so the next
        // startActionDetect(FIRST_ACTION) does not clear the maps this LiveInfo holds. The watermarked face is
        // always null here.
        HashMap<Integer, FaceDetectFrame> startCopy;
        HashMap<Integer, FaceDetectFrame> endCopy;
        synchronized (this) {
            startCopy = new LinkedHashMap<>(liveStartDataMap);
            endCopy = new LinkedHashMap<>(liveEndDataMap);
        }
        view.onFrontVerifyEnd(new LiveInfo(hackParams, livingImg.getEncData(), livingImg.getData(),
                        livingImg.getClipFaceData(config.getImageCompressionRatio()), null, startCopy, endCopy),
                isVerifyPass);
    }

    /**
     * 判断人脸是否在识别框内
     */
    private boolean isFaceInRect(Rect rect, FaceRect faceRect) {
        // Missing geometry or an empty recognition rect counts as inside, so it never blocks an
        // action or produces an edge tip. For example, a face at x=10, y=20, width 100, height 120
        // must fit within left 10, top 20, right 110, bottom 140.
        if (rect != null && faceRect != null && !rect.isEmpty()) {
            return rect.contains(faceRect.getX(), faceRect.getY(),
                    faceRect.getX() + faceRect.getWidth(),
                    faceRect.getY() + faceRect.getHeight());
        }
        return true;
    }

    /**
     * 根据活体返回码检查人脸位置，处理提示语
     */
    private void checkSwitchTips(int code, int faceId, int num, FaceInfo[] faceInfo, FaceDetectFrame frame) {
        // Codes 8 and 4 are replaced by an edge code when the face crosses the recognition rect,
        // using the same edge order as checkFaceInRect. A face fully inside keeps the original
        // code.
        if ((code == 8 || code == 4)
                && !view.getRecogRect().isEmpty()
                && faceInfo != null //人脸信息不为null
                && faceInfo[0] != null) {
            Rect rect = view.getRecogRect();
            FaceRect faceRect = faceInfo[0].getRect();
            if (faceRect.getY() < rect.top) {//人脸Y超过框
                code = 726;
            } else if (faceRect.getY() + faceRect.getHeight() > rect.bottom) {//人脸超出底边界
                code = 728;
            } else if (faceRect.getX() < rect.left) {//人脸X超过框
                code = 725;
            } else if (faceRect.getX() + faceRect.getWidth() > rect.right) {//人脸超出右边界
                code = 727;
            }
        }
        // Code 0 becomes 9 when no face is present. With a face present, first, blink and
        // open-mouth actions get 730 only when the face is inside the rect and otherwise stay 0.
        // Head turns get 730 or an edge code, and any other action type keeps 0.
        if (code == 0) {
            if (num == 0) {
                code = 9;
            } else if (num > 0) {
                if (actionType == FIRST_ACTION
                        || actionType == IFaceAction.FACE_ACTION_BLINK
                        || actionType == IFaceAction.FACE_ACTION_OPEN_MOUTH) {
                    if (!view.getRecogRect().isEmpty() && isFaceInRect(view.getRecogRect(), faceInfo[0].getRect())) {
                        code = 730;
                    }
                } else if (actionType == IFaceAction.FACE_ACTION_HEAD_LEFT || actionType == IFaceAction.FACE_ACTION_HEAD_RIGHT) {
                    if (!view.getRecogRect().isEmpty()) {
                        code = checkFaceInRect(view.getRecogRect(), faceInfo[0].getRect());
                    }
                }
            }

        }
        view.onSwitchTips(code, actionType);
    }

    public void setSampleRate(int number) {
        sampleRate = number;
    }

    @Override
    public void onFaceDetectResult(int code, int faceId, int num, FaceInfo[] faceInfo, FaceDetectFrame frame) {
        // Face info reaches the view before the stopped check, which is how type -1 detection
        // still shows faces without reporting anything else.
        view.onFaceInfo(faceInfo, num);
        if (stopped) {
            return;
        }
        // Attaching the face rect here means frames stored in either map carry it.
        if (faceInfo != null && faceInfo[0] != null) {
            frame.setFaceRect(faceInfo[0].getRect());
        }
        //记录动作起始帧
        if (config.isReturnActionPic() && actionType != FIRST_ACTION) {
            if (captureNext.getAndSet(false)) {
                synchronized (this) {
                    liveStartDataMap.put(actionType, frame);
                }
            }
        }
        // faceId 20002 is handled before the code: while idle (0) or during the first action it is
        // only tip 9; during any later action it is reported as attack 700.
        if (faceId == 20002) {
            if (actionType == 0 || actionType == FIRST_ACTION) {
                view.onSwitchTips(9, actionType);
            } else {
                view.onAttack(700);
            }
            return;
        }
        // Codes above 20000 are forwarded unchanged as tips.
        if (code > 20000) {
            view.onSwitchTips(code, actionType);
            return;
        }
        // Code 1 marks an action as complete; each listed negative code maps to its own attack
        // code, and any other negative code maps to 708. Code 0 and codes 2 through 20000 fall
        // through to checkSwitchTips.
        if (code <= 1 && code != 0) {
            if (code == 1) {
                handleActionFrame(code, faceId, num, faceInfo, frame);
                return;
            }
            switch (code) {
                case -102:
                    view.onAttack(737);
                    break;
                case -101:
                    view.onAttack(736);
                    break;
                case -100:
                    view.onAttack(735);
                    break;
                case -9:
                    view.onAttack(707);
                    break;
                case -8:
                    view.onAttack(704);
                    break;
                case -7:
                    view.onAttack(702);
                    break;
                default:
                    view.onAttack(708);
                    break;
            }
            return;
        }
        checkSwitchTips(code, faceId, num, faceInfo, frame);
    }

    @Override
    public void onNativeError(int sdkType, int errorCode, String jniMethodName, String algoMethodName) {
        // A fixed locale keeps the number formatting in the log independent of the device
        // settings.
        String log = String.format(Locale.CHINA, "native error info: sdk type = %d,errorCode = %d,jniMethodName = %s, algoMethodName = %s", sdkType, errorCode, jniMethodName, algoMethodName);
        LoggerUtil.e(log);
    }

    @Override
    public void setParam(String key, float value) {
        sdk.setParam(key, value);
    }

    @Override
    public void pushFrame(byte[] nv21Data, int width, int height, int facing, int orientation, int cameraId) {
        // Frames are dropped unless running, which startActionDetect sets and stopDetect clears.
        // nv21Data must be non-null because its length is read, and each frame is tagged with the
        // current actionType and sampleRate.
        if (running) {
            sdk.pushFrame(new FaceDetectFrame(nv21Data, nv21Data.length, width, height, cameraId, facing, orientation, sampleRate, actionType, 1));
        }
    }

    @Override
    public boolean checkScreenImages(List<ImageFrame> imageFrames) {
        // Accepts every set of screen images without inspecting them.
        return true;
    }

    @Override
    public synchronized void startActionDetect(int type) {
        // FIRST_ACTION restarts the whole run, resetting the SDK and counter and clearing both
        // maps. Later types keep the accumulated state.
        if (type == FIRST_ACTION) {
            reset();
            liveStartDataMap.clear();
            liveEndDataMap.clear();
        }
        // Set for every type, but onFaceDetectResult only records a start frame when the action is
        // not FIRST_ACTION.
        captureNext.set(true);
        running = true;
        // With type -1, detection keeps running under FACE_ACTION_BLINK, but stopped makes
        // onFaceDetectResult report face info only.
        if (type == -1) {
            actionType = IFaceAction.FACE_ACTION_BLINK;
            stopped = true;
        } else {
            actionType = type;
            stopped = false;
        }
        // The listener is registered again on each start because stopDetect removes it.
        sdk.setFaceDetectListener(this);
        sdk.setDetectEnabled(true);
    }

    @Override
    public synchronized void reset() {
        sdk.reset();
        // Restores the completion counter to the configured action count plus one, the same value
        // the constructor uses.
        remainingActions = config.getActionCount() + 1;
    }

    @Override
    public synchronized void stopDetect() {
        // Guards against stopDetect arriving after releaseSdk has cleared sdk.
        if (sdk != null) {
            sdk.setFaceDetectListener(null);
            sdk.setDetectEnabled(false);
        }
        running = false;
        // 0 is the idle action type, which the faceId 20002 branch treats as the first action.
        actionType = 0;
    }

    @Override
    public int initSdk() {
        LoggerUtil.d("============================================================================");
        sdk.setSdkListener(this);
        // A nonzero result is returned to the caller as is, and none of the detection parameters
        // are applied in that case.
        int init = sdk.init(context, config.getLicence(), config.getPackageLicence());
        if (init != 0) {
            LoggerUtil.e("CwLivePresenter.initSdk：算法初始化失败，错误码：" + init);
            return init;
        }
        // Parameters are applied only after a successful init; the face-size bounds, single face
        // per image, brightness and flow thresholds come from the constants above.
        sdk.setParam("min_face", MIN_FACE_SIZE);
        sdk.setParam("max_face", MAX_FACE_SIZE);
        sdk.setParam("maxFaceNumPerImg", 1.0F);
        sdk.setParam("max_brightness", MAX_BRIGHTNESS);
        sdk.setParam("flow_thres", FLOW_THRESHOLD);
        sdk.setParam("mask", 1.0F);
        sdk.setParam("face_missing_interval", config.getFaceMissingMillisecond());
        sdk.setParam("compress_level", config.getImageCompressionRatio());
        // A log path is set only when the config provides a non-empty one.
        if (!TextUtils.isEmpty(config.getSaveLogoPath())) {
            sdk.setLogPath(config.getSaveLogoPath());
        }
        LoggerUtil.i("CwLivePresenter.initSdk: SDK版本信息：" + sdk.getVersion());
        return 0;
    }

    @Override
    public void releaseSdk() {
        // Nulls the SDK, context, config and view, so this presenter cannot be started again
        // afterwards; stopDetect checks sdk for null so it can still be called.
        if (sdk != null) {
            sdk.release();
            sdk = null;
        }
        if (watermarkSdk != null) {
            watermarkSdk.cwUninit();
            watermarkSdk = null;
        }
        context = null;
        config = null;
        view = null;
    }
}
