/*
 * One Robolectric test opens MainActivity with the extra "flag" set to 1 and works on the mall
 * tab's views. It waits for the goods, the top banner and the bulletin to load from the test
 * server. It then checks how the banners split, the bulletin notices and the intents they start,
 * and the recommended goods with the extras of their details intent.
 */
package com.example.jiayouzhan.mall;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.GongGaoXiangQingActivity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab (ShangChengFragment in MainActivity): banners, bulletin, recommended goods. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    @Test
    public void mallTabShowsBannersBulletinAndRecommendedGoods() {
        Mall.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView goods = activity.findViewById(R.id.recyclerview_tow);
        Banner top = activity.findViewById(R.id.banner_one), second = activity.findViewById(R.id.banner_tow);
        ViewGroup bulletin = activity.findViewById(R.id.bulletin_view);
        // These parts load asynchronously; awaiting them together lets the checks below read
        // settled counts.
        assertTrue(TestServer.await(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0
                && top.getAdapter() != null && bulletin.getChildCount() > 0));

        // Banners of type "0" go on top, the rest on the second banner.
        assertEquals(2, top.getRealCount());
        assertEquals(1, second.getRealCount());

        assertEquals(5, bulletin.getChildCount()); // the first five notices
        assertTrue(Screens.texts(bulletin).contains("系统维护通知"));
        // The first notice's tap starts GongGaoXiangQingActivity with the notice's name in "name"
        // and its body in "webview".
        bulletin.getChildAt(0).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(GongGaoXiangQingActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("系统通知", news.getStringExtra("name"));
        // Each title opens its own notice.
        assertTrue(news.getStringExtra("webview").contains("系统将于12月20日02:00-04:00进行维护"));
        // The fifth notice's intent carries its own body, so each title is tied to its notice and
        // not to the first.
        bulletin.getChildAt(4).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("webview").contains("每笔订单限用一张优惠券"));

        // The recommended goods only, each with its price; a tap opens its details.
        List<String> rows = Screens.rowTexts(goods);
        // Four rows, with no wiper among them: only recommended goods are listed.
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).contains("全合成机油 5W-30 4L") && rows.get(0).contains("89.00"));
        assertTrue(String.join("", rows).contains("矿泉水 550ml×24瓶"));
        assertTrue(!String.join("", rows).contains("雨刮器"));
        // The first row's tap passes g1 and shop s1 as "id" and "shopId", the same extras
        // GoodsDetailsTest.open sets.
        goods.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShangPinXiangQingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g1", details.getStringExtra("id"));
        assertEquals("s1", details.getStringExtra("shopId"));
    }
}
