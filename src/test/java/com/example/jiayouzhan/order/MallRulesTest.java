/*
 * Tests the server and screen rules behind mall orders: how totals treat points, when an order can
 * be paid, when and how much can be refunded, how withdrawn refunds restore an order, and when a
 * review is allowed. Each test logs the user in afresh through Mall, sets up orders either through
 * the screens or directly through TestServer.ask, and then checks the server's stored state as
 * well as toasts and dialogs. pay drives the full payment path on an order details screen and
 * waits for a given toast.
 */
package com.example.jiayouzhan.order;

import android.content.Intent;
import android.widget.EditText;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanQueRenActivity;
import com.example.jiayouzhan.ui.activity.DingDanXiangQingActivity;
import com.example.jiayouzhan.ui.activity.FaBuPingJiActivity;
import com.example.jiayouzhan.ui.activity.ShenQingTuiKuanActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the mall jobs rest on: totals, paying, refunds and reviews. */
@RunWith(RobolectricTestRunner.class)
public class MallRulesTest {

    /**
     * Taps pay, moves on in the payment dialog, types the password, then waits until the latest
     * toast equals the expected text.
     */
    private static void pay(DingDanXiangQingActivity details, String password, String toast) {
        // The reset keeps a toast from an earlier attempt from ending the wait.
        ShadowToast.reset();
        details.findViewById(R.id.zjifu).performClick();
        Screens.dialogView(R.id.xiayibu_layout).performClick();
        Screens.enterPassword(details, password);
        assertTrue(TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void totalsWithoutPointsAreTheFullPrice() {
        Mall.login();
        JsonObject data = TestServer.ask("/order/confirmOrder", "specId", "k3", "commodityNumber", "2").getAsJsonObject("result");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanQueRenActivity.class)
                .putExtra("weather", data.toString()).putExtra("dispatchingType", "2").putExtra("finalDire", "2");
        DingDanQueRenActivity activity = Robolectric.buildActivity(DingDanQueRenActivity.class, intent).setup().get();
        assertTrue(TestServer.await(() -> "李四".equals(Screens.text(activity, R.id.user_name))));
        assertEquals("可用1500积分", Screens.text(activity, R.id.keyongjifen));
        // For k3 × 2 at 29.90 the subtotal is 59.80, and 4.0 of it can be paid with the 1500
        // points.
        assertEquals("抵扣4.0元", Screens.text(activity, R.id.dijine));
        // Points are taken by default; the first tap keeps them (it marks the box), the second drops them.
        activity.findViewById(R.id.srje_jfdk).performClick();
        // After the first tap the points still apply: 59.80 − 4.0 = 55.80.
        assertEquals("55.80", Screens.text(activity, R.id.ddxq_zhifu));
        activity.findViewById(R.id.srje_jfdk).performClick();
        // The second tap drops the points, so the full 59.80 is payable.
        assertEquals("59.80", Screens.text(activity, R.id.ddxq_zhifu));
        assertEquals("￥59.80", Screens.text(activity, R.id.jifen));
        JsonArray orders = Mall.mall().getAsJsonArray("orders");
        int before = orders.size();
        activity.findViewById(R.id.zhifu).performClick();
        assertTrue(TestServer.await(() -> orders.size() == before + 1));
        // The order list only grows by appending, so the new order sits at the old size's index.
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("59.80", order.get("totalPricePaid").getAsString());
        assertEquals("0.00", order.get("pointPrice").getAsString());
        // An order placed without points leaves all 1500 points untouched.
        assertEquals(1500, Mall.user.get("integral").getAsInt());
    }

    @Test
    public void payingNeedsTheBalanceThePasswordAndAnOpenUnpaidOrder() {
        Mall.login();
        String id = Mall.placeOrder("k3", 1);
        DingDanXiangQingActivity details = OrderDetailsTest.details(id);
        // 5.0 is below the 29.90 order, so the first attempt fails for insufficient balance.
        Mall.user.addProperty("balance", 5.0);
        pay(details, "123456", "余额不足");
        Mall.user.addProperty("balance", 200.0);
        pay(details, "654321", "支付密码错误");
        // A wrong password leaves the order unpaid at status 0.
        assertEquals(0, Mall.status(id));
        pay(details, "123456", "成功");
        assertEquals(1, Mall.status(id));
        // Paying twice takes the money once.
        pay(details, "123456", "订单不存在或已支付/已关闭");
        // 200 − 29.90 = 170.10; the repeated payment was refused and took nothing.
        assertEquals(170.10, Mall.balance(), 0.001);

        // An order past its payment time is closed: it shows as cancelled, cannot be paid and its stock is back.
        int stock = Mall.mall().getAsJsonArray("goods").get(1).getAsJsonObject().getAsJsonArray("skus").get(0).getAsJsonObject().get("shopNumber").getAsInt();
        String late = Mall.placeOrder("k3", 1);
        // Moving payDeadline one second into the past makes the order overdue without waiting.
        Mall.order(late).addProperty("payDeadline", System.currentTimeMillis() - 1000);
        DingDanXiangQingActivity closed = OrderDetailsTest.details(late);
        assertEquals("已取消", Screens.text(closed, R.id.ddxq_zhuangtai));
        // Paying the overdue order through the API fails with code 500, and the order ends at
        // status 4.
        assertEquals(500, TestServer.ask("/order/appPay", "orderNo", late, "type", "0", "password", "123456").get("code").getAsInt());
        assertEquals(4, Mall.status(late));
        // Closing the order returned its unit, so the stock equals the value read before it was
        // placed.
        assertEquals(stock, Mall.mall().getAsJsonArray("goods").get(1).getAsJsonObject().getAsJsonArray("skus").get(0).getAsJsonObject().get("shopNumber").getAsInt());
        assertEquals(170.10, Mall.balance(), 0.001);
    }

    @Test
    public void refundsOnlyForPaidOrdersAndUpToThePaidAmount() {
        Mall.login();
        String unpaid = Mall.placeOrder("k3", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShenQingTuiKuanActivity.class)
                .putExtra("ddid", Mall.line(unpaid).get("id").getAsString()).putExtra("ddname", "玻璃水 冬季防冻 -25℃")
                .putExtra("ddcanshu", "2L×2瓶").putExtra("ddshifu", "29.90").putExtra("ddimg", "");
        ShenQingTuiKuanActivity apply = Robolectric.buildActivity(ShenQingTuiKuanActivity.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.yanzhengma)).setText("不想要了");
        apply.findViewById(R.id.sqtk_tj).performClick();
        // An unpaid order's refund request is refused with a toast, and the apply screen stays
        // open.
        assertTrue(TestServer.await(() -> "失败订单未支付，不能申请退款".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(apply.isFinishing());
        assertEquals(0, Mall.line(unpaid).get("refundState").getAsInt());

        String paid = Mall.paidOrder("k3", 1);
        String line = Mall.line(paid).get("id").getAsString();
        JsonObject tooMuch = TestServer.ask("/order/ApplyForRefund", "orderInfoId", line, "refundPrice", "29.91");
        // 29.91 is one cent above the 29.90 paid, so it is rejected with a message naming the paid
        // amount; the order keeps status 1.
        assertEquals("退款金额不能超过实付金额29.90", tooMuch.get("message").getAsString());
        assertEquals(1, Mall.status(paid));
        assertEquals(200, TestServer.ask("/order/ApplyForRefund", "orderInfoId", line, "refundPrice", "10").get("code").getAsInt());
        // An accepted refund of "10" is stored with two decimals as "10.00".
        assertEquals("10.00", Mall.line(paid).get("refundPrice").getAsString());
    }

    @Test
    public void withdrawingEveryRefundOfAnOrderRestoresItsStatus() {
        Mall.login();
        TestServer.ask("/shoppingCart/savegetShoppingCart", "commodityId", "g1", "specId", "k2", "shopNumber", "1");
        TestServer.ask("/shoppingCart/savegetShoppingCart", "commodityId", "g2", "specId", "k3", "shopNumber", "1");
        JsonArray cart = Mall.mine().getAsJsonArray("cart");
        // Both cart line ids, joined by a comma, build one confirmation for a single two-line
        // order.
        JsonObject confirm = TestServer.ask("/order/shopCartOrder", "shopCartId", cart.get(0).getAsJsonObject().get("id").getAsString()
                + "," + cart.get(1).getAsJsonObject().get("id").getAsString()).getAsJsonObject("result");
        String addressId = Mall.mine().getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsString();
        String id = TestServer.ask("/order/creatOrder", "orderData", confirm.toString(), "userAddressId", addressId, "type", "0")
                .getAsJsonArray("result").get(0).getAsJsonObject().get("orderId").getAsString();
        TestServer.ask("/order/appPay", "orderNo", id, "type", "0", "password", "123456");
        JsonArray lines = Mall.order(id).getAsJsonArray("lines");
        assertEquals(2, lines.size());
        // Every line is first put into refund and then every refund is withdrawn, in that order.
        for (String path : new String[]{"/order/ApplyForRefund", "/order/revoke"}) {
            for (int i = 0; i < 2; i++) {
                TestServer.ask(path, "orderInfoId", lines.get(i).getAsJsonObject().get("id").getAsString());
            }
        }
        // Once every refund is withdrawn, the order is back at status 1, as it was after payment.
        assertEquals(1, Mall.status(id));
    }

    @Test
    public void onlyAReceivedOrderCanBeReviewed() {
        Mall.login();
        String id = Mall.paidOrder("k3", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaBuPingJiActivity.class)
                .putExtra("ddid", Mall.line(id).get("id").getAsString()).putExtra("ddname", "玻璃水 冬季防冻 -25℃")
                .putExtra("ddcanshu", "2L×2瓶").putExtra("ddimg", "");
        FaBuPingJiActivity review = Robolectric.buildActivity(FaBuPingJiActivity.class, intent).setup().get();
        review.findViewById(R.id.fb_submit).performClick();
        // An empty review is refused on the screen itself, so this toast is checked without
        // waiting for the server.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.fb_content)).setText("还没收到");
        review.findViewById(R.id.fb_submit).performClick();
        assertTrue(TestServer.await(() -> "确认收货后才能评价".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(review.isFinishing());
        // A paid order that has not been received is refused by the server; the screen stays open
        // and the line's evaluationStatus stays 0.
        assertEquals(0, Mall.line(id).get("evaluationStatus").getAsInt());
    }
}
