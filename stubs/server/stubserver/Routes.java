/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Registers every path the stand-in serves. */
final class Routes {
    private Routes() {
    }

    /** One page of rows (pageNo from 1, pageSize 10 unless sent) as the lists read it: records, total, size, current, pages. */
    static JsonObject page(Iterable<? extends JsonElement> rows, StubServer.Request request) {
        List<JsonElement> all = new ArrayList<>();
        rows.forEach(all::add);
        int size = Math.max(1, request.getInt("pageSize", 10)), current = Math.max(1, request.getInt("pageNo", 1));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("pages", (all.size() + size - 1) / size);
        return page;
    }

    static void register(StubServer server) {
        AccountRoutes.register(server);
        WalletRoutes.register(server);
        FuelRoutes.register(server);
        MallRoutes.register(server);
        PointsRoutes.register(server);
        WeChatRoutes.register(server);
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
