package com.app.baseframework.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.base.plugin.ViewInjectUtils;

/**
 * Root of the app's activities: each one joins the application's activity stack while it lives,
 * and its @ActivityFinder layout and @ViewFinder views are set up by ViewInjectUtils right after
 * creation.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.onAddActivity(this);
        ViewInjectUtils.inject(this);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.onDropActivity(this);
        super.onDestroy();
    }
}
