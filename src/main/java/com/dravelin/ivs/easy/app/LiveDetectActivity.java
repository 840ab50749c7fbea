/*
 * Runs a face liveness check screen and hands the outcome back to the launching activity. onCreate
 * reads settings from the launching intent, creates the license-backed LiveCamera, sets up the 4:3
 * preview, the notch-aware header and the prompt player, in that order. onResume turns the action
 * string into ActionConfigs and starts detection with this activity as the callback. The camera
 * then calls beginAction, endAction and update, which drive the prompt text, the sound, the
 * animation and a countdown bar run by a background thread through the shared progress fields.
 * Every ending goes through the finished flag, so only the first outcome sets a result and calls
 * finish().
 */
package com.dravelin.ivs.easy.app;

import voiceprompt.ActivityInitializer;
import voiceprompt.PromptPlayer;
import voiceprompt.ScreenUtil;
import voiceprompt.TextUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.hsfacedetector.R;
import com.dravelin.ivs.alg.Action;
import com.dravelin.ivs.alg.ActionConfig;
import com.dravelin.ivs.alg.ActionStatus;
import com.dravelin.ivs.alg.FaceQuality;
import com.dravelin.ivs.alg.FaceType;
import com.dravelin.ivs.alg.LiveConfig;
import com.dravelin.ivs.alg.LiveException;
import com.dravelin.ivs.alg.LiveStatus;
import com.dravelin.ivs.camera.CameraConfig;
import com.dravelin.ivs.camera.LiveCallback;
import com.dravelin.ivs.camera.LiveCamera;
import com.dravelin.ivs.camera.MLiveView;
import com.dravelin.ivs.easy.view.RoundProgressBarView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import notch.NotchHelper;
import notch.NotchScreen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class LiveDetectActivity extends Activity implements LiveCallback {
    private static final String TAG = "LiveDetectActivity";
    /**
     * Only the camera permission is asked for; this array goes as is to requestPermissions with
     * request code 0.
     */
    private final String[] permissions = {Manifest.permission.CAMERA};
    /**
     * Comes from the "license" intent extra; when that is null, initCamera fills it from the
     * bundled license asset before it builds the camera.
     */
    private String license; // SDK授权
    private boolean cameraBack; // 打开后置摄像头
    /**
     * Set by the first ending path (pause, return button or a finishWith* method) so that later
     * callbacks neither overwrite the result nor call finish() again; onResume clears it.
     */
    private boolean finished; // 界面是否已关闭
    private LiveCamera camera; // 活体摄像头
    private String actionList; // 动作序列
    /**
     * The last action of the built list; endAction compares against it to choose between the
     * closing text and the "next" prompt.
     */
    private Action finalAction; // 最终动作
    private TextView tipView; // 人脸提示
    private LiveConfig liveConfig; // 活体配置
    /**
     * Time in milliseconds of the last tip update; showFaceTip ignores calls that come within 500
     * ms of it.
     */
    private long lastTipTime = 0; // 提示延时
    private boolean soundEnabled; // 是否开启声音
    private TextView remindView; // 动作语音提示
    /**
     * Read in onCreate before onResume may raise brightness from the "screenBright" extra, and
     * written back in onPause.
     */
    private float originalBrightness; // 原始屏幕亮度
    /**
     * Both set inside the initNotch callback; notchHeight holds the bottom edge of the last notch
     * rectangle reported, and adjustNotchLayout adds or removes it.
     */
    private boolean notchScreen = false; // 是否为刘海屏
    private int notchHeight = 0; // 刘海高度
    private NotchHelper notchHelper = NotchHelper.getInstance();// 刘海屏工具类
    private ImageView actionAnimView;//动作动画显示
    private ImageView guiderView;
    AnimationDrawable guiderAnimation = null;

    /**
     * In seconds. It becomes milliseconds per action in buildActionConfigs, and startProgress uses
     * the same number as milliseconds per bar step, so 1001 steps of 8 ms take about the 8 s
     * timeout.
     */
    private int actionTimeout = 8;//动作超时时间
    private RoundProgressBarView progressBar;//进度条
    private Thread progressThread;//进度线程
    /**
     * Ranges from 0 to 1001 and is written by the progress thread; startProgress resets it for
     * each action.
     */
    private int progress = 0;//当前进度
    /**
     * Milliseconds slept per step; resetStepDelay sets it to 0 so the bar fills at once after an
     * action passes.
     */
    private int stepDelay = 0;//进度步长
    /**
     * Loop condition of the progress thread; stopProgress clears it and the thread exits at its
     * next check.
     */
    private boolean progressRunning;//进度运行标志
    private PromptPlayer promptPlayer;

    /**
     * Called from onPause; the player is stopped and dropped, so no further prompts play after the
     * screen loses focus.
     */
    private void releaseIndicator() {
        if (promptPlayer != null) {
            promptPlayer.stop();
            promptPlayer = null;
        }
    }

    /**
     * 停止进度
     */
    private void stopProgress() {
        // Only acts while a thread is recorded. Clearing progressThread also makes a running loop
        // skip its sleep, so it reaches the flag check at once.
        if (progressThread != null) {
            progressRunning = false;
            progressThread = null;
        }
    }

    /**
     * 构建动作列表
     *
     * @return
     */
    private ArrayList<ActionConfig> buildActionConfigs() {
        // Each character of actionList must be a single digit used as an index into
        // Action.values(); "13" yields the actions at indexes 1 and 3. A non-digit or out-of-range
        // index throws, is printed and skipped, so the list can come back shorter or empty, and
        // onResume shows a toast when it is empty.
        ArrayList<ActionConfig> actions = new ArrayList<>();
        for (int i = 0; i < actionList.length(); i++) {
            char c = actionList.charAt(i);
            try {
                int index = Integer.parseInt("" + c);
                Action action = Action.values()[index];
                ActionConfig config = new ActionConfig();
                config.action = action;
                // Seconds to milliseconds: the default 8 gives 8000 ms per action, with a fixed
                // 2000 ms prepare interval before each one.
                config.actionTimeout = actionTimeout * 1000;
                config.prepareInterval = 2000;
                actions.add(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return actions;
    }

    /**
     * 设置预览
     */
    @SuppressWarnings({"deprecation"})
    private void setupPreview() {
        // The frame takes the full screen width and a 4:3 height that matches the 640x480 camera
        // preview; a 1080 px wide screen gives 1080 * 640 / 480 = 1440 px.
        FrameLayout frameLayout = findViewById(R.id.htjc_sfv_preview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = params.width * 640 / 480;
        frameLayout.setLayoutParams(params);
        // camera stays null when the license or the camera setup failed, and then no preview view
        // is added.
        if (camera != null) {
            MLiveView preview = camera.getPreview(this);
            preview.showFaceLocation = false;
            frameLayout.addView(preview);
        }
    }

    /**
     * 开始进度
     */
    private void startProgress() {
        // Each call resets the bar to 0 of 1000 and copies actionTimeout as the per-step delay, so
        // the bar runs for about the action timeout unless an endAction Pass zeroes the delay.
        progress = 0;
        stepDelay = actionTimeout;
        progressBar.setProgress(0);
        progressBar.setMaxProgress(1000);
        progressThread = new Thread() {
            @Override
            public void run() {
                // Counts up one step per pass; after the step that makes progress 1001 the thread
                // stops itself and leaves the loop.
                while (progressRunning) {
                    if (progress <= 1000) {
                        progress++;
                        if (progressBar != null) {
                            progressBar.setProgress(progress);
                        }
                        // Skips the sleep once stopProgress has cleared the thread reference, so a
                        // stopped bar exits without waiting another step.
                        if (progressThread != null) {
                            try {
                                Thread.sleep(stepDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (progress == 1001) {
                            stopProgress();
                            break;
                        }
                    }
                }
            }
        };
        // The flag must be true before start(), or the new thread could find it false and exit at
        // once.
        progressRunning = true;
        progressThread.start();
    }

    /**
     * 调整预览界面大小
     */
    @SuppressWarnings({"deprecation", "SuspiciousNameCombination"})
    private void updateLayoutSize() {
        // Same 4:3 sizing as setupPreview, run again after a configuration change, when the screen
        // width may differ.
        FrameLayout frameLayout = findViewById(R.id.htjc_sfv_preview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = params.width * 640 / 480;
        frameLayout.setLayoutParams(params);
    }

    @Override
    public void beginAction(Action action) {
        updateIndicator(action);
        showActionPrompt(action);
    }

    @Override
    public void endAction(Action action, ActionStatus status) {
        // Pass zeroes the step delay so the current bar races to its end. The final action shows
        // the detecting text, any other shows "next" and plays the Idle sound. Timeout stops
        // detection and ends with code 4, and other statuses are ignored.
        if (status == ActionStatus.Pass) {
            resetStepDelay();
            if (action == finalAction) {
                remindView.setText(R.string.liveDetectText);
            } else {
                remindView.setText("好的, 下一个");
                updateIndicator(Action.Idle);
            }
        } else if (status == ActionStatus.Timeout) {
            if (camera != null) {
                camera.stopLive();
            }
            finishWithError(4);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Treats a height-to-width ratio above 2 as the folded layout: 800 by 360 dp gives about
        // 2.22 and counts as folded, while 700 by 600 dp gives about 1.17 and does not.
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp:" + newConfig.screenWidthDp);
        Log.i(TAG, "screenHeight:" + ScreenUtil.getScreenWidth(this) + ", screenWidth:" + ScreenUtil.getScreenHeight(this));
        // 当前是否折叠屏幕
        boolean isFold = 1.0f * newConfig.screenHeightDp / newConfig.screenWidthDp > 2.0f;
        adjustNotchLayout(isFold);

        updateLayoutSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature and the window flags must come before setContentView. readIntent
        // must run before initCamera, which needs license, cameraBack and liveConfig, and before
        // initPromptPlayer, which needs soundEnabled; initCamera must run before initViews because
        // setupPreview adds the camera preview.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_livedetect);

        new ActivityInitializer(this);

        originalBrightness = ScreenUtil.getScreenBrightness(this);
        readIntent();
        initCamera();
        initViews();
        initPromptPlayer();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera and drops the reference, so later null checks skip camera work.
        super.onDestroy();
        if (camera != null) {
            camera.destroy();
            camera = null;
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        // Detection stops, brightness is restored and the player is released on every pause. If no
        // result was set yet, the check is cancelled with RESULT_CANCELED and the activity
        // finishes, so leaving the screen always ends the session.
        super.onPause();
        if (camera != null) {
            camera.stopLive();
        }
        ScreenUtil.setScreenBrightness(this, originalBrightness);
        releaseIndicator();
        if (!finished) {
            finished = true;
            stopProgress(); // 暂停进度
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Brightness changes only for a positive "screenBright" extra, since 0 is the default.
        // requestPermissions returns at once, so startLive runs in the same pass whether or not
        // the permission has been granted yet.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (getIntent().getFloatExtra("screenBright", 0) > 0) {
            ScreenUtil.setScreenBrightness(this, getIntent().getFloatExtra("screenBright", 0));// 修改屏幕亮度
        }
        finished = false;
        requestCameraPermission();
        if (camera != null) {
            ArrayList<ActionConfig> actions = buildActionConfigs();
            if (actions.size() > 0) {
                // The final action is taken from the same list handed to startLive, so endAction
                // can recognise the last step.
                finalAction = actions.get(actions.size() - 1).action;
                camera.startLive(actions, this);
            } else {
                Toast.makeText(this, "invalid action type", Toast.LENGTH_SHORT).show();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void update(FaceQuality quality, LiveStatus status) {
        showFaceTip(quality.faceType);
        if (status == LiveStatus.Check) {
            if (quality.faceNum > 1) {
                if (camera != null) {
                    camera.stopLive();
                }
                finishWithError(6);
            } else if (quality.faceNum == 0) {
                if (camera != null) {
                    camera.stopLive();
                }
                finishWithError(5);
            } else if (quality.faceType == FaceType.HS_FACE_TYPE_DISCONTINUOUS) {
                if (camera != null) {
                    camera.stopLive();
                }
                finishWithError(7);
            }
        } else if (status == LiveStatus.Live) {
            if (camera != null) {
                camera.stopLive();
            }
            finishWithLive(quality);
        } else if (status == LiveStatus.NotLive) {
            if (camera != null) {
                camera.stopLive();
            }
            finishWithNotLive(quality);
        }
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        // Falls back to the bundled asset when no license came in the intent; an unreadable asset
        // shows a toast and returns with camera still null.
        if (license == null) {
            byte[] data = readAsset(this, "Mobile_Live.lic");
            if (data == null) {
                Toast.makeText(this, "license is null", Toast.LENGTH_SHORT).show();
                return;
            }
            license = new String(data);
        }
        try {
            CameraConfig config = new CameraConfig();
            // The facing constant becomes a string id, front by default unless "isCameraBack" was
            // true.
            config.camId = cameraBack ? Camera.CameraInfo.CAMERA_FACING_BACK + "" : Camera.CameraInfo.CAMERA_FACING_FRONT + "";
            config.previewWidth = 640;
            config.previewHeight = 480;
            camera = new LiveCamera(this, license, config);
        } catch (LiveException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (camera != null) {
            camera.setLiveConfig(liveConfig);
        }
    }

    @SuppressWarnings({"deprecation"})
    private void initViews() {
        initNotch();
        setupPreview();
        RelativeLayout relativeLayout = this.findViewById(R.id.htjc_mask_container);

        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this);
        // The mask area is square plus one thirtieth of the width: 1080 px gives 1080 + 36 = 1116
        // px of height.
        params.height = ScreenUtil.getScreenWidth(this) + ScreenUtil.getScreenWidth(this) / 30;

        tipView = this.findViewById(R.id.htjc_tv_tip);
        guiderView = this.findViewById(R.id.htjc_iv_guider);
        // The guider image must hold an AnimationDrawable for this cast to succeed; it is stopped
        // right away and is not started anywhere in this class.
        guiderAnimation = (AnimationDrawable) guiderView.getDrawable();
        guiderAnimation.stop();

        progressBar = this.findViewById(R.id.htjc_progress_bar);
        //返回视图
        ImageView imageView = this.findViewById(R.id.htjc_iv_return);
        //返回事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return button ends with RESULT_OK and code 10 rather than a cancel, and only
                // if no other outcome came first.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!finished) {
                    finished = true;
                    stopProgress(); // 暂停进度

                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 10);
                    bundle.putString("errorMessage", getErrorMessage(10));
                    data.putExtra("result", bundle);
                    setResult(RESULT_OK, data);
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        remindView = this.findViewById(R.id.htjc_tv_remind);
        actionAnimView = this.findViewById(R.id.htjc_action_anim);
    }

    /**
     * readIntent 读取配置参数
     */
    @SuppressWarnings({"deprecation"})
    private void readIntent() {
        // Defaults when an extra is absent: sound on, front camera, 8 s per action, faces 60 to
        // 180, and the occlusion, mask and mouth-closed checks all enabled.
        Intent intent = getIntent();

        license = intent.getStringExtra("license");
        soundEnabled = intent.getBooleanExtra("openSound", true);
        cameraBack = intent.getBooleanExtra("isCameraBack", false);
        intent.getIntExtra("logMode", 0);
        actionTimeout = intent.getIntExtra("actionTimeout", 8);//动作超时时间 8s
        String requestedActionList = intent.getStringExtra("actionList");

        // An empty or missing "actionList" falls back to "1", a single action taken from
        // Action.values()[1].
        if (TextUtil.isNotEmpty(requestedActionList)) {
            actionList = requestedActionList;
        } else {
            actionList = "1";
        }
        liveConfig = new LiveConfig();
        liveConfig.minFaceSize = intent.getIntExtra("minFaceSize", 60);
        liveConfig.maxFaceSize = intent.getIntExtra("maxFaceSize", 180);
        liveConfig.checkOcclusion = intent.getBooleanExtra("checkOcclusion", true);
        liveConfig.checkMaskWear = intent.getBooleanExtra("checkMaskWear", true);
        liveConfig.checkMouthClose = intent.getBooleanExtra("closeMouthQuality", true);
        // Fixed 30 px padding on each side, not read from the intent.
        liveConfig.leftPadding = 30;
        liveConfig.topPadding = 30;
        liveConfig.rightPadding = 30;
        liveConfig.bottomPadding = 30;
    }

    /**
     * 请求摄像头权限
     */
    private void requestCameraPermission() {
        // Runtime permission requests exist only from Android M; older versions grant the
        // permission at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 0);
            }
        }
    }

    /**
     * 步长重置为0(若在动画执行过程中，完成了动作，则将步长重置为0)
     */
    private void resetStepDelay() {
        // The progress thread reads stepDelay before every sleep, so the change takes effect on
        // its next step and sleep(0) lets the remaining steps run back to back.
        stepDelay = 0;
    }

    /**
     * 初始化动作语音提示
     */
    private void initPromptPlayer() {
        // Sound off mutes the player with volume 0 instead of leaving it unbuilt, so
        // updateIndicator can call play either way.
        promptPlayer = new PromptPlayer(this);
        promptPlayer.setVolume(soundEnabled ? 0.8f : 0);
    }

    /**
     * 更新动作语音提示
     *
     * @param action
     */
    private void updateIndicator(Action action) {
        // Each action maps to a fixed prompt sound; any other action plays nothing.
        if (action == Action.Idle) {
            promptPlayer.play(PromptPlayer.E_SOUND_NEXTONE);
        } else if (action == Action.Still) {
            promptPlayer.play(PromptPlayer.E_SOUND_GAZE);
        } else if (action == Action.Nod) {
            promptPlayer.play(PromptPlayer.E_SOUND_NOD);
        } else if (action == Action.Shake) {
            promptPlayer.play(PromptPlayer.E_SOUND_SHAKE);
        } else if (action == Action.Blink) {
            promptPlayer.play(PromptPlayer.E_SOUND_BLINK);
        } else if (action == Action.OpenMouth) {
            promptPlayer.play(PromptPlayer.E_SOUND_OPENMOUTH);
        }
    }

    private void showActionPrompt(Action action) {
        // Only one branch can match a given action. Each of the five actions sets its text and its
        // frame animation and restarts the progress bar; Idle and any other action change nothing.
        if (action == Action.Still) {
            remindView.setText(R.string.keepStillText);
            actionAnimView.setBackgroundResource(R.drawable.htjc_miaodaianimgaze);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startProgress();
        }
        if (action == Action.Nod) {
            remindView.setText(R.string.nodHeadText);
            actionAnimView.setBackgroundResource(R.drawable.htjc_miaodaianimnod);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startProgress();
        }
        if (action == Action.Shake) {
            remindView.setText(R.string.shakeHeadText);
            actionAnimView.setBackgroundResource(R.drawable.htjc_miaodaianimshake);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startProgress();
        }
        if (action == Action.Blink) {
            remindView.setText(R.string.blinkEyeText);
            actionAnimView.setBackgroundResource(R.drawable.htjc_miaodaianimblink);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startProgress();
        }
        if (action == Action.OpenMouth) {
            remindView.setText(R.string.openMouthText);
            actionAnimView.setBackgroundResource(R.drawable.htjc_miaodaianimopenmouth);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startProgress();
        }
    }

    /**
     * 初始化刘海屏
     */
    private void initNotch() {
        // Returns at once on screens without a notch, leaving notchScreen false and notchHeight 0
        // for adjustNotchLayout.
        if (!notchHelper.hasNotch(this)) {
            Log.i(TAG, Build.MODEL + "is not notchScreen device");
            return;
        }

        notchHelper.setDisplayInNotch(this); // 请求刘海屏

        // 获取刘海屏区域，按刘海高度下移标题栏
        notchHelper.getNotchInfo(this, new NotchScreen.NotchCallback() {
            @Override
            public void onResult(NotchScreen.NotchInfo notchInfo) {
                Log.i(TAG, Build.MODEL + " Is this screen notch? " + notchInfo.hasNotch);
                if (notchInfo.hasNotch) {
                    // For each notch rectangle the header height grows by rect.bottom, while the
                    // title margin and notchHeight are overwritten, so they end up holding the
                    // value of the last rectangle.
                    for (Rect rect : notchInfo.notchRects) {
                        Log.i(TAG, Build.MODEL + " notch screen Rect =  " + rect.toShortString());

                        LinearLayout barContent = LiveDetectActivity.this.findViewById(R.id.htjc_bar_content);
                        LinearLayout.LayoutParams barContentParams = (LinearLayout.LayoutParams) barContent.getLayoutParams();
                        barContentParams.height = barContentParams.height + rect.bottom;
                        barContent.setLayoutParams(barContentParams);

                        RelativeLayout LayoutAllTitle = LiveDetectActivity.this.findViewById(R.id.htjc_bar_title);
                        LinearLayout.LayoutParams LPAllTitle = (LinearLayout.LayoutParams) LayoutAllTitle.getLayoutParams();
                        LPAllTitle.topMargin = rect.bottom;
                        LayoutAllTitle.setLayoutParams(LPAllTitle);
                        notchScreen = true;
                        notchHeight = rect.bottom;
                    }
                }
            }
        });
    }

    /**
     * 刘海屏自适应处理

     @param isFold 布局折叠 */
    private void adjustNotchLayout(boolean isFold) {
        // Each call changes the current header height and title margin relative to their present
        // values. A folded screen adds the offset and any other ratio removes it: with notchHeight
        // 80 and a 200 px header, folding gives 280 and unfolding brings it back to 200.
        LinearLayout header = this.findViewById(R.id.htjc_bar_content);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) header.getLayoutParams();
        if (notchScreen) {
            Log.i(TAG, Build.MODEL + " isNotchScreen and isFold = " + isFold);
            if (isFold) {
                param.height = param.height + notchHeight;
                header.setLayoutParams(param);

                RelativeLayout LayoutAllTitle = this.findViewById(R.id.htjc_bar_title);
                LinearLayout.LayoutParams LPAllTitle = (LinearLayout.LayoutParams) LayoutAllTitle.getLayoutParams();
                LPAllTitle.topMargin = LPAllTitle.topMargin + notchHeight;
                LayoutAllTitle.setLayoutParams(LPAllTitle);
            } else {
                param.height = param.height - notchHeight;
                header.setLayoutParams(param);

                RelativeLayout LayoutAllTitle = this.findViewById(R.id.htjc_bar_title);
                LinearLayout.LayoutParams LPAllTitle = (LinearLayout.LayoutParams) LayoutAllTitle.getLayoutParams();
                LPAllTitle.topMargin = LPAllTitle.topMargin - notchHeight;
                LayoutAllTitle.setLayoutParams(LPAllTitle);
            }
        } else {
            // Screens without a notch use an offset of 0, so nothing moves, except models matching
            // this check, which use a fixed 126 px.
            int notNoteHeight = 0;
            String model = Build.MODEL;
            // 该机型需固定补偿标题栏高度
            if (model.toUpperCase().contains("TET-AN")) {
                notNoteHeight = 126;
            }

            Log.i(TAG, model + " is notNotchScreen and isFold = " + isFold);
            if (isFold) {
                param.height = param.height + notNoteHeight;
                header.setLayoutParams(param);

                RelativeLayout LayoutAllTitle = this.findViewById(R.id.htjc_bar_title);
                LinearLayout.LayoutParams LPAllTitle = (LinearLayout.LayoutParams) LayoutAllTitle.getLayoutParams();
                LPAllTitle.topMargin = LPAllTitle.topMargin + notNoteHeight;
                LayoutAllTitle.setLayoutParams(LPAllTitle);
            } else {
                param.height = param.height - notNoteHeight;
                header.setLayoutParams(param);

                RelativeLayout LayoutAllTitle = this.findViewById(R.id.htjc_bar_title);
                LinearLayout.LayoutParams LPAllTitle = (LinearLayout.LayoutParams) LayoutAllTitle.getLayoutParams();
                LPAllTitle.topMargin = LPAllTitle.topMargin - notNoteHeight;
                LayoutAllTitle.setLayoutParams(LPAllTitle);
            }
        }
    }

    /**
     * Only the first outcome is recorded. The face is JPEG-encoded at quality 80, and the rect is
     * built from position and size: x=100, y=50, width=200, height=240 give (100, 50, 300, 290).
     */
    private void finishWithLive(FaceQuality quality) {
        if (!finished) {
            finished = true;
            stopProgress(); // 暂停进度
            // 获取人脸
            Bitmap faceImage = quality.faceImage;
            RectF faceRect = new RectF(quality.x, quality.y,
                    quality.x + quality.width, quality.y + quality.height);

            byte[] liveImage = compressBitmap(faceImage, 80);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", 0);
            bundle.putString("errorMessage", getErrorMessage(0));
            bundle.putByteArray("liveImage", liveImage);
            bundle.putParcelable("faceRect", faceRect);
            data.putExtra("result", bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Error outcomes also return RESULT_OK; the caller has to read "errorCode" from the "result"
     * bundle, since RESULT_CANCELED comes only from onPause.
     */
    private void finishWithError(int errorCode) {
        if (!finished) {
            finished = true;
            stopProgress(); // 暂停进度

            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorMessage", getErrorMessage(errorCode));
            data.putExtra("result", bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Same payload as finishWithLive, with code 1 in place of 0.
     */
    private void finishWithNotLive(FaceQuality quality) {
        if (!finished) {
            finished = true;
            stopProgress(); // 暂停进度
            // 获取人脸
            Bitmap faceImage = quality.faceImage;
            byte[] liveImage = compressBitmap(faceImage, 80);
            RectF faceRect = new RectF(quality.x, quality.y,
                    quality.x + quality.width, quality.y + quality.height);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", 1);
            bundle.putString("errorMessage", getErrorMessage(1));
            bundle.putByteArray("liveImage", liveImage);
            bundle.putParcelable("faceRect", faceRect);
            data.putExtra("result", bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void showFaceTip(FaceType faceType) {
        // Frames within 500 ms of the last update are ignored entirely. Yaw, pitch and roll share
        // one text, a valid face hides the tip, and an unlisted type leaves the text unchanged but
        // still resets the timer.
        if (System.currentTimeMillis() - lastTipTime > 500) {
            if (faceType == FaceType.HS_FACE_TYPE_OUTSIDE) {
                tipView.setText(R.string.faceOutsideText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_FAR) {
                tipView.setText(R.string.faceFarText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_CLOSE) {
                tipView.setText(R.string.faceCloseText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_YAW || faceType == FaceType.HS_FACE_TYPE_PITCH || faceType == FaceType.HS_FACE_TYPE_ROLL) {
                tipView.setText(R.string.faceYawText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_BLUR) {
                tipView.setText(R.string.faceBlurText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_MASK) {
                tipView.setText(R.string.faceMaskText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_LIGHT) {
                tipView.setText(R.string.faceLightText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_EYE_OCCLUSION) {
                tipView.setText(R.string.eyeOcclusionText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_MOUTH_OCCLUSION) {
                tipView.setText(R.string.mouthOcclusionText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_NOSE_OCCLUSION) {
                tipView.setText(R.string.noseOcclusionText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_DISCONTINUOUS) {
                tipView.setText(R.string.faceDiscontinuousText);
                tipView.setVisibility(View.VISIBLE);
            } else if (faceType == FaceType.HS_FACE_TYPE_VALID) {
                tipView.setVisibility(View.INVISIBLE);
            }
            lastTipTime = System.currentTimeMillis();
        }
    }

    /**
     * quality is the JPEG quality (0–100). Any exception is logged, and the method returns null.
     */
    private byte[] compressBitmap(Bitmap bitmap, int quality) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            bytes = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * The buffer size comes from available() and is filled by a single read; a size of 0 or any
     * exception returns null, which initCamera treats as a missing license.
     */
    private static byte[] readAsset(Context context, String licensePath) {
        byte[] data = null;
        try {
            InputStream stream = context.getAssets().open(licensePath);
            int size = stream.available();
            if (size > 0) {
                data = new byte[size];
                stream.read(data);
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Maps codes 0 to 10 to their messages; any other code returns an empty string.
     */
    private String getErrorMessage(int errorCode) {
        String errorMessage = "";
        if (errorCode == 0) {
            errorMessage = "活体检测通过";
        } else if (errorCode == 1) {
            errorMessage = "非活体失败";
        } else if (errorCode == 2) {
            errorMessage = "SDK初始化失败";
        } else if (errorCode == 3) {
            errorMessage = "摄像头打开失败";
        } else if (errorCode == 4) {
            errorMessage = "动作检测超时失败";
        } else if (errorCode == 5) {
            errorMessage = "检测中无人脸失败";
        } else if (errorCode == 6) {
            errorMessage = "检测中多人脸失败";
        } else if (errorCode == 7) {
            errorMessage = "非常规操作";
        } else if (errorCode == 8) {
            errorMessage = "未采集到活体照片";
        } else if (errorCode == 9) {
            errorMessage = "视频录制失败";
        } else if (errorCode == 10) {
            errorMessage = "检测中断退出";
        }
        return errorMessage;
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * The key is reported to the tracing instrumentation and then handled normally, so Back
     * finishes the activity and onPause records RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(
                keyCode,
                this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Lifecycle hooks that only wrap the superclass calls in tracing instrumentation.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
