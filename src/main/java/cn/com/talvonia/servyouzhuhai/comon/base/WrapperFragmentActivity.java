/*
 * Activity base that builds a bottom tab bar and switches fragments inside R.id.frame_container by
 * a String code. Each addFragment call stores a code → FragmentSwitchBean entry in insertion
 * order. That entry pairs the fragment with a SwitchStatusChange that restyles its tab. The
 * inflating overload also adds the tab view to a parent and routes its clicks to selectIndex.
 * selectIndex hides the previously selected fragment, shows or adds the new one, flips both tabs'
 * styles and remembers the code in lastSelectCode. Back must be pressed twice within two seconds
 * to end the process.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.talvonia.servyouzhuhai.comon.base.bean.FragmentSwitchBean;
import cn.com.talvonia.servyouzhuhai.comon.base.bean.SwitchStatusChange;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.LinkedHashMap;

/**
 * 封装了Tab切换功能
 * 1：统一封装Tab切换功能
 * 2：通过fragment与Tab绑定实现fragment的切花
 */
public class WrapperFragmentActivity extends TaxBaseActivity {

    /**以TabCode->Fragment 对象*/
    private LinkedHashMap<String, FragmentSwitchBean> fmList = new LinkedHashMap<>();
    /**上一次选择的fragment*/
    private String lastSelectCode = null;
    /**
     * Back presses within the current two-second window; mExitRunnable resets it.
     */
    private int pressExitNum = 0;//统计按退出键的次数
    /**
     * Posted 2000 ms after a first back press; once it runs the count is zero again, so the next
     * press only shows the hint.
     */
    private Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            pressExitNum = 0;
        }
    };

    public void addFragment(String code, String tabName, Fragment fragment, LinearLayout parent, Integer selectR, Integer unselectR) {
        // Inflated without a parent, so its layout params come from the addView below.
        ViewGroup loadView = (ViewGroup) getLayoutInflater().inflate(R.layout.default_toggle_area, null);
        ImageView ivImage = (ImageView) loadView.findViewById(R.id.iv_toggle_img);
        TextView tvName = (TextView) loadView.findViewById(R.id.tv_toggle_name);
        // Every tab starts with its unselected image; only selectIndex switches it to selectR.
        ivImage.setImageResource(unselectR);
        tvName.setText(tabName);
        // The code is kept as the tab's tag, and the click listener reads it back to choose the
        // fragment.
        loadView.setTag(code);
        if (parent != null) {
            // addView gives the child LinearLayout params, which the cast below relies on; weight
            // 1 on every tab spreads the tabs evenly.
            parent.addView(loadView);
            ((LinearLayout.LayoutParams) loadView.getLayoutParams()).weight = 1;
        }
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (view instanceof ViewGroup) {
                    if (view.getTag() != null && view.getTag() instanceof String) {
                        selectIndex((String) view.getTag());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // No red-dot view is passed, so pointStatusChange changes nothing for tabs added through
        // this overload.
        addFragment(code, fragment, ivImage, tvName, null, selectR, unselectR);
    }

    /**
     * 功能：切换
     * @param startFragment
     * @param endFragment
     * */
    private void showFragment(Fragment startFragment, Fragment endFragment) {
        try{
            // Covers three cases. If start is not added yet, it is added and end is not touched.
            // If end is not added, start is hidden and end is added. If both are added, only
            // visibility is toggled. Hiding rather than replacing keeps each fragment's view and
            // state.
            if (startFragment != null && endFragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                if (!startFragment.isAdded()) {
                    ft.add(R.id.frame_container, startFragment).commit();//先加载开始的frame
                } else if (!endFragment.isAdded()) {
                    ft.hide(startFragment).add(R.id.frame_container, endFragment).commit();//隐藏起源,展示目标
                } else {
                    ft.hide(startFragment).show(endFragment).commit();//都已加载成功
                }
            } else if (startFragment == null && endFragment != null) {//初始化
                FragmentTransaction ft = fm.beginTransaction();
                if (!endFragment.isAdded()) {
                    ft.add(R.id.frame_container, endFragment).commit();//加载目标frame
                }
            }
        }catch(Exception e){
            // Exceptions from building or committing the transaction are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 功能：切换选择的页签相
     * @param index 切换索引
     * */
    public void selectIndex(String index) {
        // Locks fmList so the lookups and the lastSelectCode update happen together; setPointIndex
        // locks the same object.
        synchronized (fmList) {
            // No selection yet: the requested tab is added and highlighted, or silently skipped if
            // its code has no entry.
            if (StringUtil.isBlank(lastSelectCode)) {
                FragmentSwitchBean fragmentBean = fmList.get(index);
                if(fragmentBean != null) {
                    showFragment(null, fragmentBean.fLinkFragment);
                    fragmentBean.switchStatusChange.selectStatusChange(true);
                }
            } else {
                // Selecting the current tab again returns early, with no transaction, no restyle
                // and no change to lastSelectCode.
                if (index.equals(lastSelectCode)) {//设置的和上次一致
                    return;
                }
                FragmentSwitchBean nextFragment = fmList.get(index);
                FragmentSwitchBean fragmentBean = fmList.get(lastSelectCode);
                // Example: with "home" selected, selectIndex("mine") hides home, shows or adds
                // mine, highlights the mine tab and unhighlights home, then lastSelectCode becomes
                // "mine".
                showFragment(fragmentBean.fLinkFragment, nextFragment.fLinkFragment);
                nextFragment.switchStatusChange.selectStatusChange(true);
                fragmentBean.switchStatusChange.selectStatusChange(false);
            }
            // Recorded after either branch, including a first call whose code had no entry.
            lastSelectCode = index;
        }
    }

    /**
     * 功能：未读消息显示功能/小红点显示
     * 此方法主要功能是当处于非当分类选择的状态下存在未读消息的显示功能，来实现非框架内的信息通知
     * @param index
     * */
    public void setPointIndex(String index) {
        synchronized (fmList) {
            FragmentSwitchBean nextFragmentBean = fmList.get(index);
            // Nothing is shown before any tab has been selected or for an unknown code, and the
            // currently selected tab never gets a dot.
            if(nextFragmentBean != null  && lastSelectCode != null) {
                if(index.equals(lastSelectCode)) return;
                nextFragmentBean.switchStatusChange.pointStatusChange(true);
            }
        }
    }

    /**
     * @param index 索引，对应在切换点击后的切换到的页面
     * @param fragment 链接fragment的界面
     * @param ivLinkImageView 点击菜单的图片
     * @param tvLinkTextView 点击菜单的文本显示
     * @param tvLinkPoint 关联红点提示
     * @param selectR 点击后的样式
     * @param unselectR 未点击的样式
     * */
    public void addFragment(String index, Fragment fragment, ImageView ivLinkImageView, TextView tvLinkTextView, TextView tvLinkPoint, Integer selectR, Integer unselectR) {
        // Putting an existing code replaces its entry but keeps that code's original position in
        // the LinkedHashMap order; the two-argument bean constructor leaves index at -1.
        fmList.put(index, new FragmentSwitchBean(fragment, new SwitchStatusChange(ivLinkImageView, tvLinkTextView, tvLinkPoint, selectR, unselectR)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fmList != null) {
            // Cleared after super.onDestroy, which drops the map's references to fragments and tab
            // views.
            fmList.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within the window exits. It cancels the pending reset, finishes
        // activities, calls the application exit hook and then kills the process.
        if (++pressExitNum >= 2) {
            mHandler.removeCallbacks(mExitRunnable);
            finishActivity(AcFinishBean.obtain());//接受到退出命令，退出应用
            BaseApplication.onExitApplication();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0); // 把整个程序完整的结束。
        } else {
            // A first press shows the hint and schedules the count reset two seconds later.
            mHandler.postDelayed(mExitRunnable, 2000);
            ToastTools.showLazzToast(getResources().getString(cn.com.talvonia.banner.R.string.again_press_exit));//第一次提示
        }
    }
}
