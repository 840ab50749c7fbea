/*
 * Holds what SwitchController needs to close a screen: the activity as context, plus an optional
 * result code and result intent, set through chained calls that each return the same bean.
 */
package com.app.baseframework.util.activityswitch;

import android.content.Context;
import android.content.Intent;

/**
 * Describes closing a screen for SwitchController, with an optional result.
 */
public class AcFinishBean {
    /**
     * Marks that no result code was set; SwitchController then sets RESULT_OK, and only when a
     * result intent exists.
     */
    public static final int NO_RESULT_CODE = Integer.MIN_VALUE;

    private Context context;
    private int resultCode = NO_RESULT_CODE;
    private Intent resultIntent;

    public static AcFinishBean obtain() {
        return new AcFinishBean();
    }

    public AcFinishBean addContext(Context context) {
        this.context = context;
        return this;
    }

    public AcFinishBean addResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public AcFinishBean addResultIntent(Intent resultIntent) {
        this.resultIntent = resultIntent;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getResultIntent() {
        return resultIntent;
    }
}
