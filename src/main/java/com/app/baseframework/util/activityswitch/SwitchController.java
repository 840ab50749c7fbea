package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.app.baseframework.util.StringUtil;

/**
 * Carries out AcSwitchBean (start a screen) and AcFinishBean (close one).
 */
public class SwitchController {

    /**
     * Starts the bean's activity from its fragment when one is set, else from its context; with a
     * request code it starts for a result. closeFront then finishes the current activity.
     */
    public static void switchActivity(AcSwitchBean bean) {
        if (bean == null || bean.getActivityClass() == null) {
            return;
        }
        Fragment fragment = bean.getFragment();
        Context context = fragment != null ? fragment.getActivity() : bean.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, bean.getActivityClass());
        if (bean.getBundle() != null) {
            intent.putExtras(bean.getBundle());
        }
        if (bean.isWebPage() && StringUtil.isNotEmpty(bean.getSwitchUrl())) {
            intent.putExtra("url", bean.getSwitchUrl());
        }
        boolean forResult = bean.getRequestCode() != AcSwitchBean.NO_REQUEST_CODE;
        if (fragment != null) {
            if (forResult) {
                fragment.startActivityForResult(intent, bean.getRequestCode());
            } else {
                fragment.startActivity(intent);
            }
        } else if (context instanceof Activity) {
            if (forResult) {
                ((Activity) context).startActivityForResult(intent, bean.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (bean.isCloseFront() && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Sets the bean's result (when it has one) and finishes its activity. */
    public static void switchActivity(AcFinishBean bean) {
        if (bean == null || !(bean.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) bean.getContext();
        if (bean.getResultCode() != AcFinishBean.NO_RESULT_CODE) {
            activity.setResult(bean.getResultCode(), bean.getResultIntent());
        } else if (bean.getResultIntent() != null) {
            activity.setResult(Activity.RESULT_OK, bean.getResultIntent());
        }
        activity.finish();
    }
}
