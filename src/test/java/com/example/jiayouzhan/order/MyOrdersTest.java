/*
 * Drives the my-orders list through one order's life against TestServer and the Mall helpers. Two
 * unpaid orders are placed and the list is opened on tab "0". The newest row is paid through the
 * balance dialog and the password popup. The order is then marked shipped on the server side, and
 * receipt is confirmed from the 全部 tab. Every check waits through TestServer.await because the
 * list fills asynchronously, and the test ends by closing the screen and checking it has left the
 * default EventBus.
 */
package com.example.jiayouzhan.order;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders (DingDanActivity): the list of a state, paying an unpaid order, confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Passes the tab as the "name" extra and runs the activity through setup, so it is created,
     * started and resumed before the test touches it; the controller is returned so the test can
     * later drive pause, stop and destroy.
     */
    private static ActivityController<DingDanActivity> open(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanActivity.class).putExtra("name", tab);
        return Robolectric.buildActivity(DingDanActivity.class, intent).setup();
    }

    private static List<View> rows(DingDanActivity activity) {
        return Screens.rows((RecyclerView) activity.findViewById(R.id.el_main_ordercenter));
    }

    @Test
    public void payTheTappedUnpaidOrderThenConfirmReceipt() {
        Mall.login();
        String older = Mall.placeOrder("k3", 1);
        String newer = Mall.placeOrder("k4", 1);
        ActivityController<DingDanActivity> screen = open("0");
        DingDanActivity activity = screen.get();
        assertTrue(TestServer.await(() -> rows(activity).size() == 2));
        // Row 0 is the newer order (k4), so after paying it Mall.status(newer) turns 1 while older
        // stays 0.
        View row = rows(activity).get(0);
        assertEquals("车友汽配加盟店", Screens.text(row, R.id.tv_store_names));
        assertEquals("待支付", Screens.text(row, R.id.dd_zhuangtai));
        assertEquals("去支付", Screens.text(row, R.id.chakanwuliu));
        row.findViewById(R.id.chakanwuliu).performClick();
        assertEquals("余额（￥200.00）", ((android.widget.TextView) Screens.dialogView(R.id.yue_text)).getText().toString());
        Screens.dialogView(R.id.xiayibu_layout).performClick();
        // The popup shows the k4 price; 200.00 balance minus 49.00 leaves the 151.0 checked below.
        assertEquals("支付金额 ￥49.00", ((android.widget.TextView) Screens.popupView(activity, R.id.pass_amount)).getText().toString());
        Screens.enterPassword(activity, "123456");
        // Once paid, the order leaves the unpaid tab, so two rows drop to one.
        assertTrue(TestServer.await(() -> rows(activity).size() == 1));
        assertEquals(1, Mall.status(newer));
        assertEquals(0, Mall.status(older));
        assertEquals(151.0, Mall.balance(), 0.001);
        assertTrue(TestServer.postedWithout("/order/appPay", "password"));

        // The merchant ships it; the user confirms receipt on the 待收货 tab.
        Mall.order(newer).addProperty("orderStatus", 2);
        // The list only shows the shipped order after this tab is clicked and its rows reload.
        activity.findViewById(R.id.daishouhuo).performClick();
        assertTrue(TestServer.await(() -> rows(activity).size() == 1));
        View shipped = rows(activity).get(0);
        assertEquals("待收货", Screens.text(shipped, R.id.dd_zhuangtai));
        assertEquals("确认收货", Screens.text(shipped, R.id.queren));
        // Confirmed on 全部, the list is loaded again from its start: each order once.
        activity.findViewById(R.id.quanbu).performClick();
        assertTrue(TestServer.await(() -> rows(activity).size() == 2));
        rows(activity).stream().filter(r -> "待收货".equals(Screens.text(r, R.id.dd_zhuangtai))).findFirst().get()
                .findViewById(R.id.queren).performClick();
        assertTrue(TestServer.await(() -> Mall.status(newer) == 5
                && rows(activity).stream().anyMatch(r -> "已完成".equals(Screens.text(r, R.id.dd_zhuangtai)))));
        // Still two rows after completion: the reload replaced the rows rather than adding to
        // them.
        assertEquals(2, rows(activity).size());
        // Closed, the list no longer takes the order events (去支付, 核销码, reload).
        screen.pause().stop().destroy();
        // Pause, stop and destroy must run in that order on the controller before the registration
        // is checked.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
