/*
 * Checks the order confirmation screen against the test server. confirm fetches the server's
 * confirmation data for one SKU and opens the screen with it, as the goods details do. orderIds
 * and newOrder diff the server's orders to find the one each action creates. The tests cover a
 * wallet-paid delivery order, a pick-up order at a chosen site whose Alipay payment fails, and a
 * franchise order picked up at its shop.
 */
package com.example.jiayouzhan.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanActivity;
import com.example.jiayouzhan.ui.activity.DingDanQueRenActivity;
import com.example.jiayouzhan.ui.activity.ZTDActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order (DingDanQueRenActivity): placing it and paying it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    /** Opens the screen as the goods details do: the goods' dispatchingType, its shop's isDirectly as finalDire. */
    private static DingDanQueRenActivity confirm(String specId, int number, String dispatchingType, String finalDire) {
        // The server's confirmation result is passed unchanged as the "weather" extra that the
        // screen reads.
        JsonObject data = TestServer.ask("/order/confirmOrder", "specId", specId, "commodityNumber", String.valueOf(number)).getAsJsonObject("result");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanQueRenActivity.class)
                .putExtra("weather", data.toString()).putExtra("dispatchingType", dispatchingType).putExtra("finalDire", finalDire);
        return Robolectric.buildActivity(DingDanQueRenActivity.class, intent).setup().get();
    }

    private static List<String> orderIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : Mall.mall().getAsJsonArray("orders")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /**
     * Returns the id only when exactly one order appeared since before was taken; otherwise null,
     * so the waits below hold until one order exists.
     */
    private static String newOrder(List<String> before) {
        List<String> now = orderIds();
        now.removeAll(before);
        return now.size() == 1 ? now.get(0) : null;
    }

    @Test
    public void deliveryOrderPaidFromTheWallet() {
        Mall.login();
        List<String> before = orderIds();
        // 89.00 less the SKU's points discount 3.00, taken by default; picked up or mailed.
        DingDanQueRenActivity activity = confirm("k2", 1, "3", "2");
        // The default address loads asynchronously; the totals are read once the consignee is
        // shown.
        assertTrue(TestServer.await(() -> "李四".equals(Screens.text(activity, R.id.user_name))));
        assertEquals("上海市 上海市 黄浦区 南京东路1号", Screens.text(activity, R.id.address));
        assertEquals("89.00", Screens.text(activity, R.id.ddxq_zongjia));
        assertEquals("86.00", Screens.text(activity, R.id.ddxq_zhifu));
        assertEquals("￥86.00", Screens.text(activity, R.id.jifen));
        // A note typed on the pick-up tab leaves the mail tab's address chosen.
        ((EditText) activity.findViewById(R.id.yuliuxinxi)).setText("放门卫");
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();

        activity.findViewById(R.id.zhifu).performClick();
        // Tapping pay first places the order and then shows the payment dialog, so the wait covers
        // both the dialog and the new order.
        assertTrue(TestServer.await(() -> Screens.dialogView(R.id.xiayibu_layout) != null && newOrder(before) != null));
        String id = newOrder(before);
        assertEquals(0, Mall.status(id));
        // Placing the order already takes the points, 1500 − 1200 = 300, while the order is still
        // unpaid.
        assertEquals(1200, Mall.user.get("integral").getAsInt());
        Screens.dialogView(R.id.xiayibu_layout).performClick();
        Screens.enterPassword(activity, "123456");
        assertTrue(TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("name"));
        // Wallet payment with password 123456 moves status 0 to 1 and takes 86.00 from 200,
        // leaving 114.00.
        assertEquals(1, Mall.status(id));
        assertEquals(114.00, Mall.balance(), 0.001);
        assertEquals("李四", Mall.order(id).getAsJsonObject("userAddress").get("consignee").getAsString());
    }

    @Test
    public void pickUpAtAChosenSiteLeftUnpaidByAlipay() {
        Mall.login();
        List<String> before = orderIds();
        DingDanQueRenActivity activity = confirm("k3", 1, "1", "2");
        activity.findViewById(R.id.zhifu).performClick();
        // With dispatchingType "1" and finalDire "2", paying before a site is chosen is refused
        // with a toast.
        assertEquals("请选择自提点", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.zt_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZTDActivity.class.getName(), pick.getComponent().getClassName());
        ZTDActivity sites = Robolectric.buildActivity(ZTDActivity.class, pick).setup().get();
        RecyclerView list = sites.findViewById(R.id.zt_recyclerview);
        assertTrue(TestServer.await(() -> Screens.rows(list).size() == 3));
        View site = Mall.row(Screens.rows(list), R.id.tkly, "中关村加油站自提点");
        // The distance must read as digits, one decimal and "KM", for example "1.2KM".
        assertTrue(Screens.text(site, R.id.juli).matches("\\d+\\.\\dKM"));
        site.performClick();
        // Choosing a site finishes the site list and writes its name back to the confirmation
        // screen.
        assertTrue(sites.isFinishing());
        assertEquals("中关村加油站自提点", Screens.text(activity, R.id.zt_text));
        ((EditText) activity.findViewById(R.id.yuliuxinxi)).setText("下午来取");

        activity.findViewById(R.id.zhifu).performClick();
        assertTrue(TestServer.await(() -> Screens.dialogView(R.id.xiayibu_layout) != null && newOrder(before) != null));
        String id = newOrder(before);
        JsonObject order = Mall.order(id);
        assertEquals(1, order.get("orderType").getAsInt());
        assertEquals("p2", order.get("siteId").getAsString());
        assertEquals("下午来取", order.get("reservedInfo").getAsString());
        Screens.dialogView(R.id.zfb_zhifu).performClick();
        Screens.dialogView(R.id.xiayibu_layout).performClick();
        assertTrue(TestServer.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && activity.getString(R.string.pay_failed).equals(shadowOf(d).getMessage().toString());
        }));
        // A failed Alipay payment only shows the failure dialog: no screen starts, the order stays
        // unpaid (0) and the wallet keeps its 200.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, Mall.status(id));
        assertEquals(200.0, Mall.balance(), 0.001);
    }

    @Test
    public void franchiseGoodsPickedUpAtTheirShop() {
        Mall.login();
        List<String> before = orderIds();
        DingDanQueRenActivity activity = confirm("k8", 1, "1", "1");
        // With finalDire "1" the site chooser is hidden, and the order is placed without a site.
        assertEquals(View.GONE, activity.findViewById(R.id.zt_layout).getVisibility());
        activity.findViewById(R.id.zhifu).performClick();
        assertTrue(TestServer.await(() -> Screens.dialogView(R.id.xiayibu_layout) != null && newOrder(before) != null));
        JsonObject order = Mall.order(newOrder(before));
        assertEquals(1, order.get("orderType").getAsInt());
        assertEquals("", order.get("siteId").getAsString());
        // Without a site, the order gets an empty siteId and an 8-character pick-up code.
        assertEquals(8, order.get("pickUpCode").getAsString().length());
    }
}
