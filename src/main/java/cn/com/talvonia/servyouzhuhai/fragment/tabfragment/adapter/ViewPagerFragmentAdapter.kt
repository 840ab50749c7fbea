/*
 * Supplies a ViewPager with fragments from a fixed list, one page per entry.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tabfragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * FragmentViewPager的适配器
 */
class ViewPagerFragmentAdapter(fm: androidx.fragment.app.FragmentManager, private val fragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(index: Int): Fragment {
        // The index wraps by the list size, so index 4 over three fragments returns the second
        // one.
        return fragmentList[index % fragmentList.size]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
        // rebuild it.
        return PagerAdapter.POSITION_NONE
    }
}
