package com.example.jiayouzhan.points;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the points tests: a fresh user with points, the screens opened, the server asked. */
final class Points {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Points() {
    }

    /** A new user on the server with the given points, logged in, the device at People's Square. */
    static JsonObject freshUser(int points) {
        Screens.deviceAtPeoplesSquare();
        JsonObject user = TestServer.freshUser();
        synchronized (TestServer.state()) {
            user.addProperty("integral", points);
        }
        TestServer.logIn(user);
        return user;
    }

    static int points(JsonObject user) {
        return user.get("integral").getAsInt();
    }

    /** The server's answer ("result", where it is an object) to a GET of path (under /gasStation/api) with the user's token. */
    static JsonObject askResult(String path, String... namesAndValues) {
        JsonObject answer = TestServer.ask(path, namesAndValues);
        return answer.get("result").isJsonObject() ? answer.getAsJsonObject("result") : answer;
    }

    /** The stock the server holds of a points good. */
    static int stock(int goodId) {
        return askResult("/integral/good/detail?commodityId=" + goodId).getAsJsonObject("ShopSKUInfoList").get("shopNumber").getAsInt();
    }

    /** A mailed order of one piece of a good for the current user (a delivery address added first); answers its id. */
    static String mailedOrder(int goodId) {
        JsonObject address = askResult("/address/add", "consignee", "李四", "consigneePhone", "13911112222", "address", "世纪大道100号");
        return askResult("/integral/good/order?commodityId=" + goodId + "&dispatchingType=2&addressId=" + address.get("id").getAsString())
                .get("id").getAsString();
    }

    /** Opens a screen as the app starts it; it is closed (and leaves the event bus) after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Opens the screen the activity started last, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    /** The screen turned: the activity recreated by the system, from its saved state. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T turn(T activity) {
        for (ActivityController<?> c : OPEN) {
            if (c.get() == activity) {
                return (T) c.recreate().get();
            }
        }
        throw new AssertionError("not open");
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPEN.clear();
    }

    /** Presses the confirm button of the alert shown last. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
