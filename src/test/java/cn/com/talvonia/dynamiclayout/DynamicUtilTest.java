/*
 * Robolectric test that puts a home layout on the shared BureauServer, signs in a user with a
 * real-name record, and waits for the layout fetch. It then checks the built grid, taps an item
 * and waits for that item's prompt toast.
 */
package cn.com.talvonia.dynamiclayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bureau.BureauServer;
import bureau.BureauState;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class DynamicUtilTest {

    @Test
    public void fetchedLayoutShowsAsGridAndATapGoesThroughTheClickListener() throws Exception {
        BureauServer bureau = BureauServer.shared().reset();
        // One GDhome block with 4 items per row and two items. fpcy, order 2, carries extraInfo as
        // a JSON string inside the JSON, hence the escaped quotes, and that string holds its
        // prompt.
        bureau.putHomeLayout("1", JsonParser.parseString("[{\"dataID\":\"GDhome\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":["
                + "{\"itemID\":\"fpcy\",\"itemName\":\"发票查验\",\"order\":2,\"extraInfo\":\"{\\\"prompt\\\":\\\"该功能即将上线\\\"}\"},"
                + "{\"itemID\":\"nssb\",\"itemName\":\"纳税申报\",\"order\":1}]}]").getAsJsonArray());

        LocalStorageUtil.setDomain(bureau.baseUrl());
        ConstantValue.initProConfigs();

        // A real-named user logs in; the app then fetches the layout (NetMethods.getNewDynamicView, tag "1").
        BureauState.User u = bureau.state().addUser("dynamic", "Passw0rd!", "13800138011");
        // The role copies yhid and sjh from the server's user and takes smxxid from the real-name
        // record just added there.
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.sjh = u.sjh;
        role.smxxid = bureau.state().addRealName(u, "张三", "201", "110105199001011234", u.sjh).smxxid;
        UserInfoManager.getInstance().onLogin(role, bureau.state().newSession(u), null, null);
        // The loop waits for the timestamp the server holds for tag 1. It runs at most 500 rounds
        // of 10 ms, about 5 s, and idles the main looper in each round.
        String timestamp = bureau.state().homeLayouts.get("1").get("timestamp").getAsString();
        for (int i = 0; i < 500 && !timestamp.equals(DynamicUtil.getTimestamp("1")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Attaching the container to the Activity lets the grid be laid out, which creates the
        // item views counted below.
        activity.setContentView(container);
        DynamicUtil.setDynamicView(activity, "GDhome", container);
        shadowOf(Looper.getMainLooper()).idle();

        // The layout view is a DynamicView whose first child is the grid.
        GridView grid = (GridView) ((DynamicView) container.getChildAt(0)).getChildAt(0);
        // The 4 columns come from numberInRow, and item 0 is nssb because order 1 sorts first.
        assertEquals(4, grid.getNumColumns());
        assertEquals(2, grid.getChildCount());
        assertEquals("纳税申报", ((TextView) grid.getChildAt(0).findViewById(R.id.icon_name_text)).getText().toString());

        // The app's click chain asks the bureau (secondary cert) before the item's prompt shows.
        grid.getChildAt(1).performClick();
        // Waits up to about 5 s for any toast; tapping child 1, fpcy, is expected to end in its
        // extraInfo prompt.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("该功能即将上线", ShadowToast.getTextOfLatestToast());
    }
}
