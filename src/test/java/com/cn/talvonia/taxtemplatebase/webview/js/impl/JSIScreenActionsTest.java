/*
 * Drives one page call per test through JSIPage against a plain Robolectric activity. Each test
 * checks what the call leaves behind: the next intent the shadow recorded, the activity's result
 * and finishing state, a fragment by tag, or a posted notification, plus what the page was given
 * back in returned, error or data. Calls that post their work to the main looper are followed by
 * idling that looper before the checks. The install test also runs a local HTTP server and polls
 * until the installer intent shows up on the application.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.js.JSIManager;
import com.sun.net.httpserver.HttpServer;

import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSInstallApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Page calls that open a screen, another app or the system: each starts what its name says and
 * answers the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JSIScreenActionsTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own activity and its own
     * queue of recorded started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The page is bound to the plain activity; showImage builds its own page on a FragmentActivity
     * because it needs a fragment manager.
     */
    private final JSIPage page = new JSIPage(activity);

    /**
     * Robolectric's getNextStartedActivity consumes the intent it returns, so a second call gives
     * the following intent, or null once none are left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void installApplicationReachesTheAppsActionWhichDownloadsAndInstalls() throws Exception {
        // TaxBaseApplication registers the app's own action after the template's
        JSIManager.getInstance().addInterceptor(new JSInstallApp());
        // Only the download's completion matters here, so any bytes will do as the served file.
        byte[] apk = "apk of test".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Sending the exact length as Content-Length lets the client know when the whole body has
        // arrived.
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(apk);
            }
        });
        server.start();
        try {
            // The URL is built from the port the server actually bound, which is only known after
            // create.
            page.call("installApplication", "{\"AndroidURL\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk\"}");
            Intent[] install = new Intent[1];
            // The installer is started on the application rather than the activity, so it is read
            // from the application's shadow. The one-element array lets the lambda keep the intent
            // it found while waitUntil polls for a non-null result.
            waitUntil("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            // This is the MIME type Android uses for APK files, so it shows the download was
            // handed to the package installer.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // After the installer has started, returned must still read "unsent".
            assertEquals("unsent", page.returned);
        } finally {
            // stop(0) shuts down without waiting for open exchanges; doing it in finally frees the
            // port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void openLocalAppStartsTheOtherAppsLauncher() {
        // Robolectric's package manager only resolves intents it was told about, so this registers
        // exactly the launcher query for the package the page names.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.other");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);

        page.call("openLocalApp", "{\"packageName\":\"com.example.other\"}");
        // The started component must be the one from the registered ResolveInfo's package and
        // activity name.
        assertEquals(new ComponentName("com.example.other", "com.example.other.Main"), started().getComponent());
        assertNull(page.error);
    }

    @Test
    public void openOutWebOpensThePageInTheBrowser() {
        page.call("openOutWeb", "{\"url\":\"https://127.0.0.1/news\"}");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://127.0.0.1/news", intent.getDataString());
    }

    @Test
    public void webBrowserOpensThePageInTheBrowser() {
        page.call("webBrowser", "{\"data\":\"https://127.0.0.1/help\"}");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://127.0.0.1/help", intent.getDataString());
    }

    @Test
    public void callPhoneOpensTheDialer() {
        // The number arrives as a tel: URI with ACTION_DIAL, which opens the dialer rather than
        // placing the call.
        page.call("callPhone", "{\"data\":\"10010\"}");
        Intent intent = started();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:10010", intent.getDataString());
    }

    @Test
    public void closeViewGivesTheResultAndCloses() {
        // ResultCode is sent as the string "7" but must reach setResult as the int 7; ResultData
        // comes back under the extra "resultData".
        page.call("closeView", "{\"ResultCode\":\"7\",\"ResultData\":\"done\"}");
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(7, shadow.getResultCode());
        assertEquals("done", shadow.getResultIntent().getStringExtra("resultData"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navBarOpensThePageInAScreenOfTheSameKind() {
        page.call("navBar", "{\"url\":\"https://127.0.0.1/a\",\"title\":\"A\"}");
        Intent intent = started();
        // The new screen uses the caller's own class, which here is the plain Activity.
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://127.0.0.1/a", intent.getStringExtra("url"));
        assertEquals("A", intent.getStringExtra("title"));
    }

    @Test
    public void openViewOpensAWebScreenForAResult() {
        page.call("openView", "{\"url\":\"https://127.0.0.1/b\",\"title\":\"B\"}");
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        // The web screen must be opened for a result with exactly this request code.
        assertEquals(39321, forResult.requestCode);
        assertEquals(WebNewActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("https://127.0.0.1/b", forResult.intent.getStringExtra("url"));
    }

    @Test
    public void nativeRouterReachesTheRoutedScreen() {
        page.call("nativeRouter", "{\"path\":\"/dynamicmodule/more\"}");
        // The router's start is posted to the main looper, so nothing is recorded until the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The path /dynamicmodule/more must resolve to this screen, compared by class name.
        assertEquals("cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity", started().getComponent().getClassName());
        assertEquals("", page.data);
    }

    @Test
    public void showImageShowsThePictureFullScreen() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // showImage needs a FragmentActivity, so this test uses its own page bound to one.
        JSIPage page = new JSIPage(screen).call("showImage", "{\"url\":\"https://127.0.0.1/p.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The full-screen picture is added as a fragment under the tag "JSIShowImage", and is only
        // present after the looper idles.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("JSIShowImage"));
        assertEquals("", page.data);
    }

    @Test
    public void nativeNotificationShowsANotification() {
        page.call("nativeNotification", "{\"title\":\"办税提醒\",\"content\":\"本月申报\"}");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is Notification.EXTRA_TITLE, the key under which a notification's title
        // is kept in its extras.
        assertEquals("办税提醒", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
        assertEquals("", page.data);
    }
}
