// Stand-in for the bundled notch-screen helper library (package notch, not served here): the callback and
// result types of NotchHelper.
package notch;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface NotchScreen {
    interface NotchCallback {
        void onResult(NotchInfo notchInfo);
    }

    class NotchInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
