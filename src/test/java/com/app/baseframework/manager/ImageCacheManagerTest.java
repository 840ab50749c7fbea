/*
 * Checks that the image cache manager loads a PNG from a local HTTP server into an ImageView and
 * records a database row keyed by the URL. The row's unicode value must equal the tag left on the
 * view. A server on a free loopback port serves a 40 by 30 image. The load finishes
 * asynchronously, so the test pumps the Robolectric main looper until a BitmapDrawable appears or
 * ten seconds pass.
 */
package com.app.baseframework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.db.OperationDb;
import com.app.baseframework.db.entity.ImageViewEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ImageCacheManagerTest {

    @Test
    public void downloadsAnImageIntoTheViewAndRemembersItsFileName() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 30 RGB image written by ImageIO gives a real PNG whose decoded width of 40
        // can be checked afterwards.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the OS choose a free port, which is read back through getAddress to build
        // the URL; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/img/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/logo.png";
            ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 30));

            ImageCacheManager.getInstance().loadImageUrl(imageView, url, R.drawable.default_loading_icon);

            long end = System.currentTimeMillis() + 10000;
            // The download runs off the main thread, so each pass idles the paused main looper to
            // run posted work, then sleeps 10 ms; the deadline keeps a hung load from stalling the
            // suite.
            while (!(imageView.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Drawable shown = imageView.getDrawable();
            assertTrue(shown instanceof BitmapDrawable);
            assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
            // The cache row is looked up with the URL as its key.
            ImageViewEntity row = OperationDb.getInstance().getDaoSession().getImageViewDao().load(url);
            assertNotNull(row);
            assertEquals(imageView.getTag(), row.getUnicode());
        } finally {
            // Stopping with no delay in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
