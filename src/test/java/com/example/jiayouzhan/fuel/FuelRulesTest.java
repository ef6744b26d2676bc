/*
 * Exercises order rules through TestServer.ask alone, without any screen: the price breakdown of
 * an order, a coupon's minimum, refusals of wallet payment, and the distance order and radius of
 * station lists. Fuel.login returns the logged-in user's JSON. The test sets points on it before
 * ordering and later reads its balance again, so it relies on changes to that object being seen by
 * the server.
 */
package com.example.jiayouzhan.fuel;

import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the fuel jobs rest on, as the server stand-in answers them. */
@RunWith(RobolectricTestRunner.class)
public class FuelRulesTest {

    @Test
    public void orderPricePaymentChecksAndDistanceOrder() {
        // Price: 100 at station 2 (0.93) less 7.00, the 满50减5 coupon and 20 points (0.20 yuan).
        Fuel.login("13800000002").addProperty("integral", 20);
        // %23 is the URL-encoded '#', so the grade sent is 92#.
        JsonObject order = TestServer.ask("/gasOrder/addGasOrder?storeId=2&oilNumber=92%23&gasPrice=100&isCoupon=1&couponId=5004&isIntegral=1")
                .getAsJsonObject("result");
        // Station factor 0.93 on 100 gives 100 × (1 − 0.93) = 7.00 off.
        assertEquals("7.00", order.get("discountMoney").getAsString());
        assertEquals("5.00", order.get("couponMoney").getAsString());
        assertEquals(20, order.get("points").getAsInt());
        // 100 − 7.00 − 5.00 − 0.20 = 87.80.
        assertEquals("87.80", order.get("payPrice").getAsString());
        // 40 is below the coupon's 50 minimum, so the order is refused with a message instead of a
        // result.
        assertEquals("未满50元，不能使用该优惠券",
                TestServer.ask("/gasOrder/addGasOrder?storeId=2&oilNumber=92%23&gasPrice=40&isCoupon=1&couponId=5004").get("message").getAsString());

        // Wallet payment: a wrong password is refused, then a balance below the price; the order stays unpaid.
        JsonObject user = Fuel.login("13800000001");
        double balance = user.get("balance").getAsDouble();
        // The price is set far above the balance, so the second payment attempt fails on funds.
        String payNumber = TestServer.ask("/gasOrder/addGasOrder?storeId=1&oilNumber=92%23&gasPrice=100000")
                .getAsJsonObject("result").get("payNumber").getAsString();
        JsonObject wrong = TestServer.ask("/pay/gasOrderPay?type=3&password=111111&payNumber=" + payNumber);
        assertEquals("支付密码错误", wrong.get("message").getAsString());
        // With the right password the refusal turns to low funds, so the password is checked
        // before the balance.
        assertEquals("余额不足", TestServer.ask("/pay/gasOrderPay?type=3&password=123456&payNumber=" + payNumber).get("message").getAsString());
        // A small tolerance absorbs floating-point error; any real deduction would exceed it.
        assertEquals(balance, user.get("balance").getAsDouble(), 0.001);

        // Distance: nearest first, and the station list keeps within the distance asked for.
        JsonArray near = TestServer.ask("/gasenter/getGasList?lat=31.23&lng=121.47&pageSize=20").getAsJsonObject("result").getAsJsonArray("records");
        // Adjacent pairs are compared, which proves the whole list is in non-decreasing distance.
        for (int i = 1; i < near.size(); i++) {
            assertTrue(near.get(i - 1).getAsJsonObject().get("distance").getAsDouble() <= near.get(i).getAsJsonObject().get("distance").getAsDouble());
        }
        JsonArray within = TestServer.ask("/gasHome/getList?lat=31.23&lng=121.47&distance=3").getAsJsonObject("result").getAsJsonArray("records");
        // Exactly three seeded stations lie within 3 km, and each is checked below to be inside
        // the radius.
        assertEquals(3, within.size());
        for (int i = 0; i < within.size(); i++) {
            assertTrue(within.get(i).getAsJsonObject().get("distance").getAsDouble() <= 3);
        }
    }
}
