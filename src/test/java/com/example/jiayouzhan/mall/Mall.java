package com.example.jiayouzhan.mall;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Shared setup of the mall tests: the position, a logged-in user, the server's mall state, texts on screen. */
final class Mall {
    static final String PHONE = "13800000001";

    private Mall() {
    }

    /** Starts the server and puts the device at the test position; logs nobody in. */
    static StubServer start() {
        System.setProperty("gasStation.location", "31.23,121.47");
        return TestServer.start();
    }

    /** Logs the user in on the server and stores the token as the login screen does. */
    static JsonObject login(String phone) {
        StubServer server = start();
        synchronized (server.state) {
            JsonObject user = server.state.userByPhone(phone);
            RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE)
                    .edit().putString("token", server.state.login(user)).commit();
            return user;
        }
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

    /** Lays the list out on a phone-sized area so its rows exist, and returns the rows' texts. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The row of a list whose texts contain the given text, or null. */
    static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The dialog shown last (the spec and coupon sheets). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The visible texts in a view, joined by "|". */
    static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
