/*
 * ViewPager whose swiping can be switched off and whose page changes animate over a fixed 360 ms.
 * Both constructors install a FixedDurationScroller. setScrollEnable decides whether touches are
 * handled and intercepted.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UnScrollViewPager extends ViewPager {

    private final int scrollDuration = 360;

    private boolean scrollEnabled = true;

    public UnScrollViewPager(Context context) {
        super(context);
        FixedDurationScroller scroller = new FixedDurationScroller(context);
        // The duration is set before binding, so even the first scroll uses 360 ms.
        scroller.duration = scrollDuration;
        scroller.bindToViewPager(this);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        FixedDurationScroller scroller = new FixedDurationScroller(context);
        scroller.duration = scrollDuration;
        scroller.bindToViewPager(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is disabled, false is returned without calling super, so swipes do nothing.
        // Page changes made from code still animate.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while disabled leaves touches with the child views.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setScrollEnable(boolean enabled) {
        scrollEnabled = enabled;
    }
}
