/*
 * Builds a tabbed screen in which each tab pairs a fragment in a ViewPager with a toggle view that
 * has an icon, a name and a badge point. Tabs are registered with addFragment before the first
 * selectIndex, which builds the pager adapter once from the registered fragments in insertion
 * order. After that, tab clicks and page swipes both lead to selectToolBar, which switches the old
 * tab to unselected and the new tab to selected. fmList maps each tag to its bean, and mMapping
 * maps each pager position back to its tag, so the two maps must stay in step. Leaving needs two
 * back presses within two seconds.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.servyouzhuhai.comon.base.adapter.BaseFragmentPagerAdapter;
import cn.com.talvonia.servyouzhuhai.comon.base.bean.FragmentSwitchBean;
import cn.com.talvonia.servyouzhuhai.comon.base.bean.SwitchStatusChange;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 抽象重复代码功能
 */
public class FlipperFragmentActivity extends TaxBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Insertion order matters: the adapter list is built from values() in this order, and each
     * bean's index was assigned in the same order, so pager position n is the n-th tab added.
     */
    private LinkedHashMap<String, FragmentSwitchBean> fmList = new LinkedHashMap<>();//tag
    /**
     * Reverse lookup from pager position to tag, used by onPageSelected.
     */
    private LinkedHashMap<Integer, String> mMapping = new LinkedHashMap<>();//表
    /**
     * Tag of the tab that is currently highlighted; null until the first selection.
     */
    private String lastSelectTag = null;
    /**
     * Next pager position to hand out; it goes up by one on each addFragment call.
     */
    private int nextIndex = 0;//索引
    /**
     * Back presses counted in the current two-second window; mExitRunnable resets it to zero.
     */
    private int pressExitNum = 0;
    private ViewPager mViewPager = null;
    private BaseFragmentPagerAdapter mAdapter = null;

    public void selectIndex(String tag) {
        synchronized (fmList) {
            // The adapter is created only on the first call, so fragments added after that are not
            // in the pager.
            if (mAdapter == null) {
                List<FragmentSwitchBean> list = new ArrayList<>();
                for (FragmentSwitchBean bean : fmList.values()) {
                    list.add(bean);
                }
                mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), list);
                mViewPager = ((ViewPager) findViewById(R.id.vp_main_container));
                // Keeps every other page alive off screen; for example, with 4 tabs the limit is
                // 3, so switching tabs does not rebuild a fragment's view.
                mViewPager.setOffscreenPageLimit(list.size() - 1);//调取几个
                mViewPager.setAdapter(mAdapter);
                mViewPager.setOnPageChangeListener(this);
            }
            // setCurrentItem can fire onPageSelected, which also calls selectToolBar. Whichever of
            // the two calls runs second finds the tag equal to lastSelectTag and returns, so the
            // state is flipped only once.
            mViewPager.setCurrentItem(fmList.get(tag).index);
            selectToolBar(tag);
        }
    }

    public void selectToolBar(String tabTag) {
        // On the first selection there is no previous tab to unselect, so only the new tab is
        // marked.
        if (lastSelectTag == null) {
            fmList.get(tabTag).switchStatusChange.selectStatusChange(true);
            lastSelectTag = tabTag;
            return;
        }//页面更新状态
        // Reselecting the current tab does nothing; without this check the same views would be
        // selected and then unselected.
        if (tabTag.equals(lastSelectTag))
            return;
        FragmentSwitchBean bean = fmList.get(tabTag);
        FragmentSwitchBean bean_last = fmList.get(lastSelectTag);
        bean.switchStatusChange.selectStatusChange(true);
        bean_last.switchStatusChange.selectStatusChange(false);
        lastSelectTag = tabTag;//更新上次的选择，将参数置为上次选择
    }

    /**
     * 设置点是否显示
     */
    public void setPointIndex(String viewTag, boolean flag) {
        // A tag that was never registered is ignored.
        synchronized (fmList) {
            FragmentSwitchBean bean = fmList.get(viewTag);
            if (bean != null) {
                bean.switchStatusChange.pointStatusChange(flag);
            }
        }
    }

    /**
     * 设置点显示的个数
     */
    public void setPointIndex(String viewTag, int num) {
        synchronized (fmList) {
            FragmentSwitchBean bean = fmList.get(viewTag);
            if (bean != null) {
                bean.switchStatusChange.pointStatusChange(num);
            }
        }
    }

    /**
     * 验证当前view是否处于选中状态
     */
    public boolean checkPage(String tag) {
        // A null tag, or no selection yet, counts as not selected.
        if (lastSelectTag != null && tag != null) {
            return lastSelectTag.equals(tag);
        }
        return false;
    }

    /**
     * 添加fragment，左右滑动的
     */
    public void addFragment(String tag, Fragment fragment, ImageView iconView, TextView nameView, TextView pointView, Integer selectRes, Integer unselectRes) {
        // Both maps are written with the same nextIndex before it goes up; for example, the third
        // call stores position 2 → tag and a bean whose index is 2.
        mMapping.put(nextIndex, tag);
        fmList.put(tag, new FragmentSwitchBean(fragment, new SwitchStatusChange(iconView, nameView, pointView, selectRes, unselectRes), nextIndex++));
    }

    /**
     * 添加fragment
     */
    public void addFragment(String tag, String name, Fragment fragment, LinearLayout container, Integer selectRes, Integer unselectRes) {
        // The view is inflated without a parent, so its layout params come from addView; the
        // weight cast depends on the container being a LinearLayout.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.default_toggle_area, null);//加载布局
        ImageView icon = (ImageView) view.findViewById(R.id.iv_toggle_img);
        TextView nameView = (TextView) view.findViewById(R.id.tv_toggle_name);
        TextView pointView = (TextView) view.findViewById(R.id.tv_toggle_point);
        icon.setImageResource(unselectRes);
        nameView.setText(name);
        view.setTag(tag);//根据tag找fragment
        // With a null container the toggle is built and wired but never attached, so only swiping
        // can select that tab.
        if (container != null) {
            container.addView(view);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1f;//设置每个点击占的权重
        }
        //添加点击
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tag set on the toggle view carries the tab key, so a click selects the
                // matching page and tab.
                if (v instanceof ViewGroup) {
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        selectIndex((String) v.getTag());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addFragment(tag, fragment, icon, nameView, pointView, selectRes, unselectRes);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing drops the fragment and view references held in the beans.
        if (fmList != null) {
            fmList.clear();
        }

    }


    /*返回两次退出*/
    private Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            pressExitNum = 0;
        }
    };

    @Override
    public void onBackPressed() {
        // The first press shows a toast and posts a reset after 2000 ms. A second press inside
        // that window cancels the reset and ends the process.
        pressExitNum = ++pressExitNum;
        if (pressExitNum >= 2) {
            mHandler.removeCallbacks(mExitRunnable);
            finishActivity(AcFinishBean.obtain());
            BaseApplication.onExitApplication();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            mHandler.postDelayed(mExitRunnable, 2000);
            ToastTools.showLazzToast(getResources().getString(cn.com.talvonia.banner.R.string.again_press_exit));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Keeps the toggle state in step when the user swipes instead of tapping.
        selectToolBar(mMapping.get(position));
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
