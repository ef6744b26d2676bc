/*
 * Exercises the cart screen against the test server. openCart seeds three lines through the cart
 * endpoint and opens the screen. The helpers read rows from the expandable list, quantities from
 * the server's stored cart, and the adapter's list by reflection. reloadAfter ties an action to
 * the toast it causes and to the fresh list the screen then loads, so assertions made after it see
 * the reloaded cart. The tests change, collect, delete, check and settle lines, and check the
 * Intent handed to the order confirmation.
 */
package com.example.jiayouzhan.order;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DingDanQueRenActivity;
import com.example.jiayouzhan.ui.activity.ShoppingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (ShoppingActivity with ShoppingCarAdapter). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * Product names as the rows show them; rows are found by matching the name text exactly.
     */
    static final String OIL = "全合成机油 5W-30 4L", WASHER = "玻璃水 冬季防冻 -25℃", COFFEE = "提神咖啡 罐装 12罐";

    private ShoppingActivity activity;

    /** Fills the cart on the server (1L oil 89.00, washer 29.90, coffee 72.00 from a franchise shop) and opens it. */
    private void openCart() {
        Mall.login();
        TestServer.ask("/shoppingCart/savegetShoppingCart", "commodityId", "g1", "specId", "k2", "shopNumber", "1");
        TestServer.ask("/shoppingCart/savegetShoppingCart", "commodityId", "g2", "specId", "k3", "shopNumber", "1");
        TestServer.ask("/shoppingCart/savegetShoppingCart", "commodityId", "g6", "specId", "k9", "shopNumber", "1");
        activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        // The cart loads asynchronously, so the screen is only used once all three seeded lines
        // are shown.
        assertTrue(TestServer.await(() -> rows().size() == 3));
    }

    /**
     * Keeps only child rows that contain a name view, which skips shop group headers; the order
     * follows the list's children.
     */
    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        for (View v : Screens.children((ExpandableListView) activity.findViewById(R.id.elv_shopping_car))) {
            if (v.findViewById(R.id.tv_name) != null) {
                rows.add(v);
            }
        }
        return rows;
    }

    private View row(String name) {
        return Mall.row(rows(), R.id.tv_name, name);
    }

    /**
     * Reads the quantity the server stores for a spec id. It returns 0 when the spec is no longer
     * in the cart, which is how a deletion is checked.
     */
    private int number(String specId) {
        for (JsonElement e : Mall.mine().getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("specId").getAsString().equals(specId)) {
                return e.getAsJsonObject().get("number").getAsInt();
            }
        }
        return 0;
    }

    private void confirmDialog() {
        Screens.dialogView(R.id.tv_logout_confirm).performClick();
    }

    /**
     * The adapter's backing list, read by reflection; reloadAfter compares it by reference to
     * detect a reload.
     */
    private Object data() {
        return ReflectionHelpers.getField(((ExpandableListView) activity.findViewById(R.id.elv_shopping_car)).getExpandableListAdapter(), "data");
    }

    /** Runs the action, waits for the screen's answer (its toast), then for the cart it reloads. */
    private void reloadAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        // Taken before any answer: the reload may come together with the toast.
        Object shown = data();
        assertTrue(TestServer.await(() -> ShadowToast.shownToastCount() > 0));
        // the list lays out again between the change and the reload
        rows();
        // The wait is on a new list object, not on changed contents, so a reload that returns the
        // same lines is still detected. It must also be non-empty.
        assertTrue(TestServer.await(() -> data() != shown && ((List<?>) data()).size() > 0));
    }

    @Test
    public void cartLinesChangedCollectedDeletedAndSettled() {
        openCart();
        View washer = row(WASHER);
        assertEquals("2L×2瓶", Screens.text(washer, R.id.sp_canshu));
        assertEquals("29.90", Screens.text(washer, R.id.tv_price_value));
        assertEquals("自提", Screens.text(washer, R.id.peisong));
        // One tap on plus for the washer updates the server quantity for k3 from 1 to 2.
        reloadAfter(() -> washer.findViewById(R.id.iv_edit_add).performClick());
        assertEquals(2, number("k3"));
        assertEquals("2", Screens.text(row(WASHER), R.id.tv_edit_buy_number));

        // Edit mode: the coffee goes to the collection, then out of the cart.
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        row(COFFEE).findViewById(R.id.iv_select).performClick();
        activity.findViewById(R.id.btn_addshoucang).performClick();
        reloadAfter(this::confirmDialog);
        assertTrue(Mall.mine().getAsJsonArray("collections").toString().contains("\"g6\""));
        // Moving the coffee to the collection leaves it in the cart, so all three rows remain.
        assertEquals(3, rows().size());
        activity.findViewById(R.id.tv_titlebar_right).performClick();
        row(COFFEE).findViewById(R.id.iv_select).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        reloadAfter(this::confirmDialog);
        // The deleted coffee's spec k9 is gone from the server cart, so number returns 0.
        assertEquals(0, number("k9"));
        assertEquals(2, rows().size());

        row(OIL).findViewById(R.id.iv_select).performClick();
        // Walks the list again before the total is read, as reloadAfter does between a change and
        // a reload.
        rows();
        assertEquals("¥89.00", Screens.text(activity, R.id.tv_total_price));
        row(WASHER).findViewById(R.id.iv_select).performClick();
        rows();
        // Oil 89.00 plus two washers at 29.90 each gives 148.80.
        assertEquals("¥148.80", Screens.text(activity, R.id.tv_total_price));
        activity.findViewById(R.id.btn_order).performClick();
        assertTrue(TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DingDanQueRenActivity.class.getName(), next.getComponent().getClassName());
        // The cart passes "1" as dispatchingType and "2" as finalDire to the confirmation screen.
        assertEquals("1", next.getStringExtra("dispatchingType"));
        assertEquals("2", next.getStringExtra("finalDire"));
        JsonObject weather = JsonParser.parseString(next.getStringExtra("weather")).getAsJsonObject();
        assertEquals("148.80", weather.get("totalPrice").getAsString());
    }

    @Test
    public void onlyCheckedLinesOfOneKindAreSettled() {
        openCart();
        activity.findViewById(R.id.btn_order).performClick();
        // With nothing checked, settling only shows a toast.
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        // An own shop's goods and a franchise shop's goods cannot be settled together.
        row(OIL).findViewById(R.id.iv_select).performClick();
        row(COFFEE).findViewById(R.id.iv_select).performClick();
        activity.findViewById(R.id.btn_order).performClick();
        assertEquals("您当前选择的商品包含自营和加盟两种类型，请重新选择", ShadowToast.getTextOfLatestToast());
        // The mixed selection is refused before any screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The unchecked washer line stays out of the order.
        row(COFFEE).findViewById(R.id.iv_select).performClick();
        rows();
        assertEquals("¥89.00", Screens.text(activity, R.id.tv_total_price));
        activity.findViewById(R.id.btn_order).performClick();
        assertTrue(TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        String weather = shadowOf(activity).getNextStartedActivity().getStringExtra("weather");
        assertEquals("89.00", JsonParser.parseString(weather).getAsJsonObject().get("totalPrice").getAsString());
        // The washer's spec k3 was never checked, so it must not appear in the order payload.
        assertFalse(weather.contains("k3"));
    }
}
