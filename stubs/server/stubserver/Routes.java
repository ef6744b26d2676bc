package stubserver;

import com.google.gson.JsonObject;

/** Registers every path the stand-in serves. */
final class Routes {
    private Routes() {
    }

    static void register(StubServer server) {
        AccountRoutes.register(server);
        WalletRoutes.register(server);
        FuelRoutes.register(server);
        MallRoutes.register(server);
        PointsRoutes.register(server);
        State state = server.state;
        // The start page settings; gasStartPage travels as JSON text, as the app reads it.
        server.route("/assist/getHomePage", request -> {
            JsonObject home = state.data.getAsJsonObject("homePage").deepCopy();
            home.addProperty("gasStartPage", home.remove("gasStartPage").toString());
            return home;
        });
        // The agreement of a type: 1 user agreement, 2, 3 and 4 privacy policy (XieYiActivity).
        server.route("/login/getUserAgreement", request -> {
            JsonObject agreement = state.data.getAsJsonObject("agreements").getAsJsonObject(request.need("type"));
            if (agreement == null) {
                throw new StubServer.Fail(404, "没有该协议");
            }
            return agreement;
        });
    }
}
