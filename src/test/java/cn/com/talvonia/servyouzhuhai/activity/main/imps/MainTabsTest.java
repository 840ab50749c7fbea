package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.example.servyouappzhuhai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
