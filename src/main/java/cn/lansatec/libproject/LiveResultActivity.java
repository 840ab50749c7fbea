/*
 * Shows the liveness result fragment. start2LiveFrontResultActivity puts the result code and the
 * front-hack flag into the intent, and onCreate copies them into a new fragment's arguments under
 * the same keys.
 */
package cn.lansatec.libproject;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.ui.CwLiveResultFragment;

/**
 * Result page of a liveness run.
 */
public class LiveResultActivity extends FragmentActivity {
    private static final String EXTRA_RESULT_CODE = "result_code";
    private static final String EXTRA_FRONT_HACK = "is_front_hack";
    private CwLiveResultFragment fragment;

    public static void start2LiveFrontResultActivity(FragmentActivity activity, int resultCode, boolean isFrontHack) {
        Intent intent = new Intent(activity, LiveResultActivity.class);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(EXTRA_FRONT_HACK, isFrontHack);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (CwLiveResultFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Arguments are set only on a new fragment. A fragment restored after recreation keeps the
        // arguments it was created with.
        if (fragment == null) {
            fragment = new CwLiveResultFragment();
            Bundle args = new Bundle();
            // When an extra is missing, the code becomes 0 and the flag becomes true.
            args.putInt(EXTRA_RESULT_CODE, getIntent().getIntExtra(EXTRA_RESULT_CODE, 0));
            args.putBoolean(EXTRA_FRONT_HACK, getIntent().getBooleanExtra(EXTRA_FRONT_HACK, true));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed wholly to the fragment. super is not called, so the default finish does
        // not happen here.
        fragment.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fragment.onActivityRestart();
    }
}
