package com.example.jiayouzhan;

import android.content.Context;
import android.os.Looper;

import com.example.jiayouzhan.utils.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in for the tests: started once in the test JVM on a free port, with
 * gasStation.server pointing the app at it; and a wait for Volley's answers that idles the main
 * looper until a condition holds or a few seconds pass; test users made and logged in, and the
 * server asked as the logged-in user.
 */
public final class TestServer {
    private static StubServer server;
    private static int nextPhone = 100;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = new StubServer(0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("gasStation.server", server.base);
        return server;
    }

    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Whether the app's POSTs to the path reached the stand-in, none with the text in its logged URL. */
    public static boolean postedWithout(String path, String text) {
        boolean posted = false;
        synchronized (start().accessLog) {
            for (String line : server.accessLog) {
                if (line.startsWith("POST " + StubServer.API + path)) {
                    posted = true;
                    if (line.contains(text)) {
                        return false;
                    }
                }
            }
        }
        return posted;
    }

    /** How many requests whose method and URL hold the text reached the stand-in. */
    public static int requests(String text) {
        int count = 0;
        synchronized (start().accessLog) {
            for (String line : server.accessLog) {
                if (line.contains(text)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Holds the stand-in's state from another thread for the time given, so that it answers nothing meanwhile; returns that thread once it holds. */
    public static Thread hold(long millis) throws InterruptedException {
        CountDownLatch held = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            synchronized (state()) {
                held.countDown();
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        holder.start();
        held.await();
        return holder;
    }

    public static State state() {
        return start().state;
    }

    /** A new user on the server (password 123456, no pay password), so a test may change it freely. */
    public static JsonObject freshUser() {
        State state = state();
        synchronized (state) {
            JsonObject user = state.userByPhone("13800000002").deepCopy();
            String phone;
            do {
                phone = "139" + String.format("%08d", nextPhone++);
            } while (state.userByPhone(phone) != null);
            user.addProperty("id", state.nextId());
            user.addProperty("phone", phone);
            user.addProperty("password", MD5Util.MD5("123456" + "yilian"));
            user.addProperty("nickname", "测试" + phone.substring(7));
            user.addProperty("invitationCode", "T" + phone.substring(3));
            user.addProperty("payPassword", "");
            user.addProperty("alipay", "");
            user.addProperty("alipayName", "");
            state.users().add(user);
            return user;
        }
    }

    /** Logs the user in as the login screen keeps it: token and invitation code in "TestXML"; answers the token. */
    public static String logIn(JsonObject user) {
        State state = state();
        synchronized (state) {
            String token = state.login(user);
            RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE).edit()
                    .putString("token", token).putString("inviter", user.get("invitationCode").getAsString()).commit();
            return token;
        }
    }

    /** Logs in the user with this phone number (see logIn) and answers the user. */
    public static JsonObject logInByPhone(String phone) {
        JsonObject user = state().userByPhone(phone);
        logIn(user);
        return user;
    }

    /**
     * What the server answers to a GET of the path (under /gasStation/api, may hold a query) with the
     * logged-in user's token and the given name/value pairs.
     */
    public static JsonObject ask(String path, String... namesAndValues) {
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE)
                .getString("token", "");
        StringBuilder url = new StringBuilder(start().base + "/gasStation/api" + path + (path.contains("?") ? "&" : "?") + "token=" + token);
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                url.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            try (InputStreamReader in = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
