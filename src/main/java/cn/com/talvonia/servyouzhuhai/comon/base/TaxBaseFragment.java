/*
 * Base fragment that gives subclasses a title bar, an event-bus error channel, a loading window
 * and an error dialog. betweenCreateView must run before any title method, because it finds the
 * title container in the root view and creates the TitleManager that all of those methods forward
 * to. It also registers the fragment on the default EventBus, and onDestroy undoes that. Clicks on
 * views that carry a String tag go to onMenuClick, which subclasses override to handle title menu
 * buttons.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import android.view.View;

import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.servyouzhuhai.comon.base.title.ITitleSetting;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleManager;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.mvp.imp.SYBaseFragment;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.popupwindow.LoadingWindow;
import com.app.baseframework.view.toast.ToastTools;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 标准fragment、提供通用方法功能
 * 1：默认Title处理
 */
public class TaxBaseFragment extends SYBaseFragment implements View.OnClickListener, ITitleSetting {

    /**Title处理*/
    private TitleManager mTitleManager = null;
    /**加载框处理*/
    private LoadingWindow loadingWindow = null;

    @Override
    public void betweenCreateView(View rootView) {
        // Pairs with the unregister in onDestroy; without it the handlerError subscriber receives
        // no EVENT_ERROR posts.
        EventBus.getDefault().register(this);
        // Every onShow/onSet/onTitleButton method below calls this manager, so they only work
        // after this line has run for the current view.
        mTitleManager = TitleManager.obtain(rootView.findViewById(R.id.view_container_title), this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**错误处理*/
    @Subscriber(tag = TaxBaseActivity.EVENT_ERROR)
    private void handlerError(String errMsg) {
        // Only events posted with tag EVENT_ERROR and a String payload arrive here, and only
        // while the fragment is registered.
        ToastTools.showToast(errMsg);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only a String tag counts as a menu key; views with no tag or another tag type are
        // ignored, while the NBS enter and exit calls still bracket every click.
        if(v.getTag() != null && v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            onMenuClick(tag);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onShowTitleButton(int menuResId, TitleDirect direct, TitleType type, String key) {
        mTitleManager.onAddMenu(menuResId, direct, type, key);
    }

    @Override
    public void onShowCenterTitle(Object title) {
        mTitleManager.onSetTitle(title);
    }

    @Override
    public void onShowCenterIcon(int res) {
        mTitleManager.onSetTitleIcon(res);
    }

    @Override
    public void onSetTitleColor(int color) {
        mTitleManager.onSetBgColor(color);
    }

    /**
     * Empty by default; subclasses override it to react to the String tag that onClick passes in.
     */
    @Override
    public void onMenuClick(String tagName) {

    }

    @Override
    public void onTitleButtonVisible(String tagName, boolean visible) {
        mTitleManager.setVisible(tagName,visible);
    }

    @Override
    public void onTitleButtonEnabled(String tagName, boolean enable) {
        mTitleManager.setEnabled(tagName,enable);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void iShowLoading(boolean showOrHidden) {
        try {
            // Created lazily on the first call and then reused, so showing and hiding always act
            // on the same window.
            if (loadingWindow == null) {
                loadingWindow = new LoadingWindow(getActivity());
            }
            if (showOrHidden) {
                // Skips onShow when the window is already visible, so two show calls in a row
                // leave one window.
                if (!loadingWindow.isShowing()) {
                    loadingWindow.onShow();
                }
            } else {
                if (loadingWindow != null && loadingWindow.isShowing()) {
                    loadingWindow.dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception from creating, showing or dismissing the window is printed and
            // swallowed, so callers never see it.
            e.printStackTrace();
        }
    }

    @Override
    public void iShowDialog(Object data) {
        // No dialog is built once the host activity is finishing.
        if (!getActivity().isFinishing()) {
            String msg = null;
            TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(getActivity(), TalvoniaAlertDialog.ERROR);
            // A String is shown as is and an Integer is read as a string resource id; any other
            // type, or null, leaves msg null.
            if (data instanceof String) {
                msg = (String) data;
            } else if (data instanceof Integer) {
                msg = getString((int) data);
            }
            // Null or empty text falls back to the default service-error message; for example,
            // passing null or "" shows that message.
            msg = StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg;
            dialog.setContent(msg).show();
        }
    }
}
