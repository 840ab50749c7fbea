// Stand-in for androidx.recyclerview's LinearSmoothScroller (AAR, not served here): names the target item
// and where it should come to rest; the layout manager scrolls there.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }
}
