/*
 * Checks that DownloadApk fetches a file from a local HTTP server, writes it under the given
 * directory and file name, and then starts an activity whose intent carries the APK MIME type. The
 * test pumps the main looper and polls the application's started activities until an intent
 * appears or ten seconds pass, then compares the saved bytes with the served ones.
 */
package com.app.baseframework.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadApkTest {

    @Test
    public void downloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // 20000 bytes that count 0 to 255 over and over make every position distinct within its
        // block, so truncation or a shifted write fails the byte comparison.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(apk);
            }
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apk");
            // The target directory is created before the download starts.
            dir.mkdirs();
            new DownloadApk(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk",
                    dir.getAbsolutePath(), "update.apk", false).startDownloadApk();

            Intent install = null;
            long end = System.currentTimeMillis() + 10000;
            while (install == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity returns null until an activity has been started, and it
                // removes the intent from the queue when it returns it.
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(10);
            }
            assertNotNull(install);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file on disk must match the served payload byte for byte.
            assertArrayEquals(apk, Files.readAllBytes(new File(dir, "update.apk").toPath()));
        } finally {
            server.stop(0);
        }
    }
}
