/*
 * Robolectric tests for the search screen (hot words, the goods it shows, saved history) and for
 * the result list, with paging, price sorting and adding to the cart. Each test starts the test
 * server through Mall and builds an activity. It waits with TestServer.await for replies to fill
 * the RecyclerViews, then clicks and checks the started intents and the server data. The helper
 * results builds the result screen and waits for its first rows, and assertDetails checks the
 * intent a goods row starts. The paging test adds twelve goods straight into the server's JSON
 * data, under its lock, before any screen asks for them.
 */
package com.example.jiayouzhan.mall;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.FlowLayout.RecordsDao;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.ChanPinLieBiaoActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.example.jiayouzhan.ui.activity.SouSuoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search (SouSuoActivity: hot words, history) and its result list (ChanPinLieBiaoActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds the result screen from the given intent and returns it only after at least one row
     * has arrived, so callers can read rows at once. A search that finds nothing makes the await
     * fail here.
     */
    private static ChanPinLieBiaoActivity results(Intent intent) {
        ChanPinLieBiaoActivity activity = Robolectric.buildActivity(ChanPinLieBiaoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.shangpin_recyclerview);
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        return activity;
    }

    @Test
    public void searchShowsHotWordsKeepsHistoryAndListsResults() {
        Mall.start();
        SouSuoActivity search = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.remen_sousuo);
        // Hot words come from a server reply, so the list is awaited until its adapter is set and
        // has rows.
        assertTrue(TestServer.await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0));
        List<String> words = Screens.rowTexts(hot);
        // The first hot word must contain 机油, and 玻璃水 may appear in any row, so the rows are
        // joined before that check.
        assertTrue(words.get(0).contains("机油"));
        assertTrue(String.join("", words).contains("玻璃水"));
        // The goods shown on the search page open their details.
        RecyclerView shown = search.findViewById(R.id.recyclerview_tow);
        // Mall.row returns null until a row with that text is laid out, so it is awaited before
        // the row is clicked.
        assertTrue(TestServer.await(() -> Mall.row(shown, "玻璃水 冬季防冻 -25℃") != null));
        Mall.row(shown, "玻璃水 冬季防冻 -25℃").performClick();
        // That goods row must open details for goods g2 in shop s1.
        assertDetails(shadowOf(search).getNextStartedActivity(), "g2", "s1");

        ((EditText) search.findViewById(R.id.tv_edittext)).setText("机油");
        // One search click both saves the word to history and starts the result screen. The intent
        // is left queued and taken further down, after the history checks.
        search.findViewById(R.id.ss_sousuo).performClick();
        ViewGroup history = search.findViewById(R.id.fl_search_records);
        assertTrue(TestServer.await(() -> Screens.texts(history).contains("机油")));
        // The history is also read straight from RecordsDao, with the name "a" and a limit of 10,
        // and its first record must be the word just searched.
        assertEquals("机油", new RecordsDao(RuntimeEnvironment.getApplication(), "a").getRecordsByNumber(10).get(0));
        // The goods shown on the search page are those found, not added to the ones shown before.
        assertTrue(TestServer.await(() -> Screens.rowTexts(shown).size() == 1));
        // Only g1's title matches 机油, so the single row left on the search page is that goods.
        assertTrue(Screens.rowTexts(shown).get(0).contains("全合成机油 5W-30 4L"));

        // This is the intent queued by the search click; it carries the word as "setSousuoName".
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ChanPinLieBiaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("机油", next.getStringExtra("setSousuoName"));
        ChanPinLieBiaoActivity activity = results(next);
        List<String> rows = Screens.rowTexts(activity.findViewById(R.id.shangpin_recyclerview));
        // Exactly one goods matches 机油: g1, shown at 89.00.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("全合成机油 5W-30 4L") && rows.get(0).contains("89.00"));
        Screens.rows(activity.findViewById(R.id.shangpin_recyclerview)).get(0).performClick();
        // A result row opens the same details screen as the search page does: goods g1 in shop s1.
        assertDetails(shadowOf(activity).getNextStartedActivity(), "g1", "s1");
    }

    /**
     * Checks that a details intent targets ShangPinXiangQingActivity, with the goods id under "id"
     * and the shop id under "shopId".
     */
    private static void assertDetails(Intent details, String id, String shopId) {
        assertEquals(ShangPinXiangQingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("id"));
        assertEquals(shopId, details.getStringExtra("shopId"));
    }

    @Test
    public void resultsPageByTenAndSortByPrice() {
        StubServer server = Mall.start();
        // The server reads this state on its own thread, so the goods are edited under the state's
        // lock.
        synchronized (server.state) {
            JsonArray goods = server.state.data.getAsJsonObject("mall").getAsJsonArray("goods");
            // The size guard means data that already holds 18 or more goods gets no second set of
            // copies.
            if (goods.size() < 18) {
                for (int i = 1; i <= 12; i++) {
                    // Each copy is a deep copy of the first goods, so the original is not touched.
                    // The copies get ids page1 to page12, titles containing 分页测试, prices 101.00 to
                    // 112.00 on the first sku, their own category, and no second sku.
                    JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
                    g.addProperty("id", "page" + i);
                    g.addProperty("shopTitle", "分页测试商品" + i);
                    g.addProperty("recommend", false);
                    g.addProperty("categoryId", "paging");
                    g.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("shopPayPrice", (100 + i) + ".00");
                    g.getAsJsonArray("skus").remove(1);
                    goods.add(g);
                }
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanPinLieBiaoActivity.class)
                .putExtra("setSousuoName", "分页测试");
        // 分页测试 matches all twelve copies, so the results fill more than one page.
        ChanPinLieBiaoActivity activity = results(intent);
        RecyclerView list = activity.findViewById(R.id.shangpin_recyclerview);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) activity.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        // Loading more fetches the second page, which holds the remaining two, for 12 rows in all.
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 12));

        // By price, cheapest first, from page 1 again.
        activity.findViewById(R.id.jiage).performClick();
        // Sorting by price reloads from page 1. That gives ten rows, cheapest first: page1 at
        // 101.00 down to page10 at 110.00 in row ten.
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 10 && Screens.rowTexts(list).get(0).contains("101.00")));
        assertTrue(Screens.rowTexts(list).get(9).contains("110.00"));

        // A new search after paging starts again from page 1.
        ((SmartRefreshLayout) activity.findViewById(R.id.smartrefreshlayout)).autoLoadMore();
        // Paging again under the price sort brings the list back to 12 rows before the new search.
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 12));
        ((EditText) activity.findViewById(R.id.tv_edittext)).setText("分页测试商品1");
        activity.findViewById(R.id.ss_sousuo).performClick();
        // 分页测试商品1 matches page1, page10, page11 and page12, which makes four rows. A count of 4
        // rather than 16 shows the new results replaced the 12 already listed.
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 4));
    }

    @Test
    public void addingFromResultsWithoutLoginOpensLogin() {
        Mall.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanPinLieBiaoActivity.class)
                .putExtra("setSousuoName", "玻璃水");
        ChanPinLieBiaoActivity activity = results(intent);
        RecyclerView list = activity.findViewById(R.id.shangpin_recyclerview);
        list.getChildAt(0);
        Screens.rowTexts(list);
        // The add button on the first result row opens the spec dialog, which Mall.dialog returns.
        list.getChildAt(0).findViewById(R.id.add_gwc).performClick();
        Dialog dialog = Mall.dialog();
        RecyclerView specs = dialog.findViewById(R.id.recyclerView);
        // The 玻璃水 goods offers one spec here, and the dialog shows its stock as 200件.
        assertTrue(TestServer.await(() -> specs.getAdapter() != null && specs.getAdapter().getItemCount() == 1));
        assertEquals("200件", Screens.text(dialog.findViewById(R.id.du_kucun)));
        // Confirming with no login starts the login screen instead of adding to the cart.
        dialog.findViewById(R.id.phone_querengoumai).performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
