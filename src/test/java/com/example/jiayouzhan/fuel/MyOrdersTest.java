/*
 * Checks the order list screen and the evaluation screen against the test server. The list test
 * keys rows by their time text, so it holds whatever order the screen uses. It then creates a
 * fresh user, places twelve orders with distinct prices and pays each one. It expects ten rows
 * before a load-more and twelve after, and twelve distinct prices prove that no row repeats. The
 * evaluation test picks a tag and submits it, then reads the order and the station details on the
 * server to see the evaluation stored.
 */
package com.example.jiayouzhan.fuel;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.JiaYouPingJiaActivity;
import com.example.jiayouzhan.ui.activity.JiaYouXiangQingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's fuel orders (JiaYouXiangQingActivity) and evaluating one (JiaYouPingJiaActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void myPaidOrdersAreListed() {
        Fuel.login("13800000001");
        JiaYouXiangQingActivity activity = Robolectric.buildActivity(JiaYouXiangQingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.jyxq_recyclerview);
        assertTrue(TestServer.await(() -> Screens.count(list) >= 2));
        // Keyed by the time text, so each assertion finds its row wherever the list puts it.
        Map<String, View> byTime = new HashMap<>();
        for (View row : Screens.rows(list)) {
            byTime.put(Screens.text(row, R.id.jyxq_shijian), row);
        }
        View first = byTime.get("2026-12-10 08:21:05");
        assertEquals("中石化人民广场加油站", Screens.text(first, R.id.jyxq_name));
        assertEquals("190.00", Screens.text(first, R.id.jiage));
        // This order is already evaluated, so its button shows that state.
        assertEquals("已评价", Screens.text(first, R.id.qupingjia));
        View second = byTime.get("2026-12-14 18:02:44");
        assertEquals("中石油南京西路加油站", Screens.text(second, R.id.jyxq_name));
        assertEquals("95#", Screens.text(second, R.id.jyxq_youhao));
        // Another user's order (2026-12-16) is not among them.
        assertTrue(!byTime.containsKey("2026-12-16 12:40:10"));
        first.findViewById(R.id.qupingjia).performClick();
        // Clicking the button of an evaluated order starts no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Twelve orders come ten a page: the second page brings the other two, none twice.
        TestServer.logIn(TestServer.freshUser());
        for (int i = 0; i < 12; i++) {
            // Prices 100 to 111 make each order distinguishable by price.
            String payNumber = TestServer.ask("/gasOrder/addGasOrder?storeId=2&oilNumber=95%23&gasPrice=" + (100 + i))
                    .getAsJsonObject("result").get("payNumber").getAsString();
            // Each order is paid at once, since the screen under test lists paid orders.
            TestServer.ask("/pay/gasOrderPay?payNumber=" + payNumber + "&type=4");
        }
        JiaYouXiangQingActivity paged = Robolectric.buildActivity(JiaYouXiangQingActivity.class).setup().get();
        RecyclerView pages = paged.findViewById(R.id.jyxq_recyclerview);
        // The first page stops at ten of the twelve.
        assertTrue(TestServer.await(() -> Screens.count(pages) == 10));
        ((SmartRefreshLayout) paged.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        assertTrue(TestServer.await(() -> Screens.count(pages) == 12));
        Set<String> prices = new HashSet<>();
        for (View row : Screens.rows(pages)) {
            prices.add(Screens.text(row, R.id.jiage));
        }
        // Twelve different prices among twelve rows means the second page repeated none of the
        // first.
        assertEquals(12, prices.size());
    }

    @Test
    public void evaluationIsSubmittedForTheOrder() {
        Fuel.login("13800000001");
        // The id the order list hands on for the 2026-12-14 order, not yet evaluated.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaYouPingJiaActivity.class).putExtra("storeId", "9002");
        JiaYouPingJiaActivity activity = Robolectric.buildActivity(JiaYouPingJiaActivity.class, intent).setup().get();
        RecyclerView tags = activity.findViewById(R.id.yzpj_recyclerview);
        assertTrue(TestServer.await(() -> Screens.count(tags) == 5));
        // The third of the five tags.
        View tag = Screens.rows(tags).get(2);
        assertEquals("环境整洁", Screens.text(tag, R.id.pingjia_num));
        tag.performClick();
        activity.findViewById(R.id.xiayibu).performClick();
        // Submitting leads back to MainActivity once the server has answered.
        assertTrue(TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server holds it: the order is evaluated and station 2 counts the tag.
        JsonObject order = null;
        for (JsonElement e : TestServer.ask("/gasOrder/getMyGasOrder?pageSize=100").getAsJsonObject("result").getAsJsonArray("records")) {
            if ("9002".equals(e.getAsJsonObject().get("id").getAsString())) {
                order = e.getAsJsonObject();
            }
        }
        // The order's evaluationState has moved to "2".
        assertEquals("2", order.get("evaluationState").getAsString());
        JsonElement counts = TestServer.ask("/gasHome/getGasDetails?id=2").getAsJsonObject("result").get("GasOrderEvaluationList");
        // The chosen tag now heads the station's evaluation list.
        assertEquals("环境整洁", counts.getAsJsonArray().get(0).getAsJsonObject().get("evaluationTitle").getAsString());
    }
}
