/*
 * Sends a JSON event through the page bridge's nativeAnalytics call under Robolectric. It then
 * checks that the event name and its attribute map appear in the log captured under the
 * MobclickAgent tag.
 */
package cn.com.talvonia.smganalytics.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The page's analytics event reaches the analytics agent with its attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class JSINativeAnalyticsTest {

    @Test
    public void nativeAnalyticsCountsThePagesEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSIPage page = new JSIPage(activity).call("nativeAnalytics", "{\"event\":\"declare_open\",\"attributes\":{\"from\":\"home\"}}");
        // The bridge hands no data back to the page for this call.
        assertEquals("", page.data);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("event declare_open {from=home}")));
    }
}
