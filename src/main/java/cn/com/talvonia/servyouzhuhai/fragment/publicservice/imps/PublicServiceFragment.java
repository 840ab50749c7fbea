/*
 * Public-service screen that builds the dynamic layout "GDPublicService" with its tabs into
 * div_publicservice_container, driving tab_layout through a DynamicTabLayoutInfoBean. Setup
 * happens once per view creation in betweenCreateView, so nothing is rebuilt on resume.
 * onMenuClick posts "OPEN_SLIDE_MENU" for key USER. The lifecycle overrides wrap their super calls
 * with NBSFragmentSession or NBSTraceEngine calls.
 */
package cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment;
import cn.com.talvonia.servyouzhuhai.comon.tools.TabLayoutUtil;

import com.app.baseframework.base.plugin.ViewFinder;
import com.example.servyouappzhuhai.R;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.simple.eventbus.EventBus;

/**
 * 公共服务
 */

public class PublicServiceFragment extends TaxBaseFragment {

    /**
     * Menu key that onMenuClick reacts to.
     */
    private static final String USER = "USER";

    public NBSTraceUnit _nbs_trace;

    @ViewFinder(R.id.div_publicservice_container)
    private ViewGroup div_publicservice_container;

    @ViewFinder(R.id.tab_layout)
    private TabLayout tab_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps.PublicServiceFragment", container);
        // The base class's four-argument onCreateView inflates fragment_publicservice between the
        // NBS begin and end calls.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_publicservice);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps.PublicServiceFragment");
        return view;
    }

    @Override
    public void betweenCreateView(View view) {
        super.betweenCreateView(view);
        initView();
    }

    @Override
    public void onMenuClick(String key) {
        super.onMenuClick(key);
        // Any other key is left to the base handler called above; USER posts an empty-string
        // payload under the tag OPEN_SLIDE_MENU.
        if (key.equals(USER)) {
            EventBus.getDefault().post("", "OPEN_SLIDE_MENU");
        }
    }

    /**
     * 界面初始化
     */
    private void initView() {
        //设置标题
        onShowCenterTitle(R.string.title_service);
        //初始化动态布局
        DynamicUtil.setDynamicView(getActivity(), "GDPublicService", div_publicservice_container, true,new DynamicTabLayoutInfoBean(tab_layout,null,null,true,null));
        // Called after setDynamicView so that the indicator settings, both passed as 10, apply to
        // the tab_layout that the dynamic layout was just given.
        TabLayoutUtil.INSTANCE.setIndicator(tab_layout,10,10);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end call follows it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // isVisible() is read before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps.PublicServiceFragment");
        // Resume only reports to NBS around super; the dynamic layout is not refreshed here.
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps.PublicServiceFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps.PublicServiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps.PublicServiceFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is reported before the super call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
