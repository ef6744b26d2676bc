/*
 * Runs the home tab and the station list against the test server and reads rows back through
 * names(), which collects each row's station name in display order. The first home test denies
 * location, then grants it and hands the result to MainActivity, so the list loads through the
 * permission callback. A second home test destroys MainActivity after a failed fix and checks that
 * no station request follows. The station-list test drives its filters by posting on EventBus the
 * String arrays the popups send.
 */
package com.example.jiayouzhan.fuel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.BianJieJiaYouActivity;
import com.example.jiayouzhan.ui.activity.StationActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station lists: the home tab's nearby stations and the station list with its filters. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : Screens.rows(list)) {
            names.add(Screens.text(row, R.id.gas_name));
        }
        return names;
    }

    @Test
    public void homeListsNearbyStationsByDistanceAndOpensOne() {
        Fuel.login("13800000001");
        // Location is first allowed at the prompt that the home tab shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request code is kept so that the result can be delivered back to the activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Granted before the result is delivered, so the permission holds when the activity
        // handles it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView stations = main.findViewById(R.id.home_recyclerview);
        RecyclerView icons = main.findViewById(R.id.home_biao);
        // The test waits for both lists: 9 stations and 6 shortcut icons.
        assertTrue(TestServer.await(() -> Screens.count(stations) == 9 && Screens.count(icons) == 6));
        List<String> names = names(stations);
        // Rows run nearest first. The three closest lead, and the farthest, in Suzhou, is last at
        // index 8.
        assertEquals("中石化人民广场加油站", names.get(0));
        assertEquals("中石油南京西路加油站", names.get(1));
        assertEquals("壳牌外滩加油站", names.get(2));
        assertEquals("中石油苏州工业园区加油站", names.get(8));
        assertEquals("便捷加油", Screens.text(Screens.rows(icons).get(0), R.id.six_text));

        Screens.rows(stations).get(1).performClick();
        // The next started activity is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), next.getComponent().getClassName());
        // The second row stands for station "2", and its id is passed on as the extra.
        assertEquals("2", next.getStringExtra("stationId"));
    }

    @Test
    public void homeTabStopsLocatingWhenTheAppCloses() throws InterruptedException {
        Fuel.login("13800000001");
        // The device position now fails, so the home tab gets no fix.
        Screens.deviceLost();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A failed fix, and the home tab tries again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The full lifecycle through destroy, the point after which the home tab must stop.
        main.pause().stop().destroy();
        // Passes only if no further station-list request is made once the screen is gone.
        assertTrue(Screens.closedScreensStayQuiet("/gasenter/getGasList"));
    }

    @Test
    public void stationListFiltersByOilGradeAndDistance() {
        Fuel.login("13800000001");
        BianJieJiaYouActivity activity = Robolectric.buildActivity(BianJieJiaYouActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.shangpin_recyclerview);
        // Within the default 5 km, nearest first.
        assertTrue(TestServer.await(() -> Screens.count(list) >= 4));
        List<String> names = names(list);
        assertEquals("中石化人民广场加油站", names.get(0));
        assertEquals("中石油南京西路加油站", names.get(1));
        assertTrue(!names.contains("中石油苏州工业园区加油站"));
        // What the oil-grade popup posts: only stations with 98#.
        EventBus.getDefault().post(new String[]{"98#", "2"});
        assertTrue(TestServer.await(() -> Screens.count(list) == 2));
        assertEquals(List.of("中石化人民广场加油站", "壳牌外滩加油站"), names(list));
        // What the distance popup posts: 50 km reaches 虹桥 too (98#), not 苏州 (no 98#).
        EventBus.getDefault().post(new String[]{"50km内", "1"});
        // Widening to 50 km adds a third row, and it sorts last as the farthest.
        assertTrue(TestServer.await(() -> Screens.count(list) == 3));
        assertEquals("中石油虹桥加油站", names(list).get(2));
    }
}
