/*
 * Opens AboutActivity under the tax app's Application and checks, in one pass, the version label,
 * the title text, the share button in the right title container and the back button in the left
 * one.
 */
package cn.com.talvonia.servyouzhuhai.activity.about.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionTitleAndBackAndTheShareTitleButtonOffersTheDownloadLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        // A fixed label followed by the version name, expected to be 1.0 here.
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        assertEquals(about.getString(R.string.text_about), ((TextView) about.findViewById(R.id.tv_center_title)).getText().toString());

        ((ViewGroup) about.findViewById(R.id.linear_right_container)).getChildAt(0).performClick();
        // The share button starts a chooser, whose EXTRA_INTENT carries the actual share intent.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the download page's name is checked, not the whole shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("app_download.html"));

        ((ViewGroup) about.findViewById(R.id.linear_left_container)).getChildAt(0).performClick();
        // Back is checked last because it finishes the activity.
        assertTrue(about.isFinishing());
    }
}
