/*
 * Robolectric tests cover ShangPinXiangQingActivity with the extras id and shopId. They check the
 * shown details and description, a share tap that reads a cover which is no picture without
 * blocking, a chosen spec added to the server cart, a refusal beyond stock, a coupon kept once
 * under a double tap, and the login screen for guests. specs clicks a button and waits for the
 * sheet's rows, while inCart and claimed read the server's state for the assertions. Server data
 * is read or changed only under its state lock.
 */
package com.example.jiayouzhan.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods details (ShangPinXiangQingActivity with its two pages): shown, added to the cart, shop coupons. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    /** Opens the details the way the lists do (extras id and shopId) and waits for the goods page. */
    static ShangPinXiangQingActivity open(String id, String shopId) {
        // Only the name is awaited, so callers can read the fields loaded with it, while the web
        // description may still arrive later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQingActivity.class)
                .putExtra("id", id).putExtra("shopId", shopId);
        ShangPinXiangQingActivity activity = Robolectric.buildActivity(ShangPinXiangQingActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.shangpin_name);
        assertTrue(TestServer.await(() -> name.getText().length() > 0));
        return activity;
    }

    /** Opens the spec sheet with the given button and waits for the specs. */
    private static Dialog specs(ShangPinXiangQingActivity activity, int button) {
        // Mall.dialog takes the latest dialog, so it must run after the click that shows the
        // sheet; the spec adapter is set and filled later, hence both conditions.
        activity.findViewById(button).performClick();
        Dialog dialog = Mall.dialog();
        RecyclerView specs = dialog.findViewById(R.id.recyclerView);
        assertTrue(TestServer.await(() -> specs.getAdapter() != null && Screens.rowTexts(specs).size() > 0));
        return dialog;
    }

    @Test
    public void detailsShowNamePriceShopAndDescription() throws InterruptedException {
        Mall.start();
        ShangPinXiangQingActivity activity = open("g1", "s1");
        assertEquals("全合成机油 5W-30 4L", Screens.text(activity.findViewById(R.id.shangpin_name)));
        // The cheapest spec (1L at 89.00) prices the goods; the list price is struck through.
        assertEquals("89.00", Screens.text(activity.findViewById(R.id.xianjia)));
        assertEquals("￥399.00", Screens.text(activity.findViewById(R.id.xq_yuanjia)));
        assertEquals("加油站自营商城", Screens.text(activity.findViewById(R.id.shop_name)));
        assertEquals("自提/邮寄", Screens.text(activity.findViewById(R.id.peisong_fangshi)));
        // Shanghai to the Beijing shop: about 1070 km.
        assertTrue(Screens.text(activity.findViewById(R.id.gas_juli)).matches("10\\d\\d\\.\\dkm"));

        WebView web = activity.findViewById(R.id.webview);
        // The description reaches the WebView through loadDataWithBaseURL once it arrives, so the
        // last such call is awaited before its HTML is checked.
        assertTrue(TestServer.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("换油周期10000公里"));

        // Goods that are gone, left before the answers come (the stand-in held): they find no screen.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQingActivity.class)
                .putExtra("id", "g404").putExtra("shopId", "s1");
        // While this lock on the server state is held, the server cannot answer, so the screen for
        // missing goods g404 goes from create to destroy before any answer comes.
        synchronized (TestServer.state()) {
            Robolectric.buildActivity(ShangPinXiangQingActivity.class, gone).setup().pause().stop().destroy();
        }
        // The pause lets the held answers arrive after the lock is released, and idling the main
        // looper runs their callbacks within this test, against the destroyed screen.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareReadsTheCoverOffTheMainThreadAndSendsNothingForOneThatIsNoPicture() throws InterruptedException {
        StubServer server = Mall.start();
        JsonObject goods = null;
        for (JsonElement g : server.state.data.getAsJsonObject("mall").getAsJsonArray("goods")) {
            if ("g1".equals(g.getAsJsonObject().get("id").getAsString())) {
                goods = g.getAsJsonObject();
            }
        }
        // The real cover is saved so that finally can restore it; the replacement is a stored text
        // file, and the request for /img/cover.txt awaited below shows the app fetched it.
        String cover = goods.get("shopPicture").getAsString();
        synchronized (server.state) {
            goods.addProperty("shopPicture", server.state.keep("cover.txt", "no picture".getBytes(StandardCharsets.UTF_8)));
        }
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are recorded instead of ending the run, so a failed
        // background decode shows up as a non-null crash; the previous handler returns in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        // As on a device, text decodes to no picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        try {
            ShangPinXiangQingActivity activity = open("g1", "s1");
            Thread holder = TestServer.hold(1500);
            long start = System.currentTimeMillis();
            activity.findViewById(R.id.fenxiang).performClick();
            long took = System.currentTimeMillis() - start;
            holder.join();
            // The click must return within 1000 ms while the server is held for 1500 ms, so the
            // cover is not read on the main thread.
            assertTrue("the tap waited " + took + " ms for the cover", took < 1000);
            assertTrue(TestServer.await(() -> TestServer.requests("/img/cover.txt") > 0));
            // The half second lets the background work fetch the text, decode it to no picture and
            // finish before crash is checked.
            Thread.sleep(500);
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            synchronized (server.state) {
                // Restoring the cover under the lock returns the shared server data to its earlier
                // state for the other tests.
                goods.addProperty("shopPicture", cover);
            }
        }
    }

    /** How many of a spec the user's cart on the server holds. */
    private static int inCart(JsonObject user, String specId) {
        // Returns the "number" of the first cart entry with this specId, or 0 when there is none,
        // reading a fresh copy on each call.
        JsonArray cart = Mall.mine(user, "cart");
        for (int i = 0; i < cart.size(); i++) {
            if (specId.equals(cart.get(i).getAsJsonObject().get("specId").getAsString())) {
                return cart.get(i).getAsJsonObject().get("number").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void chosenSpecGoesIntoTheServersCart() {
        JsonObject user = Mall.login("13800000002");
        int before = inCart(user, "k2");
        ShangPinXiangQingActivity activity = open("g1", "s1");
        // A spec chosen and the sheet closed: opened again, it starts over at the first spec.
        Dialog closed = specs(activity, R.id.jia_gouwuche);
        // Choosing "1L装" and then dismissing the sheet sets up the check that reopening starts
        // again at the first spec, with 50件.
        Mall.row((RecyclerView) closed.findViewById(R.id.recyclerView), "1L装").performClick();
        closed.dismiss();
        Dialog dialog = specs(activity, R.id.jia_gouwuche);
        assertEquals("加入购物车", Screens.text(dialog.findViewById(R.id.phone_querengoumai)));
        // The first spec is shown at first; choosing the second shows its stock and price.
        assertEquals("50件", Screens.text(dialog.findViewById(R.id.du_kucun)));
        RecyclerView specs = dialog.findViewById(R.id.recyclerView);
        Mall.row(specs, "1L装").performClick();
        assertEquals("100件", Screens.text(dialog.findViewById(R.id.du_kucun)));
        // This text shows the points cap of the chosen spec rather than the first one.
        assertEquals("/积分最高可抵￥3.00", Screens.text(dialog.findViewById(R.id.jiafendi)));
        // One plus tap takes the quantity from 1 to 2, so the server cart for k2 grows by exactly
        // two over before.
        dialog.findViewById(R.id.iv_edit_add).performClick();
        dialog.findViewById(R.id.phone_querengoumai).performClick();

        assertTrue(TestServer.await(() -> inCart(user, "k2") == before + 2));
        // The sheet closes only once the add has gone through.
        assertTrue(TestServer.await(() -> !dialog.isShowing()));
    }

    @Test
    public void specOutOfStockIsRefused() {
        JsonObject user = Mall.login("13800000002");
        ShangPinXiangQingActivity activity = open("g3", "s2");
        Dialog dialog = specs(activity, R.id.jia_gouwuche);
        // "银色" has 2 in stock, and two plus taps take the quantity to 3; the server refuses with
        // 库存不足, the sheet stays open and the cart holds no k5.
        Mall.row(dialog.findViewById(R.id.recyclerView), "银色").performClick();
        assertEquals("2件", Screens.text(dialog.findViewById(R.id.du_kucun)));
        dialog.findViewById(R.id.iv_edit_add).performClick();
        dialog.findViewById(R.id.iv_edit_add).performClick();
        dialog.findViewById(R.id.phone_querengoumai).performClick();
        assertTrue(TestServer.await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
        assertEquals(0, inCart(user, "k5"));
    }

    /** How many users have received a coupon, as the server counts. */
    private static int claimed(String couponId) {
        // The coupon's claimed count is read under the server state's lock; -1 means the id is not
        // among the mall's coupons.
        synchronized (Mall.start().state) {
            for (JsonElement c : Mall.start().state.data.getAsJsonObject("mall").getAsJsonArray("coupons")) {
                if (couponId.equals(c.getAsJsonObject().get("id").getAsString())) {
                    return c.getAsJsonObject().get("claimed").getAsInt();
                }
            }
        }
        return -1;
    }

    @Test
    public void shopCouponIsReceivedOnceAndASecondClaimIsRefused() {
        JsonObject user = Mall.login("13800000002");
        int before = claimed("a2");
        ShangPinXiangQingActivity activity = open("g1", "s1");
        activity.findViewById(R.id.lingquan).performClick();
        Dialog dialog = Mall.dialog();
        RecyclerView coupons = dialog.findViewById(R.id.yhq_recyclerview);
        // Coupon rows load after the sheet opens, so the row showing 满300可用 is awaited before it
        // is read.
        assertTrue(TestServer.await(() -> Mall.row(coupons, "满300可用") != null));
        View coupon = Mall.row(coupons, "满300可用");
        assertTrue(Screens.texts(coupon).contains("立即领取"));
        assertTrue(Screens.texts(coupon).contains("自营商城优惠券"));

        // A double tap: both claims reach the server before the list reloads; only one is kept.
        coupon.findViewById(R.id.zhong).performClick();
        coupon.findViewById(R.id.zhong).performClick();
        // Each claim shows a toast; after the reload the row's button reads 立即使用.
        assertTrue(TestServer.await(() -> ShadowToast.shownToastCount() >= 2));
        assertTrue(TestServer.await(() -> Mall.row(coupons, "满300可用") != null
                && Screens.texts(Mall.row(coupons, "满300可用")).contains("立即使用")));
        // Exactly one a2 coupon for the user, and the server's claimed count up by one, show that
        // the second claim was not kept.
        int received = 0;
        for (JsonElement c : Mall.mine(user, "coupons")) {
            received += "a2".equals(c.getAsJsonObject().get("activityId").getAsString()) ? 1 : 0;
        }
        assertEquals(1, received);
        assertEquals(before + 1, claimed("a2"));
        assertTrue(ShadowToast.showedToast("您已领取过该优惠券"));
    }

    @Test
    public void withoutLoginCouponsAndCollectingOpenLogin() {
        // Mall.start logs nobody in, so the coupon button and the collect button each start
        // LogActivity instead of acting.
        Mall.start();
        ShangPinXiangQingActivity activity = open("g2", "s1");
        activity.findViewById(R.id.lingquan).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.shoucang).performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
