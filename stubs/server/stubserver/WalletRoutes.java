/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** The paths of the wallet jobs, the news and the partnership forms; seeded from wallet.json. */
final class WalletRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private WalletRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject wallet = state.seed("wallet.json");
        JsonArray options = wallet.getAsJsonArray("rechargeOptions");
        JsonObject pay = wallet.getAsJsonObject("pay");
        JsonObject newsTypes = wallet.getAsJsonObject("newsTypes");
        JsonArray news = wallet.getAsJsonArray("news");
        // What the server holds from these jobs: unpaid recharge orders, partnership applications.
        JsonArray orders = array(state.data, "rechargeOrders");
        JsonArray applications = array(state.data, "applications");

        server.route("/wallet/getUserRecharge", request -> options);
        // A recharge order, unpaid: the balance changes only once the payment is confirmed, which
        // never happens here. type 1 answers WeChat's pay request fields, 2 an Alipay order string.
        server.route("/wallet/userRecharge", request -> {
            JsonObject user = state.user(request);
            double money = request.getDouble("money", 0);
            if (money <= 0 || money > 50000) {
                throw new StubServer.Fail(500, "充值金额有误");
            }
            int credit = 0;
            for (JsonElement option : options) {
                if (money >= option.getAsJsonObject().get("money").getAsDouble()) {
                    credit = option.getAsJsonObject().get("creditMoney").getAsInt();
                }
            }
            String type = request.need("type");
            String orderNo = "CZ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + state.nextId();
            JsonObject result = new JsonObject();
            if ("1".equals(type)) {
                Map<String, String> req = new TreeMap<>();
                req.put("appid", pay.get("wxAppId").getAsString());
                req.put("partnerid", pay.get("wxPartnerId").getAsString());
                // The prepayid is made locally from the order number by a name-based UUID, so the
                // same order number always gives the same value; in WeChat Pay a real prepay id
                // comes only from WeChat's own unified order call, which this stub never makes.
                req.put("prepayid", "wx" + UUID.nameUUIDFromBytes(orderNo.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
                req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.put("package", "Sign=WXPay");
                req.forEach(result::addProperty);
                // WeChat's signature: MD5 of the sorted fields and the merchant key, upper case.
                result.addProperty("sign", md5(join(req, false) + "&key=" + pay.get("wxApiKey").getAsString()).toUpperCase());
            } else if ("2".equals(type)) {
                Map<String, String> req = new TreeMap<>();
                req.put("app_id", pay.get("alipayAppId").getAsString());
                req.put("biz_content", "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + money(money)
                        + "\",\"subject\":\"余额充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
                req.put("charset", "utf-8");
                req.put("method", "alipay.trade.app.pay");
                req.put("sign_type", "RSA2");
                req.put("timestamp", now());
                req.put("version", "1.0");
                result.addProperty("data", join(req, true) + "&sign=" + encode(sign(join(req, false), pay.get("alipayKey").getAsString())));
            } else {
                throw new StubServer.Fail(500, "请选择支付方式");
            }
            result.addProperty("orderNo", orderNo);
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", orderNo);
            order.addProperty("userId", user.get("id").getAsInt());
            order.addProperty("money", money);
            order.addProperty("creditMoney", credit);
            order.addProperty("payType", type);
            order.addProperty("status", 0);
            order.addProperty("createTime", now());
            orders.add(order);
            return result;
        });
        // Withdrawal to the bound Alipay (type 2) or WeChat (type 1) account, paid from the balance.
        server.route("/wallet/appAlipayWithdrawal", request -> {
            JsonObject user = state.user(request);
            double money = request.getDouble("money", 0);
            if (money <= 0) {
                throw new StubServer.Fail(500, "请输入提现金额");
            }
            String type = request.need("type");
            if ("2".equals(type) && AccountRoutes.str(user, "alipay").isEmpty()) {
                throw new StubServer.Fail(500, "请先绑定支付宝");
            } else if ("1".equals(type) && AccountRoutes.str(user, "wxOpenId").isEmpty()) {
                throw new StubServer.Fail(500, "请先绑定微信");
            } else if (!"1".equals(type) && !"2".equals(type)) {
                throw new StubServer.Fail(500, "请选择提现方式");
            }
            checkPayPassword(user, request.get("password"));
            takeBalance(state, user, money, "2".equals(type) ? "余额提现至支付宝" : "余额提现至微信");
            JsonObject result = new JsonObject();
            result.addProperty("money", user.get("balance").getAsDouble());
            return result;
        });
        server.route("/appUserBusiness/getConsumerDetails", request -> {
            JsonArray records = new JsonArray();
            for (JsonElement record : array(state.user(request), "consumerDetails")) {
                records.add(record);
            }
            return Routes.page(reverse(records), request);
        });
        // The user's coupons (its "coupons", which the fuel orders use too) by tab: 1 usable,
        // 2 used, 3 expired; each row says status "2" if used and fettle "2" if expired.
        server.route("/appUserBusiness/list", request -> {
            JsonObject user = state.user(request);
            String type = request.need("type"), now = now();
            JsonArray rows = new JsonArray();
            for (JsonElement element : array(user, "coupons")) {
                JsonObject coupon = element.getAsJsonObject();
                boolean used = "2".equals(AccountRoutes.str(coupon, "status"));
                boolean expired = !used && ("2".equals(AccountRoutes.str(coupon, "fettle"))
                        || AccountRoutes.str(coupon, "expireTime").compareTo(now) < 0);
                if (!type.equals(used ? "2" : expired ? "3" : "1")) {
                    continue;
                }
                JsonObject row = coupon.deepCopy();
                row.addProperty("amount", plain(coupon.get("amount")));
                row.addProperty("laveAmount", plain(coupon.get("laveAmount")));
                row.addProperty("status", used ? "2" : "1");
                row.addProperty("fettle", expired ? "2" : "1");
                rows.add(row);
            }
            return Routes.page(rows, request);
        });
        server.route("/gasenter/getRecommend", request -> wallet.getAsJsonObject("recommend"));
        // The newest item of each kind, under the names ZhiXunActivity reads; a kind with none is left out.
        server.route("/gasenter/homeNews", request -> {
            JsonObject result = new JsonObject();
            for (Map.Entry<String, JsonElement> kind : wallet.getAsJsonObject("homeNewsKeys").entrySet()) {
                JsonArray items = news(news, newsTypes, kind.getValue().getAsString());
                if (items.size() > 0) {
                    result.add(kind.getKey(), items.get(0));
                }
            }
            return result;
        });
        server.route("/gasenter/getNews", request -> {
            String type = request.need("type");
            if (!newsTypes.has(type)) {
                throw new StubServer.Fail(400, "参数type有误");
            }
            return Routes.page(news(news, newsTypes, type), request);
        });
        // The three partnership forms: required fields, the SMS code of the contact number, one
        // pending application per number and kind.
        server.route("/gasenter/gasEnter", request -> apply(state, applications, request, "gasEnter",
                "gastel", "verification", "gasName:加油站名称", "gasNumber:加油枪数量", "address:详细地址", "gasPrincipal:联系人姓名"));
        server.route("/appUserBusiness/addGasFleetFrom", request -> apply(state, applications, request, "gasFleet",
                "fleetTel", "verification", "fleetName:公司名称", "amount:预估金额", "fleetPrincipal:联系人姓名"));
        server.route("/franchisee/integral/settle", request -> apply(state, applications, request, "market",
                "gasTel", "veryCode", "gasName:公司名称", "address:详细地址", "cooperativeContents:合作内容", "gasPrincipal:联系人姓名"));
    }

    /** Checks the payment password as the pay popup sends it (the digits) against the stored MD5(password + "yilian"). */
    static void checkPayPassword(JsonObject user, String password) {
        String stored = AccountRoutes.str(user, "payPassword");
        if (stored.isEmpty()) {
            throw new StubServer.Fail(500, "请先设置支付密码");
        }
        if (password == null || !stored.equals(md5(password + "yilian"))) {
            throw new StubServer.Fail(500, "支付密码错误");
        }
    }

    /** Takes money from the user's balance, refusing more than it holds, and records the expense. */
    static void takeBalance(State state, JsonObject user, double money, String remark) {
        long balance = Math.round(user.get("balance").getAsDouble() * 100), cents = Math.round(money * 100);
        if (cents > balance) {
            throw new StubServer.Fail(500, "余额不足");
        }
        user.addProperty("balance", (balance - cents) / 100.0);
        record(state, user, "2", money, remark);
    }

    /** Adds a record to the user's consumption details: type "1" income (+), "2" expense (-). */
    static void record(State state, JsonObject user, String type, double money, String remark) {
        JsonObject record = new JsonObject();
        record.addProperty("id", state.nextId());
        record.addProperty("type", type);
        record.addProperty("money", money(money));
        record.addProperty("remark", remark);
        record.addProperty("createTime", now());
        array(user, "consumerDetails").add(record);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Object apply(State state, JsonArray applications, StubServer.Request request, String kind,
                                String telKey, String codeKey, String... fields) {
        JsonObject application = new JsonObject();
        application.addProperty("id", state.nextId());
        application.addProperty("kind", kind);
        for (String field : fields) {
            String name = field.substring(0, field.indexOf(':')), value = request.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new StubServer.Fail(500, field.substring(field.indexOf(':') + 1) + "不能为空");
            }
            application.addProperty(name, value.trim());
        }
        for (String code : new String[]{"provinceCode", "cityCode", "areaCode"}) {
            String value = request.get(code);
            if (value == null || value.trim().isEmpty() || "null".equals(value)) {
                throw new StubServer.Fail(500, "请选择所在地区");
            }
            application.addProperty(code, value);
        }
        String number = application.has("gasNumber") ? "gasNumber" : application.has("amount") ? "amount" : null;
        if (number != null && !(request.getDouble(number, 0) > 0)) {
            throw new StubServer.Fail(500, ("gasNumber".equals(number) ? "加油枪数量" : "预估金额") + "有误");
        }
        String tel = request.need(telKey).trim();
        if (!tel.matches("^1[3-9]\\d{9}$")) {
            throw new StubServer.Fail(500, "请输入有效的手机号码");
        }
        for (JsonElement other : applications) {
            JsonObject o = other.getAsJsonObject();
            if (kind.equals(o.get("kind").getAsString()) && tel.equals(o.get(telKey).getAsString()) && o.get("status").getAsInt() == 0) {
                throw new StubServer.Fail(500, "该号码已提交过申请，请等待审核");
            }
        }
        state.checkCode(tel, request.get(codeKey));
        state.smsCodes.remove(tel);
        application.addProperty(telKey, tel);
        JsonObject user = state.tokens.get(request.get("token"));
        application.addProperty("userId", user == null ? 0 : user.get("id").getAsInt());
        application.addProperty("status", 0);
        application.addProperty("createTime", now());
        applications.add(application);
        JsonObject result = new JsonObject();
        result.addProperty("id", application.get("id").getAsInt());
        return result;
    }

    /** The news of one type, newest first, each with its type's name. */
    private static JsonArray news(JsonArray news, JsonObject types, String type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : news) {
            if (type.equals(AccountRoutes.str(element.getAsJsonObject(), "announcementType"))) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("announcementType_dictText", types.get(type).getAsString());
                items.add(item);
            }
        }
        items.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray result = new JsonArray();
        items.forEach(result::add);
        return result;
    }

    private static JsonArray array(JsonObject object, String key) {
        if (!object.has(key)) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }

    private static JsonArray reverse(JsonArray array) {
        JsonArray result = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            result.add(array.get(i));
        }
        return result;
    }

    private static String money(double money) {
        return BigDecimal.valueOf(money).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : new BigDecimal(value.getAsString()).stripTrailingZeros().toPlainString();
    }

    private static String join(Map<String, String> fields, boolean encoded) {
        StringBuilder b = new StringBuilder();
        fields.forEach((k, v) -> b.append(b.length() == 0 ? "" : "&").append(k).append('=').append(encoded ? encode(v) : v));
        return b.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's signature of an Alipay order (HMAC-SHA256 with the seeded key, in place of RSA2). */
    private static String sign(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
