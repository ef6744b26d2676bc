/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The paths of the fuel jobs: home navigation and carousel, station lists and details, favourites,
 * fuel orders (pricing, paying) and their evaluations. Seeded from fuel.json; state in memory.
 * Coupons live on each user, in "coupons" as the wallet's coupon list reads them (fuel.json seeds
 * them): id, title, amount (threshold), laveAmount (value), expireTime, status ("1" unused, "2" used).
 */
final class FuelRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String DEFAULT_GRADE = "92#";

    private FuelRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject fuel = state.seed("fuel.json");
        JsonObject settings = fuel.getAsJsonObject("settings");
        JsonObject nation = fuel.getAsJsonObject("nationPrices");
        JsonArray stations = fuel.getAsJsonArray("stations");
        JsonArray orders = fuel.getAsJsonArray("orders");
        JsonArray evaluations = fuel.getAsJsonArray("evaluations");
        JsonObject favorites = fuel.getAsJsonObject("favorites");
        for (JsonElement c : fuel.getAsJsonArray("coupons")) {
            JsonObject coupon = c.getAsJsonObject();
            couponsOf(userById(state, coupon.remove("userId").getAsInt())).add(coupon);
        }

        // The home icons; HomeFragment keeps "sort" as the id that BiaoTiAdapter opens a screen by.
        server.route("/gasenter/getNavigation", request -> sorted(fuel.getAsJsonArray("navigation"),
                Comparator.comparingInt(o -> o.get("sort").getAsInt())));
        server.route("/gasenter/getHomeCarousel", request -> fuel.getAsJsonArray("carousel"));
        // The activity behind a carousel picture (BannerImageAdapter).
        server.route("/gasenter/activityJump", request -> {
            JsonObject activity = find(fuel.getAsJsonArray("activities"), "id", request.need("activityId"));
            if (activity == null) {
                throw new StubServer.Fail(404, "活动不存在");
            }
            return activity;
        });

        // Nearby stations by distance, optionally by name (DiTuActivity), paged.
        server.route("/gasenter/getGasList", request -> {
            double lat = request.getDouble("lat", 0), lng = request.getDouble("lng", 0);
            String name = request.get("name");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : stations) {
                JsonObject s = e.getAsJsonObject();
                if (matches(s, name)) {
                    list.add(entry(s, lat, lng, DEFAULT_GRADE, nation));
                }
            }
            list.sort(Comparator.comparingDouble(o -> o.get("distanceKm").getAsDouble()));
            return page(list, request);
        });

        // BianJieJiaYouActivity: within distance km, offering the oil grade, by name (and brand where
        // sent); price "1" orders by the station price, otherwise by distance.
        server.route("/gasHome/getList", request -> {
            double lat = request.getDouble("lat", 0), lng = request.getDouble("lng", 0);
            double within = number(request.get("distance"));
            String oil = blank(request.get("oil")) ? null : request.get("oil").trim();
            String brand = request.get("brand");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : stations) {
                JsonObject s = e.getAsJsonObject();
                if (!matches(s, request.get("name")) || oil != null && grade(s, oil) == null
                        || !blank(brand) && !brand.equals(s.get("brand").getAsString())) {
                    continue;
                }
                JsonObject row = entry(s, lat, lng, oil == null ? DEFAULT_GRADE : oil, nation);
                if (Double.isNaN(within) || row.get("distanceKm").getAsDouble() <= within) {
                    list.add(row);
                }
            }
            Comparator<JsonObject> byDistance = Comparator.comparingDouble(o -> o.get("distanceKm").getAsDouble());
            list.sort("1".equals(request.get("price"))
                    ? Comparator.<JsonObject>comparingDouble(o -> o.get("money").getAsDouble()).thenComparing(byDistance)
                    : byDistance);
            return page(list, request);
        });

        // StationActivity: the station, its oils / grades / pumps, national prices, evaluation counts
        // and attendants. A token is optional here (it only decides isFavorites).
        server.route("/gasHome/getGasDetails", request -> {
            JsonObject s = station(stations, request.need("id"));
            JsonObject viewer = state.tokens.get(request.get("token"));
            JsonObject details = new JsonObject();
            for (String key : new String[]{"id", "gasName", "brand", "addr", "address", "picture", "gasQualification",
                    "scanning", "izAllDay", "izWashcar", "izCvs", "izInvoice", "isNewGas", "lat", "lng", "score"}) {
                details.add(key, s.get(key));
            }
            details.addProperty("discount", s.get("discount").getAsString());
            details.addProperty("distance", km(distance(request.getDouble("lat", 0), request.getDouble("lng", 0), s)));
            details.addProperty("isFavorites", viewer != null && favoritesOf(favorites, viewer).contains(s.get("id")) ? "1" : "2");
            JsonArray operating = new JsonArray();
            Set<String> grades = new LinkedHashSet<>();
            for (JsonElement o : s.getAsJsonArray("oils")) {
                JsonArray gunMap = new JsonArray();
                for (JsonElement g : o.getAsJsonObject().getAsJsonArray("grades")) {
                    JsonObject grade = g.getAsJsonObject();
                    JsonObject m = new JsonObject();
                    m.add("oilNumberName", grade.get("oilNumberName"));
                    m.addProperty("unitPrice", money(grade.get("unitPrice").getAsDouble()));
                    JsonArray guns = new JsonArray();
                    for (JsonElement gun : grade.getAsJsonArray("guns")) {
                        JsonObject gunObject = new JsonObject();
                        gunObject.add("oilGun", gun);
                        guns.add(gunObject);
                    }
                    m.add("oilGunList", guns);
                    gunMap.add(m);
                    grades.add(grade.get("oilNumberName").getAsString());
                }
                JsonObject oilList = new JsonObject();
                oilList.add("oilName", o.getAsJsonObject().get("oilName"));
                oilList.add("oilGunMapList", gunMap);
                JsonObject item = new JsonObject();
                item.add("getOilList", oilList);
                operating.add(item);
            }
            JsonArray nationList = new JsonArray();
            for (String g : grades) {
                JsonObject n = new JsonObject();
                n.addProperty("numberName", g);
                n.addProperty("price", money(nation.get(g).getAsDouble()));
                nationList.add(n);
            }
            JsonArray fuelers = new JsonArray();
            for (JsonElement f : s.getAsJsonArray("fuelers")) {
                JsonObject fueler = f.getAsJsonObject().deepCopy();
                fueler.addProperty("qrCode", qrCode(s, fueler));
                fuelers.add(fueler);
            }
            JsonObject answer = new JsonObject();
            answer.add("gasFranchiseeeDetails", details);
            answer.add("getOperatingList", operating);
            answer.add("nationMoneyList", nationList);
            answer.add("GasOrderEvaluationList", evaluationCounts(fuel.getAsJsonArray("evaluationTags"), evaluations, s));
            answer.add("fuelerList", fuelers);
            return answer;
        });

        // The latest paid orders at a station (StationActivity's ticker): who, when, paid and saved.
        server.route("/gasHome/getRealTimeOrder", request -> {
            String id = station(stations, request.need("id")).get("id").getAsString();
            List<JsonObject> paid = new ArrayList<>();
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (id.equals(o.get("storeId").getAsString()) && "2".equals(o.get("status").getAsString())) {
                    paid.add(o);
                }
            }
            paid.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
            JsonArray answer = new JsonArray();
            for (JsonObject o : paid.subList(0, Math.min(10, paid.size()))) {
                JsonObject buyer = userById(state, o.get("userId").getAsInt());
                JsonObject row = new JsonObject();
                row.add("createTime", o.get("createTime"));
                row.add("username", buyer.get("phone"));
                row.add("avatar", buyer.get("avatar"));
                row.add("payPrice", o.get("payPrice"));
                row.addProperty("price", money(dec(o, "gasPrice") - dec(o, "payPrice")));
                answer.add(row);
            }
            return answer;
        });

        server.route("/gasHome/addGasFavorites", request -> {
            JsonArray mine = favoritesOf(favorites, state.user(request));
            JsonElement id = station(stations, request.need("storeId")).get("id");
            if (mine.contains(id)) {
                throw new StubServer.Fail(500, "已收藏该加油站");
            }
            mine.add(id);
            return null;
        });
        // One id (StationActivity) or several joined by commas (ShouCangActivity).
        server.route("/gasHome/deleteFavorites", request -> {
            JsonArray mine = favoritesOf(favorites, state.user(request));
            int removed = 0;
            for (String id : request.need("storeId").split(",")) {
                removed += mine.remove(new JsonPrimitive(id.trim())) ? 1 : 0;
            }
            if (removed == 0) {
                throw new StubServer.Fail(500, "未收藏该加油站");
            }
            return null;
        });
        // The user's favourite stations, the latest first, with distance and prices.
        server.route("/gasHome/getGasFavoritesList", request -> {
            JsonArray mine = favoritesOf(favorites, state.user(request));
            double lat = request.getDouble("lat", 0), lng = request.getDouble("lng", 0);
            List<JsonObject> list = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                list.add(entry(station(stations, mine.get(i).getAsString()), lat, lng, DEFAULT_GRADE, nation));
            }
            return page(list, request);
        });

        // ShuRuJinEActivity: the user's best usable fuel coupon (for gasPrice where sent) and the
        // points rules: up to amount × orderProportion / 100 points, each worth exchange / 100 yuan.
        server.route("/gasOrder/getEffective", request -> {
            JsonObject user = state.user(request);
            double amount = number(request.get("gasPrice"));
            List<JsonObject> usable = usableCoupons(user, Double.isNaN(amount) ? Double.MAX_VALUE : amount);
            usable.sort(Double.isNaN(amount)
                    ? Comparator.<JsonObject>comparingDouble(c -> c.get("amount").getAsDouble())
                            .thenComparing(Comparator.<JsonObject>comparingDouble(c -> c.get("laveAmount").getAsDouble()).reversed())
                    : Comparator.<JsonObject>comparingDouble(c -> c.get("laveAmount").getAsDouble()).reversed());
            JsonObject answer = new JsonObject();
            if (usable.isEmpty()) {
                answer.addProperty("gasUserCouponEnt", "");
            } else {
                answer.add("gasUserCouponEnt", usable.get(0));
            }
            JsonArray list = new JsonArray();
            usable.forEach(list::add);
            answer.add("couponList", list);
            answer.add("gasProportion", settings.get("gasProportion"));
            answer.add("exchange", settings.get("exchange"));
            answer.add("orderProportion", settings.get("orderProportion"));
            answer.add("memberPoints", user.get("integral"));
            return answer;
        });

        // Prices an order: the amount at list price, less the station discount (amount × (1 -
        // discount)), the coupon (isCoupon "1") and the points (isIntegral "1"), never below 0.
        server.route("/gasOrder/addGasOrder", request -> {
            JsonObject user = state.user(request);
            JsonObject s = station(stations, request.need("storeId"));
            double amount = number(request.get("gasPrice"));
            if (Double.isNaN(amount) || amount <= 0) {
                throw new StubServer.Fail(500, "请输入正确的加油金额");
            }
            amount = round2(amount);
            String oilNumber = request.need("oilNumber").trim();
            JsonObject grade = grade(s, oilNumber);
            if (grade == null) {
                throw new StubServer.Fail(500, "该油站没有" + oilNumber + "油品");
            }
            String gun = request.get("oilGrab");
            if (!blank(gun) && !grade.getAsJsonArray("guns").contains(new JsonPrimitive(gun))) {
                throw new StubServer.Fail(500, oilNumber + "没有" + gun + "号油枪");
            }
            JsonObject fueler = null;
            if (!blank(request.get("fuelerId"))) {
                fueler = find(s.getAsJsonArray("fuelers"), "id", request.get("fuelerId"));
                if (fueler == null) {
                    throw new StubServer.Fail(500, "此加油员不属于该加油站");
                }
            }
            double rest = amount;
            double discountMoney = round2(amount * (1 - s.get("discount").getAsDouble()));
            rest -= discountMoney;
            String couponId = "";
            double couponMoney = 0;
            if ("1".equals(request.get("isCoupon"))) {
                JsonObject coupon = find(couponsOf(user), "id", request.need("couponId"));
                if (coupon == null || !usableCoupons(user, Double.MAX_VALUE).contains(coupon)) {
                    throw new StubServer.Fail(500, "优惠券不可用");
                }
                if (amount < coupon.get("amount").getAsDouble()) {
                    throw new StubServer.Fail(500, "未满" + coupon.get("amount").getAsString() + "元，不能使用该优惠券");
                }
                couponId = coupon.get("id").getAsString();
                couponMoney = Math.min(rest, coupon.get("laveAmount").getAsDouble());
                rest -= couponMoney;
            }
            int points = 0;
            double pointsMoney = 0;
            double exchange = settings.get("exchange").getAsDouble();
            if ("1".equals(request.get("isIntegral"))) {
                points = new BigDecimal(amount * settings.get("orderProportion").getAsDouble() / 100)
                        .setScale(0, RoundingMode.HALF_EVEN).intValue();
                points = Math.min(points, user.get("integral").getAsInt());
                points = (int) Math.min(points, Math.ceil(round2(rest) * 100 / exchange));
                pointsMoney = Math.min(round2(rest), round2(points * exchange / 100));
                rest -= pointsMoney;
            }
            JsonObject order = new JsonObject();
            String id = String.valueOf(state.nextId());
            order.addProperty("id", id);
            order.addProperty("payNumber", "JY" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
            order.add("userId", user.get("id"));
            order.add("storeId", s.get("id"));
            order.addProperty("oil", blank(request.get("oil")) ? oilName(s, oilNumber) : request.get("oil"));
            order.addProperty("oilNumber", oilNumber);
            order.addProperty("oilGrab", blank(gun) ? "" : gun);
            order.addProperty("fuelerId", fueler == null ? "" : fueler.get("id").getAsString());
            order.addProperty("fuelerName", fueler == null ? "" : fueler.get("staffName").getAsString());
            order.addProperty("gasPrice", money(amount));
            order.addProperty("discountMoney", money(discountMoney));
            order.addProperty("couponId", couponId);
            order.addProperty("couponMoney", money(couponMoney));
            order.addProperty("points", points);
            order.addProperty("pointsMoney", money(pointsMoney));
            order.addProperty("payPrice", money(Math.max(0, round2(rest))));
            order.addProperty("status", "1");
            order.addProperty("payType", "");
            order.addProperty("createTime", LocalDateTime.now().format(TIME));
            order.addProperty("evaluationState", "1");
            orders.add(order);
            return order;
        });

        // JYDingDanXiangQingActivity: type 3 wallet (plain six-digit password, checked as
        // MD5(password + "yilian") against payPassword), 4 cash at the pump, 1 WeChat, 2 Alipay.
        // Only wallet and cash settle the order here; WeChat and Alipay answer their parameters and
        // leave it unpaid.
        server.route("/pay/gasOrderPay", request -> {
            JsonObject user = state.user(request);
            JsonObject order = find(orders, "payNumber", request.need("payNumber"));
            if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) {
                throw new StubServer.Fail(404, "订单不存在");
            }
            if ("2".equals(order.get("status").getAsString())) {
                throw new StubServer.Fail(500, "订单已支付");
            }
            String type = request.need("type");
            BigDecimal payPrice = new BigDecimal(order.get("payPrice").getAsString());
            switch (type) {
                case "1": {
                    JsonObject wx = new JsonObject();
                    wx.add("appid", settings.get("wxAppId"));
                    wx.add("partnerid", settings.get("wxPartnerId"));
                    wx.addProperty("prepayid", "wx" + order.get("payNumber").getAsString());
                    wx.addProperty("noncestr", WalletRoutes.md5(order.get("payNumber").getAsString() + System.nanoTime()).substring(0, 16));
                    wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    wx.addProperty("package", "Sign=WXPay");
                    // Unlike a WeChat Pay app signature, which is an uppercased MD5 over all the
                    // payment parameters sorted by name with the merchant key appended, this sign
                    // covers only prepayid, noncestr and timestamp and uses no key.
                    wx.addProperty("sign", WalletRoutes.md5(wx.get("prepayid").getAsString() + wx.get("noncestr").getAsString()
                            + wx.get("timestamp").getAsString()).toUpperCase());
                    return wx;
                }
                case "2": {
                    String info = "app_id=" + settings.get("alipayAppId").getAsString() + "&method=alipay.trade.app.pay&charset=utf-8"
                            + "&out_trade_no=" + order.get("payNumber").getAsString() + "&total_amount=" + payPrice.toPlainString()
                            + "&subject=" + Base64.getUrlEncoder().encodeToString("加油订单".getBytes(StandardCharsets.UTF_8));
                    JsonObject alipay = new JsonObject();
                    // Unlike an Alipay app payment string, which carries sign_type and an RSA
                    // signature over the sorted parameters, this one ends in a plain MD5 of the
                    // text before it.
                    alipay.addProperty("data", info + "&sign=" + WalletRoutes.md5(info));
                    return alipay;
                }
                case "3":
                    WalletRoutes.checkPayPassword(user, request.get("password"));
                    break;
                case "4":
                    break;
                default:
                    throw new StubServer.Fail(400, "支付方式有误");
            }
            int points = order.get("points").getAsInt();
            if (points > user.get("integral").getAsInt()) {
                throw new StubServer.Fail(500, "积分不足");
            }
            JsonObject coupon = order.get("couponId").getAsString().isEmpty() ? null : find(couponsOf(user), "id", order.get("couponId").getAsString());
            if (coupon != null && !"1".equals(coupon.get("status").getAsString())) {
                throw new StubServer.Fail(500, "优惠券已使用");
            }
            if ("3".equals(type)) {
                WalletRoutes.takeBalance(state, user, payPrice.doubleValue(), "加油消费 " + order.get("payNumber").getAsString());
            }
            if (coupon != null) {
                coupon.addProperty("status", "2");
            }
            int earned = payPrice.multiply(new BigDecimal(settings.get("gasProportion").getAsString()))
                    .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_EVEN).intValue();
            user.addProperty("integral", user.get("integral").getAsInt() - points + earned);
            // What the member grade counts: the money spent.
            user.addProperty("totalMoney", payPrice.add(user.has("totalMoney") ? user.get("totalMoney").getAsBigDecimal() : BigDecimal.ZERO).doubleValue());
            order.addProperty("status", "2");
            order.addProperty("payType", type);
            order.addProperty("payTime", LocalDateTime.now().format(TIME));
            order.addProperty("earnedPoints", earned);
            JsonObject answer = new JsonObject();
            answer.add("payNumber", order.get("payNumber"));
            answer.add("payPrice", order.get("payPrice"));
            answer.add("balance", user.get("balance"));
            answer.add("integral", user.get("integral"));
            return answer;
        });

        // JiaYouXiangQingActivity: the user's paid fuel orders, the latest first (pageNo 0 is page 1).
        server.route("/gasOrder/getMyGasOrder", request -> {
            JsonObject user = state.user(request);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userId").getAsInt() == user.get("id").getAsInt() && "2".equals(o.get("status").getAsString())) {
                    JsonObject s = station(stations, o.get("storeId").getAsString());
                    JsonObject row = o.deepCopy();
                    row.add("storeName", s.get("gasName"));
                    row.addProperty("addr", s.get("addr").getAsString() + s.get("address").getAsString());
                    list.add(row);
                }
            }
            list.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
            return page(list, request);
        });

        server.route("/gasOrder/getCarEvaluationList", request -> fuel.getAsJsonArray("evaluationTags"));

        // One evaluation (tag ids, comma separated) for the user's own paid order, by its id or
        // payNumber (YiZhiFuActivity sends the payNumber).
        server.route("/gasOrder/submitEvaluation", request -> {
            JsonObject user = state.user(request);
            String id = request.need("id");
            JsonObject order = find(orders, "id", id);
            order = order != null ? order : find(orders, "payNumber", id);
            if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) {
                throw new StubServer.Fail(404, "订单不存在");
            }
            if (!"2".equals(order.get("status").getAsString())) {
                throw new StubServer.Fail(500, "订单未支付，不能评价");
            }
            if ("2".equals(order.get("evaluationState").getAsString())) {
                throw new StubServer.Fail(500, "该订单已评价");
            }
            JsonArray ids = new JsonArray();
            for (String tag : request.need("ids").split(",")) {
                if (find(fuel.getAsJsonArray("evaluationTags"), "id", tag.trim()) == null) {
                    throw new StubServer.Fail(400, "请选择评价");
                }
                if (!ids.contains(new JsonPrimitive(tag.trim()))) {
                    ids.add(tag.trim());
                }
            }
            JsonObject evaluation = new JsonObject();
            evaluation.add("orderId", order.get("id"));
            evaluation.add("userId", user.get("id"));
            evaluation.add("storeId", order.get("storeId"));
            evaluation.add("ids", ids);
            evaluation.addProperty("createTime", LocalDateTime.now().format(TIME));
            evaluations.add(evaluation);
            order.addProperty("evaluationState", "2");
            return evaluation;
        });
    }

    private static JsonObject userById(State state, int id) {
        for (JsonElement u : state.users()) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) {
                return u.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(404, "用户不存在");
    }

    private static JsonArray favoritesOf(JsonObject favorites, JsonObject user) {
        String key = user.get("id").getAsString();
        if (!favorites.has(key)) {
            favorites.add(key, new JsonArray());
        }
        return favorites.getAsJsonArray(key);
    }

    private static JsonObject station(JsonArray stations, String id) {
        JsonObject s = find(stations, "id", id);
        if (s == null) {
            throw new StubServer.Fail(404, "加油站不存在");
        }
        return s;
    }

    private static JsonObject grade(JsonObject station, String oilNumber) {
        for (JsonElement o : station.getAsJsonArray("oils")) {
            JsonObject g = find(o.getAsJsonObject().getAsJsonArray("grades"), "oilNumberName", oilNumber);
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    private static String oilName(JsonObject station, String oilNumber) {
        for (JsonElement o : station.getAsJsonArray("oils")) {
            if (find(o.getAsJsonObject().getAsJsonArray("grades"), "oilNumberName", oilNumber) != null) {
                return o.getAsJsonObject().get("oilName").getAsString();
            }
        }
        return "";
    }

    /**
     * A list row: money is the station price of the grade (list price × discount), price the
     * national price, cutPrice the saving against it, all as two-decimal text as the screens show
     * them; distance in km with two decimals.
     */
    private static JsonObject entry(JsonObject s, double lat, double lng, String oilNumber, JsonObject nation) {
        JsonObject grade = grade(s, oilNumber);
        if (grade == null) {
            oilNumber = s.getAsJsonArray("oils").get(0).getAsJsonObject().getAsJsonArray("grades").get(0)
                    .getAsJsonObject().get("oilNumberName").getAsString();
            grade = grade(s, oilNumber);
        }
        double money = round2(grade.get("unitPrice").getAsDouble() * s.get("discount").getAsDouble());
        double price = nation.get(oilNumber).getAsDouble();
        double distance = distance(lat, lng, s);
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "gasName", "brand", "addr", "address", "picture", "lat", "lng", "isNewGas", "score"}) {
            row.add(key, s.get(key));
        }
        row.addProperty("oilNumber", oilNumber);
        row.addProperty("money", money(money));
        row.addProperty("price", money(price));
        row.addProperty("cutPrice", money(price - money));
        row.addProperty("distance", km(distance));
        row.addProperty("distanceKm", distance);
        return row;
    }

    private static boolean matches(JsonObject s, String name) {
        return blank(name) || s.get("gasName").getAsString().contains(name.trim())
                || (s.get("addr").getAsString() + s.get("address").getAsString()).contains(name.trim());
    }

    /** Evaluation tags with how often this station's orders got them, the most frequent first. */
    private static JsonArray evaluationCounts(JsonArray tags, JsonArray evaluations, JsonObject s) {
        List<JsonObject> counts = new ArrayList<>();
        for (JsonElement t : tags) {
            int n = 0;
            for (JsonElement e : evaluations) {
                JsonObject ev = e.getAsJsonObject();
                if (ev.get("storeId").equals(s.get("id")) && ev.getAsJsonArray("ids").contains(t.getAsJsonObject().get("id"))) {
                    n++;
                }
            }
            if (n > 0) {
                JsonObject c = new JsonObject();
                c.add("id", t.getAsJsonObject().get("id"));
                c.add("evaluationTitle", t.getAsJsonObject().get("title"));
                c.addProperty("quantity", String.valueOf(n));
                counts.add(c);
            }
        }
        return sorted(counts, Comparator.comparingInt((JsonObject c) -> c.get("quantity").getAsInt()).reversed());
    }

    private static JsonArray couponsOf(JsonObject user) {
        if (!user.has("coupons")) {
            user.add("coupons", new JsonArray());
        }
        return user.getAsJsonArray("coupons");
    }

    /** The user's unused coupons, not past their expiry date, whose threshold the amount reaches. */
    private static List<JsonObject> usableCoupons(JsonObject user, double amount) {
        String today = java.time.LocalDate.now().toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : couponsOf(user)) {
            JsonObject c = e.getAsJsonObject();
            if (!"2".equals(c.get("status").getAsString()) && c.get("expireTime").getAsString().compareTo(today) >= 0
                    && c.get("amount").getAsDouble() <= amount) {
                list.add(c);
            }
        }
        return list;
    }

    /** The attendant's QR code text, as StationActivity reads a scan: gasId, staffName and id. */
    private static String qrCode(JsonObject station, JsonObject fueler) {
        JsonObject code = new JsonObject();
        code.add("gasId", station.get("id"));
        code.add("staffName", fueler.get("staffName"));
        code.add("id", fueler.get("id"));
        return code.toString();
    }

    /** A page of the list as the screens read it, without the distance kept for sorting. */
    private static JsonObject page(List<JsonObject> list, StubServer.Request request) {
        list.forEach(row -> row.remove("distanceKm"));
        return Routes.page(list, request);
    }

    private static JsonArray sorted(Iterable<? extends JsonElement> items, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        items.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(order);
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Great-circle (haversine) distance in km from (lat, lng) to the station. */
    private static double distance(double lat, double lng, JsonObject s) {
        double lat2 = s.get("lat").getAsDouble(), lng2 = s.get("lng").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String km(double distance) {
        return String.format(java.util.Locale.ROOT, "%.2f", distance);
    }

    /** A number sent as text, e.g. "5" from "5km内"; NaN when there is none. */
    private static double number(String value) {
        try {
            return blank(value) ? Double.NaN : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value.trim());
    }

    private static double dec(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
