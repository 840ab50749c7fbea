// Stand-in for androidx.core's MotionEventCompat (AAR, not served here): hands on to MotionEvent.
package androidx.core.view;

import android.view.MotionEvent;

public final class MotionEventCompat {
    private MotionEventCompat() {
    }

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
