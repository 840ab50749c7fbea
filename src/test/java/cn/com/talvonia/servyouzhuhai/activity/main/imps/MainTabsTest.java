/*
 * Starts MainActivity logged out in setUp, and tab() clicks a tab bar entry and returns that tab's
 * fragment view, as a user reaches each page. Tests check each page's views, the layouts and
 * banner the BureauServer serves through putHomeLayout and banners, the screens the home grid
 * items start, and the "+" menu. Scans go through scanRequest, scanStarted and scan: the scanner
 * intent a screen sends is given to ScannerActivity, and its result is delivered back to that
 * screen with receiveResult. The session and the ScanResultManager address are statics, so setUp
 * logs out and the scan test puts the address back.
 */
package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.shownDialogContaining;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.search.imps.SearchMainActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.example.servyouappzhuhai.R;
import com.google.gson.JsonParser;
import com.talvonia.bundle.scan.IScanResultManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import bureau.BureauServer;
import scanner.ScannerActivity;

/**
 * Each tab of the main screen, chosen from the tab bar as the user does, shows its page (logged out); the home page's
 * items, its "+" menu and the scanner that menu opens lead to their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInTaxBaseApplication.class)
public class MainTabsTest {

    /**
     * Rebuilt by setUp for each test, and again by homeItemsOpenLoggedOut once the new layout is
     * stored.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // the session is held in statics that outlive earlier tests
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            // Logs out only when logged in, so every test starts on the logged-out pages.
            UserInfoManager.getInstance().onLogout();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View tab(int index) throws Exception {
        LinearLayout bar = activity.findViewById(R.id.linear_toggle_bar);
        bar.getChildAt(index).performClick();
        StandInTaxBaseApplication.waitFor(() -> true);
        ViewPager pager = activity.findViewById(R.id.vp_main_container);
        // The pager must have moved to the clicked tab, or the fragment read below would be
        // another page.
        assertEquals(index, pager.getCurrentItem());
        // Relies on the fragment manager listing the tabs' fragments in pager order, so index 0 is
        // home and 3 is the "my" page.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void layoutsTheBureauServesShowOnTheFirstStart() throws Exception {
        // what the bureau serves a logged-out user: the main screen fetches it once it is up, its tabs already shown
        BureauServer bureau = BureauServer.shared();
        // Three one-item grids, one per dataID, each with text no other layout has, so the wait
        // below can only pass on the served layouts.
        bureau.putHomeLayout("0", JsonParser.parseString("[" + grid("GDhome", "首启申报") + "," + grid("GDTaxRelatedService", "首启发票")
                + "," + grid("GDPublicService", "首启地图") + "]").getAsJsonArray());
        bureau.state().banners.put("0", JsonParser.parseString("{\"tag\":\"0\",\"timestamp\":\"first-start\",\"dataList\":"
                + "[{\"bannerID\":\"1\",\"itemID\":\"b1\",\"title\":\"首启横幅\",\"order\":1}]}").getAsJsonObject());
        // Opening tab 1 makes sure the tax page exists before it is read; home and service are
        // read from fragments 0 and 2.
        View tax = tab(1);
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View service = activity.getSupportFragmentManager().getFragments().get(2).getView();

        // The views are searched again on each poll, so rows built after the layout arrives are
        // found.
        waitUntil("the served layouts", () -> shows(home, "首启申报") && shows(home, "首启横幅") && shows(tax, "首启发票") && shows(service, "首启地图"));
    }

    /**
     * One grid item with layoutType 0 and four per row; its itemID is dataId plus "1", so
     * grid("GDhome", x) gives item "GDhome1".
     */
    private static String grid(String dataId, String item) {
        return "{\"dataID\":\"" + dataId + "\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":[{\"itemID\":\"" + dataId + "1\",\"itemName\":\"" + item + "\",\"order\":1}]}";
    }

    private static boolean shows(View page, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches the text or content description of any view under the page; the match is a
        // case-insensitive substring.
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

    @Test
    public void homeItemsOpenLoggedOut() throws Exception {
        // a plain item whose page hides the title, as the bureau serves the logged-out home layout
        BureauServer.shared().putHomeLayout("0", JsonParser.parseString("[{\"dataID\":\"GDhome\",\"layoutType\":0,\"numberInRow\":\"4\",\"edit\":\"1\","
                + "\"items\":[{\"itemID\":\"nssb\",\"itemName\":\"纳税申报\",\"order\":1,\"path\":\"http://127.0.0.1/nssb.html\","
                + "\"extraInfo\":\"{\\\"navBarHidden\\\":\\\"YES\\\"}\"},"
                + "{\"itemID\":\"sbzs\",\"itemName\":\"我要申报\",\"order\":2,\"extraInfo\":\"{\\\"parserType\\\":\\\"sbzs\\\"}\"}]}]").getAsJsonArray());
        // The timestamp the server gave layout "0"; once DynamicUtil holds the same one, the app
        // has stored this layout.
        String timestamp = BureauServer.shared().state().homeLayouts.get("0").get("timestamp").getAsString();
        waitUntil("the home layout", () -> timestamp.equals(DynamicUtil.getTimestamp("0")));
        // A new main screen is needed, since the one from setUp was built before the new layout
        // was stored.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is the first child of the first child of my_app_layout on the home page.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) tab(0).findViewById(R.id.my_app_layout)).getChildAt(0)).getChildAt(0);

        // Clicks the view the adapter builds for item 0, so the item's own click handling runs.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent page = nextStarted(activity, TaxWebActivity.class);
        assertEquals("http://127.0.0.1/nssb.html", page.getStringExtra("url"));
        // The item's navBarHidden "YES" sends an empty title.
        assertEquals("", page.getStringExtra("title"));
        assertEquals("纳税申报", ((DynamicLayoutContentBean) grid.getAdapter().getItem(0)).getItemName());

        // the declare item opens the bureau's declare page
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent declare = nextStarted(activity, TaxWebActivity.class);
        // The item with parserType "sbzs" and no path opens the bureau's declare address, with its
        // item name as title.
        assertTrue(declare.getStringExtra("url").startsWith("https://qydzsb.gd-n-tax.gov.cn/"));
        assertEquals("我要申报", declare.getStringExtra("title"));

        // Position 2 is past the two served items; with edit "1" in the layout it opens the edit
        // page for GDhome.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals("GDhome", nextStarted(activity, DynamicPageEditActivity.class).getStringExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID));
    }

    @Test
    public void plusMenuOpensSearchAndScan() throws Exception {
        menu(tab(0)).getChildAt(0).performClick();
        nextStarted(activity, SearchMainActivity.class);
        // The scanner is not started here; the scan intent from the menu only has to resolve to
        // ScannerActivity.
        assertEquals(ScannerActivity.class.getName(), activity.getPackageManager().resolveActivity(scanRequest(), 0).activityInfo.name);
    }

    @Test
    public void scannedTextsReachTheirScreens() throws Exception {
        // A "scanlogin&" text opens the login screen.
        scan("scanlogin&0123");
        nextStarted(activity, LoginActivity.class);
        scan("hello");
        // Text no rule matches is shown back in a dialog.
        waitUntil(() -> shownDialogContaining("非app支持的二维码(该二维码信息为:hello)") != null);
        scan("https://etax.guangdong.chinatax.gov.cn/bszm/page.html");
        Intent web = nextStarted(activity, TaxWebActivity.class);
        // A bureau page address is opened with its path under BUREAU_NET_ADDRESS.
        assertEquals(ConstantValue.BUREAU_NET_ADDRESS + "/bszm/page.html", web.getStringExtra("url"));

        // that page scans for its own address (universalScan, type webview): the code is opened under it
        TaxWebActivity page = Robolectric.buildActivity(TaxWebActivity.class, web).setup().get();
        // The page's web view shadow holds the JavaScript interface the page registers under
        // WebUtil.JS_INTERFACE_NAME.
        ShadowWebView view = shadowOf(page.webUtil.getWebView().getView());
        String address = ConstantValue.BUREAU_NET_ADDRESS + "/bszm/check.html?code=";
        try {
            ((X5JavaScriptInterface) view.getJavascriptInterface(WebUtil.JS_INTERFACE_NAME))
                    .exec("cb1", "universalScan", "{\"type\":\"webview\",\"url\":\"" + address + "\"}", "", "");
            // The scan request comes from the web page's screen, and its result goes back to that
            // screen.
            scan(page, scanStarted(page), "A123");
            // The scanned "A123" is appended to the address, giving the check page with code=A123.
            assertEquals(address + "A123", nextStarted(page, TaxWebActivity.class).getStringExtra("url"));
        } finally {
            ScanResultManager.setUrl(null); // the address stays with the app for its later scans
        }
    }

    /** Opens the home title's "+" menu and returns its rows (搜索, 扫一扫). */
    private ViewGroup menu(View home) {
        home.findViewById(R.id.iv_title_more).performClick();
        // Reads the rows from the latest popup window, which is the menu the click just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popup);
    }

    /** Chooses 扫一扫 from the "+" menu (camera granted) and returns the scanner request the main screen sent. */
    private Intent scanRequest() throws Exception {
        // Camera and storage are granted first, so choosing 扫一扫 starts the scanner instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        menu(tab(0)).getChildAt(1).performClick();
        return scanStarted(activity);
    }

    /** The scanner request that the given screen sent. */
    private static Intent scanStarted(Activity screen) throws Exception {
        Intent[] request = new Intent[1];
        // waitUntil repeats the search until a scan request shows up.
        waitUntil("the scanner", () -> {
            // Drops started activities until one has ACTION_SCAN or none are left; the one-element
            // array lets the lambda hand the match out.
            while ((request[0] = shadowOf(screen).getNextStartedActivity()) != null && !IScanResultManager.ACTION_SCAN.equals(request[0].getAction())) {
                // screens the main screen opened by itself are not the menu's
            }
            return request[0] != null;
        });
        return request[0];
    }

    /** Scans the given text on the stand-in scanner; its answer goes back to the main screen. */
    private void scan(String text) throws Exception {
        scan(activity, scanRequest(), text);
    }

    /** Scans the given text on the stand-in scanner for the screen that sent the request. */
    private static void scan(Activity screen, Intent request, String text) {
        // The scanner gets a copy of the request, with its action and extras.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, new Intent(request)).setup().get();
        ((EditText) scanner.findViewById(android.R.id.input)).setText(text);
        scanner.findViewById(android.R.id.button1).performClick();
        // Hands the scanner's result code and data to the requesting screen as if the scanner had
        // returned to it.
        shadowOf(screen).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
