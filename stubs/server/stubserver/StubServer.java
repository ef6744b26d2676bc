/*
 * Stand-in for the app's server, which is not had here: a small working HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that serves the paths under /gasStation/api/ that the app
 * calls, with its state in memory, seeded from data.json beside it. Every answer is
 * {"code":…,"message":…,"result":…}, computed from the request and the state; WeChat's sign-in
 * paths (WeChatRoutes) answer in WeChat's own shape.
 * Start: java stubserver.StubServer <port>
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final String API = "/gasStation/api";

    /** One path's work: the request in, the result out, or a Fail for an answer with another code. */
    public interface Route {
        Object answer(Request request);
    }

    /** An answer with a code other than 200; its message is what the screens show. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The query (and form) parameters of one request, and the parts of a multipart upload. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            return params.get(name);
        }

        public String need(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(400, "缺少参数" + name);
            }
            return value;
        }

        public int getInt(String name, int orElse) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? orElse : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数" + name + "有误");
            }
        }

        public double getDouble(String name, double orElse) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() || "null".equals(value) ? orElse : Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数" + name + "有误");
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final State state;
    /** The access log: the method and URL of every request, as a server logs them. */
    public final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());
    public final String base;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        state = State.load(base);
        Routes.register(this);
        http.createContext("/", this::handle);
    }

    public void route(String path, Route route) {
        routes.put(API + path, route);
    }

    /** A path of WeChat's sign-in server (see WeChatRoutes): its answer goes out as it is. */
    void wechat(String path, Route route) {
        routes.put(path, route);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (path.startsWith("/img/")) {
            byte[] image;
            synchronized (state) { // uploads are kept under the same lock
                image = state.image(path.substring(5));
            }
            send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Request request = new Request();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, request);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (state) {
            try {
                Object result = route.answer(request);
                answer.put("code", 200);
                answer.put("message", "成功");
                answer.put("result", result);
            } catch (Fail fail) {
                answer.put("code", fail.code);
                answer.put("message", fail.getMessage());
                answer.put("result", null);
            }
        }
        Object out = path.startsWith(WeChatRoutes.SNS) ? answer.get("result") : answer;
        send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    /** The app writes some values unencoded (Chinese text, spaces); take them as they come. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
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

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("server stand-in at " + server.base);
    }
}
