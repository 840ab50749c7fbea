/*
 * Tests two SYBaseActivity helpers under BaseApplication through a minimal subclass.
 * openWebActivity must start WebNewActivity with the address in the url extra. iShowLoading shows
 * and hides a popup window that holds the loading text view.
 */
package com.app.baseframework.base.mvp.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.widget.PopupWindow;

import com.app.baseframework.R;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.WebNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SYBaseActivityTest {

    /**
     * handleMsg is overridden with an empty body since these tests send no message.
     */
    public static class Screen extends SYBaseActivity {
        @Override
        public void handleMsg(Message msg) {
        }
    }

    @Test
    public void openWebActivityStartsTheWebScreenWithTheUrl() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.openWebActivity("http://127.0.0.1/page.html");

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", started.getStringExtra("url"));
    }

    @Test
    public void loadingWindowShowsOverTheScreenAndHides() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.iShowLoading(true);
        // getLatestPopupWindow returns the last popup shown in the application, which here is the
        // loading window.
        PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(loading.isShowing());
        assertTrue(loading.getContentView().findViewById(R.id.tv_loading) != null);

        // Hiding acts on the same window object, so the reference taken above reflects the change.
        screen.iShowLoading(false);
        assertFalse(loading.isShowing());
    }
}
