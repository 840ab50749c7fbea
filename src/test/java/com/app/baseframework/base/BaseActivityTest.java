/*
 * Checks BaseActivity's annotation-driven setup under BaseApplication. A subclass whose class
 * annotation names a layout and whose field annotation names a view gets that field filled. It
 * sits in the application's activity list from setup until it is destroyed.
 */
package com.app.baseframework.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.app.baseframework.R;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseActivityTest {

    /**
     * Minimal subclass carrying only the two annotations. The field is never assigned in code, so
     * a non-null value can only come from the injection.
     */
    @ActivityFinder(R.layout.activity_base_web)
    public static class AnnotatedActivity extends BaseActivity {
        @ViewFinder(R.id.webFramelayout)
        FrameLayout frame;
    }

    @Test
    public void injectsAnnotatedViewsAndKeepsTheActivityOnTheStackWhileItLives() {
        ActivityController<AnnotatedActivity> controller = Robolectric.buildActivity(AnnotatedActivity.class).setup();
        AnnotatedActivity activity = controller.get();

        assertNotNull(activity.frame);
        assertTrue(BaseApplication.getActivityList().contains(activity));

        controller.pause().stop().destroy();
        assertFalse(BaseApplication.getActivityList().contains(activity));
    }
}
