package com.example.jiayouzhan.wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Shared setup of the wallet tests: a logged-in test user, the server's view of it, texts on screen. */
final class Wallet {
    static final String PHONE = "13800000001";

    private Wallet() {
    }

    /** Logs the user in on the server and stores token and invitation code as the login screen does. */
    static JsonObject login(String phone) {
        StubServer server = TestServer.start();
        synchronized (server.state) {
            JsonObject user = server.state.userByPhone(phone);
            String token = server.state.login(user);
            RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE)
                    .edit().putString("token", token)
                    .putString("inviter", user.get("invitationCode").getAsString()).commit();
            return user;
        }
    }

    static double balance(JsonObject user) {
        synchronized (TestServer.start().state) {
            return user.get("balance").getAsDouble();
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
