package cn.com.talvonia.servyouzhuhai.activity.about.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
    public void showsTheVersionAndTheShareButtonOffersTheDownloadLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.onMenuClick("SHARE");
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("app_download.html"));
    }
}
