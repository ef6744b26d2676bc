/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

/**
 * The paths of the points jobs, seeded from points.json: the points goods (each sold by a
 * franchisee), the points history of each user (their points are the "integral" of the user),
 * the points orders, the pick-up sites and the points rules text.
 * Order states: 0 awaiting payment, 1 paid / awaiting shipping, 2 awaiting receipt (mailed),
 * 3 awaiting pick-up, 4 completed. The order list filter is one more: "1" → 0, …, "4" → 3; "0" all.
 */
final class PointsRoutes {
    private static final String[] STATES = {"待支付", "待发货", "待收货", "待自提", "已完成"};
    private static final Random RANDOM = new Random();

    private PointsRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject points = state.seed("points.json");
        JsonArray franchisees = points.getAsJsonArray("franchisees");
        JsonArray goods = points.getAsJsonArray("goods");
        JsonObject history = points.getAsJsonObject("history");
        JsonArray orders = points.getAsJsonArray("orders");
        // The pick-up sites: the points' own and those of the mall's site list (ZTDActivity picks from it).
        JsonArray sites = points.getAsJsonArray("pickupSites").deepCopy();
        if (State.class.getResource("mall.json") != null && state.seed("mall.json").has("sites")) {
            sites.addAll(state.seed("mall.json").getAsJsonArray("sites"));
        }

