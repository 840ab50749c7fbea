// Stand-in for androidx.recyclerview's RecyclerView (AAR, not served here): a ViewGroup that asks its
// Adapter for one ViewHolder per item, binds them all, lets its LayoutManager place them (list or grid),
// scrolls by offsetting them and tells OnScrollListeners; touch goes to an attached ItemTouchHelper first.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    ItemTouchHelper mTouchHelper;
    int mScrollOffset;
    private int mContentSize;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mBinding;
    private boolean mRebindAgain;
    private float mLastTouch;
    private float mDownTouch;
    private final int mTouchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mRecyclerViews.remove(this);
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        mScrollOffset = 0;
        rebindAll();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        // Calls onAttachedToRecyclerView again on each layout manager change; androidx calls it
        // only when the adapter is set.
        if (mAdapter != null) mAdapter.onAttachedToRecyclerView(this);
        rebindAll();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** Creates (or reuses by view type) and binds a holder for every item of the adapter. */
    void rebindAll() {
        if (mBinding) {
            mRebindAgain = true;
            return;
        }
        mBinding = true;
        try {
            do {
                mRebindAgain = false;
                SparseArray<List<ViewHolder>> pool = new SparseArray<>();
                for (ViewHolder h : mHolders) {
                    List<ViewHolder> l = pool.get(h.mItemViewType);
                    if (l == null) pool.put(h.mItemViewType, l = new ArrayList<>());
                    l.add(h);
                }
                mHolders.clear();
                removeAllViews();
                if (mAdapter == null || mLayout == null) break;
                int count = mAdapter.getItemCount();
                // Creates and binds a holder for every item, not only the visible ones as androidx
                // does, so all item views stay children at once.
                for (int pos = 0; pos < count; pos++) {
                    int type = mAdapter.getItemViewType(pos);
                    List<ViewHolder> l = pool.get(type);
                    ViewHolder h = l != null && !l.isEmpty() ? l.remove(0) : null;
                    if (h == null) {
                        h = mAdapter.onCreateViewHolder(this, type);
                        h.mItemViewType = type;
                    }
                    h.mPosition = pos;
                    h.mOwner = this;
                    mHolders.add(h);
                    if (h.itemView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) h.itemView.getParent()).removeView(h.itemView);
                    }
                    addView(h.itemView);
                    mAdapter.onBindViewHolder(h, pos);
                }
            } while (mRebindAgain);
        } finally {
            mBinding = false;
        }
        requestLayout();
        invalidate();
    }

    /** An item moved: its holder moves along, without binding again. */
    void moveItem(int from, int to) {
        if (mBinding || from < 0 || to < 0 || from >= mHolders.size() || to >= mHolders.size()) {
            rebindAll();
            return;
        }
        ViewHolder h = mHolders.remove(from);
        mHolders.add(to, h);
        for (int i = 0; i < mHolders.size(); i++) mHolders.get(i).mPosition = i;
        if (getWidth() > 0) layoutHolders();
        else requestLayout();
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) width = 0;
        if (mLayout != null) mContentSize = mLayout.measureItems(this, width);
        else mContentSize = 0;
        int height;
        int hMode = MeasureSpec.getMode(heightSpec);
        if (hMode == MeasureSpec.EXACTLY) height = MeasureSpec.getSize(heightSpec);
        else if (hMode == MeasureSpec.AT_MOST) height = Math.min(mContentSize, MeasureSpec.getSize(heightSpec));
        else height = mContentSize;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScroll()));
        layoutHolders();
    }

    void layoutHolders() {
        if (mLayout != null) mLayout.layoutItems(this, getWidth());
    }

    int maxScroll() {
        return Math.max(0, mContentSize - getHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Plain MarginLayoutParams here, so item views never get androidx's
        // RecyclerView.LayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- scrolling ----

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    @Override
    public void scrollBy(int x, int y) {
        int target = Math.max(0, Math.min(mScrollOffset + y, maxScroll()));
        int dy = target - mScrollOffset;
        if (dy == 0) return;
        mScrollOffset = target;
        layoutHolders();
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, 0, dy);
    }

    public void smoothScrollToPosition(int position) {
        // Jumps to the item at once, reporting SETTLING then IDLE within this one call; androidx
        // animates over several frames.
        setScrollState(SCROLL_STATE_SETTLING);
        scrollToItem(position, LinearSmoothScroller.SNAP_TO_ANY);
        setScrollState(SCROLL_STATE_IDLE);
    }

    void scrollToItem(int position, int snap) {
        if (position < 0 || position >= mHolders.size() || mLayout == null) return;
        View v = mHolders.get(position).itemView;
        int top = v.getTop() + mScrollOffset;
        int bottom = v.getBottom() + mScrollOffset;
        int target;
        if (snap == LinearSmoothScroller.SNAP_TO_START) {
            target = top;
        } else if (snap == LinearSmoothScroller.SNAP_TO_END) {
            target = bottom - getHeight();
        } else if (top < mScrollOffset) {
            target = top;
        } else if (bottom > mScrollOffset + getHeight()) {
            target = bottom - getHeight();
        } else {
            target = mScrollOffset;
        }
        scrollBy(0, target - mScrollOffset);
    }

    public int getScrollState() {
        return mScrollState;
    }

    void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mTouchHelper != null && mTouchHelper.onTouch(this, e)) return true;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = e.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getY() - mDownTouch) > mTouchSlop && maxScroll() > 0) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    mLastTouch = e.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mTouchHelper != null && mTouchHelper.onTouch(this, e)) return true;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(e.getY() - mDownTouch) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollBy(0, (int) (mLastTouch - e.getY()));
                    mLastTouch = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling on release here; androidx would keep scrolling with the release
                // velocity in SCROLL_STATE_SETTLING.
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) rv.rebindAll();
        }

        /**
         * Rebinds every item like notifyDataSetChanged; androidx updates only the affected items
         * and animates the change.
         */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) rv.moveItem(fromPosition, toPosition);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        /**
         * Always equals getLayoutPosition here; in androidx the two can differ while adapter
         * updates wait for the next layout.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    /** Places the item views of one RecyclerView; LinearLayoutManager and GridLayoutManager do the work. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /** Measures the item views for the given width and returns the content's height. */
        abstract int measureItems(RecyclerView rv, int width);

        /** Lays the measured item views out, shifted by the scroll offset. */
        abstract void layoutItems(RecyclerView rv, int width);

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView == null || smoothScroller == null) return;
            int snap = smoothScroller instanceof LinearSmoothScroller
                    ? ((LinearSmoothScroller) smoothScroller).getVerticalSnapPreference()
                    : LinearSmoothScroller.SNAP_TO_ANY;
            // Scrolls instantly rather than animating as androidx does.
            mRecyclerView.setScrollState(SCROLL_STATE_SETTLING);
            mRecyclerView.scrollToItem(smoothScroller.getTargetPosition(), snap);
            mRecyclerView.setScrollState(SCROLL_STATE_IDLE);
        }
    }

    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
