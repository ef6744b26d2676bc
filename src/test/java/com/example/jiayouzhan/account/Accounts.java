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

/** Shared setup of the account tests: hashes, the stored token, the slide-to-verify dialog, typing. */
final class Accounts {
    private Accounts() {
    }

    static String hash(String password) {
        return MD5Util.MD5(password + "yilian");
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
        TestServer.await(() -> TestServer.state().smsCodes.containsKey(phone));
        return TestServer.state().smsCodes.get(phone);
    }

    static <T extends Activity> T text(T activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
        return activity;
    }

    /** Fills a password screen (login or payment password) for the user with a code the server sends, and submits it. */
    static void setPasswordWithCode(Activity activity, JsonObject user, String password) {
        text(activity, R.id.user_phone, phone(user));
        activity.findViewById(R.id.get_captcha).performClick();
        slideToVerify();
        text(activity, R.id.yanzhengma, codeFor(phone(user)));
        text(activity, R.id.password_text, password);
        text(activity, R.id.confirm_password, password);
        activity.findViewById(R.id.wancheng).performClick();
    }
}
