/*
 * Feeds the search screen from the dynamic-layout cache. One two-item layout is stored on the
 * server, DynamicUtil fetches and caches it, and once "GDhome" is present the search screen is
 * opened and a keyword is searched. hasText walks the result views to check that only the matching
 * item's name appears.
 */
package cn.com.talvonia.servyouzhuhai.activity.search.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import com.example.servyouappzhuhai.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import bureau.BureauServer;

/** The home grid the bureau serves is searched by name: a keyword finds its service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class SearchMainActivityTest {

    @Test
    public void keywordFindsService() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        String layout = "[{\"dataID\":\"GDhome\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":["
                + "{\"itemID\":\"fpcy\",\"itemName\":\"发票查验\",\"order\":1},"
                + "{\"itemID\":\"nssb\",\"itemName\":\"纳税申报\",\"order\":2}]}]";
        // The layout is stored under both "0" and "1", so the fetch below finds it under either
        // key.
        s.putHomeLayout("0", JsonParser.parseString(layout).getAsJsonArray());
        s.putHomeLayout("1", JsonParser.parseString(layout).getAsJsonArray());
        // the home layout as the main screen fetches it on start
        DynamicUtil.checkViewUpdate(NetMethods.getNewDynamicView(""));
        // The fetch replies asynchronously. The search only starts once the "GDhome" layout is in
        // the cache.
        waitUntil(() -> DynamicUtil.getDynamicLayoutByDataId("GDhome") != null);

        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("查验");
        search.findViewById(R.id.search_btn).performClick();
        // Running main-looper tasks up to 100 ms ahead lets results posted with a short delay
        // appear before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(View.VISIBLE, search.findViewById(R.id.tools_layout).getVisibility());
        ViewGroup found = search.findViewById(R.id.tools_container);
        assertTrue(hasText(found, "发票查验"));
        // "查验" occurs in "发票查验" but not in "纳税申报", so only the first may be found.
        assertTrue(!hasText(found, "纳税申报"));
    }

    /**
     * Searches depth-first. It returns true if v itself is a TextView whose text equals text, or
     * if any descendant is. contentEquals compares the CharSequence contents, so styled text
     * matches too. Other leaf views give false.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
