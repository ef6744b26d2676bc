/*
 * Checks three wallet screens against the TestServer shared with other tests. The coupon test adds
 * three coupons to the logged-in user: one usable, one used and one past its expiry. It checks
 * that each tab of YouHuiQuanActivity lists only its own, then removes the three in finally. The
 * news test reads the four headline lines of ZhiXunActivity, then follows the platform notice
 * entry to GongGaoActivity and one row on to its detail page. The invite test checks the
 * invitation code text and the QR dialog it opens.
 */
package com.example.jiayouzhan.wallet;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.GongGaoActivity;
import com.example.jiayouzhan.ui.activity.GongGaoXiangQingActivity;
import com.example.jiayouzhan.ui.activity.TuiJianActivity;
import com.example.jiayouzhan.ui.activity.YouHuiQuanActivity;
import com.example.jiayouzhan.ui.activity.ZhiXunActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons by state, the news screens and the invitation screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponNewsTest {

    @Test
    public void couponsListedByStateInTheirTabs() {
        JsonObject user = TestServer.logInByPhone(Wallet.PHONE);
        // Three coupons of this test, one per state; taken away again at the end (other tests share the server).
        JsonObject[] mine = {coupon("钱包券可用", "2099-12-31", "1"), coupon("钱包券已用", "2099-12-31", "2"), coupon("钱包券过期", "2000-01-01", "1")};
        // Adding and removing both hold the server state's monitor, the lock this test class uses
        // around every change to the user's coupons.
        synchronized (TestServer.start().state) {
            for (JsonObject c : mine) {
                user.getAsJsonArray("coupons").add(c);
            }
        }
        try {
            showsByState();
        } finally {
            synchronized (TestServer.start().state) {
                for (JsonObject c : mine) {
                    // JsonArray.remove matches by equals, and each coupon carries its own id from
                    // nextId, so each call takes out exactly the coupon added above.
                    user.getAsJsonArray("coupons").remove(c);
                }
            }
        }
    }

    private static void showsByState() {
        YouHuiQuanActivity activity = Robolectric.buildActivity(YouHuiQuanActivity.class, new Intent()).setup().get();
        // yhq_wei_text is the used tab and yhq_yi_text the expired one; the clicks on their
        // layouts below rely on this.
        assertEquals("已使用", ((TextView) activity.findViewById(R.id.yhq_wei_text)).getText().toString());
        assertEquals("已过期", ((TextView) activity.findViewById(R.id.yhq_yi_text)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.yhq_recyclerview);
        String usable = tab(list, "钱包券可用");
        // The usable row must carry the condition text built from amount 100 and neither of the
        // other two titles. The joined rows serve as the failure message.
        assertTrue(usable, usable.contains("满100可用") && !usable.contains("钱包券已用") && !usable.contains("钱包券过期"));

        activity.findViewById(R.id.yhq_wei_layout).performClick();
        String used = tab(list, "钱包券已用");
        assertFalse(used, used.contains("钱包券可用") || used.contains("钱包券过期"));
        View usedRow = row(list, "钱包券已用");
        // A used coupon is marked by yishiyong_img being visible in its row.
        assertEquals(View.VISIBLE, usedRow.findViewById(R.id.yishiyong_img).getVisibility());

        activity.findViewById(R.id.yhq_yi_layout).performClick();
        String expired = tab(list, "钱包券过期");
        assertFalse(expired, expired.contains("钱包券可用") || expired.contains("钱包券已用"));
        assertEquals(View.VISIBLE, row(list, "钱包券过期").findViewById(R.id.yiguoqi_img).getVisibility());
    }

    private static JsonObject coupon(String title, String expireTime, String status) {
        JsonObject coupon = new JsonObject();
        // A fresh id from the server's counter keeps each coupon distinct from the user's existing
        // ones and from each other.
        coupon.addProperty("id", String.valueOf(TestServer.start().state.nextId()));
        coupon.addProperty("title", title);
        coupon.addProperty("amount", 100);
        coupon.addProperty("laveAmount", "8.00");
        coupon.addProperty("expireTime", expireTime);
        // The usable and expired coupons share status "1" and differ only by a far-future versus a
        // long-past expireTime, so the screen must sort them by date.
        coupon.addProperty("status", status);
        return coupon;
    }

    /** Waits for the tab's list to hold the given title; returns all its rows' texts. */
    private static String tab(RecyclerView list, String title) {
        // Polls until the list holds the wanted title, since right after a tab click the rows can
        // still be the previous tab's. The rows are then joined with newlines for assertion
        // messages.
        assertTrue(TestServer.await(() -> list.getAdapter() != null && String.join("", Screens.rowTexts(list)).contains(title)));
        return String.join("\n", Screens.rowTexts(list));
    }

    /**
     * Returns the child view at the index of the first row text containing the title, or fails
     * with the title as message.
     */
    private static View row(RecyclerView list, String title) {
        List<String> rows = Screens.rowTexts(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void newsShownAndANoticeOpensItsContent() {
        TestServer.start();
        ZhiXunActivity news = Robolectric.buildActivity(ZhiXunActivity.class, new Intent()).setup().get();
        TextView system = news.findViewById(R.id.xt_text);
        // Only the system notice line is awaited; the other three headlines are then read at once.
        assertTrue(TestServer.await(() -> "系统维护通知：12月20日凌晨2点至4点暂停服务".equals(system.getText().toString())));
        assertEquals("2026-12-15 09:00:00", ((TextView) news.findViewById(R.id.xt_time)).getText().toString());
        assertEquals("积分商城新品上架", ((TextView) news.findViewById(R.id.pt_text)).getText().toString());
        assertEquals("本地晚报：线上加油让出行更便捷", ((TextView) news.findViewById(R.id.mt_text)).getText().toString());
        assertEquals("成品油价格窗口将于本周五开启", ((TextView) news.findViewById(R.id.hy_text)).getText().toString());
        news.findViewById(R.id.pingtaigonggao).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        // The platform notice entry opens the notice list with type "2", which GongGaoActivity
        // shows as its title.
        assertEquals("2", open.getStringExtra("type"));

        GongGaoActivity notices = Robolectric.buildActivity(GongGaoActivity.class, open).setup().get();
        assertEquals("平台公告", ((TextView) notices.findViewById(R.id.top_text)).getText().toString());
        RecyclerView list = notices.findViewById(R.id.gg_recyclerview);
        // Each row text joins title, category and time with "|", and exactly two notices are
        // expected, in the order the server returns them.
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        List<String> rows = Screens.rowTexts(list);
        assertEquals("积分商城新品上架|平台公告|2026-12-12 14:00:00|", rows.get(0));
        assertEquals("合作加油站招募中|平台公告|2026-11-28 11:00:00|", rows.get(1));
        list.getChildAt(1).performClick();
        // The detail start is read from the application's shadow rather than from either
        // activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GongGaoXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        GongGaoXiangQingActivity shown = Robolectric.buildActivity(GongGaoXiangQingActivity.class, detail).setup().get();
        assertEquals("合作加油站招募中", ((TextView) shown.findViewById(R.id.top_name)).getText().toString());
        String html = shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("我要合作"));
    }

    @Test
    public void inviteScreenShowsMyCodeAndItsQrDialog() {
        JsonObject user = TestServer.logInByPhone(Wallet.PHONE);
        TuiJianActivity activity = Robolectric.buildActivity(TuiJianActivity.class, new Intent()).setup().get();
        // The expected text is a fixed prefix followed by the user's invitationCode from the
        // server data.
        assertEquals("点击邀请码：" + user.get("invitationCode").getAsString(),
                ((TextView) activity.findViewById(R.id.yqm)).getText().toString());
        activity.findViewById(R.id.invitation_code).performClick();
        android.app.Dialog qr = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.erweima));
    }
}
