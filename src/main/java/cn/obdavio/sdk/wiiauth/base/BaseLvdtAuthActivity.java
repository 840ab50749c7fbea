/*
 * Wraps liveness detection in a page flow: title bar setup, a permission-gated call to
 * startSafetyCheck, one reused failure page, a success page, and either a result page or a direct
 * result send. initViews must run before loadData and before any failure method, because it
 * creates the retry, result and exit listeners used by the pages and the dialog. Final outcomes
 * come from certToken, authSucceeded, networkFailed and the inherited defaultErrorCode and
 * abortMessage. The same code is always sent to both result channels before the activity finishes.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.Manifest;
import android.view.View;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.page.AuthResultPage;
import cn.obdavio.sdk.wiiauth.page.LvdtFailPage;
import cn.obdavio.sdk.wiiauth.page.LvdtSuccPage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.widget.TitleBar.TitleTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Locale;

/**
 * 自定义SDK用户活体检测基页
 */
public abstract class BaseLvdtAuthActivity extends BaseLvdtActivity {

    // 认证结果
    private LvdtFailPage failPage;
    /**
     * Attached to the AuthResultPage button in showAuthResult and set to null in release.
     */
    public View.OnClickListener resultClickListener;

    // 退出全部
    protected View.OnClickListener exitClickListener;

    // 重新来过
    private View.OnClickListener retryClickListener;

    // cert token, 标志一次认证流
    public String certToken = "";

    // 认证是否成功
    public boolean authSucceeded = false;

    // 网络请求是否失败
    public boolean networkFailed = false;

    /**
     * 牵头创建布局
     */
    @Override
    public final void initViews() {

        // The base initViews resolves titleBar, pageLayout and the back button, all of which are
        // used below.
        super.initViews();
        // Lite mode hides the title bar entirely. Otherwise two titles are set, with the states
        // DISABLE and DISABLE_CLICK.
        if (SdkConfig.isLiteMode()) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitleResources(R.string.wa_label_capture_portrait, R.string.wa_label_auth_result);
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        }

        resultClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Priority: success (10000), then network failure (10004), then defaultErrorCode
                // with abortMessage. showAuthResult uses the same order in lite mode.
                if (authSucceeded) {
                    AuthUtils.sendAuthResult(certToken, 10000);
                    AuthUtils.sendNiaAuthResult(certToken, 10000);
                } else if (networkFailed) {
                    AuthUtils.sendAuthResult(certToken, 10004);
                    AuthUtils.sendNiaAuthResult(certToken, 10004);
                } else {
                    AuthUtils.sendAuthResultWithMessage(certToken, defaultErrorCode, abortMessage);
                    AuthUtils.sendNiaAuthResultWithMessage(certToken, defaultErrorCode, abortMessage);
                }
                // Whichever code was chosen, the activity finishes only after both channels have
                // been sent it.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Exit reports 10000 if the auth succeeded and 10005 otherwise, with no network
                // failure branch.
                if (authSucceeded) {
                    AuthUtils.sendAuthResult(certToken, 10000);
                    AuthUtils.sendNiaAuthResult(certToken, 10000);
                } else {
                    AuthUtils.sendAuthResult(certToken, 10005);
                    AuthUtils.sendNiaAuthResult(certToken, 10005);
                }

                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // Retry repeats the permission check from loadData. If camera or storage permission is
        // missing, the permission-specific tip is shown on the failure page instead of starting.
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (checkPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    startSafetyCheck();
                } else {
                    Logger.debug("start lvdt fail");
                    showFailTips(getString(R.string.wa_init_sdk_fail_need_permission));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // The title-bar back button and the hardware back key both lead to the exit confirmation
        // dialog.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                exitAuthFlow();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 界面就绪后检查权限并启动安全检测
     */
    @Override
    public final void loadData() {

        super.loadData();
        if (titleBar != null) {
            // Posting through titleBar defers the permission check and start to a later pass of
            // the UI thread's queue.
            titleBar.post(new Runnable() {

                @Override
                public void run() {
                    if (checkPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        startSafetyCheck();
                    } else {
                        Logger.debug("start lvdt fail");
                        showFailTips(getString(R.string.wa_init_sdk_fail_default));
                    }
                }
            });
        } else {
            // Without a title bar, no permission check is attempted and the default failure tip is
            // shown.
            showFailTips(getString(R.string.wa_init_sdk_fail_default));
        }
    }

    /**
     * 权限申请通过后回调
     */
    @Override
    protected final void onPermissionsGranted() {
        super.onPermissionsGranted();
        // This is the third way into startSafetyCheck, besides loadData and retry, and it runs
        // once the permission request succeeds.
        startSafetyCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A page layout that is not visible on resume is replaced with the failure page. For
        // example, if the user leaves for the detection screen while no page is shown, onPause
        // marks the layout INVISIBLE. If they come back before any result callback has shown a
        // page, they land on the failure page.
        if (pageLayout.getVisibility() != View.VISIBLE) {
            showFailPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only an empty layout is hidden, which is the signal onResume checks.
        if (pageLayout.getChildCount() == 0) {
            pageLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        exitAuthFlow();
    }

    // 退出流程
    private void exitAuthFlow() {
        // Confirmation dialog whose confirm action is exitClickListener, which reports 10000 or
        // 10005 and finishes.
        showDialog(getString(R.string.wa_exit_auth_flow), null, null, exitClickListener, true, true);
    }

    @Override
    protected void onAuthSuccess(byte[] data, byte[] avatar, String hackParams) {

        super.onAuthSuccess(data, avatar, hackParams);
        LvdtSuccPage succPage = new LvdtSuccPage(this);
        // Both engine paths in the base class pass the same array as data and image.
        succPage.setAvatar(data);  // 只展示头像
        showPage(succPage);
    }

    @Override
    public final void showFailPage() {

        super.showFailPage();
        // The failure page is created once and then reused. Each later call resets its hint views
        // before new content is applied and the retry listener is attached again. All four failure
        // methods follow this pattern.
        if (failPage == null) {
            failPage = new LvdtFailPage(this);
        } else {
            failPage.resetHintViews();
        }
        failPage.setBtnListener(retryClickListener);
        showPage(failPage);
    }

    // 活体失败
    @Override
    protected final void showFailCode(int errorCode) {

        super.showFailCode(errorCode);
        if (failPage == null) {
            failPage = new LvdtFailPage(this);
        } else {
            failPage.resetHintViews();
        }
        failPage.setTvTitleHint(errorCode);
        failPage.setBtnListener(retryClickListener);
        showPage(failPage);
    }

    @Override
    public final void showFailTips(String message) {

        super.showFailTips(message);
        if (failPage == null) {
            failPage = new LvdtFailPage(this);
        } else {
            failPage.resetHintViews();
        }
        failPage.setFailTips(message);
        failPage.setBtnListener(retryClickListener);
        showPage(failPage);
    }

    @Override
    protected final void showFailMessage(int errorCode, String errorMsg) {

        super.showFailMessage(errorCode, errorMsg);
        if (failPage == null) {
            failPage = new LvdtFailPage(this);
        } else {
            failPage.resetHintViews();
        }
        // Locale.CHINA fixes the number formatting. For example, the message "timeout" with code 7
        // becomes "timeout(7)".
        failPage.setFailTips(String.format(Locale.CHINA, "%s(%d)", errorMsg, errorCode));
        failPage.setBtnListener(retryClickListener);
        showPage(failPage);
    }

    @Override
    public final void onPageShown(BasePage page) {

        // In lite mode the title bar is hidden, so its states are left unchanged.
        if (SdkConfig.isLiteMode())
            return;

        // The failure and success pages keep the capture-step states set in initViews. The result
        // page swaps the two states. Other page types leave the title bar as it is.
        if (page instanceof LvdtFailPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        } else if (page instanceof LvdtSuccPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        } else if (page instanceof AuthResultPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE);
        }

        // 展示Page的时候，必须实现onPageShown()以设置TitleBar的显示状态
    }

    /**
     * 展示认证结果，有界面展示整个认证结果，无界面则直接发送结果
     * @param resStr 各项校验的结果串
     */
    public final void showAuthResult(String resStr) {
        // Lite mode reports at once, in the same priority order as resultClickListener, and then
        // finishes. Otherwise the result page is shown and the report waits for its button.
        if (SdkConfig.isLiteMode()) {
            if (authSucceeded) {
                AuthUtils.sendAuthResult(certToken, 10000);
                AuthUtils.sendNiaAuthResult(certToken, 10000);
            } else if (networkFailed) {
                AuthUtils.sendAuthResult(certToken, 10004);
                AuthUtils.sendNiaAuthResult(certToken, 10004);
            } else {
                AuthUtils.sendAuthResultWithMessage(certToken, defaultErrorCode, abortMessage);
                AuthUtils.sendNiaAuthResultWithMessage(certToken, defaultErrorCode, abortMessage);
            }
            finish();
        } else {
            AuthResultPage resultPage = new AuthResultPage(this);
            resultPage.setAuth66Result(resStr);
            // The abort message is shown only when defaultErrorCode is non-zero.
            if (defaultErrorCode != 0) {
                resultPage.setAuthFailReason(abortMessage);
            }
            resultPage.setBtnListener(resultClickListener);
            // With animation, the current content flies out first and the result page then slides
            // in.
            switchPage(resultPage, true);
        }
    }

    @Override
    public final void release() {
        // Listeners are cleared after the base release has unbound the service and reset the
        // shared liveness state.
        super.release();
        resultClickListener = null;
        exitClickListener = null;
    }
}
