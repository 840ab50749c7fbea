/*
 * Hosts the card capture fragment in the content view and forwards back presses and restarts to
 * it. After recreation it reuses the fragment the manager restored.
 */
package cn.lansatec.libproject;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.ocr.CwOcrPresenter;
import cn.lansatec.libproject.ocr.cw.CwOcrFragment;

/**
 * Card capture screen: the OCR fragment with its presenter, on the config installed by
 * CwOcrConfig.startActivty.
 */
public class OcrActivity extends FragmentActivity {
    private CwOcrFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change or process restore, the fragment manager already holds the
        // fragment under android.R.id.content.
        fragment = (CwOcrFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new CwOcrFragment();
        }
        // A presenter is built on every create, restored or not, from the config installed in
        // Builder.
        new CwOcrPresenter(this, Builder.getCwOcrConfig(), fragment);
        if (!restored) {
            // Only a new fragment is added, because a restored one is already attached to the
            // container.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment decides whether the screen closes.
        fragment.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fragment.onActivityRestart();
    }
}
