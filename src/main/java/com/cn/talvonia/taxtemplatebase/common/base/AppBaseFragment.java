/*
 * Base fragment that gives subclasses a title bar and click-to-menu dispatch. betweenCreateView
 * keeps the root view and builds a TitleManager from the view_container_title inside it, so the
 * title-bar setters, which all delegate to that manager, work only after it has run. onClick
 * forwards String view tags to onMenuClick, which does nothing here, so unlike the activity base
 * no MENU_CLOSE tag is handled.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.view.View;

import com.app.baseframework.base.mvp.imp.SYBaseFragment;
import com.cn.talvonia.taxtemplatebase.R;
import cn.com.talvonia.servyouzhuhai.comon.base.title.ITitleSetting;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleManager;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 基于本项目封装的BaseFragment
 *
 */
public class AppBaseFragment extends SYBaseFragment implements View.OnClickListener ,ITitleSetting {

    //头部管理器
    private TitleManager mTitleManager = null;
    /**
     * Set in betweenCreateView; null before it runs.
     */
    protected View rootView;

    @Override
    public void betweenCreateView(View rootView) {
        this.rootView = rootView;
        //初始化头部管理器
        mTitleManager = TitleManager.obtain(rootView.findViewById(R.id.view_container_title), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }





    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Views without a String tag are ignored, but the instrumentation enter and exit calls
        // still pair up.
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
     * Empty, so tags reach no handler unless a subclass overrides it.
     */
    @Override
    public void onMenuClick(String menuTag) {

    }
}
