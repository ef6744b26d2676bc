package com.example.jiayouzhan.fuel;

import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Shared setup of the fuel tests: the device position and a logged-in test user, the user's favourites. */
final class Fuel {
    private Fuel() {
    }

    /** Starts the server, puts the device at People's Square and logs the user in; returns the user. */
    static JsonObject login(String phone) {
        Screens.deviceAtPeoplesSquare();
        return TestServer.logInByPhone(phone);
    }

    /** The ids of the stations the server holds as the user's favourites. */
    static List<String> favourites() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : TestServer.ask("/gasHome/getGasFavoritesList?pageSize=100").getAsJsonObject("result").getAsJsonArray("records")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
