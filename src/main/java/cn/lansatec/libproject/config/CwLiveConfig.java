/*
 * Collects the options of one liveness run through chained setters that each return this.
 * startActivty installs the config globally before the screen opens, and the screen reads it back
 * through the getters. getRandomActionList turns the action pool and count into the stage sequence
 * the screen runs. Lists and code sets passed in are copied, so later changes by the caller do not
 * reach the config. Callbacks, licences and the UI config stay null until they are set.
 */
package cn.lansatec.libproject.config;

import android.app.Activity;
import android.content.Intent;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.ResultPageCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Settings of a liveness run. Actions are 2 head left, 4 head right, 8 blink, 16 open mouth; 1 is
 * the prepare stage that always runs first. Timeouts are in seconds.
 */
public class CwLiveConfig {
    private int facing = 1;
    private int hackMode = 1;
    /**
     * The pool that actions are drawn from; the constructor fills it with all four actions.
     */
    private List<Integer> actionList = new ArrayList<>();
    /**
     * Number of actions after the prepare stage, 2 by default.
     */
    private int actionCount = 2;
    /**
     * Passed through unchanged to getActionGroupCount, 1 by default.
     */
    private int actionGroupCount = 1;
    private boolean randomAction = true;
    private int prepareStageTimeout = 15;
    private int actionStageTimeout = 10;
    private int faceMissingMillisecond = 1000;
    private int imageCompressionRatio = 90;
    private int encryptType = 0;
    private boolean playSound = true;
    private boolean recordAudio;
    private boolean showSuccessResultPage = true;
    private boolean showFailResultPage = true;
    private boolean showReadyPage = true;
    private boolean returnActionPic;
    private boolean liveByFlashColors;
    private boolean checkScreen;
    private boolean checkRuntimeEnvironment;
    private boolean checkBusyBox;
    private boolean interceptUnsafeRuntimeEnvironment;
    private boolean errorDialog;
    /**
     * A HashSet, so a code given twice is kept once; empty until errorDialog is called.
     */
    private Collection<Integer> interceptErrorCode = new HashSet<>();
    /**
     * Both strings start empty rather than null, so their getters return a string even when never
     * set.
     */
    private String saveLogoPath = "";
    private String bottomTipsString = "";
    private String licence;
    private String packageLicence;
    private FrontDetectCallback frontDetectCallback;
    private ResultPageCallback resultPageCallback;
    /**
     * Null unless liveUiConfig is called; this class fills in no default UI config.
     */
    private CwBaseUiConfig liveUiConfig;

    public CwLiveConfig() {
        // Adds to the list created at the field, so every new config starts with the full pool.
        Collections.addAll(actionList, 2, 4, 8, 16);
    }

    public CwLiveConfig facing(int facing) {
        this.facing = facing;
        return this;
    }

    /**
     * 1 checks attacks on the device, 2 leaves the check to the server (hack params).
     */
    public CwLiveConfig hackMode(int hackMode) {
        this.hackMode = hackMode;
        return this;
    }

    public CwLiveConfig actionList(List<Integer> actionList) {
        // Copies the list, so the caller may change or reuse theirs afterwards. A null list throws
        // NullPointerException from the copy constructor.
        this.actionList = new ArrayList<>(actionList);
        return this;
    }

    public CwLiveConfig actionCount(int actionCount) {
        // A count larger than the pool reuses pool entries, and 0 gives only the prepare stage.
        this.actionCount = actionCount;
        return this;
    }

    public CwLiveConfig actionGroupCount(int actionGroupCount) {
        this.actionGroupCount = actionGroupCount;
        return this;
    }

    public CwLiveConfig randomAction(boolean randomAction) {
        this.randomAction = randomAction;
        return this;
    }

    public CwLiveConfig prepareStageTimeout(int seconds) {
        this.prepareStageTimeout = seconds;
        return this;
    }

    public CwLiveConfig actionStageTimeout(int seconds) {
        this.actionStageTimeout = seconds;
        return this;
    }

