// Stand-in for the networkbench APM agent (not served here): user-action monitoring does nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Each hook here has an empty body, so no click, item, page or key action is recorded, unlike the
 * agent's own class.
 */
public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(View view, Object owner) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object owner) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
