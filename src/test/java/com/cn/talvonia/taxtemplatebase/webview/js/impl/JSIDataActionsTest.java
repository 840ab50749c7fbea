/*
 * Tests the page calls that read or store data by dispatching them through a JSIPage tied to a
 * bare Robolectric activity and reading the answer it records. Most calls answer before call
 * returns. netRequest answers later and is awaited by idling the main looper. Local HTTP servers,
 * the user singleton, the activity's preferences and the shadow content resolver serve as the
 * backends these calls read or write.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.sun.net.httpserver.HttpServer;
import com.talvonia.bundle.account.bean.AccountBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Page calls that read or keep data: each answers the page with what its name says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JSIDataActionsTest {

    /**
     * A new activity and page are built for each test instance; JSIPage adds the interceptors only
     * once per JVM.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JSIPage page = new JSIPage(activity);

    /**
     * Only the getters are overridden, with fixed values, so the answer can be compared field by
     * field.
     */
    static class Account extends AccountBean {
        public String getId() { return "42"; }
        public String getUserType() { return "1"; }
        public String getLoginType() { return "pwd"; }
        public String getName() { return "张三"; }
        public String getUsername() { return "zhangsan"; }
        public String getToken() { return "tgc-1"; }
    }

    @Test
    public void checkAppExistAnswersWhetherThePackageIsInstalled() {
        // The activity's own package is installed under Robolectric, so the answer must be "1".
        assertEquals("1", page.call("checkAppExist", "{\"packageName\":\"" + activity.getPackageName() + "\"}").data);
    }

    @Test
    public void getUserDataAnswersTheLoggedInAccount() throws Exception {
        // Logs in before the call and logs out at the end so the login does not carry over to
        // other tests.
        UserManager.getInstance().setLogin(new Account());
        JSONObject user = new JSONObject(page.call("getUserData", "").data);
        assertEquals("zhangsan", user.getString("username"));
        assertEquals("tgc-1", user.getString("token"));
        UserManager.getInstance().setLogout();
    }

    @Test
    public void netRequestAnswersTheServersBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            // The handler echoes the request body with "got " in front of it.
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            // params is itself a JSON string, so the server receives the two characters {} and
            // answers "got {}".
            page.call("netRequest", "{\"url\":\"" + url + "\",\"method\":\"POST\",\"params\":\"{}\"}").awaitAnswer(10000);
            assertEquals("got {}", page.data);
            assertNull(page.error);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void netRequestAnswersAHeaderWithChineseTextAsAnError() {
        // No server is started; the header with non-ASCII text is expected to be rejected before
        // any connection, with an error answered at once.
        page.call("netRequest", "{\"url\":\"http://localhost/api\",\"headers\":{\"X-Name\":\"张三\"}}");
        assertEquals("请求头无效", page.error.getMsg());
    }

    @Test
    public void nativeGetAppVersionAnswersTheVersion() throws Exception {
        // Only the presence of a versionCode key is checked.
        assertTrue(new JSONObject(page.call("nativeGetAppVersion", "").data).has("versionCode"));
    }

    @Test
    public void nativeSaveDataKeepsTheValue() {
        page.call("nativeSaveData", "{\"key\":\"draft\",\"value\":\"v1\"}");
        // The stored value is read back through JSINativeSaveData.prefs.
        assertEquals("v1", JSINativeSaveData.prefs(activity).getString("draft", null));
    }

    @Test
    public void nativeGetDataAnswersTheKeptValue() {
        // commit writes synchronously, so the value is stored before the call reads it.
        JSINativeSaveData.prefs(activity).edit().putString("draft", "v2").commit();
        assertEquals("v2", page.call("nativeGetData", "{\"key\":\"draft\"}").data);
    }

    @Test
    public void nativeClearDataRemovesTheValue() {
        JSINativeSaveData.prefs(activity).edit().putString("draft", "v3").commit();
        page.call("nativeClearData", "{\"key\":\"draft\"}");
        // A cleared key answers an empty string rather than null.
        assertEquals("", page.call("nativeGetData", "{\"key\":\"draft\"}").data);
    }

    @Test
    public void getStatusBarHeightAnswersANumber() {
        // parseInt throws on a non-numeric answer, which fails the test.
        Integer.parseInt(page.call("getStatusBarHeight", "").data);
        assertNull(page.error);
    }

    @Test
    public void compressPhotoAnswersTheCompressedPicture() throws Exception {
        File file = new File(activity.getCacheDir(), "big.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A 64 by 64 PNG is written to the cache directory as the input, with a limit of 50
            // for maxKB.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.call("compressPhoto", "{\"path\":\"" + file.getAbsolutePath() + "\",\"maxKB\":50}");
        assertNull(page.error);
        // The answer is Base64 without line breaks, and a non-empty decode shows that a picture
        // came back.
        assertTrue(Base64.decode(page.data, Base64.NO_WRAP).length > 0);
    }

    @Test
    public void saveImageToGalleryWritesThePictureIntoTheGallery() {
        // Robolectric's media provider gives the first picture id 1; its bytes are caught here.
        Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Registering an output stream for that uri captures whatever the resolver writes there.
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, gallery);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        // The data is a data URI: a MIME prefix, then the Base64 payload.
        page.call("saveImageToGallery", "{\"data\":\"data:image/png;base64," + base64 + "\"}");

        // The answer is the uri of the inserted picture.
        assertEquals(saved.toString(), page.data);
        assertTrue(gallery.size() > 0);
    }
}
