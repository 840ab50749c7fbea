/*
 * Fragment pager adapter over its own copy of a fragment list; setFragments replaces the whole set
 * at once. Because getItemPosition returns POSITION_NONE, the pager drops every page on
 * notifyDataSetChanged and builds the pages again from the new list.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class MultiPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fm;

    public MultiPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        // The caller's list is copied, so later changes to that list do not reach the pager.
        this.fragments = new ArrayList<>(3);
        this.fragments.addAll(fragments);

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 重新设置全部子页面
     */
    public void setFragments(List<Fragment> fragments) {
        // 移除旧的fragment
        if (this.fragments != null) {
            // The old fragments are removed and the transaction is executed at once. Otherwise
            // FragmentPagerAdapter would find them again by their position-based tags and reuse
            // them instead of the new fragments.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // 替换数据
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }
}
