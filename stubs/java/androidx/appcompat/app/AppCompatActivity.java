// Stand-in for androidx.appcompat's AppCompatActivity (AAR, not served here): the FragmentActivity stand-in
// under its AppCompat name; the framework's own themes and widgets do the drawing.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** Same lookup as Activity's, declared without a nullability annotation as AppCompat does. */
    @Override
    public <T extends android.view.View> T findViewById(int id) {
        return super.findViewById(id);
    }
}
