package cn.com.talvonia.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bureau.BureauServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BannerUtilTest {

    @Test
    public void fetchedBannerShowsItsPicturesInOrder() throws Exception {
        BureauServer bureau = BureauServer.shared().reset();
        JsonObject banners = JsonParser.parseString("{\"tag\":\"0\",\"timestamp\":\"7\",\"dataList\":["
                + "{\"bannerID\":\"1\",\"itemID\":\"b1\",\"title\":\"纳税提醒\",\"imageURL\":\"banner/a.png\",\"order\":2},"
                + "{\"bannerID\":\"2\",\"itemID\":\"b9\",\"title\":\"其他\",\"order\":1},"
                + "{\"bannerID\":\"1\",\"itemID\":\"b2\",\"title\":\"新政速递\",\"order\":1}]}").getAsJsonObject();
        bureau.state().banners.put("0", banners);

        // The banner request as NetMethods.getBannerNetRequest makes it: the reply's data is the banner list.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setBaseUrl(bureau.baseUrl());
        request.setMethodUrl("/bszm/service/app_listLbtps");
        request.setBody("{\"tag\":\"0\",\"timestamp\":\"" + BannerUtil.getTimestamp("0") + "\"}");
        request.setParseListener(response -> {
            try {
                return new JSONObject(response).getJSONObject("data").toString();
            } catch (Exception e) {
                return null;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUtil.checkViewUpdate(activity, request);
        for (int i = 0; i < 500 && BannerUtil.getTimestamp("0").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RelativeLayout container = new RelativeLayout(activity);
        BannerUtil.setBannerView(activity, "1", container);

        ViewFlipper flipper = (ViewFlipper) container.getChildAt(0);
        assertEquals(2, flipper.getChildCount());
        assertEquals("新政速递", flipper.getChildAt(0).getContentDescription());
        assertEquals("纳税提醒", flipper.getChildAt(1).getContentDescription());
    }
}
