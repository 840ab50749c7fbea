package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.example.servyouappzhuhai.R;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import bureau.BureauServer;

/**
 * Each tab of the main screen, chosen from the tab bar as the user does, shows its page (logged out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInTaxBaseApplication.class)
public class MainTabsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // the session is held in statics that outlive earlier tests
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            UserInfoManager.getInstance().onLogout();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View tab(int index) throws Exception {
        LinearLayout bar = activity.findViewById(R.id.linear_toggle_bar);
        bar.getChildAt(index).performClick();
        StandInTaxBaseApplication.waitFor(() -> true);
        ViewPager pager = activity.findViewById(R.id.vp_main_container);
        assertEquals(index, pager.getCurrentItem());
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void layoutsTheBureauServesShowOnTheFirstStart() throws Exception {
        // what the bureau serves a logged-out user: the main screen fetches it once it is up, its tabs already shown
        BureauServer bureau = BureauServer.shared();
        bureau.putHomeLayout("0", JsonParser.parseString("[" + grid("GDhome", "首启申报") + "," + grid("GDTaxRelatedService", "首启发票")
                + "," + grid("GDPublicService", "首启地图") + "]").getAsJsonArray());
        bureau.state().banners.put("0", JsonParser.parseString("{\"tag\":\"0\",\"timestamp\":\"first-start\",\"dataList\":"
                + "[{\"bannerID\":\"1\",\"itemID\":\"b1\",\"title\":\"首启横幅\",\"order\":1}]}").getAsJsonObject());
        View tax = tab(1);
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View service = activity.getSupportFragmentManager().getFragments().get(2).getView();

        waitUntil("the served layouts", () -> shows(home, "首启申报") && shows(home, "首启横幅") && shows(tax, "首启发票") && shows(service, "首启地图"));
    }

    private static String grid(String dataId, String item) {
        return "{\"dataID\":\"" + dataId + "\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":[{\"itemID\":\"" + dataId + "1\",\"itemName\":\"" + item + "\",\"order\":1}]}";
    }

    private static boolean shows(View page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return !found.isEmpty();
    }

    @Test
    public void homeTabOffersLogin() throws Exception {
        View page = tab(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_title_login).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_title_logout).getVisibility());
    }

    @Test
    public void taxTabShowsCompanyAndPersonalBusiness() throws Exception {
        View page = tab(1);
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.rl_only_one_tab).getVisibility());
    }

    @Test
    public void serviceTabShowsPublicServiceTitle() throws Exception {
        View page = tab(2);
        assertEquals("公众服务", ((TextView) page.findViewById(R.id.tv_center_title)).getText().toString());
    }

    @Test
    public void myTabShowsLoggedOut() throws Exception {
        View page = tab(3);
        assertEquals("未登录", ((TextView) page.findViewById(R.id.tv_login_state)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.name_text)).getText().toString().contains("登录"));
    }
}
