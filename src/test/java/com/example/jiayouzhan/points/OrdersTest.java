/*
 * Checks the points-orders list, its state tabs and one order's details, and that receipt can be
 * confirmed only once. Orders are placed through Points, and status reads orderStatus back from
 * the server, so the checks compare the screen with the stored state. The first test walks the
 * tabs with a pick-up order and a mailed one, opens the details with and without location, and
 * confirms receipt from the list. The second confirms from the details and then again from a row
 * loaded before that.
 */
package com.example.jiayouzhan.points;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.JFXQActivity;
import com.example.jiayouzhan.ui.activity.JiFenDingDanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.example.jiayouzhan.Screens.count;
import static com.example.jiayouzhan.Screens.rows;
import static com.example.jiayouzhan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points orders: listed by state, one order's details, confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @After
    public void close() {
        Points.closeAll();
    }

    private static int status(String id) {
        // Asks the server each time, so a change made from any screen is seen.
        return Points.askResult("/integral/queryById?id=" + id).get("orderStatus").getAsInt();
    }

    @Test
    public void ordersListedDetailedAndReceiptConfirmed() {
        Points.freshUser(5000);
        String id = Points.mailedOrder(6);
        String orderNo = Points.askResult("/integral/queryById?id=" + id).get("orderNo").getAsString();
        JiFenDingDanActivity orders = Points.open(JiFenDingDanActivity.class, new Intent());
        RecyclerView list = orders.findViewById(R.id.el_main_ordercenter);
        assertTrue(TestServer.await(() -> count(list) == 1));
        View row = rows(list).get(0);
        assertEquals("车载吸尘器", text(row, R.id.tv_name));
        // The row's store-name view carries the order number.
        assertEquals(orderNo, text(row, R.id.tv_store_names));
        assertEquals("待收货", text(row, R.id.dd_zhuangtai));
        assertEquals("共计：2000积分", text(row, R.id.total));

        // Each tab lists the orders of the state it names: a pick-up order and the mailed one.
        Points.askResult("/integral/good/order?commodityId=4&dispatchingType=1&siteId=1");
        for (int tab : new int[]{R.id.daizhifu, R.id.yifukuan, R.id.daiziti, R.id.daishouhuo}) {
            orders.findViewById(tab).performClick();
            String label = text(orders, tab);
            // Only the pick-up and awaiting-receipt tabs hold an order, one each.
            int listed = tab == R.id.daiziti || tab == R.id.daishouhuo ? 1 : 0;
            // label is the tab's own text, and every row must show it as its state; it is also the
            // assertion's failure message.
            assertTrue(label, TestServer.await(() -> count(list) == listed
                    && rows(list).stream().allMatch(r -> label.equals(text(r, R.id.dd_zhuangtai)))));
        }

        // The loop ended on the 待收货 tab, so row 0 is the mailed order.
        rows(list).get(0).performClick();
        JFXQActivity details = Points.follow(orders, JFXQActivity.class);
        assertTrue(TestServer.await(() -> orderNo.equals(text(details, R.id.dd_bianhao))));
        assertEquals("车载吸尘器", text(details, R.id.tv_name));
        assertEquals("2000积分", text(details, R.id.jifen));
        assertEquals("共计：2000积分", text(details, R.id.gongji));
        assertEquals("待收货", text(details, R.id.ddxq_zhuangtai));
        // The address row shows for the mailed order.
        assertEquals(View.VISIBLE, details.findViewById(R.id.user_address).getVisibility());
        // With location refused at the prompt, the details load all the same.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        rows(list).get(0).performClick();
        JFXQActivity refused = Points.follow(orders, JFXQActivity.class);
        // The permission result is handed in directly with a denial, as if the user had answered
        // at the prompt.
        refused.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(TestServer.await(() -> orderNo.equals(text(refused, R.id.dd_bianhao))));

        assertEquals("确认收货", text(rows(list).get(0), R.id.queren));
        rows(list).get(0).findViewById(R.id.queren).performClick();
        // Confirming moves the order's status to 4, and the order then leaves the 待收货 list.
        assertTrue(TestServer.await(() -> status(id) == 4));
        assertTrue(TestServer.await(() -> count(list) == 0));
        orders.findViewById(R.id.quanbu).performClick();
        assertTrue(TestServer.await(() -> count(list) == 2));
        // On 全部 the completed mailed order is row 1, below the newer pick-up order.
        assertEquals("已完成", text(rows(list).get(1), R.id.dd_zhuangtai));
    }

    @Test
    public void receiptIsConfirmedOnlyOnce() {
        Points.freshUser(5000);
        String id = Points.mailedOrder(6);
        JiFenDingDanActivity orders = Points.open(JiFenDingDanActivity.class, new Intent());
        RecyclerView list = orders.findViewById(R.id.el_main_ordercenter);
        assertTrue(TestServer.await(() -> count(list) == 1));
        // This row is kept from before the confirmation below, so it still offers 确认收货.
        View stale = rows(list).get(0);

        JFXQActivity details = Points.open(JFXQActivity.class, new Intent().putExtra("jfdd_id", id));
        assertTrue(TestServer.await(() -> "待收货".equals(text(details, R.id.ddxq_zhuangtai))));
        details.findViewById(R.id.queren).performClick();
        assertTrue(TestServer.await(() -> "已完成".equals(text(details, R.id.ddxq_zhuangtai))));
        assertEquals(4, status(id));
        // Once completed, the details hide their bottom bar.
        assertEquals(View.GONE, details.findViewById(R.id.ddxq_bottom).getVisibility());

        ShadowToast.reset();
        stale.findViewById(R.id.queren).performClick();
        assertTrue(TestServer.await(() -> "该订单已确认收货".equals(ShadowToast.getTextOfLatestToast())));
        // The second confirmation is refused with a toast, and the status stays 4.
        assertEquals(4, status(id));
    }
}
