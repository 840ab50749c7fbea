// Stand-in for Material Components' TabLayout (AAR, not served here): a horizontal strip of tab views
// (text or a custom view) in a HorizontalScrollView; a click selects a tab and tells the selection
// listeners; setupWithViewPager makes one tab per page and keeps tab and page in step.
package com.google.android.material.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final LinearLayout slidingTabIndicator;
    private Tab selectedTab;
    private int mode = MODE_FIXED;
    private OnTabSelectedListener selectedListener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TabLayoutOnPageChangeListener pageChangeListener;
    private OnTabSelectedListener currentVpSelectedListener;
    private final DataSetObserver pagerAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only the superclass. Material's TabLayout reads tabMode, tabGravity, colours
     * and the like from XML, but this stub keeps its defaults whatever the layout sets: fixed
     * mode, with tabs sharing the width equally.
     */
    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // This row holds the tab views only. No selection indicator is drawn, unlike Material,
        // which paints one under the selected tab and slides it as pages scroll.
        slidingTabIndicator = new LinearLayout(context);
        slidingTabIndicator.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(slidingTabIndicator, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        applyModeAndGravity();
    }

    // ---- tabs ----

    public Tab newTab() {
        Tab tab = createTab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    /** Subclasses (XTabLayout) hand out their own Tab type. */
    protected Tab createTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.parent != this) throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        tab.position = tabs.size();
        tabs.add(tab);
        slidingTabIndicator.addView(tab.view, tabViewParams());
        if (setSelected) tab.select();
    }

    public void removeAllTabs() {
        slidingTabIndicator.removeAllViews();
        for (Tab t : tabs) t.position = -1;
        tabs.clear();
        selectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void setTabMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            applyModeAndGravity();
        }
    }

    public int getTabMode() {
        return mode;
    }

    private LinearLayout.LayoutParams tabViewParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void applyModeAndGravity() {
        setFillViewport(mode == MODE_FIXED);
        for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
            slidingTabIndicator.getChildAt(i).setLayoutParams(tabViewParams());
        }
        slidingTabIndicator.requestLayout();
    }

    // ---- selection ----

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) selectedListeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    @Deprecated
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (selectedListener != null) removeOnTabSelectedListener(selectedListener);
        selectedListener = listener;
        if (listener != null) addOnTabSelectedListener(listener);
    }

    /**
     * Listeners are told in the order they were added, whereas Material's TabLayout calls them
     * from the last added to the first.
     */
    void selectTab(Tab tab) {
        Tab current = selectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) l.onTabReselected(current);
            }
            return;
        }
        if (current != null) {
            current.view.setSelected(false);
            for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) l.onTabUnselected(current);
        }
        selectedTab = tab;
        if (tab != null) {
            tab.view.setSelected(true);
            for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) l.onTabSelected(tab);
        }
    }

    // ---- view pager ----

    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            if (pageChangeListener != null) this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (currentVpSelectedListener != null) {
            removeOnTabSelectedListener(currentVpSelectedListener);
            currentVpSelectedListener = null;
        }
        if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(pagerAdapterObserver);
        this.viewPager = viewPager;
        pagerAdapter = null;
        if (viewPager != null) {
            if (pageChangeListener == null) pageChangeListener = new TabLayoutOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(pageChangeListener);
            final ViewPager vp = viewPager;
            currentVpSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    vp.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(Tab tab) {
                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            };
            addOnTabSelectedListener(currentVpSelectedListener);
            // The adapter is read only once, here. By default Material also listens for the pager
            // getting a new adapter and rebuilds its tabs; in this stub a later setAdapter on the
            // pager leaves the tabs unchanged until setupWithViewPager is called again.
            pagerAdapter = viewPager.getAdapter();
            if (pagerAdapter != null) pagerAdapter.registerDataSetObserver(pagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        if (viewPager != null && count > 0) {
            int cur = viewPager.getCurrentItem();
            if (cur != getSelectedTabPosition() && cur < getTabCount()) getTabAt(cur).select();
        }
    }

    // ---- nested types ----

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        TabLayout parent;
        TabView view;
        int position = -1;
        private CharSequence text;
        private View customView;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) view.update();
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setCustomView(View view) {
            customView = view;
            if (this.view != null) this.view.update();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            if (parent == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
            parent.selectTab(this);
        }
    }

    /** The view of one tab: its custom view, or a centred TextView with its text. */
    static final class TabView extends LinearLayout {
        private final Tab tab;
        /**
         * A tab shows only text or a custom view here, with no icon, unlike Material's Tab, which
         * also takes setIcon.
         */
        private final TextView textView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setClickable(true);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(2);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> tab.select());
        }

        void update() {
            View custom = tab.getCustomView();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) != textView) removeViewAt(i);
            }
            if (custom != null) {
                ViewGroup p = (ViewGroup) custom.getParent();
                if (p != null && p != this) p.removeView(custom);
                if (custom.getParent() == null) addView(custom);
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
            }
            textView.setText(tab.getText());
        }
    }

    /** Selects the tab of the page the pager settles on. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * This is empty here, so nothing follows a drag between pages; Material moves its
         * indicator and scroll position during the drag.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                tabLayout.getTabAt(position).select();
            }
        }
    }
}
