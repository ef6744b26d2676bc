/*
 * Checks the my-points screen and the three screens it opens: the points history, the exchange
 * records and the rules page. A user with 3000 points first exchanges good 6 by mail, so the
 * history and the records each have one entry to show. Points.follow picks up each screen from the
 * intent its button started.
 */
package com.example.jiayouzhan.points;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DuiHuanJiLuActivity;
import com.example.jiayouzhan.ui.activity.JiFenGongLueActivity;
import com.example.jiayouzhan.ui.activity.JiFenMingXiActivity;
import com.example.jiayouzhan.ui.activity.WoDeJiFenActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.jiayouzhan.Screens.count;
import static com.example.jiayouzhan.Screens.rows;
import static com.example.jiayouzhan.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My points: the balance and goods, the points history, the exchange records and the rules. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {
    @After
    public void close() {
        Points.closeAll();
    }

    @Test
    public void myPointsHistoryRecordsAndRules() {
        JsonObject user = Points.freshUser(3000);
        // Good 6 costs 2000, so the balance shown is 3000 minus 2000, which is 1000.
        Points.mailedOrder(6);
        WoDeJiFenActivity mine = Points.open(WoDeJiFenActivity.class, new Intent());
        assertTrue(TestServer.await(() -> "1000".equals(text(mine, R.id.jf_jifen))));
        assertEquals(user.get("invitationCode").getAsString(), text(mine, R.id.yaoqingma));
        RecyclerView goods = mine.findViewById(R.id.wdjf_recyclerview);
        // The goods on this screen load as a first page of ten.
        assertTrue(TestServer.await(() -> count(goods) == 10));

        mine.findViewById(R.id.jf_jfmx).performClick();
        JiFenMingXiActivity history = Points.follow(mine, JiFenMingXiActivity.class);
        RecyclerView lines = history.findViewById(R.id.jf_recyclerview);
        assertTrue(TestServer.await(() -> count(lines) == 1));
        View latest = rows(lines).get(0);
        // The history line names the exchanged good after its 积分兑换 prefix.
        assertEquals("积分兑换：车载吸尘器", text(latest, R.id.mx_name));
        // The sign is shown in its own view, apart from the amount.
        assertEquals("-", text(latest, R.id.jiajian));
        assertEquals("2000", text(latest, R.id.mx_jiage));

        mine.findViewById(R.id.jf_dhjl).performClick();
        DuiHuanJiLuActivity records = Points.follow(mine, DuiHuanJiLuActivity.class);
        RecyclerView exchanged = records.findViewById(R.id.dh_recyclerview);
        assertTrue(TestServer.await(() -> count(exchanged) == 1));
        assertEquals("车载吸尘器", text(rows(exchanged).get(0), R.id.dh_name));
        // Points carry a 积分 suffix and the quantity an x prefix.
        assertEquals("2000积分", text(rows(exchanged).get(0), R.id.dh_jifen));
        assertEquals("x1", text(rows(exchanged).get(0), R.id.dh_shuliang));

        mine.findViewById(R.id.jifengonglue).performClick();
        JiFenGongLueActivity rules = Points.follow(mine, JiFenGongLueActivity.class);
        WebView page = rules.findViewById(R.id.webview);
        // The rules come in as HTML loaded with a base URL; waiting for that call shows the page
        // has arrived.
        assertTrue(TestServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("积分可在积分商城兑换商品"));
    }
}
