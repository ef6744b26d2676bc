/*
 * Drives the goods details screen under Robolectric against the test server. It waits for the
 * goods to load, then buys a chosen SKU in a chosen number through the purchase dialog and checks
 * the Intent that opens the order confirmation. The same activity then receives a shop coupon,
 * picks it in the coupon list and buys again, so the second confirmation's payload has to carry
 * the discount.
 */
package com.example.jiayouzhan.order;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanQueRenActivity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying now from the goods details (ShangPinXiangQingActivity) into the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

    @Test
    public void chosenSkuAndNumberConfirmed() {
        Mall.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQingActivity.class)
                .putExtra("id", "g1").putExtra("shopId", "s1");
        ShangPinXiangQingActivity activity = Robolectric.buildActivity(ShangPinXiangQingActivity.class, intent).setup().get();
        // The buy button is only tapped once the goods details have loaded from the server and
        // this field has been filled; its value later comes back as the "dispatchingType" extra,
        // "3" here.
        assertTrue(TestServer.await(() -> ReflectionHelpers.getField(activity, "dispatchingType") != null));
        activity.findViewById(R.id.goumai).performClick();
        assertEquals("确认购买", ((android.widget.TextView) Screens.dialogView(R.id.phone_querengoumai)).getText().toString());
        RecyclerView skus = (RecyclerView) Screens.dialogView(R.id.recyclerView);
        // The SKU list in the dialog fills asynchronously, so the test waits for both SKU rows
        // before picking one.
        assertTrue(TestServer.await(() -> Screens.rows(skus).size() == 2));
        Mall.row(Screens.rows(skus), R.id.item_youpin, "1L装").performClick();
        // One tap on plus takes the number from 1 to 2.
        Screens.dialogView(R.id.iv_edit_add).performClick();
        assertEquals("2", ((android.widget.TextView) Screens.dialogView(R.id.tv_edit_buy_number)).getText().toString());
        Screens.dialogView(R.id.phone_querengoumai).performClick();
        assertTrue(TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // getNextStartedActivity removes the Intent, so the peek after the coupon purchase can
        // only see the second start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DingDanQueRenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("dispatchingType"));
        assertEquals("2", next.getStringExtra("finalDire"));
        JsonObject weather = JsonParser.parseString(next.getStringExtra("weather")).getAsJsonObject();
        // 1L oil at 89.00 times 2 gives 178.00.
        assertEquals("178.00", weather.get("totalPrice").getAsString());
        JsonObject spec = weather.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("specList").get(0).getAsJsonObject();
        assertEquals("k2", spec.get("id").getAsString());
        assertEquals(2, spec.get("shopNumber").getAsInt());

        // A received shop coupon (满100减10), chosen in the coupon list, comes off the 4L.
        Mall.mine().add("coupons", new JsonArray());
        TestServer.ask("/shoppingCart/saveStoreCoupons", "activityId", "a1");
        activity.findViewById(R.id.lingquan).performClick();
        RecyclerView coupons = (RecyclerView) Screens.dialogView(R.id.yhq_recyclerview);
        // The coupon list loads asynchronously; the row whose button reads "立即使用" is the coupon
        // just received.
        assertTrue(TestServer.await(() -> Mall.row(Screens.rows(coupons), R.id.lingqu_text, "立即使用") != null));
        Mall.row(Screens.rows(coupons), R.id.lingqu_text, "立即使用").findViewById(R.id.zhong).performClick();
        activity.findViewById(R.id.goumai).performClick();
        RecyclerView specs = (RecyclerView) Screens.dialogView(R.id.recyclerView);
        assertTrue(TestServer.await(() -> Screens.rows(specs).size() == 2));
        Mall.row(Screens.rows(specs), R.id.item_youpin, "4L装").performClick();
        Screens.dialogView(R.id.phone_querengoumai).performClick();
        assertTrue(TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        weather = JsonParser.parseString(shadowOf(activity).getNextStartedActivity().getStringExtra("weather")).getAsJsonObject();
        // The 4L line is over the coupon's threshold of 100, so its discount of 10 shows as
        // "10.00".
        assertEquals("10.00", weather.get("discountPrice").getAsString());
    }
}
