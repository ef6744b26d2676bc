/*
 * Robolectric tests for the review list and the mall centre screens, run against the test server
 * that each test starts with Mall.start or Mall.login. Each test builds an activity and uses
 * TestServer.await to wait for the asynchronous server reply to fill the views. It then clicks
 * controls and checks the intents captured by the activity's shadow. The review test reaches the
 * list through the goods details screen, so the extra it checks is the one that screen sets. The
 * centre tests check a logged-in user's name and links, and check that a session with no login is
 * sent to the login screen.
 */
package com.example.jiayouzhan.mall;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DiZhiActivity;
import com.example.jiayouzhan.ui.activity.DingDanActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.PingJiaActivity;
import com.example.jiayouzhan.ui.activity.ShangChengZhongXinActivity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.example.jiayouzhan.ui.activity.ShoppingActivity;
import com.example.jiayouzhan.ui.activity.WoDeShouChangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews of goods (PingJiaActivity) and the mall centre (ShangChengZhongXinActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndCentreTest {

    @Test
    public void reviewsOpenFromTheDetailsAndFilterByTab() {
        Mall.start();
        // The details screen is opened through GoodsDetailsTest.open, so the review intent checked
        // below is the one that screen builds rather than one made by hand.
        ShangPinXiangQingActivity details = GoodsDetailsTest.open("g1", "s1");
        details.findViewById(R.id.xq_pingjia).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(PingJiaActivity.class.getName(), intent.getComponent().getClassName());
        // The review screen is keyed by the goods id under "id", here g1, the same id given to
        // open.
        assertEquals("g1", intent.getStringExtra("id"));

        // The captured intent itself starts the review screen, so it loads g1's reviews; setup
        // takes the activity through create, start and resume.
        PingJiaActivity reviews = Robolectric.buildActivity(PingJiaActivity.class, intent).setup().get();
        RecyclerView list = reviews.findViewById(R.id.pj_recyclerview);
        // The adapter is set only when the reply arrives, so it is null-checked before its count;
        // g1 has two reviews in the server data.
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        List<String> rows = Screens.rowTexts(list);
        // Rows are read in adapter order: the first row carries its reviewer, its text and the
        // spec "1L装".
        assertTrue(rows.get(0).contains("小张") && rows.get(0).contains("还行，物流有点慢") && rows.get(0).contains("1L装"));
        assertTrue(rows.get(1).contains("老司机") && rows.get(1).contains("正品，发动机安静多了"));

        // Each tab reloads the list from the server. The good tab keeps only the second review,
        // the middle tab only the first, the bad tab none, and the with-pictures tab the first
        // again.
        reviews.findViewById(R.id.pj_haoping).performClick();
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 1 && Screens.rowTexts(list).get(0).contains("老司机")));
        reviews.findViewById(R.id.pj_zhongping).performClick();
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 1 && Screens.rowTexts(list).get(0).contains("小张")));
        reviews.findViewById(R.id.pj_chaping).performClick();
        // An empty tab must still replace the previous rows, so the count drops to zero rather
        // than staying at one.
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 0));
        reviews.findViewById(R.id.pj_youtu).performClick();
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 1 && Screens.rowTexts(list).get(0).contains("小张")));
    }

    @Test
    public void centreShowsTheUserAndItsLinksOpenTheScreens() {
        // Logs in with Mall.PHONE, the account whose name the centre is expected to show.
        Mall.login(Mall.PHONE);
        ShangChengZhongXinActivity centre = Robolectric.buildActivity(ShangChengZhongXinActivity.class).setup().get();
        // The user name is filled from a server reply after setup, so it is awaited rather than
        // read at once.
        assertTrue(TestServer.await(() -> "张三".equals(Screens.text(centre.findViewById(R.id.user_name)))));

        // Each entry holds a view id, the screen its click must start and the expected "name"
        // extra: "" for all orders, "0" and "6" for two order tabs, and null where the target gets
        // no such extra.
        Object[][] links = {{R.id.my_dingdan, DingDanActivity.class, ""}, {R.id.id_tab_daifukuan, DingDanActivity.class, "0"},
                {R.id.id_tab_after_sale, DingDanActivity.class, "6"}, {R.id.id_tab_billing, WoDeShouChangActivity.class, null},
                {R.id.id_tab_cooperation, DiZhiActivity.class, null}, {R.id.id_tab_erweima, ShoppingActivity.class, null}};
        // Each click's intent is taken off the queue before the next click, so every check sees
        // only its own link's intent.
        for (Object[] link : links) {
            centre.findViewById((Integer) link[0]).performClick();
            Intent next = shadowOf(centre).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals(link[2], next.getStringExtra("name"));
        }
        // The wallet link starts MainActivity and chooses its page with an int "flag". The default
        // 0 in getIntExtra means a missing extra fails against 2.
        centre.findViewById(R.id.id_tab_qianbao).performClick();
        Intent wallet = shadowOf(centre).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(2, wallet.getIntExtra("flag", 0));
    }

    @Test
    public void centreWithoutValidLoginOpensLogin() {
        // Only the server is started and no one logs in, so the centre has no valid user to load.
        Mall.start();
        ShangChengZhongXinActivity centre = Robolectric.buildActivity(ShangChengZhongXinActivity.class).setup().get();
        // The login redirect follows a server reply, so peekNextStartedActivity polls without
        // consuming the intent that the next line takes.
        assertTrue(TestServer.await(() -> shadowOf(centre).peekNextStartedActivity() != null));
        assertEquals(LogActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
