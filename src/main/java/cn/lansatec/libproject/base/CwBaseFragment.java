package cn.lansatec.libproject.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the library's screens; the host activity forwards back presses and restarts here.
 */
public abstract class CwBaseFragment extends Fragment {

    /**
     * Closes the host activity by default.
     */
    public void onBackPressed() {
        finishActivity();
    }

    public void onActivityRestart() {
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
