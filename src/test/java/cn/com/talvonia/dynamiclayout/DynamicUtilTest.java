package cn.com.talvonia.dynamiclayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorPrompt;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bureau.BureauServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class DynamicUtilTest {

    @Test
    public void fetchedLayoutShowsAsGridAndATapGoesThroughTheClickListener() throws Exception {
        BureauServer bureau = BureauServer.shared().reset();
        bureau.putHomeLayout("0", JsonParser.parseString("[{\"dataID\":\"GDhome\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":["
                + "{\"itemID\":\"fpcy\",\"itemName\":\"发票查验\",\"order\":2,\"extraInfo\":\"{\\\"prompt\\\":\\\"请先登录\\\"}\"},"
                + "{\"itemID\":\"nssb\",\"itemName\":\"纳税申报\",\"order\":1}]}]").getAsJsonArray());

        // The home layout request as NetMethods.getNewDynamicView makes it: the reply's data is the layout list.
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setBaseUrl(bureau.baseUrl());
        request.setMethodUrl("/bszm/service/app_queryJgg");
        request.setBody("{\"tag\":\"0\",\"timestamp\":\"" + DynamicUtil.getTimestamp("0") + "\"}");
        request.setParseListener(response -> {
            try {
                return new JSONObject(response).getJSONObject("data").toString();
            } catch (Exception e) {
                return null;
            }
        });
        DynamicUtil.checkViewUpdate(request);
        String timestamp = bureau.state().homeLayouts.get("0").get("timestamp").getAsString();
        for (int i = 0; i < 500 && !timestamp.equals(DynamicUtil.getTimestamp("0")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        DynamicUtil.setDynamicView(activity, "GDhome", container);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) ((DynamicView) container.getChildAt(0)).getChildAt(0);
        assertEquals(4, grid.getNumColumns());
        assertEquals(2, grid.getChildCount());
        assertEquals("纳税申报", ((TextView) grid.getChildAt(0).findViewById(R.id.icon_name_text)).getText().toString());

        DynamicClickManager.getInstance().addInterceptor(new DynamicInterceptorPrompt(1));
        grid.getChildAt(1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
