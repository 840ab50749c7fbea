/*
 * Base activity for the app's screens. It styles the status bar before the content is created,
 * registers with the event bus for error toasts, attaches a TitleManager behind the title-setting
 * interface and checks for debug conditions on creation. Title menu clicks arrive in onClick
 * through a String view tag and go to onMenuClick, where MENU_CLOSE finishes with the bean given
 * to setDefaultCloseAction or a fresh one. Resume and pause are forwarded to the analytics agent,
 * and onActivityResult closes the security dialog and passes results to the login helper.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.servyouzhuhai.activity.login.LoginCommon;
import cn.com.talvonia.servyouzhuhai.activity.pwdlock.PwdLockActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.base.title.ITitleSetting;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleManager;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.base.title.manager.StatusBarColorManager;
import cn.com.talvonia.servyouzhuhai.comon.statusbar.StatusBarUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.view.SecurityCertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.imp.SYBaseActivity;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.toast.ToastTools;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaxBaseActivity extends SYBaseActivity implements View.OnClickListener, ITitleSetting {

    public StatusBarColorManager statusBarColorManager;
    /**
     * Event bus tag: a String posted with this tag is shown as a toast by each live instance
     * registered in onCreate.
     */
    public static final String EVENT_ERROR = "EVENTBUS_ERROR";

    protected static final String MENU_CLOSE = "MENU_CLOSE";

    /**
     * Set in onCreate, so the title methods depend on onCreate having run.
     */
    protected TitleManager mTitleManager = null;

    /**
     * Finish options used by MENU_CLOSE; when it is null, a new AcFinishBean.obtain() is used
     * instead.
     */
    private AcFinishBean default_finishBean;

    private SecurityCertDialog checkDialog;
    protected FragmentManager fm;
    private LoginCommon loginCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set up before super.onCreate. On older versions the window title
        // feature is requested instead, and that has to happen before any content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.getInstance().setBaseStatusBar(this, getStatusBarColor());
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The title container is looked up at this point, so it must already be in the content
        // view when super.onCreate returns.
        mTitleManager = TitleManager.obtain(findViewById(R.id.view_container_title), this);

        fm = getSupportFragmentManager();

        //检查调试
        checkDebug();
    }

    /**
     * 错误处理，toast显示错误信息
     */
    @Subscriber(tag = EVENT_ERROR)
    private void handlerError(String message) {
        // Called for String events posted under EVENT_ERROR.
        ToastTools.showToast(message);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops error events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only views whose tag is a String count as title menu items, which also means onMenuClick
        // never gets a null tag from here.
        if (v.getTag() != null && v.getTag() instanceof String) {
            onMenuClick((String) v.getTag());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onShowTitleButton(int imgId, TitleDirect location, TitleType type, String tag) {
        mTitleManager.onAddMenu(imgId, location, type, tag);
    }

    @Override
    public void onShowCenterTitle(Object title) {
        mTitleManager.onSetTitle(title);
    }

    @Override
    public void onShowCenterIcon(int icon) {
        mTitleManager.onSetTitleIcon(icon);
    }

    @Override
    public void onSetTitleColor(int color) {
        mTitleManager.onSetBgColor(color);
    }

    /**
     * 标题设置点击
     */
    @Override
    public void onMenuClick(String tag) {
        // Other tags are ignored here; subclasses override this to handle their own menu tags.
        if (tag.equals(MENU_CLOSE)) {
            finishActivity(default_finishBean == null ? AcFinishBean.obtain() : default_finishBean);
        }
    }

    @Override
    public void onTitleButtonVisible(String tag, boolean visible) {
        mTitleManager.setVisible(tag, visible);
    }

    @Override
    public void onTitleButtonEnabled(String tag, boolean enabled) {
        mTitleManager.setEnabled(tag, enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //多个activity中，用友盟统计的时候，重写
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public void setDefaultCloseAction(AcFinishBean finishBean) {
        default_finishBean = finishBean;
    }

    @Override
    public void iShowLoading(boolean isShow) {
        // Any exception from the parent loading indicator is printed and swallowed, so showing or
        // hiding it never throws to the caller.
        try {
            super.iShowLoading(isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void iShowDialog(Object msg) {
        // No dialog is shown while the activity is finishing, because a dialog on a finishing
        // window can fail to attach.
        if (!isFinishing()) {
            String err = null;
            // An Integer is a string resource id; any other type, or an empty string, falls back
            // to the default service-error text.
            if (msg instanceof String) {
                err = (String) msg;
            } else if (msg instanceof Integer) {
                err = getString(((Integer) msg).intValue());
            }
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                    //设置Content，默认TextView方式
                    .setContent(StringUtil.isEmpty(err) ? "服务异常，请稍后再试" : err)
                    .show();
        }
    }

    /**
     * 检测是否可调试版本,并退出应用
     */
    public void checkDebug() {
        // FLAG_DEBUGGABLE marks a debuggable build. Either that flag or a connected debugger
        // finishes the activity, runs the application exit hook and kills the process.
        boolean debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        boolean debugger = Debug.isDebuggerConnected();
        if (debuggable || debugger) {
            finishActivity(AcFinishBean.obtain());
            BaseApplication.onExitApplication();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public void showSecurityCertDialog() {
        // Only logged-in users are sent to PwdLockActivity; otherwise nothing happens.
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            AcSwitchBean.obtain(this)
                    .addActivity(PwdLockActivity.class)
                    .doAction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 19257 coming back with the phone-check result code closes the security dialog,
        // but only when the dialog exists and is showing.
        if (requestCode == 19257 && resultCode == ConstantValue.ACTIVITY_RESULT_CODE_PHONE_CHECK) {
            if (checkDialog != null && checkDialog.isShowing()) {
                checkDialog.dismiss();
            }
        }
        //自动登录部分
        if (loginCommon != null) {
            loginCommon.iActivityResult(requestCode, resultCode, data);
        }
    }

    //获取状态栏颜色
    protected int getStatusBarColor() {
        // Subclasses override this to choose another colour resource. onCreate reads it before
        // super.onCreate, so an override must not depend on state set up later in creation.
        return com.example.servyouappzhuhai.R.color.progress_main_color;
    }

}
