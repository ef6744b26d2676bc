package com.example.jiayouzhan.fuel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;


/** Shared setup of the fuel tests: the server, the device position and a logged-in test user. */
final class Fuel {
    private Fuel() {
    }

    /** Starts the server, puts the device at People's Square and logs the user in; returns the user. */
    static JsonObject login(String phone) {
        System.setProperty("gasStation.location", "31.23,121.47");
        // The user has allowed what the screens ask for (location, storage, camera).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubServer server = TestServer.start();
        JsonObject user = server.state.userByPhone(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE).edit()
                .putString("token", token = server.state.login(user)).commit();
        return user;
    }

    static String token;

    /** What the server answers to a GET of the path (under /gasStation/api) with the user's token. */
    static JsonObject ask(String path) {
        String url = server().base + "/gasStation/api" + path + (path.contains("?") ? "&" : "?") + "token=" + token;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ids of the stations the server holds as the user's favourites. */
    static List<String> favourites() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : ask("/gasHome/getGasFavoritesList?pageSize=100").getAsJsonObject("result").getAsJsonArray("records")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** The list's rows as laid out on a tall screen. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static StubServer server() {
        return TestServer.start();
    }

    /** A view of a popup window the activity shows (PopupWindow adds its own window). */
    static View popupView(Activity activity, int id) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View v = root.findViewById(id);
            if (v != null && root != activity.getWindow().getDecorView()) {
                return v;
            }
        }
        return null;
    }
}
