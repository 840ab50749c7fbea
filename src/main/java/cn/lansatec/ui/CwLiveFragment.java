/*
 * Builds the screen for an action-based face liveness check on top of CwBaseLiveFragment: a round
 * camera preview with a mask, a tips text switcher, step frame animations, a timeout counter,
 * voice prompts and a failure dialog. Its overrides of the base hooks turn step changes,
 * positioning tips, countdown progress and failures into view updates. Failures while several
 * group attempts remain restart detection and decrement actionGroupCount; on the final attempt,
 * selected codes open a dialog whose restart button resets that count and the voice and result
 * flags. Delayed work goes through the base handler, whose messages are handled in
 * dispatchHandleMessage.
 */
package cn.lansatec.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentActivity;

import lansatec.live.define.IFaceAction;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveResultActivity;
import cn.lansatec.libproject.callback.NoDoubleClickListener;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.dialog.OnDialogClickListener;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.live.CwLiveCallback;
import cn.lansatec.libproject.view.RoundMaskView;
import cn.lansatec.util.VoiceUtil;
import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Locale;

/**
 * Holds view references created in initView and a few pieces of per-session state (attempts left,
 * voice reminder flag, color flash index) that the overridden hooks read and reset.
 */
public class CwLiveFragment extends CwBaseLiveFragment {
    public NBSTraceUnit _nbs_trace;

    private View rootView = null;

    private TextView timeoutTextView;

    private TextSwitcher tipsTextSwitcher;

    private ImageView tipsImageView;

    private RoundMaskView roundMaskView;

    private AnimationDrawable actionAnimation;

    private TextView liveDialogTitle;

    private TextView liveDialogContent;

    private TextView liveDialogExit;

    private TextView liveDialogRestart;

    private CwLiveUiConfig cwLiveUiConfig;

    /**
     * Maximum set through setMaxProgress; updateProgressBar uses half of it as the switch point
     * between big and normal timeout text.
     */
    private int maxProjress;

    /**
     * True once the reminder voice has played for the current step; cleared by updateStepView and
     * by the dialog restart button.
     */
    private boolean isPlayedAgainVoice;
    //背景变色动画
    private int mColorIndex = 0;
    /**
     * Set by the live callback once the FACE_ACTION_READY action finishes; until then the flash
     * runnable keeps running but leaves the background unchanged.
     */
    private boolean mEnableColorFlash = false;

    /**
     * One-shot flag so startPreviewAnim plays mask animation 0 only on its first call for this
     * fragment instance.
     */
    private boolean showPrepareViewAnim = true;

    /**
     * The what codes below are private to this fragment and are handled in dispatchHandleMessage
     * after the base class sees the message.
     */
    private static final int MESSAGE_UPDATE_TIPS_TEXT = 3001;

    private static final int MESSAGE_SOHW_TIPS_DIALOG = 3002;

    private static final int UODATE_TIPS_PERIOD = 500;

    /**
     * Attempts left in the action group, first copied from the config in initView, decremented by
     * each retried failure in dispatchFail and reset by the dialog restart button; volatile
     * because it is written from several callbacks.
     */
    private volatile int actionGroupCount;

    private LiveTimeOutDialog liveTimeOutDialog;

