/*
 * Runs card detection and OCR on camera preview frames on a worker thread and reports each outcome
 * to a view. While capture is on, pushFrame wraps each frame and stores it as the single pending
 * frame. The worker thread started by initSdk polls that slot every millisecond and passes the
 * frame to recogFrame. recogFrame finds the card in the marked region with the capture SDK. It
 * then either hands the cropped card to the view (online mode) or runs the ID-card or bank-card
 * recogniser and hands the parsed fields to the view. The volatile flags recogBusy and captured
 * are shared between the worker and callers; they stop further processing once the view accepts or
 * turns down a result, until setCardType clears them.
 */
package cn.lansatec.libproject.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.lansatec.BankCardOcrSdk;
import cn.lansatec.BankCardRecogResult;
import cn.lansatec.BankCardRecognizer;
import cn.lansatec.CardCaptureSdk;
import cn.lansatec.CardDetector;
import cn.lansatec.CardDetectorImpl;
import cn.lansatec.CardRecognizer;
import cn.lansatec.DetectCallback;
import cn.lansatec.DetectResult;
import cn.lansatec.IdCardOcrSdk;
import cn.lansatec.IdCardRecogResult;
import cn.lansatec.IdCardRecognizer;
import cn.lansatec.NativeErrorCallback;
import cn.lansatec.RecogCallback;
import cn.lansatec.RecogResult;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardCaptureFrame;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.util.FpsUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.Util;

import java.io.File;
import java.util.Locale;

//卡片识别 Presenter
public class CwOcrPresenter implements NativeErrorCallback, CwOcrContract.Presenter {

    /**
     * Non-null from the constructor until releaseSdk sets them to null.
     */
    private Context context;
    private CwOcrConfig config;
    private CwOcrContract.View2 view;

    /**
     * Its handle goes into every detect call; idSdk or bankSdk is created only in offline mode,
     * chosen by the configured card type.
     */
    private CardCaptureSdk sdk;         //抓拍SDK
    private IdCardOcrSdk idSdk;
    private BankCardOcrSdk bankSdk;

    /**
     * Both are created lazily from the card type of the first frame that reaches recognition, then
     * reused for every later frame.
     */
    CardDetector detector = null;
    CardRecognizer recognizer = null;

    /**
     * Non-null from startThread until stopThread; startThread creates a new thread only while this
     * is null.
     */
    Thread workThread = null;

    /**
     * The worker sets this to true itself when it starts; stopThread clears it so the loop ends at
     * its next check.
     */
    volatile boolean running = false;

    /**
     * Set only by releaseSdk and never cleared, so it also ends any worker that is still looping.
     */
    volatile boolean stopped = false;

    // 当前待检测处理帧
    volatile CardCaptureFrame pendingFrame = null;

    /**
     * True while a recognition is running (set from the recogniser's begin callback) or after the
     * view has turned down a result; recogFrame skips frames while it is set.
     */
    volatile boolean recogBusy = false;

    /**
     * Set once the view accepts a result; like recogBusy, only setCardType clears it.
     */
    volatile boolean captured = false;

    /**
     * Worker loop: it polls pendingFrame, takes and clears it, and processes it, so at most one
     * frame is handled at a time.
     */
    protected Runnable workTask = new Runnable() {
        @Override
        public void run() {

            LoggerUtil.i("Thread", "start ...");

            FpsUtil fpsUtil = new FpsUtil("处理帧率", 5);

            //////// 进入线程循环 ////////
            running = true;

            while (running) {

                try {
                    // A 1 ms pause between polls keeps the loop from spinning; an interrupt is
                    // ignored and the loop carries on.
                    Thread.sleep(1);
                } catch (InterruptedException interruptedException) {
                }

                if (stopped) {
                    break;
                }

                if (pendingFrame != null) {
                    // Taking the frame and then clearing the slot means frames pushed while
                    // recogFrame runs overwrite one another: if A is being processed and B then C
                    // arrive, only C is processed next.
                    CardCaptureFrame frame = pendingFrame;
                    pendingFrame = null;

                    // Counts only frames actually taken for processing, not every frame pushed.
                    fpsUtil.update();
                    try {
                        recogFrame(frame);
                    } catch (Exception e) {
                        // Any exception from one frame is logged and the loop goes on with the
                        // next frame.
                        LoggerUtil.e("onPreviewFrame", "异常:" + e);
                        e.printStackTrace();
                    } finally {
                        // Runs after every frame, whether or not processing threw.
                        System.gc();
                    }
                }
            }

            //////// 退出线程循环 ////////

            LoggerUtil.e("Thread", "stop ...");
        }
    };

    /**
     * Running index for debug image names, increased once per saved image.
     */
    private long capture_count;

