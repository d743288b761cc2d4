/*
 * Runs OkHttpManager, taken from BridgeFactory, against an HttpServer on a free local port whose
 * address goes into the f2b.backend property before each test. The server answers every path with
 * the body field and records the path and query it was sent, so each test sets body, fires one
 * request and waits in await for two callbacks. Recorder turns each callback into a line in
 * events. Comparing that list checks both the outcome and that onCompleted comes after it.
 */
package com.zaldavik.f2b.bridge.http;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.home.LoginResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests as the screens make them, sent through "f2b.backend" to a small server in the test.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {

    private HttpServer server;
    /**
     * Read by the handler when a request arrives, so each test sets it before sending.
     */
    private String body;
    /**
     * Becomes "path?null" when a request has no query.
     */
    private String query;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Giving the exact length sends the body with a fixed length and not chunked.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("f2b.backend", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so a later test does not reach this stopped server.
        System.clearProperty("f2b.backend");
    }

    @Test
    public void successParsesIntoTheClassGivenThenCompletes() {
        body = "{\"status\":1,\"msg\":\"登录成功\",\"data\":{\"id\":7}}";
        http().requestAsyncGetByTag("https://app.sample-store.example/api/Login/login", "tag",
                new Recorder<LoginResp>() {
                    @Override
                    public void onSuccessful(LoginResp result) {
                        // Passes only if the data object of the body was parsed into LoginResp,
                        // with id 7.
                        events.add("success " + result.getMsg() + " " + result.getData().getId());
                    }
                }, LoginResp.class, new Param("phone", "13800000001"), new Param("login_type", 1));
        await();
        assertEquals(Arrays.asList("success 登录成功 7", "completed"), events);
        // The request names another host, yet its path arrives here with the params as a query in
        // the order given, so only the path and params of the URL are expected to reach the
        // backend.
        assertEquals("/api/Login/login?phone=13800000001&login_type=1", query);
    }

    @Test
    public void failureStatusGivesTheServerMessage() {
        body = "{\"status\":0,\"msg\":\"验证码错误\"}";
        // A status of 0 is expected to fail with the server's own msg, and completion still
        // follows.
        http().requestAsyncGet("https://app.store.example/api/Login/sendSms", new Recorder<BaseResp>(),
                BaseResp.class, new Param("phone", "13800000001"));
        await();
        assertEquals(Arrays.asList("failure 验证码错误", "completed"), events);
    }

    @Test
    public void unreachableServerAndBadJsonFail() throws Exception {
        body = "<html>not json</html>";
        http().requestAsyncGet("https://app.store.example/api/Login/sendSms", new Recorder<BaseResp>(), BaseResp.class);
        await();
        int port;
        // Binding port 0 and closing the socket again leaves a port nothing listens on, so the
        // second request meets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("f2b.backend", "http://127.0.0.1:" + port);
        http().requestAsyncGet("https://app.store.example/api/Login/sendSms", new Recorder<BaseResp>(), BaseResp.class);
        await();
        // Both the non-JSON body and the refused connection are expected to give the same fixed
        // failure message, each followed by completed.
        assertEquals(Arrays.asList("failure 网络错误，请稍后重试", "completed",
                "failure 网络错误，请稍后重试", "completed"), events);
    }

    private OkHttpManager http() {
        return (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
    }

    /**
     * Waits until the pending request's callbacks have run on the main looper.
     */
    private void await() {
        // Each request adds exactly two events, a result and then completed, so the wait ends at
        // two more than now.
        int expected = events.size() + 2;
        // At most 400 rounds of about 10 ms; on timeout it returns quietly and the test's
        // assertEquals reports what is missing.
        for (int i = 0; i < 400 && events.size() < expected; i++) {
            // Callbacks posted to the main looper run under Robolectric only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (events.size() < expected) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * The first test overrides onSuccessful to record the parsed fields as well.
     */
    private class Recorder<T> implements ITRequestResult<T> {
        @Override
        public void onSuccessful(T result) {
            events.add("success");
        }

        @Override
        public void onFailure(String message) {
            events.add("failure " + message);
        }

        @Override
        public void onCompleted() {
            events.add("completed");
        }
    }
}
