/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Pattern;

/** The paths of the account jobs. */
final class AccountRoutes {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // Member grades by total spending (seeded beside data.json).
        JsonArray grades = state.seed("wallet.json").getAsJsonArray("grades");

        // type 1 (register) refuses a number already registered; type 2 (login, reset, binding,
        // partnership forms) sends to any valid number, since those screens also verify new or
        // outside numbers. RetrievePasswordActivity compares the code it reads here as "verify".
        server.route("/login/getMobileCode", request -> {
            String phone = mobile(request.need("mobile"));
            String type = request.need("type");
            if ("1".equals(type) && state.userByPhone(phone) != null) {
                throw new StubServer.Fail(500, "该手机号已注册");
            } else if (!"1".equals(type) && !"2".equals(type)) {
                throw new StubServer.Fail(400, "参数type有误");
            }
            JsonObject result = new JsonObject();
            // The code goes back in the answer as "verify", so a client can read it from the
            // response instead of from a text message.
            result.addProperty("verify", state.sendCode(phone));
            return result;
        });
        server.route("/login/userRegistered", request -> {
            String phone = mobile(request.need("username"));
            String password = request.need("password");
            if (state.userByPhone(phone) != null) {
                throw new StubServer.Fail(500, "该手机号已注册");
            }
            state.checkCode(phone, request.get("verification"));
            JsonObject user = newUser(state, phone, password, inviter(state, request.get("invite")));
            state.smsCodes.remove(phone);
            return session(state, user, "invitationCode");
        });
        server.route("/login/userLogin", request -> {
            JsonObject user = state.userByPhone(request.need("username"));
            if (user == null || !user.get("password").getAsString().equals(request.need("password"))) {
                throw new StubServer.Fail(500, "账号或密码错误");
            }
            return session(state, user, "invitationCode");
        });
        server.route("/login/telLogin", request -> {
            String phone = request.need("username");
            JsonObject user = state.userByPhone(phone);
            if (user == null) {
                throw new StubServer.Fail(500, "该手机号未注册，请先注册");
            }
            state.checkCode(phone, request.need("verification"));
            state.smsCodes.remove(phone);
            return session(state, user, "invitationCode");
        });
        server.route("/login/forgetPassword", request -> {
            String phone = request.need("username");
            JsonObject user = state.userByPhone(phone);
            if (user == null) {
                throw new StubServer.Fail(500, "该手机号未注册");
            }
            state.checkCode(phone, request.need("verification"));
            user.addProperty("password", samePassword(request));
            state.smsCodes.remove(phone);
            return null;
        });
        server.route("/appUserRelated/editPassword", request -> {
            JsonObject user = ownPhone(state, request);
            user.addProperty("password", samePassword(request));
            return null;
        });
        // A new phone number (PhoneTowActivity): checked against the code sent to it; a number
        // that already has an account is refused.
        server.route("/appUserRelated/editTel", request -> {
            JsonObject user = state.user(request);
            String phone = mobile(request.need("username"));
            JsonObject owner = state.userByPhone(phone);
            if (owner != null) {
                throw new StubServer.Fail(500, owner == user ? "新手机号不能与原手机号相同" : "该手机号已注册");
            }
            state.checkCode(phone, request.need("verification"));
            state.smsCodes.remove(phone);
            user.addProperty("phone", phone);
            return null;
        });
        server.route("/login/userLogout", request -> {
            state.user(request);
            state.tokens.remove(request.get("token"));
            return null;
        });
        // Binding a phone after a WeChat login: the phone's account (a new one if none) gets the
        // WeChat ids and is logged in.
        server.route("/wechat/appEncrpt", request -> {
            String openId = request.get("openId"), unionid = request.get("unionid");
            // WeChat is not asked about these values: any non-blank openId, unionid and
            // accessToken pass here, and both ids are stored exactly as the client sent them.
            if (blank(openId) || blank(unionid) || blank(request.get("accessToken"))) {
                throw new StubServer.Fail(400, "微信授权信息无效，请重新授权");
            }
            String phone = mobile(request.need("phone"));
            state.checkCode(phone, request.need("phoneCode"));
            JsonObject user = state.userByPhone(phone);
            for (JsonElement other : state.users()) {
                if (other != user && unionid.equals(str(other.getAsJsonObject(), "wxUnionid"))) {
                    throw new StubServer.Fail(500, "该微信已绑定其他手机号");
                }
            }
            if (user == null) {
                user = newUser(state, phone, "", inviter(state, request.get("inviter")));
            } else if (!str(user, "wxUnionid").isEmpty() && !unionid.equals(str(user, "wxUnionid"))) {
                throw new StubServer.Fail(500, "该手机号已绑定其他微信");
            }
            user.addProperty("wxOpenId", openId);
            user.addProperty("wxUnionid", unionid);
            state.smsCodes.remove(phone);
            return session(state, user, "inviteCode");
        });
        // The union of what MyFragment, QianBaoFragment, ShangChengZhongXinActivity,
        // WoDeJiFenActivity and PersonalCenterActivity read.
        server.route("/appUserRelated/getUserInfo", request -> {
            JsonObject user = state.user(request);
            double total = user.has("totalMoney") ? user.get("totalMoney").getAsDouble() : 0;
            JsonObject grade = grades.get(0).getAsJsonObject(), next = null;
            for (JsonElement g : grades) {
                if (total >= g.getAsJsonObject().get("from").getAsDouble()) {
                    grade = g.getAsJsonObject();
                } else if (next == null) {
                    next = g.getAsJsonObject();
                }
            }
            user.addProperty("grade", grade.get("name").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("id", user.get("id").getAsInt());
            info.addProperty("username", str(user, "phone"));
            info.addProperty("nickname", str(user, "nickname"));
            info.addProperty("avatar", str(user, "avatar"));
            info.addProperty("invitationCode", str(user, "invitationCode"));
            info.addProperty("money", user.get("balance").getAsDouble());
            info.addProperty("memberPoints", user.get("integral").getAsInt());
            info.addProperty("gradeName", grade.get("name").getAsString());
            info.addProperty("level", grade.get("level").getAsInt());
            // type 0: the top grade, no next one to reach.
            info.addProperty("type", next == null ? 0 : 1);
            info.addProperty("groundSendAmount", grade.get("from").getAsDouble());
            info.addProperty("topSendAmount", (next == null ? grade : next).get("from").getAsDouble());
            info.addProperty("totalMoney", total);
            return info;
        });
        server.route("/appUserRelated/editUserInfo", request -> {
            JsonObject user = state.user(request);
            String nickname = request.get("nickname"), avatar = request.get("avatar");
            if (nickname == null && avatar == null) {
                throw new StubServer.Fail(400, "缺少参数nickname");
            }
            if (nickname != null) {
                if (nickname.trim().isEmpty()) {
                    throw new StubServer.Fail(500, "昵称不能为空");
                }
                user.addProperty("nickname", nickname.trim());
            }
            if (avatar != null) {
                if (!avatar.startsWith("http")) {
                    throw new StubServer.Fail(500, "头像地址有误");
                }
                user.addProperty("avatar", avatar);
            }
            return null;
        });
        // A multipart upload (RetrofitRequest.fileUpload, part "file"): kept, its URL answered.
        server.route("/appUserRelated/UploadAvatar", request -> {
            byte[] file = request.files.get("file");
            if (file == null || file.length == 0) {
                throw new StubServer.Fail(400, "请选择上传的图片");
            }
            String name = String.valueOf(request.get("file.filename"));
            String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            JsonObject result = new JsonObject();
            result.addProperty("avatar", state.keep("upload_" + state.nextId() + ext, file));
            return result;
        });
        server.route("/appUserRelated/paymentPassword", request -> {
            JsonObject user = ownPhone(state, request);
            user.addProperty("payPassword", samePassword(request));
            return null;
        });
        server.route("/appUserRelated/isBindAlipay", request -> {
            JsonObject user = state.user(request);
            JsonObject result = new JsonObject();
            result.addProperty("type", str(user, "alipay").isEmpty() ? 0 : 1);
            result.addProperty("wxType", str(user, "wxOpenId").isEmpty() ? 0 : 1);
            return result;
        });
        server.route("/appUserRelated/bindAlipay", request -> {
            JsonObject user = state.user(request);
            String account = request.need("username").trim(), name = request.need("name").trim();
            if (!account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && !MOBILE.matcher(account).matches()) {
                throw new StubServer.Fail(500, "支付宝账号应为邮箱或手机号");
            }
            String tel = mobile(request.need("tel"));
            state.checkCode(tel, request.need("verification"));
            state.smsCodes.remove(tel);
            user.addProperty("alipay", account);
            user.addProperty("alipayName", name);
            user.addProperty("alipayTel", tel);
            return null;
        });
        server.route("/appUserRelated/getbindAlipay", request -> {
            JsonObject user = state.user(request);
            JsonObject result = new JsonObject();
            result.addProperty("username", str(user, "alipay"));
            result.addProperty("name", str(user, "alipayName"));
            result.addProperty("tel", str(user, "alipayTel").isEmpty() ? str(user, "phone") : str(user, "alipayTel"));
            return result;
        });
        // My invitation QR code: a PNG of a share link that carries my invitation code.
        server.route("/appUserRelated/getUserCord", request -> {
            String code = str(state.user(request), "invitationCode");
            JsonObject result = new JsonObject();
            result.addProperty("invitationCode", code);
            // The QR image is drawn here with ZXing at 240 by 240 pixels, and the link it holds is
            // built from state.base plus a fixed web page path and the user's own invitation code.
            result.addProperty("codeUrl", state.keep("qr_" + code + ".png",
                    qrPng(state.base + "/web/index.html?invitationCode=" + code)));
            return result;
        });
    }