    /**
     * Draws the frame's region in red on the converted image and saves it as JPEG. It returns at
     * once when the directory path is empty, and any exception is swallowed so saving never
     * interrupts recognition.
     */
    private void saveDebugImage(CardCaptureFrame frame, byte[] yuv420, int srcW, int srcH) {

        String path = "";
        // 未设置保存目录时不保存调试图片
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            file.mkdirs();
            Bitmap bmp = ImgUtil.yuv2Img(yuv420, ImageFormat.NV21, srcW, srcH, 90);
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            canvas.drawRect(frame.getTopLeftX(), frame.getTopLeftY(), frame.getBottomRightX(), frame.getBottomRightY(), paint);
            // Name is index, then left, top, width, height: index 7 with corners (100,200) and
            // (600,500) gives 0007_org_100_200_500_300.jpg.
            String assetPath = String.format(Locale.CHINA, "%s/%04d_org_%d_%d_%d_%d.jpg", path, capture_count++, frame.getTopLeftX(),
                    frame.getTopLeftY(), frame.getBottomRightX() - frame.getTopLeftX(), frame.getBottomRightY() - frame.getTopLeftY());
            ImgUtil.saveJPGE_After(bmp, assetPath, 90);
        } catch (Exception e) {
        }
    }

    /**
     * Types 0, 1 and 2 all get the same detector class; any other type yields null.
     */
    public static CardDetector createDetector(int cardType) {
        if (cardType == 0) {
            return new CardDetectorImpl();
        }
        if (1 == cardType) {
            return new CardDetectorImpl();
        }
        if (2 == cardType) {
            return new CardDetectorImpl();
        }
        return null;
    }

    /**
     * Types 0 and 1 get the ID card recogniser and type 2 the bank card one; any other type yields
     * null. pushFrame maps type 3 to 2 before frames get here.
     */
    public static CardRecognizer createRecognizer(int cardType) {
        if (cardType == 0) {
            return new IdCardRecognizer();
        }
        if (1 == cardType) {
            return new IdCardRecognizer();
        }
        if (2 == cardType) {
            return new BankCardRecognizer();
        }
        return null;
    }

    /**
     * 识别帧
     *
     * @param frame
     */
    protected void recogFrame(final CardCaptureFrame frame) {

        // 识别繁忙或已完成时不进行识别
        if (recogBusy || captured) {
            // Both flags stay set until setCardType clears them, so after a result every later
            // frame is dropped here.
            return;
        }

        // 1.获取图片信息

        byte[] imgdata = frame.getImgdata();
        int width = frame.getWidth();
        int height = frame.getHeight();

        int cardType = frame.getCardType();

        // Turns the NV21 buffer a quarter turn and swaps the dimensions, so a 1280x720 frame is
        // detected as 720x1280; the region corners are used as given.
        if (rotated) {

            imgdata = ImgUtil.rotateNV21Degree90(imgdata, width, height);

            int tmp = width;
            width = height;
            height = tmp;
        }

        // 根据当前扫描证件类型创建检测器
        if (null == detector) {
            detector = createDetector(cardType);
        }

        // 根据当前扫描证件类型创建识别器
        if (null == recognizer) {
            recognizer = createRecognizer(cardType);
        }

        // The quality score is only logged.
        DetectCallback detectCallback = new DetectCallback() {
            @Override
            public void onDetectScore(float score) {
                LoggerUtil.i("onDetectSocre", "图片质量分：" + score);
            }

            @Override
            public void onDetectScore(int code, float score) {
            }
        };
        detector.setDetectCallback(detectCallback);

        // Marks recognition as busy through onRecogBegin as soon as the recogniser starts.
        final RecogCallback recogCallback = new RecogCallback() {
            @Override
            public void onRecogBegin() {
                CwOcrPresenter.this.onRecogBegin();
            }
        };

        recognizer.setRecogCallback(recogCallback);

        // 2.调用识别接口

        // 取识别区域位置信息
        int left = frame.getTopLeftX();
        int top = frame.getTopLeftY();
        int right = frame.getBottomRightX();
        int bottom = frame.getBottomRightY();

        // 调试图片
        saveDebugImage(frame, imgdata, width, height);

        // The result is either an Integer status code, a DetectResult for a found card, or null.
        Object detectResult = detector.detect(
                sdk.getHandle(),
                imgdata,
                width,
                height,
                4,
                left, top, right, bottom,
                cardType
        );

        // 检测结果为状态码时只回调状态
        try {
            // Casting a DetectResult to Integer throws ClassCastException and unboxing null throws
            // NullPointerException, so the catch block is the path for both a detected card and a
            // failed detection.
            view.onCaptureStatus((Integer) detectResult);
        } catch (Exception e) {
            if (detectResult == null) {
                LoggerUtil.e("检测", "失败");
                view.onCardCapture(null);
            } else {
                // Status 0 is reported before the detected card is passed on.
                view.onCaptureStatus(0);

                DetectResult detectOutput = (DetectResult) detectResult;

                LoggerUtil.i("检测", "成功");
                // The card carries the detector's cropped card image and face image with their
                // sizes.
                CardInfo card = new CardInfo(
                        cardType,
                        0,
                        detectOutput.getCardQuality(),
                        detectOutput.getCardImage(),
                        detectOutput.getCardImageWidth(),
                        detectOutput.getCardImageHeight(),
                        detectOutput.getFaceImage(),
                        detectOutput.getFaceImageWidth(),
                        detectOutput.getFaceImageHeight()
                );
                // In online mode the crop itself is the result; captured is set only if the view
                // accepts it.
                if (onlineRecog) {
                    if (view.onCardCapture(card)) {
                        captured = true;
                    }
                } else {
                    // Types 0 and 1 use the ID-card SDK handle and 2 and 3 the bank-card one; any
                    // other type keeps handle 0.
                    long recogID = 0;
                    int recogType = card.getCardType();
                    if (1 == recogType || 0 == recogType) {
                        recogID = idSdk.getHandle();
                    } else if (2 == recogType || 3 == recogType) {
                        recogID = bankSdk.getHandle();
                    }
                    RecogResult recogResult = (RecogResult) recognizer.recognize(recogID, detectOutput, 1);

                    // 识别结果
                    if (recogResult != null) {
                        boolean notified = false;
                        if (1 == recogType || 0 == recogType) {
                            IdCardRecogResult idRecogOutput = (IdCardRecogResult) recogResult;
                            IdCardInfo idCardInfo = new IdCardInfo(idRecogOutput, 0);
                            notified = notifyIdCard(card, idCardInfo);
                        } else if (2 == recogType || 3 == recogType) {
                            BankCardInfo bankCardInfo = new BankCardInfo((BankCardRecogResult) recogResult, 0, detectOutput.getCardImage());
                            notified = notifyBankCard(card, bankCardInfo);
                        }

                        // Only an accepted result stops recognition for good; a turned-down one
                        // leaves recogBusy set through the notify method.
                        if (notified) {
                            captured = true;
                        }
                    } else {
                        // The view still gets the card with null info; its answer does not set
                        // captured, but a false answer sets recogBusy.
                        LoggerUtil.e("识别", "失败");

                        if (1 == recogType || 0 == recogType) {
                            notifyIdCard(card, null);
                        } else if (2 == recogType || 3 == recogType) {
                            notifyBankCard(card, null);
                        }
                    }
                }
            }
        }
    }

    private volatile boolean rotated;

    /**
     * Returns the view's answer: true clears recogBusy, false sets it so later frames are dropped
     * until setCardType.
     */
    protected boolean notifyIdCard(CardInfo card, IdCardInfo idCardInfo) {
        if (view.onIdCardRecog(card, idCardInfo)) {
            recogBusy = false;
            return true;
        } else {
            recogBusy = true;
            return false;
        }
    }

    /**
     * Same contract as notifyIdCard, for bank-card results.
     */
    protected boolean notifyBankCard(CardInfo card, BankCardInfo bankCardInfo) {
        if (view.onBankCardRecog(card, bankCardInfo)) {
            recogBusy = false;
            return true;
        } else {
            recogBusy = true;
            return false;
        }
    }

    /**
     * Decided by initSdk from the config and from whether the capture SDK started.
     */
    private boolean onlineRecog;

    //是否采集预览帧
    private volatile boolean collecting;

    @Override
    public void startCapture() {
        collecting = true;
    }

    @Override
    public void stopCapture() {
        collecting = false;
    }

    @Override
    public void setCardType(int cardType) {
        // Clearing both flags lets the worker process frames again; the detector and recognizer
        // already created are kept.
        config.cardType(cardType);
        recogBusy = false;
        captured = false;
    }

    @Override
    public void onNativeError(int sdkType, int code, String jniMethodName, String algoMethodName) {
        // Native errors are only logged.
        String msg = String.format(Locale.CHINA, "cwOnNativeErrorCallback: sdkType = %d, errorCode = %d, jniMethodName = %s, algoMethodName = %s",
                sdkType, code, jniMethodName, algoMethodName);
        LoggerUtil.e(msg);

    }

    @Override
    public void setNeedRotate90(boolean rotated) {
        this.rotated = rotated;
    }

    /**
     * Each argument is null-checked before the presenter registers the config and itself with the
     * view.
     */
    public CwOcrPresenter(Context context, CwOcrConfig config, CwOcrContract.View2 view) {
        this.context = Util.checkNotNull(context);
        this.config = Util.checkNotNull(config);
        this.view = Util.checkNotNull(view);

        view.setOcrConfig(config);
        view.setPresenter(this);
    }

    @Override
    public void pushFrame(byte[] imgdata, int width, int height, int colorType, int topleftx, int toplefty, int bottomrightx, int bottomrighty) {
        if (!collecting) {
            return;
        }

        CardCaptureFrame frame = new CardCaptureFrame();
        frame.setImgdata(imgdata);
        frame.setWidth(width);
        frame.setHeight(height);
        frame.setColorType(colorType);
        frame.setTopLeftX(topleftx);
        frame.setTopLeftY(toplefty);
        frame.setBottomRightX(bottomrightx);
        frame.setBottomRightY(bottomrighty);
        // Type 3 is sent as 2, so the detector and recogniser factories only ever see types 0 to 2
        // from here.
        frame.setCardType(config.getCardType() == 3 ? 2 : config.getCardType());

        // Replaces any frame the worker has not yet taken.
        pendingFrame = frame;
    }

    // 识别开始
    protected void onRecogBegin() {

        // Runs on the worker thread, from the recogniser callback set in recogFrame.
        view.onRecogBegin();

        // 将识别繁忙标志设为true
        recogBusy = true;

    }

    /**
     * Does nothing if a worker already exists; an exception from starting the thread is swallowed.
     */
    protected void startThread() {

        if (null == workThread) {

            try {
                workThread = new Thread(workTask);
                workThread.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears running and returns after 1 ms without waiting for the worker; the worker leaves its
     * loop at its next check.
     */
    protected void stopThread() {
        if (null != workThread) {
            try {

                running = false;

                Thread.sleep(1);
                workThread = null;

            } catch (Exception e) {
            }
        }
    }

    private String sessionId;

    @Override
    public int initSdk() {
        // The worker starts before the SDKs, but it only gets frames after startCapture.
        startThread();

        sessionId = String.valueOf(System.currentTimeMillis());

        int ret;

        LoggerUtil.d("============================================================================");

        // 拍摄识别SDK
        sdk = new CardCaptureSdk();
        sdk.setNativeErrorCallback(this);
        // The capture SDK is always initialised; its result decides the mode when the config asks
        // for offline recognition.
        ret = sdk.init(
                context,
                config.getLicence(),
                config.getPackageLicence()
        );
        // Offline is kept only if capture init returned 0: with an offline config and a non-zero
        // init result, onlineRecog becomes true.
        onlineRecog = config.isOnlineRecog();
        if (!onlineRecog) {
            if (ret == 0) {
                onlineRecog = false;
            } else {
                onlineRecog = true;
            }
        }
        // In online mode no OCR SDK is created and the capture SDK's init result is returned.
        if (onlineRecog) {
            LoggerUtil.d("CwOcrPresenter.initSdk：抓拍 SDK版本号：" + sdk.getVersion());
        } else {
            // Types 0 and 1 load the ID-card SDK; every other configured type loads the bank-card
            // SDK.
            if (config.getCardType() == 1 || config.getCardType() == 0) {
                //身份证
                idSdk = new IdCardOcrSdk();
                idSdk.setNativeErrorCallback(this);
                ret = idSdk.init(
                        context,
                        config.getLicence(),
                        config.getPackageLicence()
                );
                LoggerUtil.d("CwOcrPresenter.initSdk：身份证OCR SDK版本号：" + idSdk.getVersion());
            } else {
                //银行卡
                bankSdk = new BankCardOcrSdk();
                bankSdk.setNativeErrorCallback(this);
                ret = bankSdk.init(
                        context,
                        config.getLicence(),
                        config.getPackageLicence()
                );
                LoggerUtil.d("CwOcrPresenter.initSdk：银行卡OCR SDK版本号：" + bankSdk.getVersion());
            }
        }

        // Returns the result of the last init call made: capture SDK in online mode, otherwise the
        // OCR SDK.
        return ret;
    }

    @Override
    public void releaseSdk() {

        // Set before stopThread so the worker leaves its loop even if it restarts running.
        stopped = true;

        stopThread();

        if (sdk != null) {
            sdk.release();
            sdk = null;
        }
        if (idSdk != null) {
            idSdk.release();
            idSdk = null;
        }
        if (bankSdk != null) {
            bankSdk.release();
            bankSdk = null;
        }

        // After this, any call that reads context, config or view would hit null.
        context = null;
        config = null;
        view = null;
    }

}
