/*
 * Hosts the ready-page fragment in the content view, adding it only when none was restored, and
 * passes back presses and restarts to it.
 */
package cn.lansatec.libproject;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.ui.CwLiveStartFragment;

/**
 * Ready page of the liveness flow.
 */
public class LiveStartActivity extends FragmentActivity {
    private CwLiveStartFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (CwLiveStartFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new CwLiveStartFragment();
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
