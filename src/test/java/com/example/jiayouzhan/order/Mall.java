package com.example.jiayouzhan.order;

import android.view.View;
import android.widget.TextView;

import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** Shared setup of the mall order tests: the logged-in test user, its orders on the server, rows by text. */
final class Mall {
    private Mall() {
    }

    static JsonObject user;

    /** Logs 13800000001 in with a fresh wallet (200 yuan, 1500 points), no orders, an empty cart and one address. */
    static JsonObject login() {
        Screens.deviceAtPeoplesSquare();
        user = TestServer.state().userByPhone("13800000001");
        user.addProperty("balance", 200.0);
        user.addProperty("integral", 1500);
        TestServer.logIn(user);
        TestServer.ask("/shoppingCart/getShoppingCart");
        JsonObject mine = mine();
        mine.add("cart", new JsonArray());
        mine.add("addresses", new JsonArray());
        JsonArray orders = mall().getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getAsJsonObject().get("userId").getAsString().equals(user.get("id").getAsString())) {
                orders.remove(i);
            }
        }
        TestServer.ask("/address/add", "consignee", "李四", "consigneePhone", "13911112222", "provinceName", "上海市",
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

    /** Places a delivery order of the SKU on the server (no points) and returns its id. */
    static String placeOrder(String specId, int number) {
        JsonObject confirm = TestServer.ask("/order/confirmOrder", "specId", specId, "commodityNumber", String.valueOf(number)).getAsJsonObject("result");
        String addressId = mine().getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsString();
        return TestServer.ask("/order/creatOrder", "orderData", confirm.toString(), "userAddressId", addressId, "type", "0")
                .getAsJsonArray("result").get(0).getAsJsonObject().get("orderId").getAsString();
    }

    /** Places and pays (wallet, 123456) an order; returns its id. */
    static String paidOrder(String specId, int number) {
        String id = placeOrder(specId, number);
        TestServer.ask("/order/appPay", "orderNo", id, "type", "0", "password", "123456");
        return id;
    }

    static double balance() {
        return user.get("balance").getAsDouble();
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
}
