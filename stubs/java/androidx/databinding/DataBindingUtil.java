// Stand-in for androidx.databinding's DataBindingUtil (AAR and compiler plugin, not served here): sets the
// layout as the activity's content view and returns a binding that holds its root.
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) new ViewDataBinding(content.getChildCount() > 0 ? content.getChildAt(0) : content) {
        };
    }
}
