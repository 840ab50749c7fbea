/*
 * Hosts the liveness fragment in the content view and attaches a LivePresenter to it, using the
 * config last installed in Builder. Back presses and restarts are passed on to the fragment.
 */
package cn.lansatec.libproject;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.live.LivePresenter;
import cn.lansatec.ui.CwLiveFragment;

/**
 * Action liveness screen: the live fragment with its presenter, on the installed config.
 */
public class LiveActivity extends FragmentActivity {
    private CwLiveFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (CwLiveFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // After the activity is recreated, the fragment manager has already restored the fragment.
        // It is reused rather than added twice, but it still gets a new presenter, because a
        // presenter is made on every onCreate.
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new CwLiveFragment();
        }
        new LivePresenter(this, Builder.getCwLiveConfig(), fragment);
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish on back does not happen here.
        fragment.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fragment.onActivityRestart();
    }
}
