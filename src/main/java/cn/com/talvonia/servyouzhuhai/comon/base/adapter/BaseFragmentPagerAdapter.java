/*
 * Pager adapter that serves fragments by position from a list of FragmentSwitchBean. Page i is the
 * fLinkFragment of the i-th bean, and the page count is the list size. The list is stored by
 * reference, so changes to it change what getItem and getCount return.
 */
package cn.com.talvonia.servyouzhuhai.comon.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.talvonia.servyouzhuhai.comon.base.bean.FragmentSwitchBean;

import java.util.List;

/**
 * fragment Activity的适配器
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<FragmentSwitchBean> mFragment;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager, List<FragmentSwitchBean> fragments) {
        super(fragmentManager);
        mFragment = fragments;
    }

    @Override
    public Fragment getItem(int position) {
    	return mFragment.get(position).fLinkFragment;
    }

    @Override
    public int getCount() {        return mFragment.size();    }
}
