// Stand-in for the networkbench APM agent (not served here): fragment session monitoring does nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String fragmentName) {
    }

    public static void fragmentOnCreateViewBegin(String fragmentName, String declaredName, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String fragmentName, String declaredName) {
    }

    public static void fragmentSessionResumeBegin(String fragmentName, String declaredName) {
    }

    public static void fragmentSessionResumeEnd(String fragmentName, String declaredName) {
    }

    public static void fragmentStartEnd(String fragmentName, String declaredName) {
    }

    public static void setUserVisibleHint(boolean isVisibleToUser, String fragmentName) {
    }

    public void fragmentSessionStarted(String fragmentName, String declaredName) {
    }

    public void fragmentSessionPause(String fragmentName, boolean visible) {
    }
}
