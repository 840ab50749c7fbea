package com.meltavan.yyyfb.depend.sdk.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 描述：SDK页面基类; onCreate reads the intent, sets the layout (none when 0), then builds the UI
 * and loads the data.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initUI();
        initData();
    }

    protected abstract void initIntentData();

    protected abstract int getLayoutId();

    protected abstract void initUI();

    protected abstract void initData();
}
