/*
 * Base activity that gives subclasses a status-bar colour, a title bar, toasts, a loading dialog,
 * analytics lifecycle reporting and activity-result forwarding. onCreate first decides on the
 * status bar from a stored preference and a per-page flag, then runs the framework onCreate and
 * builds a TitleManager around the view with id view_container_title, so a subclass must set its
 * content view before calling super.onCreate. The title-bar setters delegate to that manager, and
 * onClick forwards views' String tags to onMenuClick, where MENU_CLOSE finishes the activity.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.app.baseframework.base.mvp.imp.SYBaseActivity;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.dialog.ProgressDialog;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;
import cn.com.talvonia.servyouzhuhai.comon.base.title.ITitleSetting;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleManager;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

/**
 * 基于本项目封装的BaseActivity
 */
public class AppBaseActivity extends SYBaseActivity implements View.OnClickListener,
        ITitleSetting {
    //头部管理器
    protected TitleManager mTitleManager = null;
    /**
     * 标题按钮--关闭 ----按钮的tag值MENU_CLOSE
     **/
    protected final static String MENU_CLOSE = "MENU_CLOSE";
    //显示加载框
    private ProgressDialog progressDialog = null;
    /**
     * Assigned in onCreate after the framework onCreate returns, so it is null until then.
     */
    protected FragmentManager fm;

    /**
     * Single slot: setting a new callback replaces the old one, and results are forwarded only
     * while it is non-null.
     */
    private SmgRouterArCallback smgRouterArCallback = null;

    /**
     * 存在版本4.4以上，版本可以修改的 statusbar的颜色值，使用boolean，因为true按照下面的逻辑走，false表示不修改颜色值不走逻辑
     */
    protected static final String isBaseStatusBarOpen = "isBaseStatusBarOpen";

    /**
     * 编写一个变量控制本页面的状态栏包括背景色是否沿用上面的{@link #isBaseStatusBarOpen}
     */
    private boolean isThisPageStatusBarOpen = true;

    public boolean isThisPageStatusBarOpen() {
        return isThisPageStatusBarOpen;
    }

    /**
     * The flag is read once in onCreate, so a subclass has to change it before super.onCreate runs
     * for it to affect the status bar.
     */
    public void setThisPageStatusBarOpen(boolean thisPageStatusBarOpen) {
        isThisPageStatusBarOpen = thisPageStatusBarOpen;
    }

    /**
     * Does nothing with messages unless a subclass overrides it.
     */
    @Override
    public void handleMsg(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing preference counts as true, so the status-bar step runs unless the preference
        // was stored as false or this page's flag was turned off.
        boolean isBaseOpen = PreferencesUtil.getBoolean(isBaseStatusBarOpen, true);
        if (isBaseOpen && isThisPageStatusBarOpen()) {
            // KITKAT is API 19: from there up the bar is tinted with colorPrimary; below it the
            // window only drops its title feature.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimary, false);
            } else {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        }
        super.onCreate(savedInstanceState);
        //初始化头部管理器
        mTitleManager = TitleManager.obtain(findViewById(R.id.view_container_title), this);
        fm = getSupportFragmentManager();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(this);
        } catch (NoClassDefFoundError e) {
            Log.w("AppBaseActivity", "no umeng");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (NoClassDefFoundError e) {
            Log.w("AppBaseActivity", "no umeng");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only String tags reach onMenuClick; views with no tag or another tag type are ignored,
        // while the instrumentation enter and exit calls still run as a pair.
        if (v.getTag() != null && v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            onMenuClick(tag);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onShowTitleButton(int drawableId, TitleDirect direct, TitleType menuType, String menuTag) {
        mTitleManager.onAddMenu(drawableId, direct, menuType, menuTag);
    }

    @Override
    public void onShowCenterTitle(Object title) {
        mTitleManager.onSetTitle(title);
    }

    @Override
    public void onSetTitleColor(int drawableId) {
        mTitleManager.onSetBgColor(drawableId);
    }

    @Override
    public void onMenuClick(String menuTag) {
        // Subclasses that call super keep this close handling for the MENU_CLOSE tag.
        if (menuTag.equals(MENU_CLOSE)) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void onTitleButtonVisible(String menuTag, boolean isVisible) {
        mTitleManager.setVisible(menuTag, isVisible);
    }

    @Override
    public void onShowCenterIcon(int res) {
        mTitleManager.onSetTitleIcon(res);
    }

    @Override
    public void onTitleButtonEnabled(String menuTag, boolean enabled) {
        mTitleManager.setEnabled(menuTag, enabled);
    }

    /**
     * 弹出消息
     *
     * @param msg 传进来可以是int也可以是String
     */
    @Override
    public void iShowToast(Object msg) {
        // Null, empty strings and any type other than String or Integer show nothing; for example
        // iShowToast(2.5) is silently dropped.
        if (msg == null) {
            return;
        } else if (msg instanceof String) {
            if (StringUtil.isEmpty((String) msg)) {
                return;
            }
            ToastTools.showToast(msg.toString());
        } else if (msg instanceof Integer) {
            ToastTools.showToast((Integer) msg);
        }
    }


    /**
     * 显示等待框
     *
     * @param isShow true 显示 false 不显示
     */
    @Override
    public void iShowLoading(boolean isShow) {
        // Created on first use even if that call only hides it, then reused by every later call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AppBaseActivity.this);
        }
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; the router callback then sees the same request code, result code and
        // data.
        super.onActivityResult(requestCode, resultCode, data);
        if (smgRouterArCallback != null) {
            smgRouterArCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public SmgRouterArCallback getSmgRouterArCallback() {
        return smgRouterArCallback;
    }

    public void setSmgRouterArCallback(SmgRouterArCallback smgRouterArCallback) {
        this.smgRouterArCallback = smgRouterArCallback;
    }
}
