/*
 * Each test builds NormalSchemeFilterActivity from a VIEW intent carrying the deep link and checks
 * the shadow's record right after setup, without idling the looper.
 */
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

/**
 * A deep link smgactivity://… opened on NormalSchemeFilterActivity reaches the screen the app
 * routes its path to (/dynamicmodule/more: the home-grid editor), with its query as extras, and
 * the filter screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SMGRouterManagerTest {

    @Test
    public void deepLinkReachesTheRoutedScreen() {
        // Scheme smgactivity, host activity, path /dynamicmodule/more and query from=home.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smgactivity://activity/dynamicmodule/more?from=home"));

        NormalSchemeFilterActivity filter = Robolectric.buildActivity(NormalSchemeFilterActivity.class, link).setup().get();

        Intent started = shadowOf(filter).getNextStartedActivity();
        assertEquals("cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity", started.getComponent().getClassName());
        // The query parameter from becomes a string extra under the same name.
        assertEquals("home", started.getStringExtra("from"));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void deepLinkWithoutARouteClosesTheFilterScreen() {
        // This path has no route; only the closing of the filter screen is checked, not whether
        // anything was started.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smgactivity://activity/nomodule/none"));

        NormalSchemeFilterActivity filter = Robolectric.buildActivity(NormalSchemeFilterActivity.class, link).setup().get();

        assertTrue(filter.isFinishing());
    }
}
