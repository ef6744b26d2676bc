/*
 * Checks the points-mall list and one good's detail screen. The list is covered through its first
 * page of ten goods, loading more through the SmartRefreshLayout, and a keyword search started by
 * the editor's search action. A refresh with the search cleared then brings back page one, and the
 * second test opens the first row's details. Each change is awaited on the list's row count, since
 * loading is asynchronous.
 */
package com.example.jiayouzhan.points;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.JiFenShangChengActivity;
import com.example.jiayouzhan.ui.activity.ShangPinDuiHuanActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.jiayouzhan.Screens.count;
import static com.example.jiayouzhan.Screens.rows;
import static com.example.jiayouzhan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The points mall: its goods list (search, refresh, load more) and one good's details. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    @After
    public void close() {
        Points.closeAll();
    }

    @Test
    public void mallListsSearchesRefreshesAndLoadsMore() {
        Points.freshUser(1000);
        JiFenShangChengActivity mall = Points.open(JiFenShangChengActivity.class, new Intent());
        RecyclerView list = mall.findViewById(R.id.jfsc_recyclerview);
        assertTrue(TestServer.await(() -> count(list) == 10));
        assertEquals("金龙鱼食用油 5L", text(rows(list).get(0), R.id.jfsc_name));
        assertEquals("800", text(rows(list).get(0), R.id.jiafen));
        // The empty-list placeholder stays hidden while goods are listed.
        assertEquals(View.GONE, mall.findViewById(R.id.rl_no_contant).getVisibility());

        SmartRefreshLayout refresh = mall.findViewById(R.id.home_smartrefreshlayout);
        // autoLoadMore returns true when it starts loading; the next page adds two, taking the
        // list from 10 to 12.
        assertTrue(refresh.autoLoadMore());
        assertTrue(TestServer.await(() -> count(list) == 12));
        // Row 10 is the first appended good, so the first ten stay in place.
        assertEquals("应急启动电源", text(rows(list).get(10), R.id.jfsc_name));

        EditText search = mall.findViewById(R.id.sou_editText);
        search.setText("车载");
        // The search runs through the editor's search action, as it would from the keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.await(() -> count(list) == 2));
        assertEquals("车载手机支架", text(rows(list).get(0), R.id.jfsc_name));
        assertEquals("车载吸尘器", text(rows(list).get(1), R.id.jfsc_name));

        search.setText("");
        // With the text emptied, a refresh lists the first ten goods again instead of the two
        // matches.
        assertTrue(refresh.autoRefresh());
        assertTrue(TestServer.await(() -> count(list) == 10));
    }

    @Test
    public void goodDetailsShowNameAndPointsPrice() {
        Points.freshUser(1000);
        // The stock is read before the screen opens, so the shown stock can be compared with the
        // server's figure.
        int stock = Points.stock(1);
        JiFenShangChengActivity mall = Points.open(JiFenShangChengActivity.class, new Intent());
        RecyclerView list = mall.findViewById(R.id.jfsc_recyclerview);
        assertTrue(TestServer.await(() -> count(list) > 0));
        rows(list).get(0).performClick();
        ShangPinDuiHuanActivity good = Points.follow(mall, ShangPinDuiHuanActivity.class);

        // Waiting on the points price shows the detail has loaded before the other fields are
        // read.
        assertTrue(TestServer.await(() -> "800".equals(text(good, R.id.jfsp_jifen))));
        // The name text is trimmed before comparing.
        assertEquals("金龙鱼食用油 5L", text(good, R.id.jfsp_text).trim());
        assertEquals(String.valueOf(stock), text(good, R.id.jfsp_kucun));
        assertEquals("¥79.90", text(good, R.id.xq_yuanjia));
        assertEquals("人民广场加油站便利店", text(good, R.id.jfsc_name));
        assertEquals("自提/邮寄", text(good, R.id.sp_ziying));
        assertEquals("立即兑换", text(good, R.id.duihuan_bottom));
    }
}
