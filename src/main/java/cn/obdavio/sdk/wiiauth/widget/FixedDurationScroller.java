/*
 * Scroller that ignores any requested duration and always animates over its own duration field. It
 * can install itself into a ViewPager by reflection.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public final class FixedDurationScroller extends Scroller {
    /**
     * Package-visible so that owners can set it before binding. It is read at every scroll start.
     */
    int duration = 1000;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // The duration passed in is ignored in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    // replaces the pager's private scroller so page changes use the fixed duration
    public void bindToViewPager(ViewPager viewPager) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);

        } catch (Exception e) {
            // If the field is missing or can't be set, the error is printed and the pager keeps
            // its own scroller.
            e.printStackTrace();
        }
    }
}
