/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The paths of the mall jobs. The catalogue (shops, categories, goods with SKUs, coupons, reviews,
 * hot words, banners, pick-up sites) is seeded from mall.json into state.data "mall"; each user's
 * cart, collections, received coupons and addresses live under mall "users" by user id, the orders
 * in mall "orders" (each with its userId). Prices are kept as "0.00" strings and computed in cents.
 */
final class MallRoutes {
    private MallRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject mall = state.seed("mall.json");
        mall.add("users", new JsonObject());
        mall.add("orders", new JsonArray());
        state.data.add("mall", mall);

        // Banners: type "0" the top banner, others the second; shopId is the own (self-run) shop.
        server.route("/ShopHomepage/shopImage", request -> {
            JsonObject result = new JsonObject();
            result.add("gasShopSpecsList", mall.get("banners").deepCopy());
            for (JsonElement shop : mall.getAsJsonArray("shops")) {
                if ("2".equals(s(shop.getAsJsonObject(), "isDirectly"))) {
                    result.addProperty("shopId", s(shop.getAsJsonObject(), "id"));
                    break;
                }
            }
            return result;
        });
        server.route("/recommendShop/getRecommendShop", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : objects(mall.getAsJsonArray("goods"))) {
                if (goods.get("recommend").getAsBoolean()) {
                    rows.add(row(mall, goods));
                }
            }
            return wrap("shopGoodCommodityList", Routes.page(rows, request).get("records"));
        });
        server.route("/recommendShop/commodityInfo", request -> {
            JsonObject goods = goods(mall, request.need("commodityId"));
            JsonObject shop = find(mall.getAsJsonArray("shops"), "id", s(goods, "shopId"));
            JsonObject info = row(mall, goods);
            info.addProperty("dispatchingType", s(goods, "dispatchingType"));
            info.addProperty("shopDiscountPrice", info.get("shopPayPrice").getAsString());
            info.addProperty("shopName", s(shop, "gasName"));
            info.addProperty("shopDetails", s(goods, "shopDetails"));
            JsonObject result = new JsonObject();
            result.add("ShopSKUInfoList", info);
            result.addProperty("percentage", info.get("pointsDiscountPrice").getAsString() + "元");
            result.addProperty("shopAddress", s(shop, "address"));
            result.add("imagesList", goods.get("images").deepCopy());
            result.add("lat", shop.get("lat"));
            result.add("lng", shop.get("lng"));
            result.addProperty("lonLatDistance", distance(request.getDouble("lat", 0), request.getDouble("lon", 0), shop));
            // Signed in: the default address and whether the goods are collected; a guest sees neither.
            JsonObject user = state.tokens.get(request.get("token"));
            String address = "", collectionId = "";
            if (user != null) {
                JsonObject mine = mine(mall, user);
                for (JsonObject a : objects(mine.getAsJsonArray("addresses"))) {
                    if (address.isEmpty() || "1".equals(s(a, "defaultval"))) {
                        address = s(a, "provinceName") + s(a, "cityName") + s(a, "areaName") + s(a, "address");
                    }
                }
                JsonObject collection = find(mine.getAsJsonArray("collections"), "commodityId", s(goods, "id"));
                collectionId = collection == null ? "" : s(collection, "id");
            }
            result.addProperty("useraddress", address);
            result.addProperty("collection", collectionId.isEmpty() ? 0 : 1);
            result.addProperty("collectionId", collectionId);
            return result;
        });
        server.route("/recommendShop/shopInfoSKU", request -> {
            JsonObject goods = goods(mall, request.need("commodityId"));
            return wrap("ShopSKUInfoList", goods.get("skus").deepCopy());
        });

        // The cart: a line per goods and SKU; adding the same SKU again adds to its number.
        server.route("/shoppingCart/savegetShoppingCart", request -> {
            JsonObject mine = mine(mall, state.user(request));
            JsonObject goods = goods(mall, request.need("commodityId"));
            JsonObject sku = sku(goods, request.need("specId"));
            int number = request.getInt("shopNumber", 1);
            if (number < 1) {
                throw new StubServer.Fail(500, "购买数量有误");
            }
            JsonObject line = null;
            for (JsonObject l : objects(mine.getAsJsonArray("cart"))) {
                if (s(l, "specId").equals(s(sku, "id"))) {
                    line = l;
                }
            }
            int total = number + (line == null ? 0 : line.get("number").getAsInt());
            if (total > sku.get("shopNumber").getAsInt()) {
                throw new StubServer.Fail(500, "库存不足");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", String.valueOf(state.nextId()));
                line.addProperty("commodityId", s(goods, "id"));
                line.addProperty("specId", s(sku, "id"));
                line.addProperty("shopId", s(goods, "shopId"));
                line.addProperty("checked", true);
                mine.getAsJsonArray("cart").add(line);
            }
            line.addProperty("number", total);
            return wrap("shoppingCartId", line.get("id"));
        });
        // Grouped by shop, in ShoppingCarDataBean's shape.
        server.route("/shoppingCart/getShoppingCart", request -> {
            JsonObject mine = mine(mall, state.user(request));
            Map<String, JsonObject> stores = new LinkedHashMap<>();
            for (JsonObject line : objects(mine.getAsJsonArray("cart"))) {
                JsonObject goods = goods(mall, s(line, "commodityId"));
                JsonObject sku = sku(goods, s(line, "specId"));
                JsonObject store = stores.get(s(line, "shopId"));
                if (store == null) {
                    JsonObject shop = find(mall.getAsJsonArray("shops"), "id", s(line, "shopId"));
                    store = new JsonObject();
                    store.addProperty("store_id", s(shop, "id"));
                    store.addProperty("id", s(shop, "id"));
                    store.addProperty("isDirectly", s(shop, "isDirectly"));
                    store.addProperty("gas_name", s(shop, "gasName"));
                    store.addProperty("gas_price", s(shop, "picture"));
                    store.add("commodityList", new JsonArray());
                    stores.put(s(line, "shopId"), store);
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", s(line, "id"));
                item.addProperty("commodityName", s(goods, "shopTitle"));
                item.addProperty("commodityPictrue", s(sku, "specImage"));
                item.addProperty("specName", s(sku, "specName"));
                item.addProperty("commodityPrice", s(sku, "shopPayPrice"));
                item.addProperty("pointPrice", s(sku, "pointsDiscountPrice"));
                item.addProperty("commodityNumber", line.get("number").getAsString());
                item.addProperty("dispatchingType", s(goods, "dispatchingType"));
                store.getAsJsonArray("commodityList").add(item);
            }
            JsonArray result = new JsonArray();
            stores.values().forEach(result::add);
            return result;
        });
        server.route("/shoppingCart/updateShoppingCart", request -> {
            JsonObject line = cartLine(mine(mall, state.user(request)), request.need("shoppingCartId"));
            int number = request.getInt("shopNumber", 0);
            if (number < 1) {
                throw new StubServer.Fail(500, "购买数量不能少于1");
            }
            if (number > sku(goods(mall, s(line, "commodityId")), s(line, "specId")).get("shopNumber").getAsInt()) {
                throw new StubServer.Fail(500, "库存不足");
            }
            line.addProperty("number", number);
            return null;
        });
        server.route("/shoppingCart/removeShoppingCartById", request -> {
            JsonObject mine = mine(mall, state.user(request));
            for (String id : ids(request.need("shoppingCartIds"))) {
                mine.getAsJsonArray("cart").remove(cartLine(mine, id));
            }
            return null;
        });
        // Collects the goods of the given cart lines (the lines stay in the cart).
        server.route("/shoppingCart/shopCartCollection", request -> {
            JsonObject mine = mine(mall, state.user(request));
            for (String id : ids(request.need("shoppingCartIds"))) {
                JsonObject line = cartLine(mine, id);
                collect(state, mine, s(line, "commodityId"), s(line, "shopId"));
            }
            return null;
        });
        server.route("/shoppingCart/shopCollection", request -> {
            JsonObject mine = mine(mall, state.user(request));
            JsonObject goods = goods(mall, request.need("commodityId"));
            return wrap("collectionId", collect(state, mine, s(goods, "id"), s(goods, "shopId")).get("id"));
        });
        server.route("/shoppingCart/myShopCollection", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : objects(mine(mall, state.user(request)).getAsJsonArray("collections"))) {
                JsonObject row = row(mall, goods(mall, s(c, "commodityId")));
                row.addProperty("commodityId", s(c, "commodityId"));
                row.addProperty("id", s(c, "id"));
                rows.add(0, row);
            }
            return Routes.page(rows, request).get("records");
        });
        server.route("/shoppingCart/removeMyShopCollection", request -> {
            removeByIds(mine(mall, state.user(request)).getAsJsonArray("collections"), request.need("ShopCollections"), "收藏不存在");
            return null;
        });

        // A shop's coupons, each with claimStatus "0" (not yet received by this user) or "1".
        server.route("/shoppingCart/storeCoupons", request -> {
            JsonObject mine = mine(mall, state.user(request));
            JsonObject shop = shop(mall, request.need("shopId"));
            JsonArray list = new JsonArray();
            for (JsonObject coupon : objects(mall.getAsJsonArray("coupons"))) {
                if (s(coupon, "shopId").equals(s(shop, "id"))) {
                    JsonObject received = find(mine.getAsJsonArray("coupons"), "activityId", s(coupon, "id"));
                    JsonObject row = coupon.deepCopy();
                    row.addProperty("claimStatus", received == null ? "0" : "1");
                    row.addProperty("claimId", received == null ? "" : s(received, "id"));
                    row.addProperty("robPercentage", coupon.get("claimed").getAsInt() * 100 / coupon.get("total").getAsInt() + "%");
                    list.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("title", s(shop, "couponTitle"));
            result.add("notReceived", list);
            return result;
        });
        server.route("/shoppingCart/saveStoreCoupons", request -> {
            JsonObject mine = mine(mall, state.user(request));
            JsonObject coupon = find(mall.getAsJsonArray("coupons"), "id", request.need("activityId"));
            if (coupon == null) {
                throw new StubServer.Fail(404, "优惠券不存在");
            }
            if (find(mine.getAsJsonArray("coupons"), "activityId", s(coupon, "id")) != null) {
                throw new StubServer.Fail(500, "您已领取过该优惠券");
            }
            if (coupon.get("claimed").getAsInt() >= coupon.get("total").getAsInt()) {
                throw new StubServer.Fail(500, "优惠券已抢光");
            }
            coupon.addProperty("claimed", coupon.get("claimed").getAsInt() + 1);
            JsonObject received = new JsonObject();
            received.addProperty("id", String.valueOf(state.nextId()));
            received.addProperty("activityId", s(coupon, "id"));
            received.addProperty("used", false);
            mine.getAsJsonArray("coupons").add(received);
            return wrap("userCouponId", received.get("id"));
        });

        // Confirming: the goods priced from their SKUs, grouped by shop, for DingDanQueRenActivity.
        server.route("/order/confirmOrder", request -> {
            JsonObject user = state.user(request);
            JsonObject sku = null;
            for (JsonObject goods : objects(mall.getAsJsonArray("goods"))) {
                for (JsonObject k : objects(goods.getAsJsonArray("skus"))) {
                    if (s(k, "id").equals(request.need("specId"))) {
                        sku = k;
                        JsonObject line = new JsonObject();
                        line.addProperty("commodityId", s(goods, "id"));
                        line.addProperty("specId", s(k, "id"));
                        line.addProperty("number", request.getInt("commodityNumber", 1));
                        return confirm(mall, user, List.of(line), request.get("activityId"));
                    }
                }
            }
            throw new StubServer.Fail(404, "规格不存在");
        });
        server.route("/order/shopCartOrder", request -> {
            JsonObject user = state.user(request);
            JsonObject mine = mine(mall, user);
            List<JsonObject> lines = new ArrayList<>();
            for (String id : ids(request.need("shopCartId"))) {
                lines.add(cartLine(mine, id));
            }
            return confirm(mall, user, lines, null);
        });
        // Places an order per shop of the confirmed data, priced again from the SKUs.
        server.route("/order/creatOrder", request -> {
            JsonObject user = state.user(request);
            JsonObject mine = mine(mall, user);
            JsonObject data;
            try {
                data = JsonParser.parseString(request.need("orderData")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StubServer.Fail(400, "订单数据有误");
            }
            String siteId = str(request.get("siteId"));
            JsonObject site = siteId.isEmpty() ? null : find(mall.getAsJsonArray("sites"), "siteId", siteId);
            JsonObject address = null;
            if (!siteId.isEmpty() && site == null) {
                throw new StubServer.Fail(404, "自提点不存在");
            }
            // Franchise goods (isDirectly "1") are picked up at their own shop: no site, no address.
            boolean atShop = site == null && str(request.get("userAddressId")).isEmpty();
            for (JsonObject group : objects(data.getAsJsonArray("data"))) {
                atShop &= "1".equals(s(shop(mall, s(group, "shopId")), "isDirectly"));
            }
            if (site == null && !atShop) {
                address = find(mine.getAsJsonArray("addresses"), "id", str(request.get("userAddressId")));
                if (address == null) {
                    throw new StubServer.Fail(500, "请选择收货地址");
                }
            }
            List<JsonObject> lines = new ArrayList<>();
            String activityId = null;
            for (JsonObject group : objects(data.getAsJsonArray("data"))) {
                activityId = activityId != null ? activityId : str(s(group, "activityId"));
                for (JsonObject spec : objects(group.getAsJsonArray("specList"))) {
                    JsonObject line = new JsonObject();
                    line.addProperty("commodityId", s(spec, "commodityId"));
                    line.addProperty("specId", s(spec, "id"));
                    line.addProperty("number", spec.get("shopNumber").getAsInt());
                    line.addProperty("cartId", s(spec, "cartId"));
                    lines.add(line);
                }
            }
            JsonObject priced = confirm(mall, user, lines, activityId);
            boolean usePoints = "1".equals(request.get("type"));
            long pointCents = usePoints ? cents(priced.get("pointPrice").getAsString()) : 0;
            int perYuan = mall.get("pointsPerYuan").getAsInt();
            int points = (int) (pointCents * perYuan / 100);
            if (points > user.get("integral").getAsInt()) {
                throw new StubServer.Fail(500, "积分不足");
            }
            for (JsonObject line : lines) {
                JsonObject sku = sku(goods(mall, s(line, "commodityId")), s(line, "specId"));
                if (line.get("number").getAsInt() < 1 || line.get("number").getAsInt() > sku.get("shopNumber").getAsInt()) {
                    throw new StubServer.Fail(500, "库存不足");
                }
            }
            user.addProperty("integral", user.get("integral").getAsInt() - points);
            String batchNo = "B" + System.currentTimeMillis() + state.nextId();
            JsonArray result = new JsonArray();
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject group : objects(priced.getAsJsonArray("data"))) {
                JsonObject order = new JsonObject();
                String no = "M" + System.currentTimeMillis() + state.nextId();
                order.addProperty("id", no);
                order.addProperty("orderNumber", no);
                order.addProperty("batchNo", batchNo);
                order.addProperty("userId", s(user, "id"));
                order.addProperty("shopId", s(group, "shopId"));
                order.addProperty("orderType", site == null && !atShop ? 0 : 1);
                order.addProperty("orderStatus", 0);
                order.addProperty("siteId", site == null ? "" : s(site, "siteId"));
                order.add("userAddress", address == null ? new JsonObject() : address.deepCopy());
                order.addProperty("reservedInfo", str(request.get("reservedInformation")));
                // The pick-up code is the order number's hash reduced to eight zero-padded digits,
                // so two orders can get the same code; delivery orders get "".
                order.addProperty("pickUpCode", site == null && !atShop ? "" : String.format("%08d", Math.abs(no.hashCode()) % 100000000));
                order.addProperty("createTime", System.currentTimeMillis());
                order.addProperty("payDeadline", System.currentTimeMillis() + mall.get("payMinutes").getAsLong() * 60000);
                long total = 0;
                JsonArray items = new JsonArray();
                for (JsonObject spec : objects(group.getAsJsonArray("specList"))) {
                    JsonObject sku = sku(goods(mall, s(spec, "commodityId")), s(spec, "id"));
                    int n = spec.get("shopNumber").getAsInt();
                    sku.addProperty("shopNumber", sku.get("shopNumber").getAsInt() - n);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(state.nextId()));
                    item.addProperty("orderId", no);
                    item.addProperty("commodityId", s(spec, "commodityId"));
                    item.addProperty("specId", s(spec, "id"));
                    item.addProperty("commodityName", s(spec, "shopName"));
                    item.addProperty("specName", s(spec, "specName"));
                    item.addProperty("specImage", s(spec, "specImage"));
                    item.addProperty("originalPrice", s(spec, "shopOldprice"));
                    item.addProperty("shoppingNumber", n);
                    long amount = cents(s(spec, "shopOldprice")) * n;
                    total += amount;
                    item.addProperty("amountPrice", money(amount));
                    item.addProperty("refundState", 0);
                    item.addProperty("evaluationStatus", 0);
                    items.add(item);
                    if (!str(s(spec, "cartId")).isEmpty()) {
                        JsonObject cart = find(mine.getAsJsonArray("cart"), "id", s(spec, "cartId"));
                        mine.getAsJsonArray("cart").remove(cart);
                    }
                }
                long coupon = cents(s(group, "couponPrice"));
                long pointsHere = Math.min(pointCents, total - coupon);
                pointCents -= pointsHere;
                order.add("lines", items);
                order.addProperty("totalOrderPrice", money(total));
                order.addProperty("couponPrice", money(coupon));
                order.addProperty("pointPrice", money(pointsHere));
                order.addProperty("pointsUsed", (int) (pointsHere * perYuan / 100));
                order.addProperty("totalPricePaid", money(total - coupon - pointsHere));
                order.addProperty("bonusPoints", (total - coupon - pointsHere) / 100);
                order.addProperty("couponId", s(group, "userCouponId"));
                if (!str(s(group, "userCouponId")).isEmpty()) {
                    find(mine.getAsJsonArray("coupons"), "id", s(group, "userCouponId")).addProperty("used", true);
                }
                mall.getAsJsonArray("orders").add(order);
                orders.add(order);
            }
            for (JsonObject order : orders) {
                JsonObject row = new JsonObject();
                row.addProperty("orderId", orders.size() > 1 ? batchNo : s(order, "id"));
                row.addProperty("orderNumber", s(order, "id"));
                row.addProperty("totalPrice", s(order, "totalPricePaid"));
                row.addProperty("userMoney", money(cents(user.get("balance").getAsString())));
                result.add(row);
            }
            return result;
        });
        // Pays an order (or the batch it names): type 0 from the wallet with the payment password;
        // 1 WeChat and 2 Alipay answer their payment parameters and leave the order unpaid.
        server.route("/order/appPay", request -> {
            JsonObject user = state.user(request);
            String no = request.need("orderNo");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : objects(mall.getAsJsonArray("orders"))) {
                refresh(state, mall, order);
                if (s(order, "userId").equals(s(user, "id")) && (s(order, "id").equals(no) || s(order, "batchNo").equals(no))
                        && order.get("orderStatus").getAsInt() == 0) {
                    orders.add(order);
                }
            }
            if (orders.isEmpty()) {
                throw new StubServer.Fail(500, "订单不存在或已支付/已关闭");
            }
            long total = 0;
            for (JsonObject order : orders) {
                total += cents(s(order, "totalPricePaid"));
            }
            String type = str(request.get("type"));
            JsonObject result = new JsonObject();
            if ("1".equals(type)) {
                // These are made-up WeChat Pay parameters: the prepay id is not issued by WeChat
                // and the sign is a Java hash of the order number and total, not a signature made
                // with a merchant key, so the WeChat SDK will not take them as a payment and the
                // order stays unpaid.
                result.addProperty("appid", "wx-stand-in");
                result.addProperty("partnerid", "stand-in");
                result.addProperty("prepayid", "prepay" + no);
                result.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                result.addProperty("sign", Integer.toHexString((no + total).hashCode()));
                return result;
            }
            if ("2".equals(type)) {
                // The Alipay order string carries no sign field, so the Alipay SDK will not accept
                // it as a real payment; like the WeChat branch, it leaves the order unpaid.
                result.addProperty("data", "app_id=stand-in&out_trade_no=" + no + "&total_amount=" + money(total));
                return result;
            }
            if (!"0".equals(type)) {
                throw new StubServer.Fail(400, "支付方式有误");
            }
            // Only this wallet branch marks orders as paid: pick-up orders go straight to 3 (to
            // pick up), delivery orders to 1 (to ship), and each order's bonusPoints are credited.
            WalletRoutes.checkPayPassword(user, request.get("password"));
            WalletRoutes.takeBalance(state, user, total / 100.0, "商城订单支付");
            for (JsonObject order : orders) {
                order.addProperty("orderStatus", order.get("orderType").getAsInt() == 1 ? 3 : 1);
                order.addProperty("paidAt", System.currentTimeMillis());
                user.addProperty("integral", user.get("integral").getAsInt() + order.get("bonusPoints").getAsInt());
            }
            result.addProperty("money", user.get("balance").getAsDouble());
            return result;
        });
        // The user's orders by tab: "" all, 0 unpaid, 1 to ship, 2 shipped, 3 to pick up,
        // 5 received, 6 refunds (a row per refunding line).
        server.route("/order/getOrder", request -> {
            JsonObject user = state.user(request);
            String type = str(request.get("type"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : objects(mall.getAsJsonArray("orders"))) {
                refresh(state, mall, order);
                if (!s(order, "userId").equals(s(user, "id"))) {
                    continue;
                }
                JsonObject shop = shop(mall, s(order, "shopId"));
                int status = order.get("orderStatus").getAsInt();
                if ("6".equals(type)) {
                    for (JsonObject line : objects(order.getAsJsonArray("lines"))) {
                        if (line.get("refundState").getAsInt() > 0) {
                            JsonObject row = head(order, shop, user);
                            row.addProperty("totalPrice", s(line, "amountPrice"));
                            row.add("order", wrap("orderList", line.deepCopy()));
                            rows.add(0, row);
                        }
                    }
                } else if (type.isEmpty() || type.equals(String.valueOf(status))) {
                    JsonObject row = head(order, shop, user);
                    JsonArray list = new JsonArray();
                    for (JsonObject line : objects(order.getAsJsonArray("lines"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("orderImage", s(line, "specImage"));
                        item.add("order", line.deepCopy());
                        list.add(item);
                    }
                    row.add("orderList", list);
                    rows.add(0, row);
                }
            }
            return Routes.page(rows, request).get("records");
        });
        server.route("/order/getOrderInfo", request -> {
            JsonObject user = state.user(request);
            JsonObject order = order(state, mall, request.need("orderId"), user);
            JsonObject shop = shop(mall, s(order, "shopId"));
            JsonObject site = find(mall.getAsJsonArray("sites"), "siteId", s(order, "siteId"));
            JsonObject place = site != null ? site : shop;
            JsonObject main = order.deepCopy();
            main.remove("lines");
            main.remove("userAddress");
            main.addProperty("payStatus", order.get("orderStatus").getAsInt() == 0 ? 0 : 1);
            // A shipped order under refund: the details screen reads it as shipped (2) with the
            // line's refundState, and only then offers 撤销退款 / 填写单号 on the line.
            if (order.get("orderStatus").getAsInt() == 6 && order.has("statusBeforeRefund") && order.get("statusBeforeRefund").getAsInt() == 2) {
                main.addProperty("orderStatus", 2);
            }
            main.addProperty("createTime", date(order.get(order.has("refundAt") ? "refundAt" : "createTime").getAsLong()));
            JsonObject result = new JsonObject();
            result.add("mainOrder", main);
            result.add("order", order.get("lines").deepCopy());
            result.add("userAddress", order.get("userAddress").deepCopy());
            result.addProperty("orderCreatTime", date(order.get("createTime").getAsLong()));
            result.addProperty("usefulTime", order.get("orderStatus").getAsInt() == 0
                    ? Math.max(0, (order.get("payDeadline").getAsLong() - System.currentTimeMillis()) / 1000) : 0);
            result.addProperty("shopName", s(shop, "gasName"));
            result.addProperty("shopPhone", s(shop, "gasTel"));
            result.addProperty("shopAddress", site != null ? s(site, "siteAddress") : s(shop, "address"));
            result.add("lat", place.get("lat"));
            result.add("lng", place.get("lng"));
            result.addProperty("userAndShopLength", distance(request.getDouble("lat", 0), request.getDouble("lng", 0), place));
            return result;
        });
        // Confirms receipt of a shipped order (the caller sends no token).
        server.route("/order/getReceivingGoods", request -> {
            JsonObject order = order(state, mall, request.need("orderId"), null);
            if (order.get("orderStatus").getAsInt() != 2) {
                throw new StubServer.Fail(500, "该订单不是待收货状态");
            }
            order.addProperty("orderStatus", 5);
            order.addProperty("receivedAt", System.currentTimeMillis());
            return null;
        });
        // The tracking of the shipped order sent as orderId (with none, the user's latest), in
        // ExpressBean's shape.
        server.route("/order/logistics", request -> {
            JsonObject user = state.user(request);
            String orderId = request.get("orderId");
            JsonObject latest = null;
            for (JsonObject order : objects(mall.getAsJsonArray("orders"))) {
                refresh(state, mall, order);
                if (s(order, "userId").equals(s(user, "id")) && order.has("logistics") && (orderId != null ? s(order, "id").equals(orderId)
                        : latest == null || order.get("shippedAt").getAsLong() >= latest.get("shippedAt").getAsLong())) {
                    latest = order;
                }
            }
            if (latest == null) {
                throw new StubServer.Fail(404, "暂无物流信息");
            }
            JsonObject logistics = latest.getAsJsonObject("logistics").deepCopy();
            logistics.addProperty("state", latest.get("orderStatus").getAsInt() == 2 ? "0" : "3");
            if (latest.get("orderStatus").getAsInt() != 2 && latest.has("receivedAt")) {
                logistics.getAsJsonArray("data").add(trace(latest.get("receivedAt").getAsLong(), "已签收，感谢使用"));
            }
            JsonArray newestFirst = new JsonArray();
            for (JsonElement t : logistics.getAsJsonArray("data")) {
                newestFirst.add(t);
            }
            logistics.add("data", reverse(newestFirst));
            return logistics;
        });
        // Reviews of a goods, newest first, by PingJiaActivity's tabs.
        server.route("/order/viewComments", request -> {
            String goodsId = request.need("goodsId"), type = str(request.get("type"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject review : objects(mall.getAsJsonArray("reviews"))) {
                int score = review.get("goodsScore").getAsInt();
                // type 0 all, 1 good (4-5 stars), 2 middling (3), 3 poor (1-2), 4 with pictures.
                boolean kind = "1".equals(type) ? score >= 4 : "2".equals(type) ? score == 3 : "3".equals(type) ? score <= 2
                        : !"4".equals(type) || review.getAsJsonArray("imageList").size() > 0;
                if (s(review, "goodsId").equals(goodsId) && kind) {
                    JsonObject row = new JsonObject();
                    row.addProperty("specName", s(review, "specName"));
                    row.addProperty("nickName", s(review, "nickName"));
                    row.addProperty("avatar", s(review, "avatar"));
                    row.add("imageList", review.get("imageList"));
                    JsonObject evaluate = new JsonObject();
                    evaluate.addProperty("evalDesc", s(review, "evalDesc"));
                    evaluate.addProperty("goodsScore", score);
                    evaluate.addProperty("createTime", s(review, "createTime"));
                    row.add("Evaluate", evaluate);
                    rows.add(0, row);
                }
            }
            return Routes.page(rows, request).get("records");
        });
        // Reviews a received order (orderId: the order or one of its lines), once.
        server.route("/order/submitComments", request -> {
            JsonObject user = state.user(request);
            String id = request.need("orderId");
            JsonObject order = null;
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject o : objects(mall.getAsJsonArray("orders"))) {
                for (JsonObject line : objects(o.getAsJsonArray("lines"))) {
                    if (s(o, "id").equals(id) || s(line, "id").equals(id)) {
                        order = o;
                        lines.add(line);
                    }
                }
            }
            if (order == null || !s(order, "userId").equals(s(user, "id"))) {
                throw new StubServer.Fail(404, "订单不存在");
            }
            if (order.get("orderStatus").getAsInt() != 5) {
                throw new StubServer.Fail(500, "确认收货后才能评价");
            }
            int star = request.getInt("star", 0);
            String content = str(request.get("content")).trim();
            if (star < 1 || star > 5 || content.isEmpty()) {
                throw new StubServer.Fail(400, "请选择评分并填写评价内容");
            }
            for (JsonObject line : lines) {
                if (line.get("evaluationStatus").getAsInt() != 0) {
                    throw new StubServer.Fail(500, "该订单已评价");
                }
            }
            for (JsonObject line : lines) {
                line.addProperty("evaluationStatus", 1);
                JsonObject review = new JsonObject();
                review.addProperty("goodsId", s(line, "commodityId"));
                review.addProperty("specName", s(line, "specName"));
                review.addProperty("nickName", s(user, "nickname"));
                review.addProperty("avatar", s(user, "avatar"));
                review.add("imageList", new JsonArray());
                review.addProperty("goodsScore", star);
                review.addProperty("evalDesc", content);
                review.addProperty("createTime", date(System.currentTimeMillis()));
                mall.getAsJsonArray("reviews").add(review);
            }
            return null;
        });
        server.route("/assist/getReturnOrder", request -> {
            JsonArray reasons = new JsonArray();
            int i = 1;
            for (JsonElement text : mall.getAsJsonArray("returnReasons")) {
                JsonObject reason = new JsonObject();
                reason.addProperty("itemValue", String.valueOf(i++));
                reason.add("itemText", text);
                reasons.add(reason);
            }
            return reasons;
        });
        // A refund of one paid line; refundPrice (optional, default the line's amount) may not exceed what was paid.
        server.route("/order/ApplyForRefund", request -> {
            JsonObject user = state.user(request);
            JsonObject[] found = line(state, mall, request.need("orderInfoId"), user);
            JsonObject order = found[0], line = found[1];
            int status = order.get("orderStatus").getAsInt();
            if (status == 0 || status == 4) {
                throw new StubServer.Fail(500, "订单未支付，不能申请退款");
            }
            if (line.get("refundState").getAsInt() != 0) {
                throw new StubServer.Fail(500, "该商品已申请退款");
            }
            long total = cents(s(order, "totalOrderPrice")), paid = cents(s(order, "totalPricePaid"));
            long linePaid = total == 0 ? 0 : cents(s(line, "amountPrice")) * paid / total;
            long asked = request.get("refundPrice") == null ? linePaid : cents(request.get("refundPrice"));
            if (asked <= 0 || asked > linePaid) {
                throw new StubServer.Fail(500, "退款金额不能超过实付金额" + money(linePaid));
            }
            line.addProperty("refundState", 1);
            line.addProperty("refundPrice", money(asked));
            line.addProperty("refundReason", str(request.get("refundReason")));
            line.addProperty("refundExplain", str(request.get("refundExplain")));
            line.addProperty("refundImage", str(request.get("refundImage")));
            line.addProperty("refundAt", System.currentTimeMillis());
            if (status != 6) {
                order.addProperty("statusBeforeRefund", status);
            }
            order.addProperty("orderStatus", 6);
            order.addProperty("refundAt", System.currentTimeMillis());
            return null;
        });
        // Withdraws a refund request: the line and the order go back to where they were.
        server.route("/order/revoke", request -> {
            JsonObject[] found = line(state, mall, request.need("orderInfoId"), state.user(request));
            if (found[1].get("refundState").getAsInt() == 0 || found[1].get("refundState").getAsInt() == 3) {
                throw new StubServer.Fail(500, "没有可撤销的退款申请");
            }
            found[1].addProperty("refundState", 0);
            boolean refunding = false;
            for (JsonObject line : objects(found[0].getAsJsonArray("lines"))) {
                refunding |= line.get("refundState").getAsInt() != 0;
            }
            if (!refunding) {
                found[0].addProperty("orderStatus", found[0].get("statusBeforeRefund").getAsInt());
            }
            return null;
        });
        // The return shipment of a refunding line.
        server.route("/order/logisticsInfo", request -> {
            JsonObject[] found = line(state, mall, request.need("orderInfoId"), state.user(request));
            if (found[1].get("refundState").getAsInt() == 0) {
                throw new StubServer.Fail(500, "请先申请退款");
            }
            JsonObject ret = new JsonObject();
            ret.addProperty("logisticsName", request.need("logisticsName"));
            ret.addProperty("logisticsNumber", request.need("logisticsNumber"));
            ret.addProperty("userPhone", str(request.get("userPhone")));
            ret.addProperty("time", date(System.currentTimeMillis()));
            found[1].add("returnShipment", ret);
            return null;
        });

        // Search by title, shop and/or category; type 0 default (sales), 1 by sales, 2 by price;
        // recommendStatus "1" only recommended goods. Callers that send a sort type read a bare
        // array, SouSuoActivity (no type) reads {shopGoodCommodityList}.
        server.route("/recommendShop/getSearch", request -> {
            String title = str(request.get("title")).trim(), shopId = str(request.get("shopId")), category = str(request.get("categoryId"));
            int type = request.getInt("type", 0);
            if (!title.isEmpty()) {
                JsonObject hot = find(mall.getAsJsonArray("hotSearch"), "word", title);
                if (hot == null) {
                    hot = new JsonObject();
                    hot.addProperty("word", title);
                    hot.addProperty("count", 0);
                    mall.getAsJsonArray("hotSearch").add(hot);
                }
                hot.addProperty("count", hot.get("count").getAsInt() + 1);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : objects(mall.getAsJsonArray("goods"))) {
                if (s(goods, "shopTitle").contains(title) && (shopId.isEmpty() || shopId.equals(s(goods, "shopId")))
                        && (category.isEmpty() || category.equals(s(goods, "categoryId")))
                        && (!"1".equals(request.get("recommendStatus")) || goods.get("recommend").getAsBoolean())) {
                    rows.add(row(mall, goods));
                }
            }
            rows.sort(type == 2 ? Comparator.comparingLong(r -> cents(s(r, "shopPayPrice")))
                    : Comparator.comparingInt((JsonObject r) -> r.get("sales").getAsInt()).reversed());
            JsonArray records = Routes.page(rows, request).getAsJsonArray("records");
            return request.get("type") != null ? records : wrap("shopGoodCommodityList", records);
        });
        server.route("/ShopHomepage/getHotSearch", request -> {
            List<JsonObject> words = objects(mall.getAsJsonArray("hotSearch"));
            words.sort(Comparator.comparingInt((JsonObject w) -> w.get("count").getAsInt()).reversed());
            JsonArray result = new JsonArray();
            for (int i = 0; i < Math.min(10, words.size()); i++) {
                result.add(words.get(i).get("word"));
            }
            return result;
        });
        server.route("/recommendShop/getShopGoods", request ->
                wrap("shopGoodCommodityList", mall.get("categories").deepCopy()));
        server.route("/recommendShop/shopGoodCommodity", request -> {
            String category = request.need("goodId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : objects(mall.getAsJsonArray("goods"))) {
                if (category.equals(s(goods, "categoryId"))) {
                    rows.add(row(mall, goods));
                }
            }
            return wrap("shopGoodCommodityList", Routes.page(rows, request).get("records"));
        });
        server.route("/recommendShop/shopInfo", request -> {
            JsonObject shop = shop(mall, request.need("ShopId"));
            JsonObject info = shopRow(mall, shop);
            info.addProperty("isDirectly", Integer.parseInt(s(shop, "isDirectly")));
            info.addProperty("gasTel", s(shop, "gasTel"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : objects(mall.getAsJsonArray("goods"))) {
                if (s(goods, "shopId").equals(s(shop, "id"))) {
                    rows.add(wrap("shopInfo", row(mall, goods)));
                }
            }
            JsonObject result = new JsonObject();
            result.add("shopInfo", info);
            result.add("ShopinfoList", Routes.page(rows, request).get("records"));
            return result;
        });
        // Franchisee shops (isDirectly "1") and own shops ("2"), by name.
        server.route("/franchisee/list", request -> shops(mall, request, "1"));
        server.route("/ShopHomepage/myShopList", request -> shops(mall, request, "2"));

        // Addresses; one marked defaultval "1" clears the others' mark.
        server.route("/address/list", request -> {
            List<JsonObject> rows = objects(mine(mall, state.user(request)).getAsJsonArray("addresses"));
            rows.sort(Comparator.comparing((JsonObject a) -> !"1".equals(s(a, "defaultval"))));
            return Routes.page(rows, request);
        });
        server.route("/address/add", request -> {
            JsonObject address = new JsonObject();
            address.addProperty("id", String.valueOf(state.nextId()));
            JsonArray addresses = mine(mall, state.user(request)).getAsJsonArray("addresses");
            fill(address, request, addresses);
            addresses.add(address);
            return address;
        });
        server.route("/address/edit", request -> {
            JsonArray addresses = mine(mall, state.user(request)).getAsJsonArray("addresses");
            JsonObject address = find(addresses, "id", request.need("id"));
            if (address == null) {
                throw new StubServer.Fail(404, "地址不存在");
            }
            fill(address, request, addresses);
            return address;
        });
        server.route("/address/delByIds", request -> {
            removeByIds(mine(mall, state.user(request)).getAsJsonArray("addresses"), request.need("ids"), "地址不存在");
            return null;
        });
        // Pick-up sites, nearest first.
        server.route("/order/siteList", request -> {
            double lat = request.getDouble("lat", 0), lon = request.getDouble("lon", 0);
            List<JsonObject> sites = new ArrayList<>();
            for (JsonObject site : objects(mall.getAsJsonArray("sites"))) {
                JsonObject row = site.deepCopy();
                row.addProperty("km", km(lat, lon, site));
                // ZTDActivity adds the "KM" itself.
                row.addProperty("lonLatDistance", lat == 0 && lon == 0 ? "" : BigDecimal.valueOf(km(lat, lon, site)).setScale(1, RoundingMode.HALF_UP).toPlainString());
                sites.add(row);
            }
            sites.sort(Comparator.comparingDouble(r -> r.get("km").getAsDouble()));
            JsonArray result = new JsonArray();
            for (JsonObject row : sites) {
                row.remove("km");
                result.add(row);
            }
            return result;
        });
    }

    // ---- catalogue ----

    /** A goods as the lists show it: its cheapest SKU's price and points discount, its shop's kind, its reviews. */
    private static JsonObject row(JsonObject mall, JsonObject goods) {
        JsonObject cheapest = null;
        for (JsonObject sku : objects(goods.getAsJsonArray("skus"))) {
            if (cheapest == null || cents(s(sku, "shopPayPrice")) < cents(s(cheapest, "shopPayPrice"))) {
                cheapest = sku;
            }
        }
        int reviews = 0, good = 0;
        for (JsonObject review : objects(mall.getAsJsonArray("reviews"))) {
            if (s(review, "goodsId").equals(s(goods, "id"))) {
                reviews++;
                good += review.get("goodsScore").getAsInt() >= 4 ? 1 : 0;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", s(goods, "id"));
        row.addProperty("shopId", s(goods, "shopId"));
        row.addProperty("shopTitle", s(goods, "shopTitle"));
        row.addProperty("shopPicture", s(goods, "shopPicture"));
        row.addProperty("shopPayPrice", s(cheapest, "shopPayPrice"));
        row.addProperty("shopMaxPrice", s(goods, "shopMaxPrice"));
        row.addProperty("pointsDiscountPrice", s(cheapest, "pointsDiscountPrice"));
        row.addProperty("isDirectly", s(shop(mall, s(goods, "shopId")), "isDirectly"));
        row.addProperty("evaluateNumber", reviews);
        row.addProperty("highPraiseRate", (reviews == 0 ? 100 : good * 100 / reviews) + "%");
        row.add("sales", goods.get("sales"));
        return row;
    }

    private static JsonObject shopRow(JsonObject mall, JsonObject shop) {
        int goods = 0, reviews = 0, stars = 0;
        for (JsonObject g : objects(mall.getAsJsonArray("goods"))) {
            if (s(g, "shopId").equals(s(shop, "id"))) {
                goods++;
                for (JsonObject review : objects(mall.getAsJsonArray("reviews"))) {
                    if (s(review, "goodsId").equals(s(g, "id"))) {
                        reviews++;
                        stars += review.get("goodsScore").getAsInt();
                    }
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", s(shop, "id"));
        row.addProperty("gasName", s(shop, "gasName"));
        row.addProperty("picture", s(shop, "picture"));
        // A whole number of stars: DianPuActivity parses it with Integer.parseInt.
        row.addProperty("avgEvaluate", String.valueOf(reviews == 0 ? 5 : Math.round((float) stars / reviews)));
        row.addProperty("goodsNum", String.valueOf(goods));
        return row;
    }

    private static JsonObject shops(JsonObject mall, StubServer.Request request, String kind) {
        String name = str(request.get("gasFranchiseeName")).trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : objects(mall.getAsJsonArray("shops"))) {
            if (kind.equals(s(shop, "isDirectly")) && s(shop, "gasName").contains(name)) {
                rows.add(shopRow(mall, shop));
            }
        }
        return Routes.page(rows, request);
    }

    private static JsonObject goods(JsonObject mall, String id) {
        JsonObject goods = find(mall.getAsJsonArray("goods"), "id", id);
        if (goods == null) {
            throw new StubServer.Fail(404, "商品不存在");
        }
        return goods;
    }

    private static JsonObject sku(JsonObject goods, String id) {
        JsonObject sku = find(goods.getAsJsonArray("skus"), "id", id);
        if (sku == null) {
            throw new StubServer.Fail(404, "规格不存在");
        }
        return sku;
    }

    private static JsonObject shop(JsonObject mall, String id) {
        JsonObject shop = find(mall.getAsJsonArray("shops"), "id", id);
        if (shop == null) {
            throw new StubServer.Fail(404, "店铺不存在");
        }
        return shop;
    }

    // ---- the user's things ----

    /** The user's cart, collections, received coupons and addresses, made on first use. */
    private static JsonObject mine(JsonObject mall, JsonObject user) {
        JsonObject users = mall.getAsJsonObject("users");
        String id = s(user, "id");
        if (!users.has(id)) {
            JsonObject mine = new JsonObject();
            for (String list : new String[]{"cart", "collections", "coupons", "addresses"}) {
                mine.add(list, new JsonArray());
            }
            users.add(id, mine);
        }
        return users.getAsJsonObject(id);
    }

    private static JsonObject cartLine(JsonObject mine, String id) {
        JsonObject line = find(mine.getAsJsonArray("cart"), "id", id);
        if (line == null) {
            throw new StubServer.Fail(404, "购物车中没有该商品");
        }
        return line;
    }

    private static JsonObject collect(State state, JsonObject mine, String commodityId, String shopId) {
        JsonObject c = find(mine.getAsJsonArray("collections"), "commodityId", commodityId);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", String.valueOf(state.nextId()));
            c.addProperty("commodityId", commodityId);
            c.addProperty("shopId", shopId);
            mine.getAsJsonArray("collections").add(c);
        }
        return c;
    }

    private static void fill(JsonObject address, StubServer.Request request, JsonArray addresses) {
        for (String key : new String[]{"consignee", "consigneePhone", "address"}) {
            address.addProperty(key, request.need(key).trim());
        }
        if (!request.need("consigneePhone").trim().matches("1\\d{10}")) {
            throw new StubServer.Fail(400, "手机号格式不正确");
        }
        for (String key : new String[]{"provinceCode", "cityCode", "areaCode", "provinceName", "cityName", "areaName", "postcode"}) {
            address.addProperty(key, str(request.get(key)));
        }
        boolean isDefault = "1".equals(request.get("defaultval")) || addresses.size() == 0
                || addresses.size() == 1 && addresses.contains(address);
        if (isDefault) {
            for (JsonObject other : objects(addresses)) {
                other.addProperty("defaultval", "0");
            }
        }
        address.addProperty("defaultval", isDefault ? "1" : "0");
    }

    // ---- orders ----

    /**
     * Prices goods lines ({commodityId, specId, number[, cartId]}) from their SKUs, grouped by shop,
     * in the shape DingDanQueRenActivity reads: data[{shopName, shopId, specList[…], couponPrice}],
     * totalPrice, discountPrice, totalPayPrice, payPoint (the user's points) and pointPrice (the
     * money the points can take off: the SKUs' points discounts, at most what the points are worth).
     * A received, unused coupon of a shop (activityId: the received coupon's id, the claimId that the
     * coupon list hands on) takes its money off when that shop's goods reach its threshold.
     */
    private static JsonObject confirm(JsonObject mall, JsonObject user, List<JsonObject> lines, String activityId) {
        JsonObject mine = mine(mall, user);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        Map<String, Long> sums = new LinkedHashMap<>();
        long total = 0, pointLimit = 0;
        for (JsonObject line : lines) {
            JsonObject goods = goods(mall, s(line, "commodityId"));
            JsonObject sku = sku(goods, s(line, "specId"));
            int n = line.get("number").getAsInt();
            if (n < 1) {
                throw new StubServer.Fail(500, "购买数量有误");
            }
            if (n > sku.get("shopNumber").getAsInt()) {
                throw new StubServer.Fail(500, s(goods, "shopTitle") + "库存不足");
            }
            String shopId = s(goods, "shopId");
            JsonObject group = groups.get(shopId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("shopId", shopId);
                group.addProperty("shopName", s(shop(mall, shopId), "gasName"));
                group.add("specList", new JsonArray());
                groups.put(shopId, group);
                sums.put(shopId, 0L);
            }
            JsonObject spec = new JsonObject();
            spec.addProperty("id", s(sku, "id"));
            spec.addProperty("commodityId", s(goods, "id"));
            spec.addProperty("cartId", line.has("id") ? s(line, "id") : str(s(line, "cartId")));
            spec.addProperty("specImage", s(sku, "specImage"));
            spec.addProperty("shopName", s(goods, "shopTitle"));
            spec.addProperty("specName", s(sku, "specName"));
            spec.addProperty("shopOldprice", s(sku, "shopPayPrice"));
            spec.addProperty("shopNumber", n);
            group.getAsJsonArray("specList").add(spec);
            long amount = cents(s(sku, "shopPayPrice")) * n;
            sums.put(shopId, sums.get(shopId) + amount);
            total += amount;
            pointLimit += cents(s(sku, "pointsDiscountPrice")) * n;
        }
        long discount = 0;
        JsonObject received = activityId == null ? null : find(mine.getAsJsonArray("coupons"), "id", activityId);
        JsonObject coupon = received == null || received.get("used").getAsBoolean() ? null
                : find(mall.getAsJsonArray("coupons"), "id", s(received, "activityId"));
        JsonArray data = new JsonArray();
        for (JsonObject group : groups.values()) {
            long sum = sums.get(s(group, "shopId")), off = 0;
            if (coupon != null && s(coupon, "shopId").equals(s(group, "shopId")) && sum >= cents(s(coupon, "bigMoney"))) {
                off = cents(s(coupon, "money"));
                group.addProperty("activityId", s(received, "id"));
                group.addProperty("userCouponId", s(received, "id"));
            }
            group.addProperty("couponPrice", money(off));
            discount += off;
            data.add(group);
        }
        int points = user.get("integral").getAsInt();
        long pointPrice = Math.min(Math.min(pointLimit, points * 100L / mall.get("pointsPerYuan").getAsInt()), total - discount);
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("totalPrice", money(total));
        result.addProperty("discountPrice", money(discount));
        result.addProperty("totalPayPrice", Double.parseDouble(money(total - discount)));
        result.addProperty("payPoint", points);
        result.addProperty("pointPrice", Double.parseDouble(money(pointPrice)));
        return result;
    }

    /**
     * Brings an order up to date: an unpaid one past its deadline closes (stock, points and coupon
     * go back); a paid delivery order is shipped by the stand-in's merchant shipAfterSeconds after
     * payment, and a refund requested on a shipped order is agreed (refundState 4, the goods to be
     * sent back) as long after the request.
     */
    private static void refresh(State state, JsonObject mall, JsonObject order) {
        long now = System.currentTimeMillis();
        int status = order.get("orderStatus").getAsInt();
        // Orders change state only when a request runs refresh on them, so an expired unpaid order
        // stays at 0 until a list, detail, pay or refund call looks at it.
        if (status == 0 && now > order.get("payDeadline").getAsLong()) {
            order.addProperty("orderStatus", 4);
            for (JsonObject line : objects(order.getAsJsonArray("lines"))) {
                JsonObject sku = sku(goods(mall, s(line, "commodityId")), s(line, "specId"));
                sku.addProperty("shopNumber", sku.get("shopNumber").getAsInt() + line.get("shoppingNumber").getAsInt());
            }
            for (JsonElement u : state.users()) {
                JsonObject user = u.getAsJsonObject();
                if (s(user, "id").equals(s(order, "userId"))) {
                    user.addProperty("integral", user.get("integral").getAsInt() + order.get("pointsUsed").getAsInt());
                    JsonObject received = find(mine(mall, user).getAsJsonArray("coupons"), "id", s(order, "couponId"));
                    if (received != null) {
                        received.addProperty("used", false);
                    }
                }
            }
        } else if (status == 1 && order.get("orderType").getAsInt() == 0
                && now >= order.get("paidAt").getAsLong() + mall.get("shipAfterSeconds").getAsLong() * 1000) {
            // Shipping is acted out here with no merchant step: the ship time is taken as paidAt
            // plus shipAfterSeconds, even when the order is looked at much later, and two fixed
            // trace lines are written one second apart.
            long shipped = order.get("paidAt").getAsLong() + mall.get("shipAfterSeconds").getAsLong() * 1000;
            JsonArray companies = mall.getAsJsonArray("expressCompanies");
            JsonObject address = order.getAsJsonObject("userAddress");
            JsonObject logistics = new JsonObject();
            // The express company is picked from the seeded list by the order id's hash, so an
            // order always gets the same company.
            logistics.addProperty("message", companies.get(Math.abs(s(order, "id").hashCode()) % companies.size()).getAsString());
            // The tracking number is "SF" plus the digits of the order id; it is not issued by a
            // carrier and cannot be followed on any carrier's own site.
            logistics.addProperty("nu", "SF" + s(order, "id").replaceAll("\\D", ""));
            JsonArray traces = new JsonArray();
            traces.add(trace(shipped, "商家已发货，快件已揽收"));
            traces.add(trace(shipped + 1000, "快件已发往" + s(address, "cityName")));
            logistics.add("data", traces);
            order.add("logistics", logistics);
            order.addProperty("shippedAt", shipped);
            order.addProperty("orderStatus", 2);
        } else if (status == 6 && order.get("statusBeforeRefund").getAsInt() == 2) {
            for (JsonObject line : objects(order.getAsJsonArray("lines"))) {
                if (line.get("refundState").getAsInt() == 1
                        && now >= line.get("refundAt").getAsLong() + mall.get("shipAfterSeconds").getAsLong() * 1000) {
                    line.addProperty("refundState", 4);
                }
            }
        }
    }

    private static JsonObject trace(long time, String context) {
        JsonObject trace = new JsonObject();
        trace.addProperty("time", date(time));
        trace.addProperty("ftime", date(time));
        trace.addProperty("context", context);
        return trace;
    }

    private static JsonObject head(JsonObject order, JsonObject shop, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("orderId", s(order, "id"));
        row.addProperty("shopName", s(shop, "gasName"));
        row.addProperty("totalPrice", s(order, "totalPricePaid"));
        row.addProperty("userMoney", money(cents(user.get("balance").getAsString())));
        row.add("orderStatus", order.get("orderStatus"));
        row.add("orderType", order.get("orderType"));
        row.addProperty("pickUpCode", s(order, "pickUpCode"));
        return row;
    }

    /** An order by its id, up to date; the user's own only when a user is given. */
    private static JsonObject order(State state, JsonObject mall, String id, JsonObject user) {
        JsonObject order = find(mall.getAsJsonArray("orders"), "id", id);
        if (order == null || user != null && !s(order, "userId").equals(s(user, "id"))) {
            throw new StubServer.Fail(404, "订单不存在");
        }
        refresh(state, mall, order);
        return order;
    }

    /** {order, line} of one of the user's order lines. */
    private static JsonObject[] line(State state, JsonObject mall, String lineId, JsonObject user) {
        for (JsonObject order : objects(mall.getAsJsonArray("orders"))) {
            JsonObject line = find(order.getAsJsonArray("lines"), "id", lineId);
            if (line != null && s(order, "userId").equals(s(user, "id"))) {
                refresh(state, mall, order);
                return new JsonObject[]{order, line};
            }
        }
        throw new StubServer.Fail(404, "订单商品不存在");
    }

    // ---- small helpers ----

    /** Removes the rows with the comma-separated ids; an unknown id is refused with missing. */
    private static void removeByIds(JsonArray rows, String ids, String missing) {
        for (String id : ids(ids)) {
            JsonObject row = find(rows, "id", id);
            if (row == null) {
                throw new StubServer.Fail(404, missing);
            }
            rows.remove(row);
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonArray reverse(JsonArray array) {
        JsonArray reversed = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            reversed.add(array.get(i));
        }
        return reversed;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().has(key) && s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split("[/,]")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String s(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String str(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    private static long cents(String money) {
        try {
            return new BigDecimal(money.isEmpty() ? "0" : money.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new StubServer.Fail(400, "金额有误");
        }
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static double km(double lat, double lng, JsonObject place) {
        double la = Math.toRadians(place.get("lat").getAsDouble()), lb = Math.toRadians(lat);
        double d = Math.toRadians(place.get("lng").getAsDouble() - lng);
        double c = Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(d);
        // km is the straight-line great-circle distance on a sphere of radius 6371 km, not a route
        // distance. Clamping c to the range from -1 to 1 keeps acos from giving NaN when rounding
        // pushes it just past 1.
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    /** The distance as the screens show it, e.g. "3.2km"; "" without a position. */
    private static String distance(double lat, double lng, JsonObject place) {
        return lat == 0 && lng == 0 ? "" : BigDecimal.valueOf(km(lat, lng, place)).setScale(1, RoundingMode.HALF_UP) + "km";
    }
}
