/*
 * Robolectric test that serves a banner list from the shared BureauServer and lets the app fetch
 * it through its own banner request. It then builds the banner view and checks which items show
 * and in what order.
 */
package cn.com.talvonia.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bureau.BureauServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class BannerUtilTest {

    @Test
    public void fetchedBannerShowsItsPicturesInOrder() throws Exception {
        BureauServer bureau = BureauServer.shared().reset();
        // Two entries have bannerID 1, with orders 2 and 1; the third has bannerID 2.
        JsonObject banners = JsonParser.parseString("{\"tag\":\"0\",\"timestamp\":\"7\",\"dataList\":["
                + "{\"bannerID\":\"1\",\"itemID\":\"b1\",\"title\":\"纳税提醒\",\"imageURL\":\"banner/a.png\",\"order\":2},"
                + "{\"bannerID\":\"2\",\"itemID\":\"b9\",\"title\":\"其他\",\"order\":1},"
                + "{\"bannerID\":\"1\",\"itemID\":\"b2\",\"title\":\"新政速递\",\"order\":1}]}").getAsJsonObject();
        bureau.state().banners.put("0", banners);
        bureau.state().banners.put("1", banners); // a user an earlier test left logged in asks with tag "1"

        LocalStorageUtil.setDomain(bureau.baseUrl());
        ConstantValue.initProConfigs();

        // As MainActivity fetches it: the app's own banner request.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUtil.checkViewUpdate(activity, NetMethods.getBannerNetRequest(""));
        // Polls at most 6000 times at 10 ms, about a minute, until tag 0 carries timestamp 7. Each
        // round idles the main looper so queued callbacks run, and on timeout the asserts fail
        // instead.
        for (int i = 0; i < 6000 && !"7".equals(BannerUtil.getTimestamp("0")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RelativeLayout container = new RelativeLayout(activity);
        // Builds the banner view into a bare container, which the test expects to hold a
        // ViewFlipper as its first child.
        BannerUtil.setBannerView(activity, "1", container);

        ViewFlipper flipper = (ViewFlipper) container.getChildAt(0);
        // The two expected views are the bannerID 1 entries, ordered by their order field, so 新政速递
        // (order 1) precedes 纳税提醒 (order 2) even though it is listed last.
        assertEquals(2, flipper.getChildCount());
        assertEquals("新政速递", flipper.getChildAt(0).getContentDescription());
        assertEquals("纳税提醒", flipper.getChildAt(1).getContentDescription());
    }
}
