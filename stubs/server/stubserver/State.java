/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The stand-in's state, in memory, seeded from data.json; "img:" paths there point at this server. */
public class State {
    public final String base;
    public final JsonObject data;
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Logged-in users by their token. */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    /** The last SMS code "sent" to each number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextId = 1000;

    private State(String base, JsonObject data) {
        this.base = base;
        this.data = data;
    }

    static State load(String base) {
        try (InputStreamReader reader = new InputStreamReader(
                State.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            String text = JsonParser.parseReader(reader).toString().replace("img:", base + "/img/");
            return new State(base, JsonParser.parseString(text).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seed file beside data.json (one per part of the server), "img:" paths pointing here. */
    public JsonObject seed(String name) {
        try (InputStreamReader reader = new InputStreamReader(
                State.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseString(JsonParser.parseReader(reader).toString().replace("img:", base + "/img/")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int nextId() {
        return nextId++;
    }

    /** The users, each a JSON object: id, phone, password (as the app sends it), nickname, … */
    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    public JsonObject userByPhone(String phone) {
        for (JsonElement user : users()) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose token the request carries; an unknown or missing token is refused. */
    public JsonObject user(StubServer.Request request) {
        JsonObject user = tokens.get(request.get("token"));
        if (user == null) {
            throw new StubServer.Fail(403, "登录已失效，请重新登录");
        }
        return user;
    }

    /** Logs a user in: a new token for it. */
    public String login(JsonObject user) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** "Sends" a code to a number: keeps it and logs it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[server stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks the last code sent to a number; a wrong or missing one is refused. */
    public void checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new StubServer.Fail(500, "验证码错误");
        }
    }

    /** Keeps an uploaded file and answers its URL on this server. */
    public String keep(String name, byte[] content) {
        uploads.put(name, content);
        return base + "/img/" + name;
    }

    /** An uploaded file, or a plain 8x8 placeholder picture whose colour comes from the name. */
    byte[] image(String name) {
        byte[] upload = uploads.get(name);
        return upload != null ? upload : png(0xff000000 | name.hashCode() & 0xffffff);
    }

    private static byte[] png(int argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 8; y++) {
                    z.write(0);
                    for (int x = 0; x < 8; x++) {
                        z.write(argb >> 16 & 0xff);
                        z.write(argb >> 8 & 0xff);
                        z.write(argb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
