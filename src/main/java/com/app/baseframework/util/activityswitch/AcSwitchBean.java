/*
 * Collects one screen switch through chained setters that each return this bean, then hands itself
 * to SwitchController.switchActivity on doAction. A set fragment takes precedence over the context
 * as the launch origin, and nothing starts without an activity class.
 */
package com.app.baseframework.util.activityswitch;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Describes one screen switch for SwitchController: where from (a context or a fragment), which
 * activity, its extras, an optional request code, and whether the current screen closes.
 */
public class AcSwitchBean {
    /**
     * The default; any other value makes the switch start for a result with that code.
     */
    public static final int NO_REQUEST_CODE = -1;

    private Context context;
    private Fragment fragment;
    private Class<?> activityClass;
    private Bundle bundle;
    private int requestCode = NO_REQUEST_CODE;
    /**
     * Finishes the launching screen after the start, but only when the origin resolves to an
     * Activity.
     */
    private boolean closeFront;
    /**
     * Adds the "url" extra only together with a non-empty switchUrl; that extra is written after
     * the bundle, so it overrides a "url" key in the bundle.
     */
    private boolean isWebPage;
    private String switchUrl;

    public static AcSwitchBean obtain() {
        return new AcSwitchBean();
    }

    public static AcSwitchBean obtain(Context context) {
        return new AcSwitchBean().addContext(context);
    }

    public AcSwitchBean addContext(Context context) {
        this.context = context;
        return this;
    }

    public AcSwitchBean addActivity(Class<?> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public AcSwitchBean addBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public AcSwitchBean addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AcSwitchBean setCloseFront(boolean closeFront) {
        this.closeFront = closeFront;
        return this;
    }

    public AcSwitchBean setIsWebPage(boolean isWebPage) {
        this.isWebPage = isWebPage;
        return this;
    }

    /** The page address, passed as extra "url" when this is a web page switch. */
    public AcSwitchBean addSwitchUrl(String switchUrl) {
        this.switchUrl = switchUrl;
        return this;
    }

    /**
     * When set, the fragment's activity becomes the context and the fragment's own start methods
     * are used, so a result comes back to the fragment.
     */
    public AcSwitchBean setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /** Switches now. */
    public void doAction() {
        SwitchController.switchActivity(this);
    }

    public Context getContext() {
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isCloseFront() {
        return closeFront;
    }

    public boolean isWebPage() {
        return isWebPage;
    }

    public String getSwitchUrl() {
        return switchUrl;
    }
}