    public CwLiveConfig playSound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }

    public CwLiveConfig showSuccessResultPage(boolean show) {
        this.showSuccessResultPage = show;
        return this;
    }

    public CwLiveConfig showFailResultPage(boolean show) {
        this.showFailResultPage = show;
        return this;
    }

    public CwLiveConfig showReadyPage(boolean show) {
        this.showReadyPage = show;
        return this;
    }

    public CwLiveConfig returnActionPic(boolean returnActionPic) {
        this.returnActionPic = returnActionPic;
        return this;
    }

    public CwLiveConfig saveLogoPath(String path) {
        this.saveLogoPath = path;
        return this;
    }

    public CwLiveConfig bottomTipsString(String tips) {
        this.bottomTipsString = tips;
        return this;
    }

    /**
     * check: look for root (and busybox when checkBusyBox); intercept: end the run on an unsafe
     * device instead of only reporting 709.
     */
    public CwLiveConfig checkRuntimeEnvironment(boolean check, boolean intercept) {
        this.checkRuntimeEnvironment = check;
        this.interceptUnsafeRuntimeEnvironment = intercept;
        return this;
    }

    public CwLiveConfig checkBusyBox(boolean checkBusyBox) {
        this.checkBusyBox = checkBusyBox;
        return this;
    }

    public CwLiveConfig checkScreen(boolean checkScreen) {
        this.checkScreen = checkScreen;
        return this;
    }

    public CwLiveConfig errorDialog(boolean errorDialog, Collection<Integer> interceptErrorCode) {
        this.errorDialog = errorDialog;
        // Replaces any earlier set with a copy of the given codes. A null collection throws
        // NullPointerException.
        this.interceptErrorCode = new HashSet<>(interceptErrorCode);
        return this;
    }

    public CwLiveConfig frontDetectCallback(FrontDetectCallback callback) {
        this.frontDetectCallback = callback;
        return this;
    }

    public CwLiveConfig resultPageCallback(ResultPageCallback callback) {
        this.resultPageCallback = callback;
        return this;
    }

    public CwLiveConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    public CwLiveConfig packageLicence(String packageLicence) {
        this.packageLicence = packageLicence;
        return this;
    }

    public CwLiveConfig liveUiConfig(CwBaseUiConfig uiConfig) {
        this.liveUiConfig = uiConfig;
        return this;
    }

    /**
     * Installs this config for the screens and opens the given one; without a ready page the start
     * screen is skipped.
     */
    public void startActivty(Activity activity, Class<?> cls) {
        Builder.setCwLiveConfig(this);
        // The swap applies only when exactly LiveStartActivity is asked for and the ready page is
        // off. Any other class opens as given.
        Class<?> target = !showReadyPage && cls == LiveStartActivity.class ? LiveActivity.class : cls;
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * The prepare stage (1) followed by actionCount actions from the action list, shuffled when
     * random; a list shorter than actionCount is used again from its start.
     */
    public List<Integer> getRandomActionList() {
        // Shuffles a copy, so the stored pool keeps its order and each call draws afresh.
        List<Integer> pool = new ArrayList<>(actionList);
        if (randomAction) {
            Collections.shuffle(pool);
        }
        // Example: pool [2, 4, 8, 16] with count 2 might shuffle to [8, 2, 16, 4] and give [1, 8,
        // 2]. Pool [8] with count 3 gives [1, 8, 8, 8] through i % size. An empty pool gives just
        // [1].
        List<Integer> result = new ArrayList<>(actionCount + 1);
        result.add(1);
        for (int i = 0; i < actionCount && !pool.isEmpty(); i++) {
            result.add(pool.get(i % pool.size()));
        }
        return result;
    }

    public int getFacing() {
        return facing;
    }

    public int getHackMode() {
        return hackMode;
    }

    public boolean isFrontHack() {
        // Only 1 reads as true; any other hackMode value, not just 2, reads as false.
        return hackMode == 1;
    }

    public int getActionCount() {
        return actionCount;
    }

    public int getActionGroupCount() {
        return actionGroupCount;
    }

    public boolean isReturnActionPic() {
        return returnActionPic;
    }

    public boolean isLiveByFlashColors() {
        return liveByFlashColors;
    }

    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    public int getFaceMissingMillisecond() {
        return faceMissingMillisecond;
    }

    public int getImageCompressionRatio() {
        return imageCompressionRatio;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public boolean isCheckScreen() {
        return checkScreen;
    }

    public boolean isCheckRuntimeEnvironment() {
        return checkRuntimeEnvironment;
    }

    public boolean isCheckBusyBox() {
        return checkBusyBox;
    }

    public boolean isInterceptUnsafeRuntimeEnvironment() {
        return interceptUnsafeRuntimeEnvironment;
    }

    public String getLicence() {
        return licence;
    }

    public String getPackageLicence() {
        return packageLicence;
    }

    public String getSaveLogoPath() {
        return saveLogoPath;
    }

    public String getBottomTipsString() {
        return bottomTipsString;
    }

    public FrontDetectCallback getFrontDetectCallback() {
        return frontDetectCallback;
    }

    public ResultPageCallback getResultPageCallback() {
        return resultPageCallback;
    }

    public boolean isShowFailResultPage() {
        return showFailResultPage;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public boolean isRecordAudio() {
        return recordAudio;
    }

    public CwBaseUiConfig getCwBaseUiConfig() {
        return liveUiConfig;
    }

    public boolean isErrorDialog() {
        return errorDialog;
    }

    public Collection<Integer> getInterceptErrorCode() {
        // Returns the stored set itself, not a copy.
        return interceptErrorCode;
    }
}
