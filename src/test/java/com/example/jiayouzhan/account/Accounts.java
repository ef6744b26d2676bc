package com.example.jiayouzhan.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.utils.MD5Util;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

/** Shared setup of the account tests: fresh users on the server, logging in, the slide-to-verify dialog. */
final class Accounts {
    private static int next = 100;

    private Accounts() {
    }

    static State state() {
        return TestServer.start().state;
    }

    static String hash(String password) {
        return MD5Util.MD5(password + "yilian");
    }

    /** A new user on the server (password 123456, no pay password), so a test may change it freely. */
    static JsonObject freshUser() {
        State state = state();
        synchronized (state) {
            JsonObject user = state.userByPhone("13800000002").deepCopy();
            String phone;
            do {
                phone = "139" + String.format("%08d", next++);
            } while (state.userByPhone(phone) != null);
            user.addProperty("id", state.nextId());
            user.addProperty("phone", phone);
            user.addProperty("password", hash("123456"));
            user.addProperty("nickname", "测试" + phone.substring(7));
            user.addProperty("invitationCode", "T" + phone.substring(3));
            user.addProperty("payPassword", "");
            user.addProperty("alipay", "");
            user.addProperty("alipayName", "");
            state.users().add(user);
            return user;
        }
    }

    /** Logs the user in as the app keeps it: the token in "TestXML"; answers the token. */
    static String logIn(JsonObject user) {
        String token = state().login(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        return token;
    }

    static String phone(JsonObject user) {
        return user.get("phone").getAsString();
    }

    static String storedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE)
                .getString("token", "");
    }

    /** Completes the open slide-to-verify dialog: the thumb dragged to the end and let go. */
    static void slideToVerify() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.sb_progress);
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        listener.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax());
        listener.onStopTrackingTouch(bar);
    }

    /** The server's code for a number, once it has sent one. */
    static String codeFor(String phone) {
        TestServer.await(() -> state().smsCodes.containsKey(phone));
        return state().smsCodes.get(phone);
    }

    static <T extends Activity> T text(T activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
        return activity;
    }
}
