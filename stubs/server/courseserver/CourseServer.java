/*
 * Stand-in for the course server behind every URL of the app (api.example, course-api.example,
 * api.course-app.example and app-server.example are all this one server). The app reaches it through
 * the JVM's proxy setting (http.proxyHost/http.proxyPort), which start() points at this machine.
 * Users, tokens, favourites, nicknames, avatars and applications live in memory; courses, categories,
 * notices, ads, jobs, regions and join items come from course-data.json beside this file, and the
 * placeholder pictures that it names from img/.
 * user/validateCode is a purchase check: every code is refused unless a test adds one with addRedeemCode.
 */
package courseserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CourseServer {
    private static CourseServer running;
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject store;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Set<String> applied = new HashSet<>();
    private final Set<String> redeemCodes = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();

    /** Starts a fresh server on a free loopback port and points the JVM's HTTP proxy at it. */
    public static synchronized CourseServer start() throws IOException {
        if (running != null) {
            running.server.stop(0);
        }
        running = new CourseServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        return running;
    }

    private CourseServer() throws IOException {
        store = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/course-data.json")), StandardCharsets.UTF_8), JsonObject.class);
        for (java.io.File image : new java.io.File("stubs/server/img").listFiles()) {
            images.put("/img/" + image.getName(), Files.readAllBytes(image.toPath()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** A redeem code that user/validateCode will accept once: only a test's own call adds one. */
    public synchronized void addRedeemCode(String code) {
        redeemCodes.add(code);
    }

    /** The stored user with that mobile, or null. */
    public synchronized JsonObject user(String mobile) {
        for (JsonObject user : users.values()) {
            if (user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        synchronized (this) {
            if (images.containsKey(path)) {
                out = images.get(path);
                type = "image/png";
            } else {
                JsonObject reply = route(path.substring(1), params(exchange));
                if (reply == null) {
                    status = 404;
                    reply = reply(404, "not found", null);
                }
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** JSON bodies (com.dalnoza.utils.GsonRequest), form bodies (com.velrerio.volley.GsonRequest) and query strings. */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        Map<String, String> params = new HashMap<>();
        if (body.startsWith("{")) {
            params.putAll(gson.<Map<String, String>>fromJson(body, new TypeToken<Map<String, String>>() {}.getType()));
            body = "";
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private JsonObject route(String path, Map<String, String> p) {
        JsonObject user = users.get(tokens.get(p.get("user_token")));
        switch (path) {
            case "user/register":
                if (empty(p.get("mobile")) || empty(p.get("password"))) {
                    return reply(1, "请填写手机号和密码", null);
                }
                if (user(p.get("mobile")) != null) {
                    return reply(1, "该手机号已注册", null);
                }
                JsonObject created = new JsonObject();
                String mobile = p.get("mobile");
                created.addProperty("user_id", String.valueOf(users.size() + 1));
                created.addProperty("mobile", mobile);
                created.addProperty("password", p.get("password"));
                created.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                created.addProperty("head_img", "http://api.example/img/head.png");
                created.addProperty("vip_flag", 0);
                users.put(created.get("user_id").getAsString(), created);
                return reply(0, "注册成功", null);
            case "user/login":
                user = user(p.get("mobile"));
                if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                    return reply(1, "手机号或密码错误", null);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.get("user_id").getAsString());
                JsonObject session = info(user);
                session.addProperty("user_token", token);
                return reply(0, "登录成功", session);
            case "user/userInfo":
            case "user/updateNickName":
            case "user/uploadHeadImg":
            case "user/validateCode":
            case "activity/apply":
                return user == null ? reply(502, "token失效", null) : account(path, user, p);
            case "course/cate":
                return reply(0, "", store.get("categories"));
            case "course/list":
                JsonArray courses = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("courses")) {
                    JsonObject c = e.getAsJsonObject();
                    if ((empty(p.get("type")) || p.get("type").equals(c.get("vip_flag").getAsString()))
                            && (empty(p.get("cat_id")) || p.get("cat_id").equals(c.get("cat_id").getAsString()))
                            && (empty(p.get("key")) || c.get("course").getAsString().contains(p.get("key")))) {
                        courses.add(course(c, p.get("user_id")));
                    }
                }
                return reply(0, "", page(courses, p));
            case "favourite/addFavourite":
            case "favourite/delFavourite":
                if (!users.containsKey(p.get("user_id"))) {
                    return reply(1, "请先登录", null);
                }
                if (find("courses", "id", p.get("course_id")) == null) {
                    return reply(1, "课程不存在", null);
                }
                Set<String> mine = favouritesOf(p.get("user_id"));
                if (path.equals("favourite/addFavourite")) {
                    mine.add(p.get("course_id"));
                    return reply(0, "收藏成功", null);
                }
                mine.remove(p.get("course_id"));
                return reply(0, "已取消收藏", null);
            case "favourite/favouriteList":
                JsonArray favs = new JsonArray();
                for (String id : favouritesOf(p.get("user_id"))) {
                    favs.add(course(find("courses", "id", id), p.get("user_id")));
                }
                return reply(0, "", page(favs, p));
            case "notice/list":
                List<JsonElement> notices = new ArrayList<>();
                store.getAsJsonArray("notices").forEach(notices::add);
                notices.sort((a, b) -> b.getAsJsonObject().get("create_time").getAsString()
                        .compareTo(a.getAsJsonObject().get("create_time").getAsString()));
                JsonArray newest = new JsonArray();
                notices.forEach(newest::add);
                return reply(0, "", page(newest, p));
            case "advertisement/list":
                return reply(0, "", page(store.getAsJsonArray("ads"), p));
            case "recruit/list":
                JsonArray jobs = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("jobs")) {
                    JsonObject j = e.getAsJsonObject();
                    String area = "0".equals(p.get("area")) ? "" : p.get("area");
                    if (matches(j, "province", p.get("province")) && matches(j, "city", p.get("city")) && matches(j, "area", area)
                            && (empty(p.get("search")) || j.get("title").getAsString().contains(p.get("search")) || j.get("company").getAsString().contains(p.get("search")))) {
                        jobs.add(j);
                    }
                }
                return reply(0, "", page(jobs, p));
            case "user/getProvince":
            case "user/getCity":
            case "user/getArea":
                String parent = path.equals("user/getProvince") ? "0" : p.get("id");
                JsonArray regions = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("regions")) {
                    if (e.getAsJsonObject().get("parent").getAsString().equals(parent)) {
                        regions.add(e);
                    }
                }
                return reply(0, "", regions);
            case "activity/list":
                return reply(0, "", store.get("join"));
            default:
                return null;
        }
    }

    /** The calls that need a known token. */
    private JsonObject account(String path, JsonObject user, Map<String, String> p) {
        String id = user.get("user_id").getAsString();
        switch (path) {
            case "user/updateNickName":
                if (empty(p.get("nickname"))) {
                    return reply(1, "昵称不能为空", null);
                }
                user.addProperty("nickname", p.get("nickname"));
                return reply(0, "修改成功", null);
            case "user/uploadHeadImg":
                String photo = p.get("photo") == null ? "" : p.get("photo");
                byte[] image;
                try {
                    image = Base64.getDecoder().decode(photo.substring(photo.indexOf(',') + 1));
                } catch (IllegalArgumentException e) {
                    return reply(1, "图片格式错误", null);
                }
                if (image.length == 0) {
                    return reply(1, "图片格式错误", null);
                }
                String imagePath = "/img/head_" + id + "_" + images.size() + ".png";
                images.put(imagePath, image);
                user.addProperty("head_img", "http://api.example" + imagePath);
                return reply(0, "上传成功", null);
            case "user/validateCode":
                if (!redeemCodes.remove(p.get("code"))) {
                    return reply(1, "兑换码无效", null);
                }
                user.addProperty("vip_flag", 1);
                return reply(0, "兑换成功", info(user));
            case "activity/apply":
                return applied.add(id) ? reply(0, "报名成功", null) : reply(1, "您已报名", null);
            default:
                return reply(0, "", info(user));
        }
    }

    private JsonObject info(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }

    private JsonObject course(JsonObject course, String userId) {
        JsonObject c = course.deepCopy();
        c.addProperty("is_favourite", favouritesOf(userId).contains(c.get("id").getAsString()) ? 1 : 0);
        return c;
    }

    private Set<String> favouritesOf(String userId) {
        return favourites.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashSet<>());
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : store.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject item, String field, String wanted) {
        return empty(wanted) || wanted.equals(item.get(field).getAsString());
    }

    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int size = number(p.get("size"), Math.max(all.size(), 1));
        int from = (number(p.get("page"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