    /**
     * Must run before anything touches the view fields, since every field used by the hooks is
     * assigned here from rootView and the freshly built dialog.
     */
    private void initView(View rootView) {
        // 获取检测组 动作个数
        actionGroupCount = mConfig.getActionGroupCount();

        cwLiveUiConfig = (CwLiveUiConfig) mConfig.getCwBaseUiConfig();
        rootView.setBackgroundColor(cwLiveUiConfig.liveBackgroundColor);
        View actionBar = rootView.findViewById(R.id.cw_live_action_bar);
        cwCameraView = rootView.findViewById(R.id.cw_live_preview_view);
        roundMaskView = rootView.findViewById(R.id.cw_live_mask_view);
        timeoutTextView = rootView.findViewById(R.id.cw_live_time_out);
        tipsImageView = rootView.findViewById(R.id.cw_live_tips_imageview);
        tipsTextSwitcher = rootView.findViewById(R.id.cw_live_tips_textswitcher);

        // The standalone back button and the action bar are mutually exclusive: exactly one of
        // them is visible, depending on showActionbar.
        if (cwLiveUiConfig.showActionbar) {
            rootView.findViewById(R.id.cw_live_back).setVisibility(View.INVISIBLE);
            actionBar.setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.cw_live_back).setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.INVISIBLE);
        }

       // Each view the switcher creates is a single-line, centered TextView filling its frame,
       // styled from the UI config, so both switcher children look the same.
       tipsTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cwLiveUiConfig.actionTipsTextSize);
                textView.setTextColor(cwLiveUiConfig.actionTipsTextColor);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(params);
                return textView;
            }
        });

        // A new dialog is created every time the view is built; its title and content views are
        // cached so showTipsDialog only has to change their text.
        liveTimeOutDialog = new LiveTimeOutDialog(getContext(), R.layout.cw_dialog_live_time_out);

        liveDialogTitle = liveTimeOutDialog.getRootView().findViewById(R.id.cw_live_dialog_title);
        liveDialogContent = liveTimeOutDialog.getRootView().findViewById(R.id.cw_live_dialog_content);
        liveDialogExit = liveDialogContent.getRootView().findViewById(R.id.cw_live_cancel);
        liveDialogRestart = liveDialogContent.getRootView().findViewById(R.id.cw_live_restart);

        timeoutTextView.setPadding(0, 0, 0, cwLiveUiConfig.timeoutTextMarginBottom);
        roundMaskView.setRoundColor(cwLiveUiConfig.liveBackgroundColor);

        // One listener is shared by the standalone back button and the action bar's left image, so
        // both routes call onBackPressed the same way.
        NoDoubleClickListener backListener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        };

        rootView.findViewById(R.id.cw_live_back).setOnClickListener(backListener);
        actionBar.findViewById(R.id.cw_action_bar_left_image).setOnClickListener(backListener);
        final ImageView voiceControl = actionBar.findViewById(R.id.cw_action_bar_right_image);
        voiceControl.setImageResource(mConfig.isPlaySound() ? R.drawable.cw_live_voice_open
                : R.drawable.cw_live_voice_close);
        // Toggles the sound flag in the shared config and mirrors it in the icon; turning sound
        // off also stops any prompt currently playing.
        voiceControl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mConfig.playSound(!mConfig.isPlaySound());
                if (mConfig.isPlaySound()) {
                    voiceControl.setImageResource(R.drawable.cw_live_voice_open);
                } else {
                    voiceControl.setImageResource(R.drawable.cw_live_voice_close);
                    VoiceUtil.stopVoice();
                }
            }
        });

        // Only a facing value of 0 is passed to the camera view; any other value leaves the camera
        // view's own default facing.
        int facing = mConfig.getFacing();
        if (facing == 0) {
            cwCameraView.setFacing(facing);
        }
    }

    /**
     * Returns false when it has handled the failure itself (queued a dialog or retried) and true
     * only on the final attempt for a code that is neither 703 nor an intercepted code with error
     * dialogs on. Example with a group count of 3: the first failure restarts and leaves 2, the
     * second leaves 1, and the third goes to the dialog branch.
     */
    @Override
    public boolean dispatchFail(int errorCode, int currentAction) {

        if (mConfig.getActionGroupCount() == 1 || actionGroupCount == 1) {
            // 动作组成员个数为1或者剩余动作检测个数为1
            if (errorCode == 703) {
                // The dialog is posted through the handler, not shown directly, so it is opened in
                // dispatchHandleMessage; the error code travels in arg1 and the current action in
                // arg2.
                handler.obtainMessage(MESSAGE_SOHW_TIPS_DIALOG, errorCode, currentAction).sendToTarget();
                return false;
            }

            // Any other code opens the dialog only when error dialogs are enabled and the code is
            // in the configured intercept list.
            if (mConfig.isErrorDialog() && mConfig.getInterceptErrorCode().contains(errorCode)) {
                handler.obtainMessage(MESSAGE_SOHW_TIPS_DIALOG, errorCode, currentAction).sendToTarget();
                return false;
            }

            return true;
        } else {
            // 组成员个数大于1，且剩余检测个数不为1，那么重新开始检测
            isInterruptedLive = false;
            // 错误码 705 不重新开始检测
            if (errorCode != 705) {
                restartActionDetect();
            }

            actionGroupCount--;

            return false;
        }
    }

    /**
     * Maps the error code to a title and message, then wires the exit and restart buttons; codes
     * not listed get the generic failure title with the dialog tips text.
     */
    private void showTipsDialog(final int errorCode) {
        // 这里不处理连续 Dialog show
        if (liveTimeOutDialog.isShowing()) {
            return;
        }

        switch (errorCode) {
            case 700:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_no_face);
                break;
            case 702:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_change_face);
                break;
            case 704:
            case 735:
            case 736:
            case 737:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_action_not_standard_2);
                break;
            case 705:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_action_restart_live);
                break;
            case 707:
            case 708:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_result_fail);
                break;
            case 714:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText("请检查您的授权码");
                break;
            case 703:
                liveDialogTitle.setText(R.string.cw_live_tips_dialog_timeout);
                liveDialogContent.setText(R.string.cw_live_tips_dialog_tips);
                break;
            default:
                liveDialogTitle.setText(R.string.cw_live_result_fail);
                liveDialogContent.setText(R.string.cw_live_tips_dialog_tips);
                break;
        }

        // The listener is replaced on every show and captures this errorCode, so the exit report
        // and the restart rule always match the message on screen.
        liveTimeOutDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, int viewId) {
                // 退出点击事件
                if (viewId == R.id.cw_live_cancel) {
                    // Exit finishes the activity and, when a front detect callback is set, reports
                    // the code with the recorded video bytes if a recording view exists.
                    finishActivity();
                    if (mConfig.getFrontDetectCallback() != null) {
                        ErrorInfo errorInfo = new ErrorInfo(errorCode);

                        if (cwVideoRecordView != null) {
                            errorInfo.setVideoData(cwVideoRecordView.getBytesVideo());
                        }

                        mConfig.getFrontDetectCallback().onLivenessFail(errorInfo);
                    }
                } else if (viewId == R.id.cw_live_restart) {
                    // For 714 the dialog stays open after restart; for every other code it is
                    // dismissed first.
                    if (errorCode != 714) {
                        dialog.dismiss();
                    }
                    // The counters and result flags are reset before restartActionDetect so the
                    // new run starts like a fresh one, and isInterruptedLive is cleared last.
                    actionGroupCount = mConfig.getActionGroupCount();
                    isPlayedAgainVoice = false;
                    isSetResult = false;
                    isStartActivity = false;
                    restartActionDetect();
                    isInterruptedLive = false;
                }
            }
        });

        liveTimeOutDialog.show(1);
    }

    /**
     * Sizes the preview to three quarters of the shorter screen side and keeps the camera aspect
     * ratio so the image is not stretched. Example in portrait on a 1080x1920 screen with a
     * 640x480 preview size: min is 810 and the height is 810*640/480 = 1080.
     */
    @Override
    public void adjustPreviewView(Size size, Point screen, int orientation) {
        super.adjustPreviewView(size, screen, orientation);
        // 调整预览View的尺寸，否则会发生拉伸
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cwCameraView.getLayoutParams();
        int min = Math.min(screen.x, screen.y);
        min = (int) (min * 3.0f / 4.0f);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = (int) (min * 1.0 * size.getWidth() / size.getHeight());
            layoutParams.height = min;
        } else {
            layoutParams.width = min;
            layoutParams.height = (int) (min * 1.0 * size.getWidth() / size.getHeight());
        }

        cwCameraView.setLayoutParams(layoutParams);
        // The mask receives the same layout params as the preview, so the round mask overlays the
        // preview at exactly its size.
        roundMaskView.setLayoutParams(layoutParams);
        cwCameraView.roundPreview(R.drawable.cw_live_round_mask, R.color.cw_black, null);
    }

    /**
     * Stops the mask animation and the pending dotted-text tick that showHackDialog started, which
     * ends that message loop.
     */
    @Override
    public void dismissHackDialog() {
        super.dismissHackDialog();
        roundMaskView.stopAnim();
        handler.removeMessages(MESSAGE_UPDATE_TIPS_TEXT);
    }

    /**
     * The timeout counter follows the same visibility as the base progress view.
     */
    @Override
    public void dismissProgress(int visibility) {
        super.dismissProgress(visibility);
        timeoutTextView.setVisibility(visibility);
    }

    @Override
    public void dispatchHandleMessage(Message message) {
        super.dispatchHandleMessage(message);
        switch (message.what) {
            case MESSAGE_UPDATE_TIPS_TEXT:
                // arg1 counts ticks, so the dots cycle one, two, three and back to one (arg1 3
                // gives one dot); the strings are padded to the same length.
                switch (message.arg1 % 3) {
                    case 0:
                        tipsTextSwitcher.setCurrentText("正在检测.  ");
                        break;
                    case 1:
                        tipsTextSwitcher.setCurrentText("正在检测.. ");
                        break;
                    default:
                        tipsTextSwitcher.setCurrentText("正在检测...");
                        break;
                }
                // Each tick schedules the next one UODATE_TIPS_PERIOD later. The loop runs until
                // dismissHackDialog removes the pending message.
                Message msg = handler.obtainMessage(MESSAGE_UPDATE_TIPS_TEXT, ++message.arg1, 0);
                handler.sendMessageDelayed(msg, UODATE_TIPS_PERIOD);
                break;
            case MESSAGE_SOHW_TIPS_DIALOG:
                showTipsDialog(message.arg1);
                break;
        }
    }

    /**
     * When color flashing is configured, starts a runnable that reposts itself every second and
     * installs a live callback that enables the flashing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        CwLiveConfig cwLiveConfig = Builder.getCwLiveConfig();
        if (cwLiveConfig != null && cwLiveConfig.isLiveByFlashColors()) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEnableColorFlash) {
                        // Cycles through four fixed ARGB colors; mColorIndex goes 0, 1, 2, 3 and
                        // wraps back to 0.
                        final Integer[] colorArray = new Integer[]{0xFFFF0000, 0xFFFFFF00, 0xFF0000FF, 0xFF00FF00};
                        rootView.setBackgroundColor(colorArray[mColorIndex]);
                        mColorIndex = ++mColorIndex % 4;
                    }

                    handler.postDelayed(this, 1000);
                }
            }, 1000);

            setCwLiveCallback(new CwLiveCallback() {
                @Override
                public void onActionFinished(int currAction) {
                    // Flashing starts only once FACE_ACTION_READY has finished.
                    if (IFaceAction.FACE_ACTION_READY == currAction) {
                        mEnableColorFlash = true;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * initView runs before the base onCreateView, so the view fields are already set when it runs;
     * the inflated rootView is returned whatever the base returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"cn.lansatec.ui.CwLiveFragment",container);
        rootView = inflater.inflate(R.layout.cw_fragment_live, container, false);
        initView(rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"cn.lansatec.ui.CwLiveFragment");
        return view;
    }

    /**
     * Stops a running step animation and closes a visible dialog so neither outlives the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (actionAnimation != null && actionAnimation.isRunning()) {
            actionAnimation.stop();
        }

        if (liveTimeOutDialog != null && liveTimeOutDialog.isShowing()) {
            liveTimeOutDialog.dismiss();
        }
    }

    /**
     * Clearing every handler callback and message stops the self-reposting color runnable; this is
     * done only when flashing was configured in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        CwLiveConfig cwLiveConfig = Builder.getCwLiveConfig();
        if (cwLiveConfig != null && cwLiveConfig.isLiveByFlashColors()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.lansatec.ui.CwLiveFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.lansatec.ui.CwLiveFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.lansatec.ui.CwLiveFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.lansatec.ui.CwLiveFragment");
    }

    /**
     * Keeps its own copy of the maximum for updateProgressBar's threshold.
     */
    @Override
    public void setMaxProgress(int max) {
        super.setMaxProgress(max);
        this.maxProjress = max;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Starts mask animation 2 and the first dotted-text tick, arg1 0, half a second later;
     * dismissHackDialog undoes both.
     */
    @Override
    public void showHackDialog() {
        super.showHackDialog();
        roundMaskView.startAnim(2);
        Message message = handler.obtainMessage(MESSAGE_UPDATE_TIPS_TEXT, 0, 0);
        handler.sendMessageDelayed(message, UODATE_TIPS_PERIOD);
    }

    /**
     * Code 618 is routed by the success-page setting and every other code by the fail-page
     * setting; when the page is disabled the activity just finishes, otherwise the result activity
     * is started first. Nothing happens after the base call if the fragment has no activity.
     */
    @Override
    public void start2ResultPage(int errorCode) {
        super.start2ResultPage(errorCode);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (errorCode == 618) {
            if (!mConfig.isShowSuccessResultPage()) {
                activity.finish();
                return;
            }
        } else {
            if (!mConfig.isShowFailResultPage()) {
                activity.finish();
                return;
            }
        }
        LiveResultActivity.start2LiveFrontResultActivity(activity, errorCode, mConfig.isFrontHack());
        activity.finish();
    }

    @Override
    public void startPreviewAnim() {
        super.startPreviewAnim();
        if (showPrepareViewAnim) {
            showPrepareViewAnim = false;
            roundMaskView.startAnim(0);
        }
    }

    /**
     * Plays the prompt for the given action only while sound is on and the run is not interrupted;
     * actions not listed play nothing.
     */
    @Override
    public void startTipsVoice(int action) {
        super.startTipsVoice(action);
        if (mConfig.isPlaySound() && !isInterruptedLive) {
            switch (action) {
                case IFaceAction.FACE_ACTION_READY:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_main);
                    break;
                case IFaceAction.FACE_ACTION_HEAD_LEFT:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_left);
                    break;
                case IFaceAction.FACE_ACTION_HEAD_RIGHT:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_right);
                    break;
                case IFaceAction.FACE_ACTION_BLINK:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_eye);
                    break;
                case IFaceAction.FACE_ACTION_OPEN_MOUTH:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_mouth);
                    break;
                case VOICE_TYPE_PASS:
                    // No pass prompt while the current action is still FACE_ACTION_READY.
                    if (IFaceAction.FACE_ACTION_READY == getCurrentAction()) {
                        return;
                    }
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_good);
                    break;
            }
        }
    }

    @Override
    public void stopTipsVoice() {
        super.stopTipsVoice();
        VoiceUtil.stopVoice();
    }

    /**
     * At or below half the maximum the counter uses the big style and state 0, above it the normal
     * style. Example with max 10: progress 5 is big and 6 is normal; with max 9 the threshold is 4
     * because of integer division.
     */
    @Override
    public void updateProgressBar(int progress) {
        super.updateProgressBar(progress);
        int state = 0;
        if (progress <= maxProjress / 2) {
            state = 0;
            timeoutTextView.setTextColor(cwLiveUiConfig.timeoutTextBigColor);
            timeoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cwLiveUiConfig.timeoutBigTextSize);
        } else {
            state = 1;
            timeoutTextView.setTextColor(cwLiveUiConfig.timeoutTextNormalColor);
            timeoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cwLiveUiConfig.timeoutNormalTextSize);
        }

        // Locale.CHINA fixes the digit format; the value is shown with an S suffix after the
        // label.
        timeoutTextView.setText(String.format(Locale.CHINA,"超时提示：%dS", progress));

        int currAction = getCurrentAction();
        // The reminder voice plays at most once per step, in the big-text range, never for
        // FACE_ACTION_READY. updateStepView and a dialog restart reset it.
        if (currAction != IFaceAction.FACE_ACTION_READY && state == 0 && !isPlayedAgainVoice
                && mConfig.isPlaySound()) {
            isPlayedAgainVoice = true;
            if (currAction == IFaceAction.FACE_ACTION_OPEN_MOUTH) {
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_open_widely);
            } else {
                VoiceUtil.playVoice(getContext(), R.raw.lansatec_again);
            }
        }
    }

    /**
     * Resets the reminder flag and the mask tip, then shows the text and image for the new action;
     * the READY step hides the image and actions not listed keep the previous text and image.
     */
    @Override
    public void updateStepView(int action) {
        super.updateStepView(action);
        isPlayedAgainVoice = false;
        roundMaskView.setTipsMessage("");
        switch (action) {
            case IFaceAction.FACE_ACTION_READY:
                tipsImageView.setVisibility(View.GONE);
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_ready));
                break;
            case IFaceAction.FACE_ACTION_HEAD_LEFT:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_left));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_left_anim);
                break;
            case IFaceAction.FACE_ACTION_HEAD_RIGHT:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_head_right));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_head_right_anim);
                break;
            case IFaceAction.FACE_ACTION_BLINK:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_blink_eye));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_eye_anim);
                break;
            case IFaceAction.FACE_ACTION_OPEN_MOUTH:
                tipsTextSwitcher.setText(getString(R.string.cw_live_action_open_mouth));
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setImageResource(R.drawable.cw_live_mouth_anim);
                break;
        }

        // The previous animation is stopped first so only one runs; if the cast or start throws,
        // mask animation 1 is skipped as well.
        try {
            if (actionAnimation != null && actionAnimation.isRunning()) {
                actionAnimation.stop();
            }
            actionAnimation = (AnimationDrawable) tipsImageView.getDrawable();
            actionAnimation.start();
            roundMaskView.startAnim(1);
        } catch (Exception e) {
            // 图片不是帧动画或为空时忽略
        }
    }

    /**
     * Maps positioning tip codes to a message on the mask; 0 clears it, 4, 8 and 9 share one
     * message, and codes not listed leave the current message in place.
     */
    @Override
    public void updateTipsView(int tipsCode, int tipsParams) {
        super.updateTipsView(tipsCode, tipsParams);
        switch (tipsCode) {
            case 0:
                roundMaskView.setTipsMessage("");
                break;
            case 2:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_far));
                break;
            case 3:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_close));
                break;
            case 4:
            case 8:
            case 9:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_center));
                break;
            case 5:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_not_stable));
                break;
            case 6:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_dark));
                break;
            case 7:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_too_bright));
                break;
            case 10:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_occlusion));
                break;
            case 15:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_balck_glass));
                break;
            case 16:
                roundMaskView.setTipsMessage(getString(R.string.cw_live_tips_mask));
                break;
        }
    }
}
