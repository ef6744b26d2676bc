/*
 * One Robolectric test toggles the collect button on goods details and follows the server's
 * collections list. It then opens WoDeShouChangActivity to check the order of the rows, a
 * single-row delete confirmed in a dialog, and a select-all delete that hides the bottom edit bar.
 * The collected helper rebuilds its string from a fresh server copy on each call, so awaits see
 * each change as it lands.
 */
package com.example.jiayouzhan.mall;

import android.app.AlertDialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.example.jiayouzhan.ui.activity.WoDeShouChangActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Collecting goods on their details and the collection (WoDeShouChangActivity) with select and delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * Joins the commodity ids of the user's collections, each followed by a space; every pass
     * calls Mall.mine again for a new copy, and the callers test membership with a substring check
     * on the result.
     */
    private static String collected(JsonObject user) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < Mall.mine(user, "collections").size(); i++) {
            b.append(Mall.mine(user, "collections").get(i).getAsJsonObject().get("commodityId").getAsString()).append(' ');
        }
        return b.toString();
    }

    @Test
    public void collectOnDetailsThenSelectAndDeleteInMyCollection() {
        JsonObject user = Mall.login("13800000002");
        // Goods g2 of shop s1 opens through GoodsDetailsTest.open, which returns once the goods
        // name has loaded.
        ShangPinXiangQingActivity g2 = GoodsDetailsTest.open("g2", "s1");
        g2.findViewById(R.id.shoucang).performClick();
        assertTrue(TestServer.await(() -> collected(user).contains("g2")));
        assertTrue(TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // A second tap takes it out again, a third collects it anew.
        g2.findViewById(R.id.shoucang).performClick();
        assertTrue(TestServer.await(() -> !collected(user).contains("g2")));
        assertTrue(TestServer.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        g2.findViewById(R.id.shoucang).performClick();
        // The collection and the toast are awaited in one condition, so the toast matched is the
        // one shown after the third tap.
        assertTrue(TestServer.await(() -> collected(user).contains("g2") && "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        GoodsDetailsTest.open("g5", "s3").findViewById(R.id.shoucang).performClick();
        assertTrue(TestServer.await(() -> collected(user).contains("g5")));

        WoDeShouChangActivity mine = Robolectric.buildActivity(WoDeShouChangActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.sc_recyclerview);
        // The adapter can be set before the server list arrives, so the check waits until it holds
        // at least the two collected goods.
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        // Newest first.
        List<String> rows = Screens.rowTexts(list);
        // g5 was collected after g2, so the water heads the list and the washer comes second.
        assertTrue(rows.get(0).contains("矿泉水 550ml×24瓶") && rows.get(0).contains("36.00"));
        assertTrue(rows.get(1).contains("玻璃水 冬季防冻 -25℃"));
        int count = rows.size();

        mine.findViewById(R.id.btn_editor).performClick();
        // In editing mode a row tap selects the row rather than opening it, and the selected count
        // then reads 1.
        Mall.row(list, "玻璃水").performClick();
        assertEquals("1", Screens.text(mine.findViewById(R.id.tv_select_num)));
        mine.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该收藏？", Screens.text(confirm.findViewById(R.id.tv_msg)));
        confirm.findViewById(R.id.btn_sure).performClick();
        // Only the selected washer, g2, is deleted on the server; g5 stays.
        assertTrue(TestServer.await(() -> !collected(user).contains("g2") && collected(user).contains("g5")));
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == count - 1 && Screens.rowTexts(list).get(0).contains("矿泉水")));

        // Deleting all that is left closes the edit bar.
        mine.findViewById(R.id.iv_select_all).performClick();
        mine.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(TestServer.await(() -> collected(user).isEmpty()));
        assertTrue(TestServer.await(() -> mine.findViewById(R.id.ll_mycollection_bottom_dialog).getVisibility() == View.GONE));
    }
}
