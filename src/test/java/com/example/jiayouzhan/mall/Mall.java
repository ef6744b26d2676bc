package com.example.jiayouzhan.mall;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Shared setup of the mall tests: the position, a logged-in user, the server's mall state, rows found by text. */
final class Mall {
    static final String PHONE = "13800000001";

    private Mall() {
    }

    /** Starts the server and puts the device at the test position; logs nobody in. */
    static StubServer start() {
        System.setProperty("gasStation.location", "31.23,121.47");
        return TestServer.start();
    }

    /** Puts the device at the test position and logs the user in as the login screen does. */
    static JsonObject login(String phone) {
        start();
        return TestServer.logInByPhone(phone);
    }

    /** One of the user's lists on the server (cart, collections, coupons), a copy taken under the state's lock. */
    static JsonArray mine(JsonObject user, String list) {
        StubServer server = start();
        synchronized (server.state) {
            JsonObject users = server.state.data.getAsJsonObject("mall").getAsJsonObject("users");
            String id = user.get("id").getAsString();
            return users.has(id) ? users.getAsJsonObject(id).getAsJsonArray(list).deepCopy() : new JsonArray();
        }
    }

    /** The row of a list whose texts contain the given text, or null. */
    static View row(RecyclerView list, String text) {
        for (View row : Screens.rows(list)) {
            if (Screens.texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The dialog shown last (the spec and coupon sheets). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
