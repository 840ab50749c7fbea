/*
 * Serves a 64×48 PNG from a local HttpServer on a system-chosen port and fires the web bridge's
 * imageAction with that URL. It then opens the started ImageBrowserActivity, waits until its image
 * view holds a bitmap 64 pixels wide, and taps the image, expecting the screen to finish.
 */
package cn.com.talvonia.servyouzhuhai.activity.image;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;

import com.app.baseframework.web.js.JSIManager;
import com.example.servyouappzhuhai.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** A web page's imageAction opens the picture full screen, downloaded from its host; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ImageBrowserActivityTest {

    @Test
    public void pageImageIsShownThenClosedByATap() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // 64×48 lets the wait below recognise the downloaded bitmap by its width.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port; the URL reads it back through getAddress().
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        host.createContext("/notice/pic.png", exchange -> {
            // The body length is sent as png.size() before the bytes are written, so the response
            // has a fixed length.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png.toByteArray());
            }
        });
        host.start();
        try {
            String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/notice/pic.png";
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            // The JSON argument carries the URL under imageUrl; the browser screen is started
            // through the application, whose shadow supplies the next intent.
            JSIManager.getInstance().doAction(page, "", "imageAction", "{\"imageUrl\":\"" + url + "\"}", null);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ImageBrowserActivity.class.getName(), opened.getComponent().getClassName());

            ImageBrowserActivity screen = Robolectric.buildActivity(ImageBrowserActivity.class, opened).setup().get();
            ImageView image = screen.findViewById(R.id.iv_image_browser);
            // Width 64 shows the bitmap came from the served PNG rather than from another
            // drawable.
            waitUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
            image.performClick();
            assertTrue(screen.isFinishing());
        } finally {
            // stop(0) in finally frees the port even when an assertion fails.
            host.stop(0);
        }
    }
}
