/*
 * A Robolectric test that walks from a shop list to a shop's page and on to a goods' details,
 * against the server started by Mall.start. JiaMenShangActivity chooses its list by the int extra
 * "type": 0 gives the franchisee list and 1 the own-shop list. Each list is checked by its title
 * and rows. The helper shops waits for a list's first rows before returning it, and the shop page
 * is built from the intent the list row starts.
 */
package com.example.jiayouzhan.mall;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DianPuActivity;
import com.example.jiayouzhan.ui.activity.JiaMenShangActivity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop lists (JiaMenShangActivity, franchisees and own shops) and a shop's page (DianPuActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Returns the shop list only after its adapter is set and holds a row; an empty list fails the
     * await.
     */
    private static RecyclerView shops(JiaMenShangActivity activity) {
        RecyclerView list = activity.findViewById(R.id.jms_recyclerview);
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        return list;
    }

    @Test
    public void franchiseeListOpensTheShopWithItsGoods() {
        Mall.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaMenShangActivity.class).putExtra("type", 0);
        JiaMenShangActivity franchisees = Robolectric.buildActivity(JiaMenShangActivity.class, intent).setup().get();
        assertEquals("加盟商商城列表", Screens.text(franchisees.findViewById(R.id.top_text)));
        List<String> rows = Screens.rowTexts(shops(franchisees));
        // The franchisee list holds two shops in this order; the own-shop list further down holds
        // one.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("车友汽配加盟店") && rows.get(1).contains("便利驿站加盟店"));
        // Clicking the first franchisee starts the shop page with that shop's id, s2, under
        // "shop_id".
        Mall.row(franchisees.findViewById(R.id.jms_recyclerview), "车友汽配加盟店").performClick();
        Intent next = shadowOf(franchisees).getNextStartedActivity();
        assertEquals(DianPuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s2", next.getStringExtra("shop_id"));

        // The shop page loads its header and goods from the server. The goods, two of them, are
        // awaited, and the header fields are read after that.
        DianPuActivity shop = Robolectric.buildActivity(DianPuActivity.class, next).setup().get();
        RecyclerView goods = shop.findViewById(R.id.recyclerView);
        assertTrue(TestServer.await(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2));
        assertEquals("车友汽配加盟店", Screens.text(shop.findViewById(R.id.dp_name)));
        assertEquals("加盟", Screens.text(shop.findViewById(R.id.dp_leixing)));
        // The shop's rating is shown as the text "4".
        assertEquals("4", Screens.text(shop.findViewById(R.id.dp_pingfen)));
        String all = String.join("", Screens.rowTexts(goods));
        assertTrue(all.contains("车载手机支架 重力款") && all.contains("￥49.00") && all.contains("雨刮器 无骨静音 一对"));
        // A goods row on the shop page opens details with goods id g4. The shop id goes under
        // "shopId", a different key from the "shop_id" used by the list.
        Mall.row(goods, "雨刮器 无骨静音 一对").performClick();
        Intent details = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShangPinXiangQingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g4", details.getStringExtra("id"));
        assertEquals("s2", details.getStringExtra("shopId"));

        // type 1 reuses the same activity for the own-shop list.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), JiaMenShangActivity.class).putExtra("type", 1);
        JiaMenShangActivity ownShops = Robolectric.buildActivity(JiaMenShangActivity.class, own).setup().get();
        assertEquals("自营商城列表", Screens.text(ownShops.findViewById(R.id.top_text)));
        rows = Screens.rowTexts(shops(ownShops));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("加油站自营商城"));
    }
}