        // The goods whose title holds shopTitle (all without it), 10 a page; result is the array.
        server.route("/integral/good/list", request -> {
            String keyword = request.get("shopTitle") == null ? "" : request.get("shopTitle").trim();
            JsonArray found = new JsonArray();
            for (JsonElement e : goods) {
                JsonObject good = e.getAsJsonObject();
                if (good.get("shopTitle").getAsString().contains(keyword)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "shopTitle", "shopPicture", "shopPoint", "shopNumber"}) {
                        row.addProperty(key, plain(good.get(key)));
                    }
                    found.add(row);
                }
            }
            return Routes.page(found, request).getAsJsonArray("records");
        });
        // One good with its franchisee, the distance from (lat, lon) and the user's points.
        server.route("/integral/good/detail", request -> {
            JsonObject user = state.user(request);
            JsonObject good = byId(goods, "id", request.need("commodityId"), "商品不存在");
            JsonObject shop = byId(franchisees, "id", good.get("franchiseeId").getAsString(), "商家不存在");
            JsonObject result = new JsonObject();
            for (String key : new String[]{"franchiseeName", "shopAddress", "latitude", "lontitude", "phone", "isDirectly"}) {
                result.add(key, shop.get(key));
            }
            result.addProperty("lonLatDistance", km(request, shop.get("latitude").getAsDouble(), shop.get("lontitude").getAsDouble()));
            result.addProperty("userPoint", user.get("integral").getAsInt());
            JsonObject sku = good.deepCopy();
            sku.remove("franchiseeId");
            for (String key : new String[]{"id", "shopPoint", "shopNumber"}) {
                sku.addProperty(key, plain(sku.get(key)));
            }
            result.add("ShopSKUInfoList", sku);
            return result;
        });
        // Exchanges commodityNumber of a good: the points and the stock go down, a history line
        // and an order are recorded. Mailed (dispatchingType 2) to addressId, or picked up (1) at
        // siteId, or at the franchisee itself when it exchanges directly.
        server.route("/integral/good/order", request -> {
            JsonObject user = state.user(request);
            JsonObject good = byId(goods, "id", request.need("commodityId"), "商品不存在");
            JsonObject shop = byId(franchisees, "id", good.get("franchiseeId").getAsString(), "商家不存在");
            String number = given(request.get("commodityNumber"));
            // The form starts at one piece and sends no number until it is changed.
            int count = number.isEmpty() ? 1 : request.getInt("commodityNumber", 1);
            if (count < 1) {
                throw new StubServer.Fail(500, "兑换数量有误");
            }
            String type = given(request.get("dispatchingType"));
            String allowed = good.get("dispatchingType").getAsString();
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new StubServer.Fail(500, "请选择配送方式");
            } else if (("1".equals(allowed) || "2".equals(allowed)) && !allowed.equals(type)) {
                throw new StubServer.Fail(500, "1".equals(allowed) ? "该商品仅支持自提" : "该商品仅支持邮寄");
            }
            JsonObject order = new JsonObject();
            if ("2".equals(type)) {
                String addressId = given(request.get("addressId"));
                if (addressId.isEmpty()) {
                    throw new StubServer.Fail(500, "请选择收货地址");
                }
                JsonObject address = address(state, user, addressId);
                order.addProperty("addressId", addressId);
                order.addProperty("useraddress", (str(address, "provinceName") + " " + str(address, "cityName")
                        + " " + str(address, "areaName") + " " + str(address, "address")).trim());
                order.addProperty("nickName", str(address, "consignee"));
                order.addProperty("telPhone", str(address, "consigneePhone"));
                order.addProperty("siteId", "");
            } else {
                String siteId = given(request.get("siteId"));
                if (siteId.isEmpty() && shop.get("isDirectly").getAsInt() != 1) {
                    throw new StubServer.Fail(500, "请选择自提点");
                }
                if (!siteId.isEmpty()) {
                    byId(sites, "siteId", siteId, "自提点不存在");
                }
                order.addProperty("siteId", siteId);
                order.addProperty("addressId", "");
                order.addProperty("useraddress", "");
                order.addProperty("nickName", str(user, "nickname"));
                order.addProperty("telPhone", str(user, "phone"));
            }
            int stock = good.get("shopNumber").getAsInt();
            int total = good.get("shopPoint").getAsInt() * count;
            if (stock < count) {
                throw new StubServer.Fail(500, stock == 0 ? "商品已兑完" : "库存不足，仅剩" + stock + "件");
            }
            int balance = user.get("integral").getAsInt();
            if (balance < total) {
                throw new StubServer.Fail(500, "积分不足，需要" + total + "积分，当前" + balance + "积分");
            }
            user.addProperty("integral", balance - total);
            good.addProperty("shopNumber", stock - count);
            String now = now();
            JsonObject line = new JsonObject();
            line.addProperty("quantity", String.valueOf(total));
            line.addProperty("createTime", now);
            line.addProperty("title", "积分兑换：" + good.get("shopTitle").getAsString());
            line.addProperty("type", "2");
            lines(history, user).add(line);
            int id = state.nextId();
            order.addProperty("id", id);
            order.addProperty("userId", user.get("id").getAsInt());
            order.addProperty("orderNo", "JF" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
            order.addProperty("goodId", good.get("id").getAsInt());
            order.addProperty("shoppingNumber", count);
            order.addProperty("shopTatlePoint", total);
            order.addProperty("dispatchingType", type);
            order.addProperty("reservedInfo", given(request.get("reservedInfo")));
            order.addProperty("pickUpCode", "1".equals(type) ? String.format("%08d", RANDOM.nextInt(100000000)) : "");
            order.addProperty("orderStatus", "1".equals(type) ? 3 : 2);
            order.addProperty("orderedTime", now);
            orders.add(order);
            JsonObject result = new JsonObject();
            result.addProperty("id", String.valueOf(id));
            result.add("orderNo", order.get("orderNo"));
            result.add("userPoint", user.get("integral"));
            return result;
        });
        // The user's orders, the latest first, filtered by orderStatus ("0" all), 10 a page.
        server.route("/integral/good/order/list", request -> {
            JsonObject user = state.user(request);
            int filter = request.getInt("orderStatus", 0);
            JsonArray rows = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                int status = order.get("orderStatus").getAsInt();
                if (order.get("userId").getAsInt() == user.get("id").getAsInt() && (filter == 0 || status == filter - 1)) {
                    JsonObject good = byId(goods, "id", order.get("goodId").getAsString(), "商品不存在");
                    JsonObject row = new JsonObject();
                    row.addProperty("id", plain(order.get("id")));
                    row.add("orderNo", order.get("orderNo"));
                    row.add("goodsName", good.get("shopTitle"));
                    row.add("shopPicture", good.get("shopPicture"));
                    row.addProperty("orderStatus", status);
                    row.addProperty("orderStatusDesc", STATES[status]);
                    row.addProperty("shopPoint", plain(good.get("shopPoint")));
                    row.add("pickUpCode", order.get("pickUpCode"));
                    row.add("shoppingNumber", order.get("shoppingNumber"));
                    row.addProperty("shopTatlePoint", plain(order.get("shopTatlePoint")));
                    rows.add(row);
                }
            }
            return Routes.page(rows, request).getAsJsonArray("records");
        });
        // Confirms receipt of a mailed order: it becomes completed; only once, only when shipped.
        server.route("/integral/order/ensure", request -> {
            JsonObject order = ownOrder(state, orders, request);
            int status = order.get("orderStatus").getAsInt();
            if (status == 4) {
                throw new StubServer.Fail(500, "该订单已确认收货");
            } else if (status == 3) {
                throw new StubServer.Fail(500, "自提订单请凭核销码到自提点领取");
            } else if (status != 2) {
                throw new StubServer.Fail(500, "订单尚未发货");
            }
            order.addProperty("orderStatus", 4);
            order.addProperty("finishTime", now());
            JsonObject result = new JsonObject();
            result.addProperty("orderStatus", 4);
            return result;
        });
        // One order of the user, with the good, and the pick-up site (or franchisee) and its distance.
        server.route("/integral/queryById", request -> {
            JsonObject order = ownOrder(state, orders, request);
            JsonObject good = byId(goods, "id", order.get("goodId").getAsString(), "商品不存在");
            JsonObject shop = byId(franchisees, "id", good.get("franchiseeId").getAsString(), "商家不存在");
            String siteId = str(order, "siteId");
            JsonObject site = siteId.isEmpty() ? null : byId(sites, "siteId", siteId, "自提点不存在");
            double lat = site == null ? shop.get("latitude").getAsDouble() : site.get("lat").getAsDouble();
            double lng = site == null ? shop.get("lontitude").getAsDouble() : site.get("lng").getAsDouble();
            int status = order.get("orderStatus").getAsInt();
            JsonObject result = new JsonObject();
            result.addProperty("id", plain(order.get("id")));
            result.add("orderNo", order.get("orderNo"));
            result.addProperty("orderStatus", status);
            result.addProperty("orderStatusName", STATES[status]);
            result.add("isDispatchingType", order.get("dispatchingType"));
            result.add("orderedTime", order.get("orderedTime"));
            result.add("shopTitle", good.get("shopTitle"));
            result.add("goodsPic", good.get("shopPicture"));
            result.addProperty("shopPoint", plain(good.get("shopPoint")));
            result.add("shoppingNumber", order.get("shoppingNumber"));
            result.addProperty("shopTatlePoint", plain(order.get("shopTatlePoint")));
            result.add("pickUpCode", order.get("pickUpCode"));
            result.addProperty("gasName", site == null ? str(shop, "franchiseeName") : str(site, "siteName"));
            result.addProperty("shopAddress", site == null ? str(shop, "shopAddress") : str(site, "siteAddress"));
            result.addProperty("latitude", lat);
            result.addProperty("lontitude", lng);
            result.addProperty("lonLatDistance", km(request, lat, lng));
            result.add("useraddress", order.get("useraddress"));
            result.add("nickName", order.get("nickName"));
            result.add("telPhone", order.get("telPhone"));
            return result;
        });
        // The user's exchange records, the latest first, 10 a page, in "data".
        server.route("/integral/record", request -> {
            JsonObject user = state.user(request);
            JsonArray rows = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (order.get("userId").getAsInt() == user.get("id").getAsInt()) {
                    JsonObject good = byId(goods, "id", order.get("goodId").getAsString(), "商品不存在");
                    JsonObject row = new JsonObject();
                    row.addProperty("id", plain(order.get("id")));
                    row.add("createTime", order.get("orderedTime"));
                    row.addProperty("shopTatlePoint", plain(order.get("shopTatlePoint")));
                    row.add("goodsPic", good.get("shopPicture"));
                    row.add("goodsName", good.get("shopTitle"));
                    row.addProperty("shopNumber", plain(order.get("shoppingNumber")));
                    rows.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("data", Routes.page(rows, request).getAsJsonArray("records"));
            result.addProperty("total", rows.size());
            return result;
        });
        // The user's points history, the latest first, as a page with "records".
        server.route("/appUserBusiness/getUserIntegral", request -> {
            JsonObject user = state.user(request);
            JsonArray all = lines(history, user), latest = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                latest.add(all.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("records", Routes.page(latest, request).getAsJsonArray("records"));
            result.addProperty("total", all.size());
            result.addProperty("current", Math.max(1, request.getInt("pageNo", 1)));
            result.add("integral", user.get("integral"));
            return result;
        });
        server.route("/appUserBusiness/getAPPGasIntegral", request -> {
            JsonObject result = new JsonObject();
            result.add("pointsStrategy", points.get("pointsStrategy"));
            return result;
        });
    }

    /** The row whose key is id; ids are compared as numbers where both are ("3" and "3.0" match). */
    private static JsonObject byId(JsonArray all, String key, String id, String missing) {
        for (JsonElement e : all) {
            String own = e.getAsJsonObject().get(key).getAsString();
            if (own.equals(id) || number(own) != null && number(own).equals(number(id))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(500, missing);
    }

    /** The order "id" of the request's user; another user's order is not found. */
    private static JsonObject ownOrder(State state, JsonArray orders, StubServer.Request request) {
        JsonObject user = state.user(request);
        JsonObject order = byId(orders, "id", request.need("id"), "订单不存在");
        if (order.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new StubServer.Fail(500, "订单不存在");
        }
        return order;
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A value as text, whole numbers without ".0": the app reads these with optString after Gson turned them into doubles. */
    private static String plain(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() && value.getAsDouble() == Math.rint(value.getAsDouble())) {
            return String.valueOf(value.getAsLong());
        }
        return value.getAsString();
    }

    /** The user's points history lines, oldest first. */
    private static JsonArray lines(JsonObject history, JsonObject user) {
        String id = user.get("id").getAsString();
        if (!history.has(id)) {
            history.add(id, new JsonArray());
        }
        return history.getAsJsonArray(id);
    }

    /** A delivery address of the user from the mall's address book (MallRoutes keeps it under mall "users"). */
    private static JsonObject address(State state, JsonObject user, String id) {
        JsonObject mine = state.data.getAsJsonObject("mall").getAsJsonObject("users").getAsJsonObject(str(user, "id"));
        if (mine != null) {
            for (JsonElement e : mine.getAsJsonArray("addresses")) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new StubServer.Fail(404, "收货地址不存在");
    }

    /** A parameter as sent, "" for a missing one or the text "null" the app writes for an unset value. */
    private static String given(String value) {
        return value == null || "null".equals(value.trim()) ? "" : value.trim();
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Haversine distance from the request's (lat, lon) to a place, as "1.23km" ("" without a position). */
    private static String km(StubServer.Request request, double lat, double lng) {
        double fromLat = request.getDouble("lat", Double.NaN), fromLng = request.getDouble("lon", Double.NaN);
        if (Double.isNaN(fromLat) || Double.isNaN(fromLng) || fromLat == 0 && fromLng == 0) {
            return "";
        }
        double dLat = Math.toRadians(lat - fromLat), dLng = Math.toRadians(lng - fromLng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(fromLat)) * Math.cos(Math.toRadians(lat))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return String.format("%.2fkm", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
