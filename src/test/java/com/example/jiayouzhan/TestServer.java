package com.example.jiayouzhan;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in for the tests: started once in the test JVM on a free port, with
 * gasStation.server pointing the app at it; and a wait for Volley's answers that idles the main
 * looper until a condition holds or a few seconds pass.
 */
public final class TestServer {
    private static StubServer server;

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
}
