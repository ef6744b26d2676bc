/*
 * Exercises exchanging points goods from start to finish. form opens a good's detail screen by id,
 * waits for its exchange button and follows it to the order form. pickSite chooses a pick-up site
 * on the site screen, clicks raises the quantity, and submit confirms and waits for either the
 * orders screen or a toast. The tests then read points, stock and stored orders back through
 * Points and TestServer. They check both the accepted exchanges and the server's refusals for too
 * few points and too little stock.
 */
package com.example.jiayouzhan.points;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanTianXieActivity;
import com.example.jiayouzhan.ui.activity.JiFenDingDanActivity;
import com.example.jiayouzhan.ui.activity.ShangPinDuiHuanActivity;
import com.example.jiayouzhan.ui.activity.ZTDActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.example.jiayouzhan.Screens.count;
import static com.example.jiayouzhan.Screens.rows;
import static com.example.jiayouzhan.Screens.text;
import static com.example.jiayouzhan.points.Points.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchanging a points good through the order form, and the rules the server holds it to. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    @After
    public void close() {
        // Runs after every test, so screens opened by one test do not stay alive into the next.
        Points.closeAll();
    }

    /** The detail screen of a good, loaded, and the order form its exchange button opens. */
    private static DingDanTianXieActivity form(int goodId) {
        ShangPinDuiHuanActivity good = Points.open(ShangPinDuiHuanActivity.class,
                new Intent().putExtra("shopid", String.valueOf(goodId)));
        // The button is clicked only once its text shows the detail has loaded.
        assertTrue(TestServer.await(() -> "立即兑换".equals(text(good, R.id.duihuan_bottom))));
        good.findViewById(R.id.duihuan_bottom).performClick();
        // Points.follow takes the activity the click started and returns it as the order form.
        return Points.follow(good, DingDanTianXieActivity.class);
    }

    /** Picks the first pick-up site on the site screen the form opens. */
    private static void pickSite(DingDanTianXieActivity form) {
        form.findViewById(R.id.zt_layout).performClick();
        ZTDActivity sites = Points.follow(form, ZTDActivity.class);
        RecyclerView list = sites.findViewById(R.id.zt_recyclerview);
        assertTrue(TestServer.await(() -> count(list) > 0));
        rows(list).get(0).performClick();
        // A non-empty site text on the form shows the chosen site came back from the site screen.
        assertTrue(TestServer.await(() -> !text(form, R.id.zt_text).isEmpty()));
    }

    private static void clicks(DingDanTianXieActivity form, int id, int times) {
        for (int i = 0; i < times; i++) {
            form.findViewById(id).performClick();
        }
    }

    /** Confirms the order and waits for the server's answer (the orders screen or a toast). */
    private static void submit(DingDanTianXieActivity form) {
        // Cleared first, so a toast from an earlier step is not taken as this submit's answer.
        ShadowToast.reset();
        form.findViewById(R.id.zhifu).performClick();
        Points.confirm();
        // The await result is not asserted; each test checks for itself which of the two outcomes
        // happened.
        TestServer.await(() -> shadowOf(form).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void pickUpExchangeTakesPointsAndStock() {
        JsonObject user = Points.freshUser(1000);
        int stock = Points.stock(4);
        DingDanTianXieActivity form = form(4);
        assertEquals("洗车券（普洗一次）", text(form, R.id.shangpin_name));
        // One click from the starting quantity of 1 gives 2, and at 200 points each the form shows
        // 400.
        clicks(form, R.id.iv_edit_add, 1);
        assertEquals("2", text(form, R.id.tv_edit_buy_number));
        // The total points view is read through the form's private field named jifen rather than
        // by view id.
        assertEquals("400", ((TextView) ReflectionHelpers.getField(form, "jifen")).getText().toString());
        pickSite(form);

        submit(form);
        assertEquals(JiFenDingDanActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // 1000 minus 400 leaves 600.
        assertEquals(600, points(user));
        assertEquals(stock - 2, Points.stock(4));
        // The newest record's id is looked up first, then the full order is fetched by that id.
        JsonObject order = Points.askResult("/integral/queryById?id=" + Points.askResult("/integral/record").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("400", order.get("shopTatlePoint").getAsString());
        assertEquals(3, order.get("orderStatus").getAsInt());

        // A franchisee that exchanges directly has no pick-up site row: exchanged without a site.
        int direct = Points.stock(12);
        DingDanTianXieActivity own = form(12);
        assertEquals(View.GONE, own.findViewById(R.id.zt_layout).getVisibility());
        clicks(own, R.id.iv_edit_add, 1);
        submit(own);
        assertEquals(JiFenDingDanActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        assertEquals(520, points(user));
        assertEquals(direct - 2, Points.stock(12));
        assertEquals("80", Points.askResult("/integral/record").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("shopTatlePoint").getAsString());
    }

    @Test
    public void mailedExchangeGoesToTheChosenAddress() {
        Points.freshUser(1000);
        TestServer.ask("/address/add", "consignee", "李四", "consigneePhone", "13911112222", "provinceName", "上海市",
                "cityName", "上海市", "areaName", "浦东新区", "address", "世纪大道100号");
        // The screen turned before the address has come.
        DingDanTianXieActivity form = Points.turn(form(8));
        assertTrue(TestServer.await(() -> "李四".equals(text(form, R.id.user_name))));
        // A note typed on the pick-up tab leaves the mail tab's address chosen.
        ((EditText) form.findViewById(R.id.yuliuxinxi)).setText("放门卫");
        ((TabLayout) form.findViewById(R.id.tab_layout)).getTabAt(1).select();
        submit(form);
        assertEquals(JiFenDingDanActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = Points.askResult("/integral/queryById?id=" + Points.askResult("/integral/record").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("id").getAsString());
        // The stored address joins province, city, area and street with single spaces.
        assertEquals("上海市 上海市 浦东新区 世纪大道100号", order.get("useraddress").getAsString());
        assertEquals("李四", order.get("nickName").getAsString());
        assertEquals("13911112222", order.get("telPhone").getAsString());
    }

    @Test
    public void tooFewPointsAreRefused() {
        JsonObject poor = Points.freshUser(100);
        ShangPinDuiHuanActivity good = Points.open(ShangPinDuiHuanActivity.class, new Intent().putExtra("shopid", "4"));
        assertTrue(TestServer.await(() -> "积分不足".equals(text(good, R.id.duihuan_bottom))));
        good.findViewById(R.id.duihuan_bottom).performClick();
        // The refusal happens on the good's screen itself, so no order form is started.
        assertNull(shadowOf(good).peekNextStartedActivity());

        JsonObject user = Points.freshUser(1000);
        int stock = Points.stock(4);
        DingDanTianXieActivity form = form(4);
        // Five clicks make 6, and 6 times 200 is 1200, more than the 1000 held, as the toast
        // states.
        clicks(form, R.id.iv_edit_add, 5);
        pickSite(form);
        submit(form);
        assertEquals("积分不足，需要1200积分，当前1000积分", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).peekNextStartedActivity());
        // The refusal leaves both users' points and the stock as they were.
        assertEquals(1000, points(user));
        assertEquals(100, points(poor));
        assertEquals(stock, Points.stock(4));
    }

    @Test
    public void runningOutOfStockIsRefused() {
        JsonObject user = Points.freshUser(5000);
        // None left: picked up.
        DingDanTianXieActivity form = form(5);
        pickSite(form);
        // Good 5 is refused only on submit, after the form opened and a site was picked.
        submit(form);
        assertEquals("商品已兑完", ShadowToast.getTextOfLatestToast());

        // More than are left: mailed to the user's address.
        TestServer.ask("/address/add", "consignee", "李四", "consigneePhone", "13911112222", "address", "世纪大道100号");
        int stock = Points.stock(3);
        DingDanTianXieActivity mail = form(3);
        assertTrue(TestServer.await(() -> "李四".equals(text(mail, R.id.user_name))));
        // Clicking stock times from 1 asks for stock + 1, one more than remain; for example, 3
        // left gives a request for 4.
        clicks(mail, R.id.iv_edit_add, stock);
        submit(mail);
        assertEquals("库存不足，仅剩" + stock + "件", ShadowToast.getTextOfLatestToast());
        // The refused request leaves stock and points untouched.
        assertEquals(stock, Points.stock(3));
        assertEquals(5000, points(user));
    }

    @Test
    public void goodAndSiteScreensStopLocatingWhenClosed() throws InterruptedException {
        Points.freshUser(1000);
        // Called before either screen opens, so the location fixes that follow fail.
        Screens.deviceLost();
        Points.open(ShangPinDuiHuanActivity.class, new Intent().putExtra("shopid", "4"));
        Points.open(ZTDActivity.class, new Intent());
        // A failed fix, and each screen tries again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Points.closeAll();
        // After closeAll, closedScreensStayQuiet checks the two request paths the screens used.
        assertTrue(Screens.closedScreensStayQuiet("/integral/good/detail", "/order/siteList"));
    }
}