    /** A new user with a fresh invitation code; password as the app sends it ("" for WeChat-only). */
    private static JsonObject newUser(State state, String phone, String password, String invitedBy) {
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                // The 32-letter alphabet leaves out I, O, 0 and 1, and nextInt(32) picks any of
                // its letters; a code already held by a user (compared ignoring case) is drawn
                // again.
                b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            }
            code = b.toString();
        } while (byInvitation(state, code) != null);
        JsonObject user = new JsonObject();
        user.addProperty("id", state.nextId());
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + phone.substring(7));
        user.addProperty("avatar", "");
        user.addProperty("invitationCode", code);
        user.addProperty("payPassword", "");
        user.addProperty("alipay", "");
        user.addProperty("alipayName", "");
        user.addProperty("balance", 0.0);
        user.addProperty("integral", 0);
        user.addProperty("grade", "普通会员");
        user.addProperty("invitedBy", invitedBy);
        user.addProperty("totalMoney", 0.0);
        user.add("consumerDetails", new JsonArray());
        state.users().add(user);
        return user;
    }

    /** The inviter's code as given, checked; "" when none was given. */
    private static String inviter(State state, String code) {
        if (blank(code)) {
            return "";
        }
        if (byInvitation(state, code.trim()) == null) {
            throw new StubServer.Fail(500, "邀请码不存在");
        }
        return code.trim();
    }

    private static JsonObject byInvitation(State state, String code) {
        for (JsonElement user : state.users()) {
            if (code.equalsIgnoreCase(str(user.getAsJsonObject(), "invitationCode"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logs the user in: its token and its invitation code (under the key the screen reads). */
    private static JsonObject session(State state, JsonObject user, String codeKey) {
        JsonObject result = new JsonObject();
        result.addProperty("token", state.login(user));
        result.addProperty(codeKey, str(user, "invitationCode"));
        return result;
    }

    /** The logged-in user, when "username" is its own phone and "verification" the code sent there. */
    private static JsonObject ownPhone(State state, StubServer.Request request) {
        JsonObject user = state.user(request);
        String phone = request.need("username");
        if (!phone.equals(str(user, "phone"))) {
            throw new StubServer.Fail(500, "手机号与当前账号不一致");
        }
        state.checkCode(phone, request.need("verification"));
        state.smsCodes.remove(phone);
        return user;
    }

    /** "password" and "newPassword" (both hashed by the app) must match. */
    private static String samePassword(StubServer.Request request) {
        String password = request.need("password");
        if (!password.equals(request.need("newPassword"))) {
            throw new StubServer.Fail(500, "两次输入的密码不一致");
        }
        return password;
    }

    private static String mobile(String phone) {
        if (!MOBILE.matcher(phone.trim()).matches()) {
            throw new StubServer.Fail(500, "请输入有效的手机号码");
        }
        return phone.trim();
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value);
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
