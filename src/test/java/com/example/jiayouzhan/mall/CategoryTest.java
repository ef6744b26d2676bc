/*
 * A single Robolectric test opens FenLeiActivity for a freshly created, logged-in user. It checks
 * the three categories and the first category's goods with their shop labels, and adds a spec
 * chosen in the cart sheet to the server's cart. It then checks that a pull-down reloads the same
 * goods, and that switching category lists other goods whose tap opens the details screen.
 */
package com.example.jiayouzhan.mall;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.FenLeiActivity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories (FenLeiActivity): the categories, the first one's goods and its cart sheet, another category's goods on a tap. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categoriesAndTheirGoodsAreListed() {
        Mall.start();
        // The cart check below expects exactly one entry after a single add, so this user's cart
        // must start empty.
        JsonObject user = TestServer.freshUser();
        TestServer.logIn(user);
        FenLeiActivity activity = Robolectric.buildActivity(FenLeiActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.collect_recyclerView);
        RecyclerView goods = activity.findViewById(R.id.collect_recyclerView_three);
        // Both lists fill asynchronously; awaiting both counts in one condition keeps the checks
        // below from reading one list before the other has loaded.
        assertTrue(TestServer.await(() -> categories.getAdapter().getItemCount() == 3 && goods.getAdapter().getItemCount() > 0));
        List<String> names = Screens.rowTexts(categories);
        assertTrue(names.get(0).contains("汽车养护") && names.get(2).contains("食品饮料"));

        // The first category's goods: oil and washer of the own shop, wipers of a franchisee.
        List<String> rows = Screens.rowTexts(goods);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).contains("全合成机油 5W-30 4L") && rows.get(0).contains("￥89.00") && rows.get(0).contains("自营"));
        assertTrue(rows.get(2).contains("雨刮器 无骨静音 一对") && rows.get(2).contains("加盟"));

        // The oil's cart button: the spec picked in its sheet goes to the cart, and a pull-down
        // then reloads the same category.
        Mall.row(goods, "全合成机油 5W-30 4L").findViewById(R.id.add_gwc).performClick();
        // The sheet's spec list belongs to the latest dialog, and its two specs load after the
        // sheet opens, so the count is awaited.
        RecyclerView specs = (RecyclerView) Screens.dialogView(R.id.recyclerView);
        assertTrue(TestServer.await(() -> Screens.count(specs) == 2));
        Mall.row(specs, "1L装").performClick();
        Screens.dialogView(R.id.phone_querengoumai).performClick();
        assertTrue(TestServer.await(() -> Mall.mine(user, "cart").size() == 1));
        // The spec labelled "1L装" is stored on the server as specId "k2", the same id
        // GoodsDetailsTest uses for it.
        assertEquals("k2", Mall.mine(user, "cart").get(0).getAsJsonObject().get("specId").getAsString());
        // The washer's sheet then shows its own single spec.
        Mall.row(goods, "玻璃水 冬季防冻 -25℃").findViewById(R.id.add_gwc).performClick();
        // A stock of 200件 shows that this second sheet loaded the washer's own spec instead of
        // keeping the oil's.
        assertTrue(TestServer.await(() -> "200件".equals(((TextView) Screens.dialogView(R.id.du_kucun)).getText().toString())));
        ((SmartRefreshLayout) activity.findViewById(R.id.home_smartrefreshlayout)).autoRefresh();
        // Still three rows after the refresh: the reload replaces the first category's goods
        // instead of appending to them.
        assertTrue(TestServer.await(() -> Screens.count(goods) == 3));

        Mall.row(categories, "食品饮料").performClick();
        // The category tap replaces the goods with the category's two items, and the check waits
        // until the water comes first.
        assertTrue(TestServer.await(() -> goods.getAdapter().getItemCount() == 2 && Screens.rowTexts(goods).get(0).contains("矿泉水")));
        assertTrue(Screens.rowTexts(goods).get(1).contains("提神咖啡 罐装 12罐"));
        goods.getChildAt(1).performClick();
        // Tapping the second row queues ShangPinXiangQingActivity as the next started activity.
        assertEquals(ShangPinXiangQingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
