/*
 * Drives a fuel purchase from entering the amount to paying. ShuRuJinEActivity gets the extras a
 * station screen would pass and waits for its order proportion to load. It then works out the
 * coupon and points from the typed amount and starts the order detail screen with the pay price
 * and pay number. JYDingDanXiangQingActivity pays from the wallet after a password is entered,
 * with a wrong password tried first. paid() looks for the pay number in the user's order list on
 * the server, and the tests read its presence there as paid.
 */
package com.example.jiayouzhan.fuel;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.JYDingDanXiangQingActivity;
import com.example.jiayouzhan.ui.activity.ShuRuJinEActivity;
import com.example.jiayouzhan.ui.activity.YiZhiFuActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering fuel (ShuRuJinEActivity) and paying it (JYDingDanXiangQingActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private static boolean paid(String payNumber) {
        for (JsonElement e : TestServer.ask("/gasOrder/getMyGasOrder?pageSize=100").getAsJsonObject("result").getAsJsonArray("records")) {
            if (payNumber.equals(e.getAsJsonObject().get("payNumber").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void orderWithCouponAndPointsPaidFromWallet() {
        JsonObject user = Fuel.login("13800000001");
        // A fixed balance and points total, so the deductions and the remaining balance can be
        // worked out exactly.
        user.addProperty("balance", 200.0);
        user.addProperty("integral", 1500);
        // The extras StationActivity hands on for station 1, 92#, gun 1, attendant 王师傅.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShuRuJinEActivity.class)
                .putExtra("stationId", "1").putExtra("xuanyoupin", "汽油").putExtra("xuanyouhao", "92#")
                .putExtra("xuanqianghao", "1").putExtra("xuanqiangshou", "JY0101").putExtra("fuelerId", "101")
                .putExtra("xuanqiangshouname", "王师傅").putExtra("gasName", "中石化人民广场加油站")
                .putExtra("address", "上海市黄浦区西藏中路218号").putExtra("picture", "");
        ShuRuJinEActivity input = Robolectric.buildActivity(ShuRuJinEActivity.class, intent).setup().get();
        // Read by reflection: a non-null orderProportion shows the station data has loaded. Typing
        // an amount before that would compute without it.
        assertTrue(TestServer.await(() -> ReflectionHelpers.getField(input, "orderProportion") != null));
        // A lone decimal point, typed on the way to an amount, reads as no amount yet.
        ((EditText) input.findViewById(R.id.tx_jine)).setText(".");
        // With no amount yet, no points are usable, and no parse error results.
        assertEquals("可用0积分", ((TextView) input.findViewById(R.id.keyongjifen)).getText().toString());
        ((EditText) input.findViewById(R.id.tx_jine)).setText("200");
        // The 满100减10 coupon applies; 200 × 500 / 100 = 1000 points worth 10 yuan.
        assertEquals("-￥10.00", ((TextView) input.findViewById(R.id.yh_yhq)).getText().toString());
        // 1000 points give 10 yuan, that is 100 points per yuan.
        assertEquals("可用1000积分", ((TextView) input.findViewById(R.id.keyongjifen)).getText().toString());
        assertEquals("抵10.00元", ((TextView) input.findViewById(R.id.dijine)).getText().toString());
        // Switches the points deduction on, so the order uses them.
        input.findViewById(R.id.srje_jfdk).performClick();
        input.findViewById(R.id.xiayibu_layout).performClick();
        assertTrue(TestServer.await(() -> shadowOf(input).peekNextStartedActivity() != null));
        Intent detail = shadowOf(input).getNextStartedActivity();
        assertEquals(JYDingDanXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        // 200 less 5% station discount (10), the coupon (10) and the points (10).
        assertEquals("170.00", detail.getStringExtra("payPrice"));
        String payNumber = detail.getStringExtra("payNumber");

        JYDingDanXiangQingActivity pay = Robolectric.buildActivity(JYDingDanXiangQingActivity.class, detail).setup().get();
        assertEquals("￥170.00", ((TextView) pay.findViewById(R.id.jy_payPrice)).getText().toString());
        pay.findViewById(R.id.xiayibu_layout).performClick();
        // Enters the wrong password into the payment prompt.
        Screens.enterPassword(pay, "654321");
        assertTrue(TestServer.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The refused payment left the balance at 200.
        assertEquals(200.0, user.get("balance").getAsDouble(), 0.001);
        // After a refusal the screen stays and starts nothing.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Each payment attempt starts with the button again, which brings up a fresh password
        // entry.
        pay.findViewById(R.id.xiayibu_layout).performClick();
        Screens.enterPassword(pay, "123456");
        assertTrue(TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(YiZhiFuActivity.class.getName(), done.getComponent().getClassName());
        // The pay number is passed on under the extra named storeId.
        assertEquals(payNumber, done.getStringExtra("storeId"));
        // 200 − 170 = 30 left in the wallet.
        assertEquals(30.0, user.get("balance").getAsDouble(), 0.001);
        assertTrue(paid(payNumber));
        // The test requires that the payment request sent to the server carries no password field.
        assertTrue(TestServer.postedWithout("/pay/gasOrderPay", "password"));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        Fuel.login("13800000001");
        // The order is made directly on the server, and the detail screen gets hand-built extras
        // instead of coming from the amount screen.
        JsonObject order = TestServer.ask("/gasOrder/addGasOrder?storeId=2&oilNumber=95%23&gasPrice=100").getAsJsonObject("result");
        String payNumber = order.get("payNumber").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYDingDanXiangQingActivity.class)
                .putExtra("payNumber", payNumber).putExtra("payPrice", order.get("payPrice").getAsString())
                .putExtra("gasProportion", "100").putExtra("isCoupon", "3").putExtra("jine", "100");
        JYDingDanXiangQingActivity pay = Robolectric.buildActivity(JYDingDanXiangQingActivity.class, intent).setup().get();
        // With Alipay chosen, the test waits for a dialog showing the pay_failed message.
        pay.findViewById(R.id.zfb_zf).performClick();
        pay.findViewById(R.id.xiayibu_layout).performClick();
        assertTrue(TestServer.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && pay.getString(R.string.pay_failed).equals(shadowOf(d).getMessage().toString());
        }));
        pay.findViewById(R.id.wx_zf).performClick();
        pay.findViewById(R.id.xiayibu_layout).performClick();
        // The condition is never true, so the call only lets time pass for the WeChat choice to
        // act, and its result is ignored.
        TestServer.await(() -> false);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Neither payment choice put the order in the user's list.
        assertFalse(paid(payNumber));
    }
}
