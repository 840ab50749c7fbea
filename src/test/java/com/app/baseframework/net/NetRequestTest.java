/*
 * Runs NetRequest end to end against an in-process HTTP server and checks that the listener gets a
 * start and then one success or failure, each on the main looper. A fresh server on a new port is
 * built before each test. /api/echo records the method, the URI with its query, the ChannelId
 * header and the body, then answers with fixed JSON. /api/broken answers 500 with no body. A
 * Recorder collects listener events, and await pumps the main looper until a terminal callback
 * arrives.
 */
package com.app.baseframework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    /**
     * The field names match the keys of the echo reply, so parsing fills success and message.
     */
    public static class ReplyBean {
        public boolean success;
        public String message;
    }

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so an AtomicReference
     * makes the value visible across threads.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/echo", exchange -> {
            // The body is read in full before replying, so the recorded line holds exactly what
            // the client sent.
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("ChannelId") + " " + new String(body, StandardCharsets.UTF_8));
            byte[] reply = "{\"success\":true,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.createContext("/api/broken", exchange -> {
            // A length of -1 tells the server there is no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Recorder implements INetResultListener {
        final StringBuilder events = new StringBuilder();
        /**
         * Set by the terminal callbacks; done is the flag await polls.
         */
        volatile Object result;
        volatile NetException error;
        volatile boolean done;

        @Override
        public void iResultStart(String tag) {
            // Each callback asserts that it was delivered on the main looper.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            events.append("start:").append(tag).append(' ');
        }

        @Override
        public void iResultSuccess(NetResponse<?> response, String tag) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            events.append("success:").append(tag);
            result = response.getResult();
            done = true;
        }

        @Override
        public void iResultFailure(NetException e, String tag) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            events.append("failure:").append(tag);
            error = e;
            done = true;
        }
    }

    /**
     * Idles the main looper and sleeps 10 ms per pass for up to ten seconds, then fails with "no
     * answer" if neither success nor failure has come.
     */
    private static void await(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", recorder.done);
    }

    @Test
    public void postsToTheConfiguredHostAndParsesTheReplyOnTheMainThread() throws Exception {
        Recorder recorder = new Recorder();
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setBaseUrl(baseUrl);
        request.setMethodUrl("/api/echo");
        request.addHeaderParam("ChannelId", "SampleChannelAndroid");
        // The query parameter is appended to the method URL, so the echo record shows
        // /api/echo?djxh=111.
        request.addQueryParam("djxh", "111");
        request.setBody("{\"a\":1}");
        request.setClazz(ReplyBean.class);
        request.setTag("echo");
        request.setINetResultListener(recorder);
        request.doRequestAsyn();

        await(recorder);
        // Events are joined by spaces, so this exact string proves start came before success and
        // each fired once.
        assertEquals("start:echo success:echo", recorder.events.toString());
        assertEquals("ok", ((ReplyBean) recorder.result).message);
        // The record is method, URI, header value and body joined by single spaces.
        assertEquals("POST /api/echo?djxh=111 SampleChannelAndroid {\"a\":1}", received.get());
    }

    @Test
    public void anHttpErrorReachesTheListenerWithItsStatusAsCode() throws Exception {
        Recorder recorder = new Recorder();
        NetRequest request = NetRequest.obtain();
        request.setBaseUrl(baseUrl);
        request.setMethodUrl("/api/broken");
        request.setTag("broken");
        request.setINetResultListener(recorder);
        request.doRequestAsyn();

        await(recorder);
        // The HTTP status is expected as the error's message code, as the string "500".
        assertEquals("500", recorder.error.getMsgCode());
    }

    @Test
    public void anEmptyBaseUrlReachesTheListenerAsAFailure() throws Exception {
        Recorder recorder = new Recorder();
        NetRequest request = NetRequest.obtain();
        // With an empty base URL no request can be built; the expected events show that start
        // still fires and is followed by failure.
        request.setBaseUrl("");
        request.setTag("empty");
        request.setINetResultListener(recorder);
        request.doRequestAsyn();

        await(recorder);
        assertEquals("start:empty failure:empty", recorder.events.toString());
    }
}
