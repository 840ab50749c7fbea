package com.talvonia.smgrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.talvonia.smgrouter.activity.NormalSchemeFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A deep link smgactivity://… opened on NormalSchemeFilterActivity reaches the screen routed to
 * its path, with its query as extras, and the filter screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SMGRouterManagerTest {

    @Test
    public void deepLinkReachesTheRoutedScreen() {
        RoutedTestActivity.declare(RuntimeEnvironment.getApplication());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smgactivity://activity/test/routed?name=tax"));

        NormalSchemeFilterActivity filter = Robolectric.buildActivity(NormalSchemeFilterActivity.class, link).setup().get();

        Intent started = shadowOf(filter).getNextStartedActivity();
        assertEquals(RoutedTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tax", started.getStringExtra("name"));
        assertTrue(filter.isFinishing());
    }
}
