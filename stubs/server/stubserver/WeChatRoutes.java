/*
 * Stand-in for WeChat's sign-in server (a sign-in service, not rebuilt): the two OAuth calls that
 * WXEntryActivity makes, answered plainly in WeChat's own shape (no code/message/result wrapper),
 * computed from the code the app sends: one openid and unionid per code, a nickname and a head
 * image on this server.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** The /sns/ paths of WeChat's sign-in server. */
final class WeChatRoutes {
    static final String SNS = "/sns/";

    private WeChatRoutes() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // The WeChat user behind each access token handed out.
        Map<String, String> codes = new HashMap<>();
        // The code that WeChat's app handed the app, exchanged for an access token.
        server.wechat(SNS + "oauth2/access_token", request -> {
            String code = request.get("code");
            if (AccountRoutes.blank(request.get("appid")) || AccountRoutes.blank(request.get("secret"))) {
                return error(40013, "invalid appid");
            } else if (AccountRoutes.blank(code) || !"authorization_code".equals(request.get("grant_type"))) {
                return error(40029, "invalid code");
            }
            String token = "wxat-" + state.nextId() + "-" + code;
            codes.put(token, code);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", "wxrt-" + code);
            answer.addProperty("openid", "wxo-" + code);
            answer.addProperty("scope", "snsapi_userinfo");
            answer.addProperty("unionid", "wxu-" + code);
            return answer;
        });
        // The user's WeChat profile, for a token handed out above and its openid.
        server.wechat(SNS + "userinfo", request -> {
            String code = codes.get(request.get("access_token"));
            if (code == null) {
                return error(40001, "invalid credential, access_token is invalid");
            } else if (!("wxo-" + code).equals(request.get("openid"))) {
                return error(40003, "invalid openid");
            }
            JsonObject info = new JsonObject();
            info.addProperty("openid", "wxo-" + code);
            info.addProperty("nickname", "微信用户" + code.substring(Math.max(0, code.length() - 4)));
            info.addProperty("sex", 0);
            info.addProperty("headimgurl", state.base + "/img/wx-" + code + ".png");
            info.addProperty("unionid", "wxu-" + code);
            return info;
        });
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }
}
