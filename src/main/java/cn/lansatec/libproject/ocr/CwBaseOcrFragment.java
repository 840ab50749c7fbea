/*
 * Base fragment for card OCR screens that connects a camera view to a presenter and turns the
 * presenter's results into callbacks. onCreateView starts SDK init on a worker thread. onResume
 * opens the camera and registers cameraCallback, which adjusts the preview when the resolution
 * changes, starts capture, and passes each preview frame plus the subclass's recognition rect to
 * the presenter. The presenter reports back through onCaptureStatus, onCardCapture, onIdCardRecog
 * and onBankCardRecog, and UI work is routed through mainHandler messages. setOcrConfig and
 * setPresenter must be called before onCreateView, because it reads both fields.
 */
package cn.lansatec.libproject.ocr;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.MainHandler;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.PermissionUtil;
import cn.lansatec.util.ThreadManager;
import cn.lansatec.util.UiUtil;
import cn.lansatec.util.Util;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

/**
 * <p>卡片识别基类</p>
 */
public abstract class CwBaseOcrFragment extends CwBaseFragment implements CwOcrContract.View2 {

    /**
     * Message codes handled by mainHandler's callback; subclasses that send their own messages
     * should pick other values so they reach dispatchHandleMessage.
     */
    private static final int MESSAGE_SHOW_RECOG_PROGRESS = 1000;
    private static final int MESSAGE_DISMISS_RECOG_PROGRESS = 1001;
    private static final int MESSAGE_RECOG_FAIL = 1002;
    private static final int MESSAGE_INIT_FAIL = 1003;
    private static final int MESSAGE_CAPTURE_STATUS = 1004;

