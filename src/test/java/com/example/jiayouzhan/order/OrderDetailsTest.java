/*
 * Checks the order-details screen and the logistics-tracking screen against TestServer and Mall.
 * details opens the details the way the order list does for a delivery order and waits for its
 * single goods line, so later checks read a loaded screen. The first test covers the
 * location-permission prompt, the unpaid display with its countdown, and paying from the details.
 * The second opens tracking from each row of the list on tab "2" and compares it with the
 * logistics object stored on each Mall order.
 */
package com.example.jiayouzhan.order;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanActivity;
import com.example.jiayouzhan.ui.activity.DingDanXiangQingActivity;
import com.example.jiayouzhan.ui.activity.DingDanZhuiZongActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order details (DingDanXiangQingActivity) and order tracking (DingDanZhuiZongActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    /** The intent with which the order list opens a delivery order's details. */
    private static Intent intent(String orderId) {
        // userMoney is the balance figure handed to the pay dialog; panduan and ziti are left
        // empty, as the list does for a delivery order.
        return new Intent(RuntimeEnvironment.getApplication(), DingDanXiangQingActivity.class)
                .putExtra("orderId", orderId).putExtra("userMoney", "200.00").putExtra("panduan", "").putExtra("ziti", "");
    }

    /** Opens the details the way the order list does for a delivery order. */
    static DingDanXiangQingActivity details(String orderId) {
        DingDanXiangQingActivity activity = Robolectric.buildActivity(DingDanXiangQingActivity.class, intent(orderId)).setup().get();
        // Waiting for exactly one line makes this await also a check that the details loaded; an
        // order with more lines would time out here.
        assertTrue(TestServer.await(() -> lines(activity).size() == 1));
        return activity;
    }

    static List<View> lines(DingDanXiangQingActivity activity) {
        return Screens.rows((RecyclerView) activity.findViewById(R.id.ddxq_recyclerview));
    }

    @Test
    public void unpaidOrderShownWithCountdownAndPaid() {
        Mall.login();
        String id = Mall.placeOrder("k3", 2);
        // Without the location permission the details ask for it (and load once it is given).
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This first screen only shows the permission request; it is left open, and the loaded
        // screen is built afresh after the grant.
        DingDanXiangQingActivity asking = Robolectric.buildActivity(DingDanXiangQingActivity.class, intent(id)).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DingDanXiangQingActivity activity = details(id);
        assertEquals("待支付", Screens.text(activity, R.id.ddxq_zhuangtai));
        assertEquals(id, Screens.text(activity, R.id.dd_bianhao));
        // Two of k3 come to 59.80 in total and to pay, which is 29.90 each.
        assertEquals("59.80", Screens.text(activity, R.id.ddxq_zongjia));
        assertEquals("59.80", Screens.text(activity, R.id.ddxq_zhifu));
        assertEquals("李四", Screens.text(activity, R.id.user_name));
        // The countdown may already have ticked when it is read, so both 30分00 and 29分50 to 29分59
        // are accepted.
        assertTrue(Screens.text(activity, R.id.tiem_text).matches("请在(30分00|29分5\\d)秒内完成支付"));
        View line = lines(activity).get(0);
        assertEquals("玻璃水 冬季防冻 -25℃", Screens.text(line, R.id.tv_name));
        assertEquals("2", Screens.text(line, R.id.sp_num));

        // Paying from the details takes the same dialog and password steps as paying from the
        // list.
        activity.findViewById(R.id.zjifu).performClick();
        Screens.dialogView(R.id.xiayibu_layout).performClick();
        Screens.enterPassword(activity, "123456");
        assertTrue(TestServer.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Mall.status(id));
        // 200.00 minus 59.80 leaves 140.20.
        assertEquals(140.20, Mall.balance(), 0.001);
    }

    @Test
    public void shippedOrdersTrackedFromTheOrderList() {
        Mall.login();
        String older = Mall.paidOrder("k3", 1), newer = Mall.paidOrder("k4", 1);
        // The stand-in's merchant ships an order a minute after payment.
        for (String id : new String[]{older, newer}) {
            JsonObject order = Mall.order(id);
            // Moving paidAt back by 61000 ms puts each payment just over a minute in the past, so
            // both orders count as shipped when the list asks for them.
            order.addProperty("paidAt", order.get("paidAt").getAsLong() - 61000);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanActivity.class).putExtra("name", "2");
        DingDanActivity list = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.el_main_ordercenter);
        assertTrue(TestServer.await(() -> Screens.rows(rows).size() == 2));
        // Each row, the newest first, tracks its own order.
        String[] ids = {newer, older};
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            View row = Screens.rows(rows).get(i);
            assertEquals("查看物流", Screens.text(row, R.id.chakanwuliu));
            row.findViewById(R.id.chakanwuliu).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // its own click started.
            Intent track = shadowOf(list).getNextStartedActivity();
            assertEquals(DingDanZhuiZongActivity.class.getName(), track.getComponent().getClassName());
            DingDanZhuiZongActivity activity = Robolectric.buildActivity(DingDanZhuiZongActivity.class, track).setup().get();
            RecyclerView entries = activity.findViewById(R.id.zz_recyclerview);
            // Two tracking entries are expected, newest first, as the checks on rows 0 and 1 below
            // show.
            assertTrue(TestServer.await(() -> Screens.rows(entries).size() == 2));
            JsonObject logistics = Mall.order(id).getAsJsonObject("logistics");
            // The company and the waybill number are read from the order's logistics object and
            // shown with their labels in front.
            assertEquals("物流公司：" + logistics.get("message").getAsString(), Screens.text(activity, R.id.zz_com));
            assertEquals("运单编号：" + logistics.get("nu").getAsString(), Screens.text(activity, R.id.zz_nu));
            assertEquals("运输中", Screens.text(activity, R.id.zz_state));
            assertEquals("快件已发往上海市", Screens.text(Screens.rows(entries).get(0), R.id.zz_item_context));
            assertEquals("商家已发货，快件已揽收", Screens.text(Screens.rows(entries).get(1), R.id.zz_item_context));
        }
    }
}
