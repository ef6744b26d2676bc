package com.example.jiayouzhan.points;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.utils.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the points tests: a fresh user with points, the screens opened, the server asked. */
final class Points {
    private static int next = 500;
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    static String token;

    private Points() {
    }

    static State state() {
        return TestServer.start().state;
    }

    /** A new user on the server with the given points, logged in, the device at People's Square. */
    static JsonObject freshUser(int points) {
        System.setProperty("gasStation.location", "31.23,121.47");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        State state = state();
        JsonObject user;
        synchronized (state) {
            user = state.userByPhone("13800000002").deepCopy();
            String phone;
            do {
                phone = "137" + String.format("%08d", next++);
            } while (state.userByPhone(phone) != null);
            user.addProperty("id", state.nextId());
            user.addProperty("phone", phone);
            user.addProperty("password", MD5Util.MD5("123456yilian"));
            user.addProperty("nickname", "积分" + phone.substring(7));
            user.addProperty("invitationCode", "P" + phone.substring(3));
            user.addProperty("integral", points);
            state.users().add(user);
        }
        token = state.login(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        return user;
    }

    static int points(JsonObject user) {
        return user.get("integral").getAsInt();
    }

    /** The server's answer ("result") to a GET of path (under /gasStation/api) with the user's token. */
    static JsonObject ask(String path) {
        String url = TestServer.start().base + "/gasStation/api" + path + (path.contains("?") ? "&" : "?") + "token=" + token;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            return answer.get("result").isJsonObject() ? answer.getAsJsonObject("result") : answer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stock the server holds of a points good. */
    static int stock(int goodId) {
        return ask("/integral/good/detail?commodityId=" + goodId).getAsJsonObject("ShopSKUInfoList").get("shopNumber").getAsInt();
    }

    /** A mailed order of one piece of a good for the current user (a delivery address added first); answers its id. */
    static String mailedOrder(int goodId) {
        JsonObject address = ask("/address/add?consignee=" + enc("李四") + "&consigneePhone=13911112222&address=" + enc("世纪大道100号"));
        return ask("/integral/good/order?commodityId=" + goodId + "&dispatchingType=2&addressId=" + address.get("id").getAsString())
                .get("id").getAsString();
    }

    /** Opens a screen as the app starts it; it is closed (and leaves the event bus) after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Opens the screen the activity started last, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPEN.clear();
    }

    /** The list's rows as laid out on a tall screen. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        if (list.getAdapter() == null) {
            return rows;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Presses the confirm button of the alert shown last. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
