/*
 * Shows a second-level screen whose body is a dynamic layout described entirely by the launching
 * Intent's extras. onCreate sets the content view before calling the base onCreate, because the
 * base class looks up the title container in that layout to build its title manager. initViews
 * then reads the title, layout type, items per row and a JSON item list, parses the list into
 * content beans, and hands everything to one DynamicView placed in the grid container. Back and
 * the left title button both exit through the transition helper's default exit call, and the
 * lifecycle overrides wrap their superclass calls in NBS instrumentation hooks.
 */
package com.cn.talvonia.taxtemplatebase.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * describe：第二层级动态布局
 */
public class SecondDynamicLayoutActivity extends AppBaseActivity  {

    public NBSTraceUnit _nbs_trace;
    /**
     * Holds exactly one DynamicView at a time, since initDynamicData clears it before adding.
     */
    private ViewGroup gv_second_dynamic;
    private java.util.List<cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean> layoutContentBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        //布局需在父类初始化头部管理器之前设置
        setContentView(R.layout.activity_second_dynamic_layout);
        // The base onCreate calls findViewById for the title container, which can only find it
        // once the content view above has been set.
        super.onCreate(savedInstanceState);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        String title = "";
        int layoutType = 0;
        // These defaults survive only when the Intent has no extras at all.
        String numberInRow = "3";
        String secondGridSecondData = "";
        if (bundle != null) {
            title = bundle.getString("secondGridTitle");
            layoutType = bundle.getInt("secondGridLayoutType", 0);
            // getString without a default returns null for a missing key, so extras that lack this
            // key give null here rather than "3"; getInt above instead falls back to 0.
            numberInRow = bundle.getString("secondGridNumberInRow");
            secondGridSecondData = bundle.getString("secondGridSecondData");
        }
        // The JSON is an empty string when there are no extras and null when the key alone is
        // missing. The result is assigned to a List without a check.
        layoutContentBeanList = JsonUtil.getClazzByGson(secondGridSecondData, DynamicLayoutContentBean.class);
        LinearLayout contentview = findViewById(R.id.contentview);
        // Binds the transition helper to this activity and its root layout; the exit calls in
        // onMenuClick and onBackPressed go through the same helper.
        TransitionHandler.obtain().initTargetActivity(this, contentview);
        gv_second_dynamic = findViewById(R.id.gv_second_dynamic);

        initTitle(title);
        initDynamicData(layoutType, numberInRow, layoutContentBeanList);
    }

    private void initTitle(String title) {
        // title is null when extras exist without "secondGridTitle", so it is normalised before it
        // reaches the title manager.
        if (title == null) {
            title = "";
        }
        onShowCenterTitle(title);
        // The tag "return" is the value onMenuClick compares against to run the exit call.
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "return");
    }

    /**
     * 初始化数据
     *
     * @param layoutType      布局类型
     * @param numberInRow     每行个数
     * @param contentBeanList 布局内容
     */
    private void initDynamicData(int layoutType, String numberInRow, List<DynamicLayoutContentBean> contentBeanList) {
        DynamicLayoutBean dynamicLayoutBean = new DynamicLayoutBean();
        dynamicLayoutBean.setDataID("");
        dynamicLayoutBean.setLayoutType(layoutType);
        dynamicLayoutBean.setNumberInRow(numberInRow);
        dynamicLayoutBean.setItems(contentBeanList);

        // Clearing first keeps a repeated call from stacking a second DynamicView next to the
        // first.
        gv_second_dynamic.removeAllViews();
        gv_second_dynamic.addView(new DynamicView(this, dynamicLayoutBean));
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onMenuClick(String tag) {
        // super handles MENU_CLOSE; this override adds the "return" tag on top of it.
        super.onMenuClick(tag);
        if (tag.equals("return")) {
            TransitionHandler.obtain().setupExitDefaultAnimation(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does only what the transition helper's exit
        // call does.
        TransitionHandler.obtain().setupExitDefaultAnimation(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The start and stop notices go to the state monitor before the superclass lifecycle code
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
