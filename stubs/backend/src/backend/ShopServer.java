/*
 * Stand-in for the shop's own backend: the one server behind every /api/... URL of the app, whatever
 * host name the code gives it. It runs on the JDK's HTTP server on 127.0.0.1, keeps its state in
 * memory (seeded from data.json beside this folder's src/) and answers JSON in the app's envelope:
 * "status": 1 on success, "status": 0 with a Chinese "msg" on failure. Routing is by URL path only.
 * Payment here stands for the payment service's prepay call and never marks anything paid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The HTTP side: parses GET queries, url-encoded forms and multipart uploads, hands the path and
 * parameters to Shop and writes its answer.
 */
public final class ShopServer {

    private final HttpServer http;
    private final Shop shop;

    private ShopServer(HttpServer http, Shop shop) {
        this.http = http;
        this.shop = shop;
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free one. The seed comes from the file named by
     * the system property backend.data, else stubs/backend/data.json or data.json under the
     * working directory.
     */
    public static ShopServer start(int port) throws IOException {
        Shop shop;
        try (Reader in = new InputStreamReader(Files.newInputStream(seedFile().toPath()), StandardCharsets.UTF_8)) {
            shop = new Shop(new Gson().fromJson(in, JsonObject.class));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final ShopServer server = new ShopServer(http, shop);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last SMS code sent to a phone: the stand-in's SMS gateway, so a test can type it in.
     */
    public String smsCode(String phone) {
        synchronized (shop) {
            return shop.smsCode(phone);
        }
    }

    /**
     * Moves an order to another state (1 paid, 2 shipped, 3 received) as the payment notice and the
     * seller would; only a test's own call does this.
     */
    public void setOrderState(String orderId, int state) {
        synchronized (shop) {
            shop.setOrderState(orderId, state);
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ShopServer listening on http://127.0.0.1:" + server.port());
    }

    private static File seedFile() {
        String named = System.getProperty("backend.data");
        if (named != null) {
            return new File(named);
        }
        File file = new File("stubs/backend/data.json");
        return file.exists() ? file : new File("data.json");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Shop.Req req = new Shop.Req();
            query(exchange.getRequestURI().getRawQuery(), req);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                multipart(body, type, req);
            } else if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                query(new String(body, StandardCharsets.UTF_8), req);
            }
            JsonObject answer;
            synchronized (shop) {
                try {
                    answer = shop.handle(path.toLowerCase(Locale.ROOT), req);
                } catch (Shop.Fail fail) {
                    answer = Shop.fail(fail.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = Shop.fail("服务器繁忙，请稍后再试");
                }
            }
            if (answer == null) {
                reply(exchange, 404, "application/json; charset=utf-8", Shop.fail("请求的接口不存在").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void query(String query, Shop.Req req) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                req.params.put(key, value);
            }
        }
    }

    /**
     * Splits a multipart body on its boundary; parts with a filename become uploads, the rest form
     * fields.
     */
    private static void multipart(byte[] body, String type, Shop.Req req) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headStart = start + mark.length;
            if (headStart + 1 < body.length && body[headStart] == '-' && body[headStart + 1] == '-') {
                return;
            }
            headStart += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, mark, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int end = next - 2;
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (name != null) {
                if (filename != null) {
                    if (!req.files.containsKey(name)) {
                        req.files.put(name, new Shop.Upload(filename, content));
                    }
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        for (String piece : head.split("[;\r\n]")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
