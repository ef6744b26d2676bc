/*
 * Robolectric tests for after-sale steps on a paid order of spec k3: applying for a refund,
 * withdrawing it, entering return shipping and reviewing a received order. Each test makes an
 * order through order, which sets its status straight in server data. The test then opens the
 * order's details through OrderDetailsTest and clicks a button on its first goods line through
 * lineButton, and builds the screen started from that intent. choose drives the bottom-sheet list
 * used for both refund reasons and carriers. Results are checked on screen and in the order line
 * saved on the server.
 */
package com.example.jiayouzhan.order;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanActivity;
import com.example.jiayouzhan.ui.activity.DingDanXiangQingActivity;
import com.example.jiayouzhan.ui.activity.FaBuPingJiActivity;
import com.example.jiayouzhan.ui.activity.PingJiaActivity;
import com.example.jiayouzhan.ui.activity.ShenQingTuiKuanActivity;
import com.example.jiayouzhan.ui.activity.TuiHuoWuLiuActivity;
import com.example.jiayouzhan.ui.activity.TuiKuanGuanBiActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sale: refunds (ShenQingTuiKuanActivity), withdrawing one, sending goods back, reviews. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    /** A paid washer order in the given state; returns its id. */
    private static String order(int status) {
        // Logs in and places a paid order for one unit of k3.
        Mall.login();
        String id = Mall.paidOrder("k3", 1);
        // The status is written straight into server data, so a test starts in the state it needs
        // (2 or 5 below) without going through the steps in between.
        Mall.order(id).addProperty("orderStatus", status);
        return id;
    }

    /** Clicks the line button of the order's details and returns the screen it starts. */
    private static Intent lineButton(String id, int button, String label) {
        // The details are opened fresh on each call, so the button's label reflects the current
        // server state.
        DingDanXiangQingActivity details = OrderDetailsTest.details(id);
        View line = OrderDetailsTest.lines(details).get(0);
        // The button must be visible and carry the expected label, so a state mismatch fails here
        // rather than at the click.
        assertEquals(View.VISIBLE, line.findViewById(button).getVisibility());
        assertEquals(label, Screens.text(line, button));
        line.findViewById(button).performClick();
        // The screen starts after a server reply, so peekNextStartedActivity polls without taking
        // the intent that is returned next.
        assertTrue(TestServer.await(() -> shadowOf(details).peekNextStartedActivity() != null));
        return shadowOf(details).getNextStartedActivity();
    }

    /** Opens the bottom sheet list (reasons, carriers) and chooses the row. */
    private static void choose(View opener, String row) {
        // Opens the sheet, waits for the row whose tkly text matches and clicks it, then confirms
        // with the sheet's xiayibu_layout.
        opener.performClick();
        RecyclerView list = (RecyclerView) Screens.dialogView(R.id.tkyy_recyclerview);
        assertTrue(TestServer.await(() -> Mall.row(Screens.rows(list), R.id.tkly, row) != null));
        Mall.row(Screens.rows(list), R.id.tkly, row).performClick();
        Screens.dialogView(R.id.xiayibu_layout).performClick();
    }

    @Test
    public void refundAppliedForAShippedOrder() {
        // At status 2 the line's refund button reads 退款.
        String id = order(2);
        Intent intent = lineButton(id, R.id.sp_tuikuan, "退款");
        assertEquals(ShenQingTuiKuanActivity.class.getName(), intent.getComponent().getClassName());
        ShenQingTuiKuanActivity apply = Robolectric.buildActivity(ShenQingTuiKuanActivity.class, intent).setup().get();
        // The refund amount starts filled with 29.90, and the same value is saved as refundPrice
        // below.
        assertEquals("29.90", Screens.text(apply, R.id.tk_jine));
        choose(apply.findViewById(R.id.tk_layout), "商品质量问题");
        assertEquals("商品质量问题", Screens.text(apply, R.id.tk_liyou));
        ((EditText) apply.findViewById(R.id.yanzhengma)).setText("瓶子漏了");
        apply.findViewById(R.id.sqtk_tj).performClick();
        assertTrue(TestServer.await(apply::isFinishing));
        JsonObject line = Mall.line(id);
        // The saved line gets refundState 1 along with the reason, text and amount. The order
        // moves to status 6, the value of the refunds tab opened below.
        assertEquals(1, line.get("refundState").getAsInt());
        assertEquals("商品质量问题", line.get("refundReason").getAsString());
        assertEquals("瓶子漏了", line.get("refundExplain").getAsString());
        assertEquals("29.90", line.get("refundPrice").getAsString());
        assertEquals(6, Mall.status(id));

        // The order shows as refunding: in its details and on the refunds tab.
        DingDanXiangQingActivity details = OrderDetailsTest.details(id);
        assertEquals("退款已申请，等待商家审核", Screens.text(details, R.id.ddxq_zhuangtai));
        // The order list is opened on tab "6", where the refunding order must be the only row.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), DingDanActivity.class).putExtra("name", "6");
        DingDanActivity list = Robolectric.buildActivity(DingDanActivity.class, tab).setup().get();
        RecyclerView rows = list.findViewById(R.id.el_main_ordercenter);
        assertTrue(TestServer.await(() -> Screens.rows(rows).size() == 1));
        assertEquals("审核中", Screens.text(Screens.rows(rows).get(0), R.id.dd_zhuangtai));
    }

    @Test
    public void withdrawnRefundShowsTheClosedRefund() {
        String id = order(2);
        // The refund is applied by a direct server request. The line's button then reads 撤销退款, and
        // clicking it withdraws the refund: refundState goes back to 0 and the status to 2.
        TestServer.ask("/order/ApplyForRefund", "orderInfoId", Mall.line(id).get("id").getAsString(), "refundReason", "不想要了");
        Intent intent = lineButton(id, R.id.sp_tuikuan, "撤销退款");
        assertEquals(TuiKuanGuanBiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, Mall.line(id).get("refundState").getAsInt());
        assertEquals(2, Mall.status(id));

        TuiKuanGuanBiActivity closed = Robolectric.buildActivity(TuiKuanGuanBiActivity.class, intent).setup().get();
        // The closed-refund screen fills in the order number from a server reply, so that field is
        // awaited.
        assertTrue(TestServer.await(() -> id.equals(Screens.text(closed, R.id.bianhao))));
        assertEquals("玻璃水 冬季防冻 -25℃", Screens.text(closed, R.id.sp_name));
        assertEquals("2L×2瓶", Screens.text(closed, R.id.sp_canshu));
        // The order time is shown as year-month-day hours:minutes:seconds.
        assertTrue(Screens.text(closed, R.id.xiadan_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void goodsSentBackAfterTheMerchantAgrees() {
        String id = order(2);
        TestServer.ask("/order/ApplyForRefund", "orderInfoId", Mall.line(id).get("id").getAsString(), "refundReason", "发错货");
        // The stand-in's merchant agrees to a return a minute after the request.
        Mall.line(id).addProperty("refundAt", Mall.line(id).get("refundAt").getAsLong() - 61000);
        // Once the return is agreed, the line's first button reads 填写单号 and opens the
        // return-shipping screen.
        Intent intent = lineButton(id, R.id.sp_tuikuan, "填写单号");
        assertEquals(TuiHuoWuLiuActivity.class.getName(), intent.getComponent().getClassName());
        TuiHuoWuLiuActivity back = Robolectric.buildActivity(TuiHuoWuLiuActivity.class, intent).setup().get();
        assertEquals("玻璃水 冬季防冻 -25℃", Screens.text(back, R.id.shangpin_name));
        choose(back.findViewById(R.id.wl_layout), "顺丰物流");
        assertEquals("顺丰物流", Screens.text(back, R.id.thwl_text));
        ((EditText) back.findViewById(R.id.yanzhengma)).setText("SF1234567890");
        ((EditText) back.findViewById(R.id.user_phone)).setText("13911112222");
        back.findViewById(R.id.sqtk_tj).performClick();
        assertTrue(TestServer.await(back::isFinishing));
        // The carrier, tracking number and phone are saved under the line's returnShipment.
        JsonObject shipment = Mall.line(id).getAsJsonObject("returnShipment");
        assertEquals("顺丰物流", shipment.get("logisticsName").getAsString());
        assertEquals("SF1234567890", shipment.get("logisticsNumber").getAsString());
        assertEquals("13911112222", shipment.get("userPhone").getAsString());

        // The line's second button now withdraws the return and shows the closed refund of this order.
        Intent closedIntent = lineButton(id, R.id.sp_fenxiang, "撤销退款");
        assertEquals(TuiKuanGuanBiActivity.class.getName(), closedIntent.getComponent().getClassName());
        // Withdrawing puts the order back at status 2.
        assertEquals(2, Mall.status(id));
        TuiKuanGuanBiActivity closed = Robolectric.buildActivity(TuiKuanGuanBiActivity.class, closedIntent).setup().get();
        assertTrue(TestServer.await(() -> id.equals(Screens.text(closed, R.id.bianhao))));
    }

    @Test
    public void receivedOrderReviewedAndTheReviewListed() {
        // At status 5 the line offers the review button 评价.
        String id = order(5);
        Intent intent = lineButton(id, R.id.sp_pingjia, "评价");
        assertEquals(FaBuPingJiActivity.class.getName(), intent.getComponent().getClassName());
        FaBuPingJiActivity review = Robolectric.buildActivity(FaBuPingJiActivity.class, intent).setup().get();
        assertEquals("玻璃水 冬季防冻 -25℃", Screens.text(review, R.id.fb_name));
        View stars = review.findViewById(R.id.fb_starbar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 70% of the bar's width sets four stars, and the label must then
        // start with 4星.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        assertTrue(Screens.text(review, R.id.fb_star_text).startsWith("4星"));
        ((EditText) review.findViewById(R.id.fb_content)).setText("冬天很好用");
        review.findViewById(R.id.fb_submit).performClick();
        assertTrue(TestServer.await(review::isFinishing));
        // Success is reported by a toast, and the line's evaluationStatus becomes 1.
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Mall.line(id).get("evaluationStatus").getAsInt());

        // The review list is opened for g2, the goods this order's spec belongs to.
        Intent show = new Intent(RuntimeEnvironment.getApplication(), PingJiaActivity.class).putExtra("id", "g2");
        PingJiaActivity reviews = Robolectric.buildActivity(PingJiaActivity.class, show).setup().get();
        RecyclerView list = reviews.findViewById(R.id.pj_recyclerview);
        // The new review must be the first row, showing its text, the user's name and the spec
        // 2L×2瓶.
        assertTrue(TestServer.await(() -> Screens.rows(list).size() > 0 && "冬天很好用".equals(Screens.text(Screens.rows(list).get(0), R.id.pj_neirong))));
        assertEquals("张三", Screens.text(Screens.rows(list).get(0), R.id.pj_phone));
        assertEquals("2L×2瓶", Screens.text(Screens.rows(list).get(0), R.id.pj_rongliang));
    }
}
