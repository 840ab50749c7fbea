// Stand-in for androidx.recyclerview's LinearLayoutManager (AAR, not served here): stacks the item views
// of its RecyclerView in one vertical column.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Ignores the context and lays items out only vertically, with none of the orientation or
     * reverse layout that androidx offers.
     */
    public LinearLayoutManager(Context context) {
    }

    /** Columns an item takes; 1 in a plain list. */
    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    @Override
    int measureItems(RecyclerView rv, int width) {
        int spans = spanCount();
        // Integer division drops the remainder: width 100 over 3 spans gives columns of 33 and
        // leaves 1 pixel unused, whereas androidx's GridLayoutManager spreads leftover pixels over
        // the columns.
        int colWidth = spans > 0 ? width / spans : width;
        int used = 0;
        int rowHeight = 0;
        int total = 0;
        for (RecyclerView.ViewHolder h : rv.mHolders) {
            // Span sizes outside 1..spanCount are clamped here; androidx's GridLayoutManager
            // throws IllegalArgumentException when an item needs more spans than spanCount.
            int span = Math.max(1, Math.min(spans, spanSize(h.mPosition)));
            if (used + span > spans) {
                total += rowHeight;
                used = 0;
                rowHeight = 0;
            }
            View v = h.itemView;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int ml = 0, mr = 0, mt = 0, mb = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                ml = m.leftMargin;
                mr = m.rightMargin;
                mt = m.topMargin;
                mb = m.bottomMargin;
            }
            int avail = Math.max(0, colWidth * span - ml - mr);
            int ws;
            int hs;
            if (lp == null || lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                ws = View.MeasureSpec.makeMeasureSpec(avail, View.MeasureSpec.EXACTLY);
            } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                ws = View.MeasureSpec.makeMeasureSpec(avail, View.MeasureSpec.AT_MOST);
            } else {
                ws = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
            }
            if (lp != null && lp.height >= 0) {
                hs = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
            } else {
                hs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            v.measure(ws, hs);
            int hgt = v.getVisibility() == View.GONE ? 0 : v.getMeasuredHeight() + mt + mb;
            rowHeight = Math.max(rowHeight, hgt);
            used += span;
        }
        return total + rowHeight;
    }

    @Override
    void layoutItems(RecyclerView rv, int width) {
        int spans = spanCount();
        int colWidth = spans > 0 ? width / spans : width;
        int used = 0;
        int rowHeight = 0;
        int top = -rv.mScrollOffset;
        for (RecyclerView.ViewHolder h : rv.mHolders) {
            int span = Math.max(1, Math.min(spans, spanSize(h.mPosition)));
            if (used + span > spans) {
                top += rowHeight;
                used = 0;
                rowHeight = 0;
            }
            View v = h.itemView;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int ml = 0, mt = 0, mb = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                ml = m.leftMargin;
                mt = m.topMargin;
                mb = m.bottomMargin;
            }
            int left = used * colWidth + ml;
            if (v.getVisibility() != View.GONE) {
                v.layout(left, top + mt, left + v.getMeasuredWidth(), top + mt + v.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, v.getMeasuredHeight() + mt + mb);
            }
            used += span;
        }
    }

    /** Adapter position of the first item whose view reaches into the visible area, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        RecyclerView rv = mRecyclerView;
        if (rv == null) return RecyclerView.NO_POSITION;
        for (RecyclerView.ViewHolder h : rv.mHolders) {
            View v = h.itemView;
            if (v.getVisibility() != View.GONE && v.getBottom() > 0 && v.getTop() < rv.getHeight()) {
                return h.mPosition;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** Way to the item at targetPosition from the first visible one: up (-1) or down (1); null with no items. */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int first = findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) return null;
        return new PointF(0, targetPosition < first ? -1 : 1);
    }
}
