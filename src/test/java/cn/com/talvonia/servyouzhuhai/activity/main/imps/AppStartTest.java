package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import bureau.BureauServer;

/**
 * The app's start (the README's start command): TaxBaseApplication boots against the bureau stand-in, the launcher
 * MainActivity comes up with its four tabs on the home tab, and its startup requests reach the bureau.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInTaxBaseApplication.class)
public class AppStartTest {

    @Test
    public void mainScreenShowsItsTabs() throws Exception {
        // the preferences are held in a static that outlives earlier tests: the user has not agreed yet
        com.app.baseframework.util.PreferencesUtil.putBoolean(cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue.KEY_AGREED_PRIVACY_POLICY, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LinearLayout bar = activity.findViewById(R.id.linear_toggle_bar);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_toggle_name)).getText().toString());
        }
        TextView title = activity.findViewById(R.id.tv_title);
        final BureauServer server = BureauServer.shared();
        StandInTaxBaseApplication.waitFor(() -> paths(server).contains("/bszm/service/smrzInit"));

        System.out.println("main screen: " + activity.getClass().getName());
        System.out.println("  title: " + title.getText());
        System.out.println("  tabs: " + tabs);
        System.out.println("  privacy-policy consent asked: "
                + (activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog") != null));
        System.out.println("  bureau " + server.baseUrl() + " received: " + paths(server));

        assertEquals("[首页, 办税, 服务, 我的]", tabs.toString());
        assertEquals("广东省电子税务局", title.getText().toString());
        assertTrue(paths(server).contains("/bszm/service/smrzInit"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog") != null);
    }

    static List<String> paths(BureauServer server) {
        List<String> paths = new ArrayList<>();
        for (BureauServer.Request r : server.received) {
            paths.add(r.path);
        }
        return paths;
    }
}
