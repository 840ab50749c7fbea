// Stand-in for androidx.viewpager's ViewPager (AAR, not served here): keeps the current page and its
// neighbours (offscreen limit) instantiated through the PagerAdapter, lays page i out at i widths and
// scrolls to the current one (smoothly through mScroller), tells page-change listeners, and pages by a
// horizontal swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    private static final int MAX_SETTLE_DURATION = 600;

    private static final Interpolator sInterpolator = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private final List<ItemInfo> mItems = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private Scroller mScroller;
    private OnPageChangeListener mOnPageChangeListener;
    private final List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mFirstLayout = true;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    /**
     * The library's ViewPager advances a smooth scroll from computeScroll while drawing; this stub
     * steps mScroller in a runnable posted on animation instead.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                dispatchScrolled();
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            completeScroll();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, sInterpolator);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    // ---- adapter ----

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.mViewPagerObserver = null;
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeNonDecorViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mViewPagerObserver = mObserver;
            // The library populates here only if a layout has already run (otherwise it waits for
            // layout) and also tells adapter-change listeners; this stub populates at once and has
            // no such listeners.
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The library keeps decor views here; this stub removes every child.
     */
    private void removeNonDecorViews() {
        removeAllViews();
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < DEFAULT_OFFSCREEN_PAGES) limit = DEFAULT_OFFSCREEN_PAGES;
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    // ---- listeners ----

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.remove(listener);
    }

    /**
     * The library calls the listener given to setOnPageChangeListener before the added ones; this
     * stub calls it last.
     */
    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> l = new ArrayList<>(mOnPageChangeListeners);
        if (mOnPageChangeListener != null) l.add(mOnPageChangeListener);
        return l;
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeListener l : listeners()) l.onPageSelected(position);
    }

    private void dispatchScrolled() {
        int width = getClientWidth();
        if (width <= 0) return;
        int x = getScrollX();
        int position = Math.max(0, x / width);
        int offsetPixels = x - position * width;
        float offset = (float) offsetPixels / width;
        for (OnPageChangeListener l : listeners()) l.onPageScrolled(position, offset, offsetPixels);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(state);
    }

    // ---- current item ----

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        if (item < 0) item = 0;
        else if (item >= mAdapter.getCount()) item = mAdapter.getCount() - 1;
        if (!always && mCurItem == item && !mItems.isEmpty()) return;
        boolean dispatch = mCurItem != item;
        mCurItem = item;
        populate();
        scrollToItem(item, smoothScroll, dispatch);
    }

    private void scrollToItem(int item, boolean smoothScroll, boolean dispatch) {
        int destX = getClientWidth() * item;
        if (mFirstLayout || getClientWidth() <= 0) {
            if (dispatch) dispatchSelected(item);
            requestLayout();
            return;
        }
        if (smoothScroll) {
            int dx = destX - getScrollX();
            if (dx == 0) {
                if (dispatch) dispatchSelected(item);
                completeScroll();
                return;
            }
            mScroller.abortAnimation();
            removeCallbacks(mSettle);
            setScrollState(SCROLL_STATE_SETTLING);
            int duration = Math.min(MAX_SETTLE_DURATION, (int) ((Math.abs(dx) / (float) getClientWidth() + 1) * 100));
            mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
            if (dispatch) dispatchSelected(item);
            postOnAnimation(mSettle);
        } else {
            if (dispatch) dispatchSelected(item);
            mScroller.abortAnimation();
            scrollTo(destX, 0);
            dispatchScrolled();
            completeScroll();
        }
    }

    private void completeScroll() {
        removeCallbacks(mSettle);
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        setScrollState(SCROLL_STATE_IDLE);
    }

    // ---- pages ----

    private void populate() {
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                int at = 0;
                while (at < mItems.size() && mItems.get(at).position < pos) at++;
                mItems.add(at, ii);
            }
        }
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) return ii;
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        }
        return null;
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < count;
        int newCurrItem = mCurItem;
        boolean updating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                i--;
                if (!updating) {
                    mAdapter.startUpdate(this);
                    updating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (mCurItem == ii.position) newCurrItem = Math.max(0, Math.min(mCurItem, count - 1));
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) newCurrItem = newPos;
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (updating) mAdapter.finishUpdate(this);
        if (needPopulate) {
            setCurrentItemInternal(newCurrItem, false, true);
            requestLayout();
        }
    }

    // ---- measuring and layout ----

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            int position = ii != null ? ii.position : 0;
            int left = getPaddingLeft() + width * position;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // The library scrolls to the current page only on the first layout; this stub also does so
        // on any later layout while the scroll state is idle.
        if (mFirstLayout || mScrollState == SCROLL_STATE_IDLE) {
            scrollTo(width * mCurItem, 0);
        }
        mFirstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSettle);
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        super.onDetachedFromWindow();
    }

    // ---- swiping ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // The library starts a drag only when the horizontal move passes the slop and half
                // of it exceeds the vertical move, and only if no child can scroll that way; this
                // stub needs only more horizontal than vertical movement.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev.getX());
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        // The library follows the active pointer through multi-touch; this stub reads only the
        // first pointer and has no pointer-down or pointer-up cases.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) startDrag(ev.getX());
                if (mDragging) {
                    int max = getClientWidth() * (mAdapter.getCount() - 1);
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
                    mLastX = ev.getX();
                    scrollTo(x, 0);
                    dispatchScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float total = ev.getX() - mDownX;
                    int target = mCurItem;
                    // The library picks the target page from fling velocity or from how far the
                    // page was dragged; this stub turns the page only when the finger moved more
                    // than a quarter of the client width. For example, with a width of 1080, a
                    // move of -300 px goes to the next page and a move of -200 px stays.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(total) > getClientWidth() / 4f) {
                        target = total < 0 ? mCurItem + 1 : mCurItem - 1;
                    }
                    setCurrentItemInternal(target, true, true);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
