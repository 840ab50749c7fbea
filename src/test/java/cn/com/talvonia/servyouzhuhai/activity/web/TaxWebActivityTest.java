/*
 * Builds TaxWebActivity from intent extras. The first test logs in with a company and passes one
 * title button under "ACTIVITY_INTENT_TRANS_FIRST". It checks that the button appears in the right
 * bar, then calls the page's JS bridge object directly and expects the evaluated callback script
 * to contain the company's taxpayer number. The second test checks that the page's chrome client
 * supplies a video loading view.
 */
package cn.com.talvonia.servyouzhuhai.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.TitleButtonBean;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/** The app's web page: its extra title buttons show, and the page's JS call is answered by the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class TaxWebActivityTest {

    @Test
    public void pageCallsJsActionAndShowsTitleButton() {
        PersonRole role = new PersonRole();
        role.yhid = "U1";
        role.yhm = "webuser";
        TaxCompanyBean company = new TaxCompanyBean();
        company.qybdid = "QYBD1";
        company.gsnsrsbh = "91440400MA5ZZZZZ3Z";
        company.nsrztid = "NSRZT1";
        company.nsrmc = "珠海网页测试有限公司";
        // The company given at login is what the JS action later reports.
        UserInfoManager.getInstance().onLogin(role, "TGC1", null, company);

        TitleButtonBean button = new TitleButtonBean();
        button.setTitle("查询");
        button.setUrl("http://127.0.0.1/query.html");
        ArrayList<TitleButtonBean> buttons = new ArrayList<>();
        buttons.add(button);
        Bundle extras = new Bundle();
        extras.putString("url", "http://127.0.0.1/bsfwtweb/help.html");
        extras.putString("title", "帮助");
        extras.putSerializable("ACTIVITY_INTENT_TRANS_FIRST", buttons);
        TaxWebActivity page = Robolectric.buildActivity(TaxWebActivity.class, new Intent().putExtras(extras)).setup().get();
        // Runs main-looper tasks posted during setup before the title bar is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // The bar's id is in the banner module's R and the button's title id is in the app's R,
        // hence the two R classes.
        ViewGroup right = page.findViewById(cn.com.talvonia.banner.R.id.right_bar_btn);
        assertEquals(1, right.getChildCount());
        assertEquals("查询", ((TextView) right.getChildAt(0).findViewById(com.example.servyouappzhuhai.R.id.tv_title_button)).getText().toString());

        // getView() gives the Android WebView, whose shadow records registered JS interfaces and
        // evaluated scripts.
        ShadowWebView web = shadowOf(page.webUtil.getWebView().getView());
        ((X5JavaScriptInterface) web.getJavascriptInterface(WebUtil.JS_INTERFACE_NAME)).exec("cb1", "getCurrentSelectCompany", "{}", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The evaluated script doubles as the failure message, so a failing run shows what was
        // sent back.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("91440400MA5ZZZZZ3Z"));
    }

    @Test
    public void aVideoOnThePageGetsItsLoadingPlaceholder() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/bsfwtweb/video.html").putExtra("title", "视频");
        TaxWebActivity page = Robolectric.buildActivity(TaxWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the page's client is the one that also shows the close button
        assertNotNull(shadowOf(page.webUtil.getWebView().getView()).getWebChromeClient().getVideoLoadingProgressView());
    }
}
