// Stand-in for the account/content backend and WeChat's OAuth service: a loopback HTTP server holding users, codes, devices, shares and feedback in memory, with content from content.json.
package com.quavidex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class BackendServer {
    public static final String SEED_MOBILE = "13800138000";
    public static final String SEED_PASSWORD = "123456";
    /** WeChat unionid already linked to the seeded user. */
    public static final String SEED_UNIONID = "wx-union-seed";
    private static final String[][] SEED_DEVICES = {{"A0:B1:C2:D3:E4:01", "Living Room"}, {"A0:B1:C2:D3:E4:02", "Bedroom"}};
    private static final int PAGE = 10;
    private static final int SOUNDSCAPE_PAGE = 6;

    private static final Gson gson = new Gson();
    private static final Random random = new Random();
    private static HttpServer server;
    private static JsonObject data;
    private static String base;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Boolean> verified = new HashMap<>();
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final List<String[]> feedback = new ArrayList<>();
    private static final Map<String, String[]> wechatCodes = new HashMap<>();
    private static final Map<String, String[]> wechatTokens = new HashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();
    private static int nextUserId;

    private static class User {
        String userId, mobile = "", password = "", nick = "", avatarUrl = "", thirdId;
    }

    private static class Device {
        String mac, name, owner;
        List<String> shares = new ArrayList<>();
    }

    private BackendServer() {
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            byte[] bytes = BackendServer.class.getResourceAsStream("content.json").readAllBytes();
            base = "http://127.0.0.1:" + port + "/";
            String text = new String(bytes, StandardCharsets.UTF_8).replace("{base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
            System.out.println("[backend] listening on http://127.0.0.1:" + port + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Back to the seeded state: one user with the seeded speakers, no codes, shares or feedback. */
    public static synchronized void reset() {
        users.clear();
        codes.clear();
        verified.clear();
        devices.clear();
        feedback.clear();
        wechatCodes.clear();
        wechatTokens.clear();
        failures.clear();
        nextUserId = 10001;
        User seed = newUser();
        seed.mobile = SEED_MOBILE;
        seed.password = md5(SEED_PASSWORD);
        seed.nick = "Quavidex";
        seed.avatarUrl = base + "img/avatar.png";
        seed.thirdId = SEED_UNIONID;
        for (String[] d : SEED_DEVICES) {
            bind(seed.userId, d[0], d[1]);
        }
    }

    /** {mac, name} of the speakers bound to the seeded user. */
    public static List<String[]> seededDevices() {
        List<String[]> list = new ArrayList<>();
        for (String[] d : SEED_DEVICES) {
            list.add(d.clone());
        }
        return list;
    }

    /** The last verification code sent to this mobile (null when none), as the SMS would show it. */
    public static synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Feedback received, each {userId, content}. */
    public static synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Sets the app's latest version the update check reads. */
    public static synchronized void setLatestVersion(int versionCode, String apkUrl) {
        JsonObject version = data.getAsJsonObject("version");
        version.addProperty("versionCode", versionCode);
        version.addProperty("apkUrl", apkUrl);
    }

    /** What the WeChat app does on a user's consent: issues an auth code for that WeChat user. */
    public static synchronized String issueWechatCode(String unionid, String nickname) {
        String code = "wxcode" + random.nextInt(1000000);
        wechatCodes.put(code, new String[]{unionid, nickname});
        return code;
    }

    /** The next request to this path gets this HTTP status and no body, as a failing server answers. */
    public static synchronized void failNext(String path, int status) {
        failures.put(path, status);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath();
        Integer status = failures.remove(path);
        if (status != null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        Object reply;
        try {
            reply = answer(path, p);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(500, "Server error");
        }
        byte[] body = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(String path, Map<String, String> p) {
        String mobile = p.get("mobile");
        User me = users.get(p.get("userId"));
        Device device = devices.get(p.get("mac"));
        switch (path) {
            case "/user/login": {
                User u = byMobile(mobile);
                if (u == null || !u.password.equalsIgnoreCase(p.get("password"))) {
                    return fail(1001, "Wrong mobile number or password");
                }
                return ok(account(u));
            }
            case "/user/thirdLogin": {
                User u = null;
                for (User each : users.values()) {
                    if (p.get("thirdId").equals(each.thirdId)) {
                        u = each;
                    }
                }
                if (u == null) {
                    u = newUser();
                    u.thirdId = p.get("thirdId");
                    u.nick = p.get("nickName");
                    u.avatarUrl = p.get("headImgUrl");
                }
                return ok(account(u));
            }
            case "/user/gainCheckCode": {
                boolean registered = byMobile(mobile) != null;
                if (registered != "2".equals(p.get("codeType"))) {
                    return registered ? fail(1002, "This mobile number is already registered")
                            : fail(1003, "This mobile number is not registered");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                verified.remove(mobile);
                System.out.println("[backend] verification code for " + mobile + ": " + code);
                return ok(null);
            }
            case "/user/verifyCheckCode":
                if (codes.get(mobile) == null || !codes.get(mobile).equals(p.get("code"))) {
                    return fail(1004, "Wrong verification code");
                }
                verified.put(mobile, true);
                return ok(null);
            case "/user/register":
            case "/user/bindPhone": {
                if (codes.get(mobile) == null || !codes.get(mobile).equals(p.get("code"))) {
                    return fail(1004, "Wrong verification code");
                }
                if (byMobile(mobile) != null) {
                    return fail(1002, "This mobile number is already registered");
                }
                User u = path.equals("/user/register") ? newUser() : me;
                if (u == null) {
                    return fail(1005, "No such user");
                }
                u.mobile = mobile;
                u.password = p.get("password");
                codes.remove(mobile);
                verified.remove(mobile);
                return ok(account(u));
            }
            case "/user/resetPwd": {
                User u = byMobile(mobile);
                if (u == null || verified.remove(mobile) == null) {
                    return fail(1006, "Please verify the mobile number first");
                }
                u.password = p.get("password");
                codes.remove(mobile);
                return ok(null);
            }
            case "/user/feedback":
                if (me == null) {
                    return fail(1005, "No such user");
                }
                feedback.add(new String[]{me.userId, p.get("content")});
                return ok(null);
            case "/device/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Device d : devices.values()) {
                    if (uses(me, d)) {
                        list.add(map("mac", d.mac, "name", d.name, "userId", me.userId, "owner", me.userId.equals(d.owner) ? 1 : 0));
                    }
                }
                Map<String, Object> reply = ok(list);
                reply.put("updateTime", System.currentTimeMillis());
                return reply;
            }
            case "/device/bind":
                if (me == null) {
                    return fail(1005, "No such user");
                }
                if (device != null && !me.userId.equals(device.owner)) {
                    return fail(2001, "The speaker is bound to another account");
                }
                bind(me.userId, p.get("mac"), p.get("name"));
                return ok(null);
            case "/device/editName":
                if (!uses(me, device)) {
                    return fail(2002, "No such speaker");
                }
                device.name = p.get("name");
                return ok(null);
            case "/device/delete":
                if (!uses(me, device)) {
                    return fail(2002, "No such speaker");
                }
                // the owner unbinds the speaker, a user it is shared with only leaves the share
                if (owns(me, device)) {
                    devices.remove(device.mac);
                }
                device.shares.remove(me.userId);
                return ok(null);
            case "/device/share/list": {
                if (!uses(me, device)) {
                    return fail(2002, "No such speaker");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : device.shares) {
                    User u = users.get(id);
                    list.add(map("userId", u.userId, "mobile", u.mobile, "avatarUrl", u.avatarUrl));
                }
                return ok(list);
            }
            case "/device/share/add": {
                if (!owns(me, device)) {
                    return fail(2003, "Only the speaker's owner can share it");
                }
                User u = byMobile(mobile);
                if (u == null) {
                    return fail(1003, "This mobile number is not registered");
                }
                if (u == me || device.shares.contains(u.userId)) {
                    return fail(2004, "The speaker is already shared with this account");
                }
                device.shares.add(u.userId);
                return ok(null);
            }
            case "/device/share/delete":
                if (!owns(me, device)) {
                    return fail(2003, "Only the speaker's owner can share it");
                }
                if (!device.shares.remove(p.get("sharedUserId"))) {
                    return fail(2005, "The speaker is not shared with this account");
                }
                return ok(null);
            case "/content/banner":
                return ok(data.get("banners"));
            case "/content/musicList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("musicList")) {
                    JsonObject tile = e.getAsJsonObject().deepCopy();
                    tile.remove("modules");
                    list.add(tile);
                }
                return ok(list);
            }
            case "/content/moduleDetail": {
                JsonObject tile = find(data.getAsJsonArray("musicList"), "id", p.get("id"));
                return tile == null ? fail(4001, "No such content") : ok(tile.get("modules"));
            }
            case "/content/soundScape": {
                JsonArray groups = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("soundScapes")) {
                    JsonArray all = e.getAsJsonObject().getAsJsonArray("soundScapeList");
                    JsonObject group = e.getAsJsonObject().deepCopy();
                    group.add("soundScapeList", page(all, 1, SOUNDSCAPE_PAGE).get("result"));
                    groups.add(group);
                }
                return ok(groups);
            }
            case "/content/soundScapeType": {
                JsonObject type = find(data.getAsJsonArray("soundScapes"), "type", p.get("type"));
                return type == null ? fail(4001, "No such content")
                        : ok(page(type.getAsJsonArray("soundScapeList"), pageNo(p), SOUNDSCAPE_PAGE));
            }
            case "/content/internationalRadio":
                return ok(page(data.getAsJsonArray("internationalRadio"), pageNo(p), PAGE));
            case "/content/provinces": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("provinces")) {
                    JsonObject province = e.getAsJsonObject().deepCopy();
                    province.remove("stations");
                    list.add(province);
                }
                return ok(list);
            }
            case "/content/chinaRadio": {
                JsonObject province = find(data.getAsJsonArray("provinces"), "provinceCode", p.get("provinceCode"));
                return province == null ? fail(4001, "No such content")
                        : ok(page(province.getAsJsonArray("stations"), pageNo(p), PAGE));
            }
            case "/app/version":
                return ok(data.get("version"));
            // Unlike WeChat's access_token endpoint, this stub does not check appid, secret or
            // grant_type, and its reply has no refresh_token. Only the code is looked up. It is
            // removed on lookup, so each code works once, as WeChat's codes do.
            case "/wechat/sns/oauth2/access_token": {
                String[] who = wechatCodes.remove(String.valueOf(p.get("code")));
                if (who == null) {
                    return map("errcode", 40029, "errmsg", "invalid code");
                }
                // The reply says expires_in 7200, but the token stored here never expires and
                // stays valid until reset(). WeChat rejects an access token once that time has
                // passed.
                String token = "wxtoken" + random.nextInt(1000000);
                wechatTokens.put(token, who);
                return map("access_token", token, "expires_in", 7200, "openid", "openid-" + who[0],
                        "scope", "snsapi_userinfo", "unionid", who[0]);
            }
            case "/wechat/sns/userinfo": {
                String[] who = wechatTokens.get(String.valueOf(p.get("access_token")));
                if (who == null || !("openid-" + who[0]).equals(p.get("openid"))) {
                    return map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
                }
                return map("openid", "openid-" + who[0], "nickname", who[1],
                        "headimgurl", base + "img/wx_" + who[0] + ".png", "unionid", who[0]);
            }
            default:
                return null;
        }
    }

    private static User newUser() {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        users.put(u.userId, u);
        return u;
    }

    private static User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static boolean owns(User u, Device d) {
        return u != null && d != null && u.userId.equals(d.owner);
    }

    private static boolean uses(User u, Device d) {
        return u != null && d != null && (u.userId.equals(d.owner) || d.shares.contains(u.userId));
    }

    private static void bind(String userId, String mac, String name) {
        Device d = devices.get(mac);
        if (d == null) {
            d = new Device();
            d.mac = mac;
            d.owner = userId;
            devices.put(mac, d);
        }
        d.name = name;
    }

    private static Map<String, Object> account(User u) {
        return map("userId", u.userId, "mobile", u.mobile, "password", u.password, "avatarUrl", u.avatarUrl, "userNick", u.nick);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int pageNo(Map<String, String> p) {
        return Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1")));
    }

    /** Page pageNo (from 1) of size items, with the total number of pages. */
    private static JsonObject page(JsonArray all, int pageNo, int size) {
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            result.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        page.add("result", result);
        return page;
    }

    private static Map<String, Object> ok(Object content) {
        Map<String, Object> reply = map("ret", 0, "msg", "success");
        if (content != null) {
            reply.put("content", content);
        }
        return reply;
    }

    private static Map<String, Object> fail(int ret, String msg) {
        return map("ret", ret, "msg", msg);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
