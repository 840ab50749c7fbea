package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.talvonia.servyouzhuhai.comon.base.MultiPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a CustomTabWidget: one fragment per tab, in tab order.
 */
public class ViewPagerStateFragmentAdapter extends MultiPageAdapter {

    public ViewPagerStateFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments == null ? new ArrayList<Fragment>() : new ArrayList<Fragment>(fragments));
    }
}
