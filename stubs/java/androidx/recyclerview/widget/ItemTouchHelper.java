// Stand-in for androidx.recyclerview's ItemTouchHelper (AAR, not served here): once startDrag picks an
// item, the RecyclerView's touch moves drag its view and each item passed over is offered to the
// Callback's onMove/onMoved; lifting the finger ends the drag (onSelectedChanged, clearView).
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private float mInitialX;
    private float mInitialY;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) mRecyclerView.mTouchHelper = null;
        mRecyclerView = recyclerView;
        if (recyclerView != null) recyclerView.mTouchHelper = this;
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder == null || viewHolder.itemView.getParent() != mRecyclerView) return;
        int flags = mCallback.getMovementFlags(mRecyclerView, viewHolder);
        if ((flags & (0xff << (ACTION_STATE_DRAG * 8))) == 0) return;
        endDrag();
        mSelected = viewHolder;
        mCallback.onSelectedChanged(viewHolder, ACTION_STATE_DRAG);
    }

    /** Gets each touch of the RecyclerView first; returns true while it is dragging. */
    boolean onTouch(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = e.getX();
                mInitialY = e.getY();
                return mSelected != null;
            case MotionEvent.ACTION_MOVE:
                if (mSelected == null) return false;
                dragTo(rv, e.getX(), e.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelected == null) return false;
                endDrag();
                return true;
            default:
                return mSelected != null;
        }
    }

    private void dragTo(RecyclerView rv, float x, float y) {
        View selectedView = mSelected.itemView;
        selectedView.setTranslationX(x - mInitialX);
        selectedView.setTranslationY(y - mInitialY);
        RecyclerView.ViewHolder target = null;
        for (RecyclerView.ViewHolder h : rv.mHolders) {
            View v = h.itemView;
            if (h == mSelected || v.getVisibility() != View.VISIBLE) continue;
            // The target is the item under the finger; androidx instead chooses among the items
            // that the dragged view's bounds overlap.
            if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
                target = h;
                break;
            }
        }
        if (target == null || !mCallback.canDropOver(rv, mSelected, target)) return;
        int from = mSelected.getAdapterPosition();
        int to = target.getAdapterPosition();
        int oldLeft = selectedView.getLeft();
        int oldTop = selectedView.getTop();
        if (mCallback.onMove(rv, mSelected, target)) {
            mCallback.onMoved(rv, mSelected, from, target, to, (int) x, (int) y);
            mInitialX += selectedView.getLeft() - oldLeft;
            mInitialY += selectedView.getTop() - oldTop;
            selectedView.setTranslationX(x - mInitialX);
            selectedView.setTranslationY(y - mInitialY);
        }
    }

    private void endDrag() {
        if (mSelected == null) return;
        RecyclerView.ViewHolder prev = mSelected;
        mSelected = null;
        // Snaps back at once; androidx animates the view back to its place before calling
        // clearView.
        prev.itemView.setTranslationX(0);
        prev.itemView.setTranslationY(0);
        mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
        mCallback.clearView(mRecyclerView, prev);
    }

    public abstract static class Callback {
        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                                   RecyclerView.ViewHolder target) {
            return true;
        }

        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                            RecyclerView.ViewHolder target, int toPos, int x, int y) {
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        }

        /**
         * Returns true, yet this stub never starts a drag on long press and only startDrag begins
         * one, unlike androidx.
         */
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * Returns true, yet this stub never swipes, so onSwiped is never called, unlike androidx.
         */
        public boolean isItemViewSwipeEnabled() {
            return true;
        }
    }
}
