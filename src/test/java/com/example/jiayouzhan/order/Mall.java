package com.example.jiayouzhan.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the mall order tests: the logged-in test user, server calls and view lookups. */
final class Mall {
    private Mall() {
    }

    static String token;
    static JsonObject user;

    /** Logs 13800000001 in with a fresh wallet (200 yuan, 1500 points), no orders, an empty cart and one address. */
    static JsonObject login() {
        System.setProperty("gasStation.location", "31.23,121.47");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubServer server = TestServer.start();
        user = server.state.userByPhone("13800000001");
        user.addProperty("balance", 200.0);
        user.addProperty("integral", 1500);
        token = server.state.login(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        ask("/shoppingCart/getShoppingCart");
        JsonObject mine = mine();
        mine.add("cart", new JsonArray());
        mine.add("addresses", new JsonArray());
        JsonArray orders = mall().getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getAsJsonObject().get("userId").getAsString().equals(user.get("id").getAsString())) {
                orders.remove(i);
            }
        }
        ask("/address/add", "consignee", "李四", "consigneePhone", "13911112222", "provinceName", "上海市",
                "cityName", "上海市", "areaName", "黄浦区", "address", "南京东路1号", "defaultval", "1");
        return user;
    }

    static JsonObject mall() {
        return TestServer.start().state.data.getAsJsonObject("mall");
    }

    /** The user's cart, collections, coupons and addresses on the server. */
    static JsonObject mine() {
        return mall().getAsJsonObject("users").getAsJsonObject(user.get("id").getAsString());
    }

    static JsonObject order(String id) {
        for (JsonElement e : mall().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int status(String orderId) {
        return order(orderId).get("orderStatus").getAsInt();
    }

    static JsonObject line(String orderId) {
        return order(orderId).getAsJsonArray("lines").get(0).getAsJsonObject();
    }

    /** What the server answers to a GET of the path with the user's token and the given name/value pairs. */
    static JsonObject ask(String path, String... params) {
        StringBuilder url = new StringBuilder(TestServer.start().base + "/gasStation/api" + path + "?token=" + token);
        try {
            for (int i = 0; i < params.length; i += 2) {
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (InputStreamReader in = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places a delivery order of the SKU on the server (no points) and returns its id. */
    static String placeOrder(String specId, int number) {
        JsonObject confirm = ask("/order/confirmOrder", "specId", specId, "commodityNumber", String.valueOf(number)).getAsJsonObject("result");
        String addressId = mine().getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsString();
        return ask("/order/creatOrder", "orderData", confirm.toString(), "userAddressId", addressId, "type", "0")
                .getAsJsonArray("result").get(0).getAsJsonObject().get("orderId").getAsString();
    }

    /** Places and pays (wallet, 123456) an order; returns its id. */
    static String paidOrder(String specId, int number) {
        String id = placeOrder(specId, number);
        ask("/order/appPay", "orderNo", id, "type", "0", "password", "123456");
        return id;
    }

    static double balance() {
        return user.get("balance").getAsDouble();
    }

    /** The list's rows as laid out on a tall screen. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The children of a list view (ListView/ExpandableListView) laid out on a tall screen. */
    static List<View> children(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row (of rows) whose view id shows the text; null if none. */
    static View row(List<View> rows, int id, String text) {
        for (View row : rows) {
            View v = row.findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(id);
    }

    /** A view of a popup window the activity shows (PopupWindow adds its own window). */
    static View popupView(Activity activity, int id) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View v = root.findViewById(id);
            if (v != null && root != activity.getWindow().getDecorView()) {
                return v;
            }
        }
        return null;
    }

    /** Types the digits on the payment password popup's keys. */
    static void enterPassword(Activity activity, String digits) {
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (char c : digits.toCharArray()) {
            popupView(activity, keys[c - '0']).performClick();
        }
    }
}
