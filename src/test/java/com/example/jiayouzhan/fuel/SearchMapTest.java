/*
 * Covers the search screen and the station map. The search test types a keyword, presses search
 * and checks both the history tag shown in the TagFlowLayout and the intent for
 * BianJieJiaYouActivity that carries the keyword. It then opens that activity with the same intent
 * to see the single matching station. The map test gives the LocationManager shadow a last known
 * GPS fix at the point the test position uses and waits for rows and markers. It then checks one
 * marker per row and opens a station from the first row.
 */
package com.example.jiayouzhan.fuel;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.example.jiayouzhan.FlowLayout.TagFlowLayout;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.BianJieJiaYouActivity;
import com.example.jiayouzhan.ui.activity.DiTuActivity;
import com.example.jiayouzhan.ui.activity.JYSSActivity;
import com.example.jiayouzhan.ui.activity.StationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching stations with a history (JYSSActivity) and the station map (DiTuActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

    @Test
    public void searchKeepsHistoryAndListsMatchingStations() {
        Fuel.login("13800000001");
        JYSSActivity search = Robolectric.buildActivity(JYSSActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.tv_edittext)).setText("外滩");
        search.findViewById(R.id.ss_sousuo).performClick();
        TagFlowLayout tags = search.findViewById(R.id.fl_search_records);
        // One child means the search was stored once in the history.
        assertTrue(TestServer.await(() -> tags.getChildCount() == 1));
        View tag = tags.getChildAt(0);
        // The tag's text may sit inside wrapper layouts, so the first children are followed down
        // until a TextView is reached.
        while (!(tag instanceof TextView)) {
            tag = ((ViewGroup) tag).getChildAt(0);
        }
        assertEquals("外滩", ((TextView) tag).getText().toString());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BianJieJiaYouActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("外滩", next.getStringExtra("name"));

        // The intent the search produced is reused, so the list opens exactly as it would after a
        // search.
        BianJieJiaYouActivity list = Robolectric.buildActivity(BianJieJiaYouActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.shangpin_recyclerview);
        // Only one station matches the keyword.
        assertTrue(TestServer.await(() -> Screens.count(rows) == 1));
        assertEquals("壳牌外滩加油站", Screens.text(Screens.rows(rows).get(0), R.id.gas_name));
    }

    @Test
    public void mapMarksNearbyStationsAndOpensOne() {
        Fuel.login("13800000001");
        // The device's own GPS knows the same place (LocationUtils reads it when the map opens).
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // Stamping the fix with the current time makes it a recent last known location.
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled for its last known location to be reported.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DiTuActivity map = Robolectric.buildActivity(DiTuActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.map);
        RecyclerView list = map.findViewById(R.id.scroll_list);
        // Rows and markers load separately, so the test waits until both are present.
        assertTrue(TestServer.await(() -> Screens.count(list) > 0 && !mapView.getMap().getMapScreenMarkers().isEmpty()));
        // Each listed station has exactly one marker on the map.
        assertEquals(Screens.count(list), mapView.getMap().getMapScreenMarkers().size());
        View first = Screens.rows(list).get(0);
        assertEquals("中石化人民广场加油站", Screens.text(first, R.id.jyz_name));
        // The row's own button opens the station, not a click on the row itself.
        first.findViewById(R.id.jiayou).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), next.getComponent().getClassName());
        // The nearest station, in the first row, is station "1".
        assertEquals("1", next.getStringExtra("stationId"));
    }
}