    public NBSTraceUnit _nbs_trace;
    public CwCameraView cwCameraView;
    /**
     * True when the card type is 0 or 1; set in onCreateView from mConfig and again in
     * resetCardCapture.
     */
    public boolean isIdCardOcr;
    public CwOcrConfig mConfig;
    protected CwOcrContract.Presenter mPresenter;
    /**
     * Each known code is handled here and returns false, which by Handler.Callback rules still
     * lets the handler's own handleMessage run afterwards.
     */
    protected MainHandler mainHandler = new MainHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_RECOG_PROGRESS:
                    showRecogProgrss();
                    return false;
                case MESSAGE_DISMISS_RECOG_PROGRESS:
                    disMissRecogProgress();
                    return false;
                case MESSAGE_RECOG_FAIL:
                    onRecogFail();
                    return false;
                case MESSAGE_INIT_FAIL:
                    onInitFail(msg.arg1);
                    return false;
                case MESSAGE_CAPTURE_STATUS:
                    adjustTipsView(msg.arg1);
                    return false;
            }
            // Codes outside 1000–1004 go to the subclass hook, whose return value decides whether
            // the message is consumed.
            return dispatchHandleMessage(msg);
        }
    });

    /**
     * 上一次提示时间
     */
    private long lastTipsTime;

    /**
     * 上一次卡片抓拍状态
     */
    private int lastCaptureStatus;

    /**
     * 图像处理尺寸
     */
    private Size size = new Size(0, 0);

    /**
     * 获取当前的识别框，方便动态切换识别框的时候进行闪烁
     * 注意，返回的 {@link Rect}必须是转化为图像处理尺寸之后的 {@link Rect}
     *
     * @return 当前的识别框
     */
    @NonNull
    protected abstract Rect getRecogRect();

    /**
     * 图像是否需要旋转 90 度。
     * <p>
     * 由于图像处理尺寸一般和预览尺寸不一致，所以不需要根据图像处理尺寸决定是横屏还是竖 屏，需要使用此 flag 表示是否将预览图顺时针旋转 90 度，以适应图像处理尺寸
     */
    protected abstract boolean isNeedRotate90();

    /**
     * 处理除本类配置的handle of message
     *
     * @param msg 需要处理的message
     * @return true表示消耗message
     */
    protected boolean dispatchHandleMessage(Message msg) {
        // The default consumes nothing, so unknown messages fall through to the handler itself.
        return false;
    }

    /**
     * SDK初始化失败
     *
     * @param code 失败原因
     */
    private void onInitFail(int code) {
        // 718 原样上报，其余失败统一上报 -701
        code = code == 718 ? 718 : -701;
        // The code is normalised first: for example, an init result of 5 is reported as -701,
        // while 718 passes through unchanged. The activity is finished before the global callback
        // is told.
        LoggerUtil.e("CwBaseOcrFragment.onCreateView SDK初始化失败:" + code);
        FragmentActivity activity = getActivity();
        if (activity != null) activity.finish();
        if (Builder.getCwOcrConfig().getCardCaptureCallback() != null)
            Builder.getCwOcrConfig().getCardCaptureCallback().onCaptureFail(code);
    }

    /**
     * 隐藏识别加载进度
     */
    protected void disMissRecogProgress() {

    }

    /**
     * 显示识别加载进度
     */
    protected void showRecogProgrss() {

    }

    /**
     * 识别失败时调用，子类可弹出对话框
     */
    protected void onRecogFail() {

    }

    /**
     * 识别成功时调用，子类可弹出对话框
     */
    protected void onRecogSuccess() {

    }

    /**
     * 调整预览框为等比例显示
     *
     * @param size        真实输出分辨率
     * @param screenSize  屏幕大小
     * @param screenOrien 屏幕方向：1 竖，2 横
     */
    protected void adjustPreviewView(Size size, Point screenSize, int screenOrien) {
    }

    /**
     * 更新提示语：将提示语显示到屏幕上，需要的时候自行实现
     *
     * @param captureStatus 当前的提示语代码
     */
    protected void adjustTipsView(int captureStatus) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "cn.lansatec.libproject.ocr.CwBaseOcrFragment", container);

        // Dereferences mConfig, so setOcrConfig must already have run.
        isIdCardOcr = (mConfig.getCardType() == 0 || mConfig.getCardType() == 1);
        // initSdk runs off the main thread; a nonzero result is carried in arg1 of
        // MESSAGE_INIT_FAIL so that onInitFail runs on the handler's thread.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                int initRes = mPresenter.initSdk();
                if (initRes != 0) {
                    mainHandler.obtainMessage(MESSAGE_INIT_FAIL, initRes, 0).sendToTarget();
                }
            }
        });
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "cn.lansatec.libproject.ocr.CwBaseOcrFragment");
        return view;
    }

    @Override
    public void setPresenter(@NonNull CwOcrContract.Presenter presenter) {
        // Rejects a null presenter at once instead of failing later in a lifecycle method.
        this.mPresenter = Util.checkNotNull(presenter);
    }

    @Override
    public void setOcrConfig(@NonNull CwOcrConfig config) {
        this.mConfig = Util.checkNotNull(config);
        LoggerUtil.i("CwBaseOcrFragment.setOcrConfig: ocr config = " + config.toString());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "cn.lansatec.libproject.ocr.CwBaseOcrFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "cn.lansatec.libproject.ocr.CwBaseOcrFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.lansatec.libproject.ocr.CwBaseOcrFragment");
        super.onResume();
        // The camera is opened on every resume and paired with closeCamera in onPause.
        openCamera();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.lansatec.libproject.ocr.CwBaseOcrFragment");
    }

    /**
     * 打开相机
     */
    protected final void openCamera() {
        // Without the CAMERA permission nothing is registered or started, so no frames or capture
        // follow.
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseOcrFragment.openCamera：打开相机");
            cwCameraView.addCallback(cameraCallback);
            cwCameraView.start();
            // 延时对焦
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 1500 ms after start; if the fragment pauses first, onPause removes this
                    // pending runnable.
                    cwCameraView.focus();
                }
            }, 1500);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
        closeCamera();
        // Clears the pending focus runnable and any queued messages, including a delayed
        // MESSAGE_RECOG_FAIL posted before the pause.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 关闭相机，释放资源
     */
    protected final void closeCamera() {
        // Uses the same permission check as openCamera, so the callback is only removed when it
        // could have been added.
        if (PermissionUtil.checkPremissions(getContext(), Manifest.permission.CAMERA)) {
            LoggerUtil.d("CwBaseOcrFragment.closeCamera：关闭相机");
            cwCameraView.removeCallback(cameraCallback);
            cwCameraView.stop();
        }
    }

    /**
     * Shared by openCamera and closeCamera so that add and remove act on the same instance.
     */
    protected CwCameraView.Callback cameraCallback = new CwCameraView.Callback() {
        @Override
        public void onCameraOpened(CwCameraView cameraView) {
            super.onCameraOpened(cameraView);

            // 分辨率变化时重新调整预览框
            if (!CwBaseOcrFragment.this.size.equals(cameraView.getResolutionSize())) {
                // size starts at 0×0, so the first open with a real resolution always triggers
                // adjustPreviewView. Configuration orientation values are 1 for portrait and 2 for
                // landscape, which matches the screenOrien contract.
                CwBaseOcrFragment.this.size = cameraView.getResolutionSize();
                int orientation = getResources().getConfiguration().orientation;
                adjustPreviewView(CwBaseOcrFragment.this.size, UiUtil.getScreenSize(getContext()), orientation);
            }

            // Capture starts only once the camera is open, and onCameraClosed stops it again.
            mPresenter.startCapture();
            LoggerUtil.i("CwBaseOcrFragment.onCameraOpened:开始抓拍");
        }

        @Override
        public void onCameraClosed(CwCameraView cameraView) {
            super.onCameraClosed(cameraView);
            mPresenter.stopCapture();
            LoggerUtil.i("CwBaseOcrFragment.onCameraOpened:停止抓拍");
        }

        @Override
        public void onPreviewFrame(CwCameraView cameraView, byte[] bgrData, int width, int height, int degree, int orientation, int captureStatus) {
            super.onPreviewFrame(cameraView, bgrData, width, height, degree, orientation, captureStatus);
            Rect rect = getRecogRect();
            // An empty rect (left >= right or top >= bottom) drops the frame without reaching the
            // presenter.
            if (rect.isEmpty()) return;
            // The rotation flag is sent before every frame, so a change in the subclass takes
            // effect on the next frame.
            mPresenter.setNeedRotate90(isNeedRotate90());
            mPresenter.pushFrame(bgrData, width, height, degree, rect.left, rect.top, rect.right, rect.bottom);
        }
    };

    @Override
    public void onRecogBegin() {
        // Showing the progress is routed through mainHandler rather than done in this callback.
        mainHandler.sendEmptyMessage(MESSAGE_SHOW_RECOG_PROGRESS);
        LoggerUtil.i("CwBaseOcrFragment.onRecogBegin:开始离线识别：");
    }

    @Override
    public void onCaptureStatus(int captureStatus) {
        //状态相同或距上次提示不足1000毫秒，取消响应
        if (lastCaptureStatus == captureStatus || (System.currentTimeMillis() - lastTipsTime < 1000)) {
            return;
        }
        // The state is stored only when a tip is shown. For example, status 3 at t=0 is shown;
        // status 4 at t=600 ms is dropped without being stored; status 4 at t=1200 ms is shown.
        LoggerUtil.i("CwBaseOcrFragment.onCaptureStatus:抓拍状态：" + captureStatus);
        lastCaptureStatus = captureStatus;
        lastTipsTime = System.currentTimeMillis();
        //更新提示语
        mainHandler.obtainMessage(MESSAGE_CAPTURE_STATUS, captureStatus, 0).sendToTarget();
    }

    @Override
    public boolean onCardCapture(CardInfo cardInfo) {
        if (cardInfo == null) return false;

        // Status 0 clears the tip but does not reset lastCaptureStatus.
        mainHandler.obtainMessage(MESSAGE_CAPTURE_STATUS, 0, 0).sendToTarget();// 取消提示语

        FragmentActivity activity = getActivity();
        if (activity == null) return false;

        LoggerUtil.i("CwBaseOcrFragment.onCardCapture:抓拍成功：");
        // Only in online mode is the BGR crop turned into a bitmap and JPEG and then delivered,
        // with the saved file named by card type (for example CardCapture_2.jpg). Otherwise
        // nothing is delivered here, but true is still returned.
        if (mConfig.isOnlineRecog()) {
            Bitmap bmp = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());
            cardInfo.setJpgData(bitmapToBinary(bmp));
            onRecogSuccess();
            activity.finish();
            if (mConfig.getCardCaptureCallback() != null)
                mConfig.getCardCaptureCallback().onCardCaptureCallback(cardInfo, saveOutImage(bmp, String.format(Locale.CHINA, "CardCapture_%d.jpg", cardInfo.getCardType())));
        }

        return true;
    }

    @Override
    public boolean onIdCardRecog(CardInfo cardInfo, IdCardInfo idCardInfo) {
        // Counts as a failure when there is no result, or when the ID number is empty and the card
        // type is 0. The failure UI appears after 1000 ms.
        if (idCardInfo == null || (TextUtils.isEmpty(idCardInfo.getId()) && idCardInfo.getCardType() == 0)) {
            Message message = mainHandler.obtainMessage(MESSAGE_RECOG_FAIL);
            mainHandler.sendMessageDelayed(message, 1000);
            return false;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) return false;

        // Stays "" when there is no card data or no save directory is configured.
        String savePath = "";
        if (cardInfo.getCardData() != null) {
            // 保存图片
            Bitmap bmp = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());
            idCardInfo.setJpgData(bitmapToBinary(bmp));
            savePath = saveOutImage(bmp, "IdCard.jpg");
            // Recycled only after both the JPEG encoding and the file save have used the bitmap.
            bmp.recycle();
        }

        // Order matters: the progress is dismissed and the activity finished before the result
        // callback runs.
        mainHandler.sendEmptyMessage(MESSAGE_DISMISS_RECOG_PROGRESS);
        onRecogSuccess();
        activity.finish();
        if (mConfig.getIdCardOcrResultCallback() != null) mConfig.getIdCardOcrResultCallback()
                .onIDCardOcrDetFinished(idCardInfo, savePath);

        LoggerUtil.i("CwBaseOcrFragment.onIdCardRecog:身份证离线识别成功");
        return true;
    }

    @Override
    public boolean onBankCardRecog(CardInfo cardInfo, BankCardInfo bankCardInfo) {
        FragmentActivity activity = getActivity();
        if (activity == null) return false;

        // A null result, an empty number or the literal "unknown" are all treated as a failed
        // recognition, with the same 1000 ms delayed failure message.
        if (bankCardInfo == null || TextUtils.isEmpty(bankCardInfo.getCardNumber())
                || "unknown".equals(bankCardInfo.getCardNumber())) {
            Message message = mainHandler.obtainMessage(MESSAGE_RECOG_FAIL);
            mainHandler.sendMessageDelayed(message, 1000);
            return false;
        }

        String savePath = "";
        if (cardInfo.getCardData() != null) {
            // 保存图片
            Bitmap bmp = ImgUtil.byteArrayBGRToBitmap(cardInfo.getCardData(), cardInfo.getCardWidth(), cardInfo.getCardHeight());
            bankCardInfo.setJpgData(bitmapToBinary(bmp));
            savePath = saveOutImage(bmp, "BankCard.jpg");
            bmp.recycle();
        }

        mainHandler.sendEmptyMessage(MESSAGE_DISMISS_RECOG_PROGRESS);
        onRecogSuccess();
        activity.finish();
        if (mConfig.getBankOcrResultCallback() != null) {
            mConfig.getBankOcrResultCallback().onBankOcrDetFinished(bankCardInfo, savePath);
        }

        LoggerUtil.i("CwBaseOcrFragment.onIdCardRecog:银行卡离线识别成功");
        return true;
    }

    /**
     * 如果需要保存离线识别的图片,设置了路径，则保存
     *
     * @param bmp      需要保存的图片
     * @param fileName 保存文件名
     * @return 保存图片的完整名
     */
    private String saveOutImage(Bitmap bmp, String fileName) {
        // An empty save directory disables saving, and callers then receive "".
        if (TextUtils.isEmpty(mConfig.getSaveRecogImage())) return "";

        File file = new File(mConfig.getSaveRecogImage());
        // Reuses or creates the directory. If creation fails, nothing is saved and "" is returned.
        // A fixed file name means each save overwrites the previous one.
        if (file.exists() || file.mkdirs()) {
            String savePath = mConfig.getSaveRecogImage() + File.separator + fileName;
            ImgUtil.saveJPGE_After(bmp, savePath, 100);
            return savePath;
        }

        return "";
    }

    /**
     * 重置抓拍时的卡片类型
     *
     * @param cardType 卡片类型
     */
    public final void resetCardCapture(int cardType) {
        // No-op once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        isIdCardOcr = cardType == 0 || cardType == 1;
        // Capture is stopped before the type is changed in both the config and the presenter, and
        // restarted afterwards.
        mPresenter.stopCapture();
        mConfig.cardType(cardType);
        mPresenter.setCardType(cardType);
        mPresenter.startCapture();
        LoggerUtil.i("CwBaseOcrFragment.resetCardCapture:重置抓拍类型：" + cardType);
    }

    /**
     * Encodes at quality 60, then lowers quality by 15 per pass (45, 30, 15, …) while the integer
     * size in KB exceeds 512. For example, 524,800 bytes gives 512 and is kept, while 525,312
     * bytes gives 513 and is re-encoded.
     */
    private byte[] bitmapToBinary(Bitmap bitmap) {
        byte[] binary;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int qualit = 60;
        bitmap.compress(Bitmap.CompressFormat.JPEG, qualit, baos);
        binary = baos.toByteArray();
        //当图片大小大于512KB时，需要压缩图片
        while (binary.length / 1024 > 512) {
            baos.reset();
            qualit = qualit - 15;
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualit, baos);
            binary = baos.toByteArray();
        }
        return binary;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseSdk runs on a worker thread, mirroring how initSdk was started in onCreateView.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.releaseSdk();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
