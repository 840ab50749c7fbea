// Stand-in for androidx.databinding's ViewDataBinding (AAR and compiler plugin, not served here): holds the
// root view of a layout set by DataBindingUtil; no generated bindings exist here.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
