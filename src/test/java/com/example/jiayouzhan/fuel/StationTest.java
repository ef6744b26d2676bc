/*
 * Robolectric tests drive StationActivity, opened with a "stationId" extra, and wait on the test
 * server for each load before checking the screen. They check the shown prices, the favourite
 * toggle, the route handed to the navigation page, the extras passed to the amount screen, and the
 * refusal of an attendant scanned from another station. The helpers open a station and wait for
 * its name, click a list row found by its texts, and read the favourite icon's drawable resource.
 * Every test logs in first through Fuel.login.
 */
package com.example.jiayouzhan.fuel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.ShuRuJinEActivity;
import com.example.jiayouzhan.ui.activity.StationActivity;
import com.example.jiayouzhan.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Station details (StationActivity): prices, favourite, navigation, the attendant QR check. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {

    /**
     * Builds the activity through its full setup lifecycle and returns only once the station name
     * is non-empty, so callers can read the fields loaded with it; if the name never fills, the
     * assertion fails.
     */
    private static StationActivity open(String stationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationActivity.class).putExtra("stationId", stationId);
        StationActivity activity = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.station_text);
        assertTrue(TestServer.await(() -> name.getText().length() > 0));
        return activity;
    }

    /**
     * Clicks the first row whose texts contain the given text, so with duplicate labels the top
     * one wins; when no row matches, the test fails with an AssertionError naming the text.
     */
    private static void tap(Activity activity, int list, String text) {
        for (View row : Screens.rows(activity.findViewById(list))) {
            if (Screens.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /**
     * Reads which resource id the favourite ImageView's current drawable was created from, so a
     * test can compare it with R.mipmap.shoucang or R.mipmap.jyz_yishoucang.
     */
    private static int icon(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.jia_guanzhu)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareReadsThePictureOffTheMainThread() throws InterruptedException {
        Fuel.login("13800000001");
        StationActivity activity = open("1");
        // The server is held for 1500 ms on the returned thread; if the share tap waited for the
        // picture, the click would take longer than the 1000 ms bound asserted below.
        Thread holder = TestServer.hold(1500);
        long start = System.currentTimeMillis();
        activity.findViewById(R.id.jia_fenxiang).performClick();
        long took = System.currentTimeMillis() - start;
        Dialog loading = ShadowDialog.getLatestDialog();
        // Both conditions must hold: the click returned within 1000 ms, and the loading dialog is
        // still up, so the picture is still being fetched away from the main thread.
        assertTrue("the tap waited " + took + " ms for the picture", took < 1000 && loading.isShowing());
        holder.join();
        // Joining the holder first means the server answers again, and the loading dialog must
        // then close on its own.
        assertTrue(TestServer.await(() -> !loading.isShowing()));
    }

    @Test
    public void detailsShowPricesKeepFavouriteAndNavigate() {
        Fuel.login("13800000001");
        StationActivity activity = open("1");
        assertEquals("中石化人民广场加油站", ((TextView) activity.findViewById(R.id.station_text)).getText().toString());
        assertEquals("上海市黄浦区西藏中路218号", ((TextView) activity.findViewById(R.id.station_address)).getText().toString());
        // 92# at 7.60 with the station's 0.95: 7.22 now, 0.57 under the national 7.79, 0.38 under list.
        assertEquals("7.22", ((TextView) activity.findViewById(R.id.jyz_xianjia)).getText().toString());
        assertEquals("0.57", ((TextView) activity.findViewById(R.id.gas_jiang_price)).getText().toString());
        assertEquals("0.38", ((TextView) activity.findViewById(R.id.gas_jiang_price_tow)).getText().toString());

        // 95# picked, then station 1, a favourite of the user, tapped off on the server and on again:
        // each reload starts from 92# and its guns, with the evaluation tags once.
        tap(activity, R.id.youhao_recyclerview, "95#");
        // The tag count is noted here so that the check after both favourite reloads proves the
        // evaluation tags were not appended a second time.
        RecyclerView tags = activity.findViewById(R.id.pingjia_recyclerview);
        int tagCount = Screens.count(tags);
        assertTrue(tagCount > 0);
        assertTrue(Fuel.favourites().contains("1"));
        // The first tap removes station 1 from the server's favourites; the icon switches to
        // shoucang only after the answer arrives, hence the awaits.
        activity.findViewById(R.id.jia_guanzhu).performClick();
        assertTrue(TestServer.await(() -> !Fuel.favourites().contains("1")));
        assertTrue(TestServer.await(() -> icon(activity) == R.mipmap.shoucang));
        activity.findViewById(R.id.jia_guanzhu).performClick();
        assertTrue(TestServer.await(() -> Fuel.favourites().contains("1")));
        assertTrue(TestServer.await(() -> icon(activity) == R.mipmap.jyz_yishoucang));
        assertEquals(tagCount, Screens.count(tags));

        activity.findViewById(R.id.dao_hang).performClick();
        // The end of the route carries the station's coordinates, and the start carries the device
        // latitude 31.23; each is compared within 1e-9.
        AmapNaviParams route = AmapNaviPage.getLastRouteParams();
        assertEquals(31.2335, route.getEnd().getCoordinate().latitude, 1e-9);
        assertEquals(121.4761, route.getEnd().getCoordinate().longitude, 1e-9);
        assertEquals(31.23, route.getStart().getCoordinate().latitude, 1e-9);

        // Next step hands the chosen grade, gun and attendant to the amount screen.
        activity.findViewById(R.id.xiayibu).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuRuJinEActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("stationId"));
        assertEquals("92#", next.getStringExtra("xuanyouhao"));
        // Gun "1" and attendant "101" are the defaults the reloads restore with 92#, even though
        // 95# was tapped before them.
        assertEquals("1", next.getStringExtra("xuanqianghao"));
        assertEquals("101", next.getStringExtra("fuelerId"));

        // 95# picked, then diesel: its one grade with its one gun goes on.
        tap(activity, R.id.youhao_recyclerview, "95#");
        tap(activity, R.id.youpin_recyclerview, "柴油");
        // Choosing diesel leaves exactly one gun row, because its only grade, 0#, has the single
        // gun 6 checked below.
        assertEquals(1, Screens.count(activity.findViewById(R.id.qianghao_recyclerview)));
        activity.findViewById(R.id.xiayibu).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("0#", next.getStringExtra("xuanyouhao"));
        assertEquals("6", next.getStringExtra("xuanqianghao"));
    }

    @Test
    public void scannedAttendantOfAnotherStationIsRefused() {
        Fuel.login("13800000001");
        StationActivity activity = open("2");
        // For station 2 the next-step button reads "扫码结账", and its tap starts CaptureActivity
        // instead of the amount screen.
        assertEquals("扫码结账", ((TextView) activity.findViewById(R.id.xiayibu)).getText().toString());
        activity.findViewById(R.id.xiayibu).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Station 1's attendant 王师傅.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", "{\"gasId\":\"1\",\"staffName\":\"王师傅\",\"id\":\"101\"}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("此加油员不属于您选择的加油站", shadowOf(dialog).getMessage().toString());
        // After the refusal no activity was started, so the next intent queued is still null.
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
        // Its own attendant goes on to the amount screen.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", "{\"gasId\":\"2\",\"staffName\":\"张师傅\",\"id\":\"201\"}"));
        // With gasId 2 matching the station, the scanned id 201 goes on as the fuelerId extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShuRuJinEActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("fuelerId"));
    }
}
