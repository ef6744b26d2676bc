package com.example.jiayouzhan.wallet;

import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonObject;

/** Shared setup of the wallet tests: the test user and the server's view of its balance. */
final class Wallet {
    static final String PHONE = "13800000001";

    private Wallet() {
    }

    static double balance(JsonObject user) {
        synchronized (TestServer.start().state) {
            return user.get("balance").getAsDouble();
        }
    }
}
