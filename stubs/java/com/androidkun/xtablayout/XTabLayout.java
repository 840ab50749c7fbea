// Stand-in for XTabLayout (com.androidkun:XTabLayout, not served here): the Material TabLayout
// stand-in's tab strip, with its own Tab and listener types as its callers name them.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Tab createTab() {
        return new Tab();
    }

    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener extends TabLayout.OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);

        @Override
        default void onTabSelected(TabLayout.Tab tab) {
            onTabSelected((Tab) tab);
        }

        @Override
        default void onTabUnselected(TabLayout.Tab tab) {
            onTabUnselected((Tab) tab);
        }

        @Override
        default void onTabReselected(TabLayout.Tab tab) {
            onTabReselected((Tab) tab);
        }
    }
}
