// Stands in for the app's backend (the server the string resource server_url names): an in-memory
// HTTP/JSON service on 127.0.0.1, seeded from backend-data.json, answering {code, msg, data, total}.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {
    public static final int DEFAULT_PORT = 18090;
    static final int OK = 200, SIGN_IN_CREDITS = 5, SHARE_CREDITS = 10, PROXY_COST = 30;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    interface Route { Object handle(Req r) throws Err; }

    static class Err extends Exception {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    static class Page {
        final List<JsonObject> data; final int total; final String msg;
        Page(List<JsonObject> data, int total, String msg) { this.data = data; this.total = total; this.msg = msg; }
    }

    static class Req {
        Map<String, String> q = new HashMap<>();
        Headers h;
        String q(String k) { return q.get(k); }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<JsonObject> goods = new ArrayList<>(), users = new ArrayList<>(), history = new ArrayList<>(),
            orders = new ArrayList<>(), schools = new ArrayList<>();
    private final Map<Long, List<JsonObject>> favorites = new HashMap<>();
    private final Map<Long, String> favoriteTitles = new HashMap<>();
    private final Map<Integer, String> categories = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private HttpServer server;
    private String base;
    private int nextUserId = 10001, nextOrderId = 1;

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[backend] listening on " + s.base);
    }

    /** Starts a freshly seeded backend on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        s.seed();
        s.routes();
        s.server.createContext("/", s::exchange);
        s.server.start();
        return s;
    }

    public void stop() { server.stop(0); }

    public int port() { return server.getAddress().getPort(); }

    /** The SMS code last sent to the phone (null if none is pending). */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    // ---------------------------------------------------------------- seed data
    private void seed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        if (in == null) throw new IOException("backend-data.json not on the classpath");
        JsonObject d = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        String[] adj = gson.fromJson(d.get("adjectives"), String[].class);
        LocalDateTime t0 = LocalDateTime.of(2017, 5, 20, 10, 0);
        for (JsonElement e : d.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int cid = c.get("cid").getAsInt();
            String name = c.get("name").getAsString();
            String[] words = gson.fromJson(c.get("words"), String[].class);
            double lo = c.getAsJsonArray("price").get(0).getAsDouble(), hi = c.getAsJsonArray("price").get(1).getAsDouble();
            categories.put(cid, name);
            for (int i = 0; i < c.get("n").getAsInt(); i++) {
                Random r = new Random((cid * 1000L + i) * 0x9E3779B97F4A7C15L);
                long id = 5200000000L + cid * 1000 + i;
                String title = adj[(i * 7 + cid) % adj.length] + words[i % words.length];
                double x = r.nextDouble(), org = Math.floor(lo + x * x * (hi - lo)) + 0.9;
                int quan = i % 5 == 4 ? 0 : new int[]{3, 5, 10, 20}[r.nextInt(4)];
                while (quan > 0 && quan * 2 > org) quan = quan == 3 ? 0 : quan / 2;
                JsonObject g = new JsonObject();
                g.addProperty("goodsId", id);
                g.addProperty("cid", cid);
                g.addProperty("title", title);
                g.addProperty("introduce", name + "精选：" + title + (quan > 0 ? "，领券立减" + quan + "元" : "，热销好物"));
                g.addProperty("pic", base + "pic/" + id + ".png");
                g.addProperty("orgPrice", org);
                g.addProperty("quanPrice", quan);
                g.addProperty("price", Math.round((org - quan) * 100) / 100.0);
                g.addProperty("salesNum", 50 + r.nextInt(30000));
                g.addProperty("dsr", 4.5 + r.nextInt(50) / 100.0);
                g.addProperty("aliClick", i % 2 == 0 ? "https://s.click.taobao.com/t" + id % 100000
                        : "https://item.taobao.com/item.htm?id=" + id);
                g.addProperty("quanLink", "https://uland.taobao.com/coupon/edetail?itemId=" + id);
                g.addProperty("time", t0.minusMinutes((cid * 37 + i * 113) % 5000).format(TIME));
                g.addProperty("recommend", i % 3 == 0);
                goods.add(g);
            }
        }
        for (JsonElement e : d.getAsJsonArray("favorites")) {
            JsonObject f = e.getAsJsonObject();
            long fid = f.get("id").getAsLong();
            String[] words = gson.fromJson(f.get("words"), String[].class);
            double lo = f.getAsJsonArray("price").get(0).getAsDouble(), hi = f.getAsJsonArray("price").get(1).getAsDouble();
            List<JsonObject> items = new ArrayList<>();
            for (int i = 0; i < f.get("n").getAsInt(); i++) {
                Random r = new Random((fid * 100 + i) * 0x9E3779B97F4A7C15L);
                long id = 5600000000L + fid % 1000 * 100 + i;
                double reserve = Math.floor(lo + r.nextDouble() * (hi - lo)) + 0.9;
                JsonObject it = new JsonObject();
                it.addProperty("num_iid", id);
                it.addProperty("title", adj[(i * 3 + (int) (fid % 7)) % adj.length] + words[i % words.length]);
                it.addProperty("pict_url", base + "pic/" + id + ".png");
                it.addProperty("reserve_price", String.format("%.2f", reserve));
                it.addProperty("zk_final_price", String.format("%.2f", reserve * (0.6 + r.nextInt(40) / 100.0)));
                it.addProperty("volume", r.nextInt(20000));
                it.addProperty("shop_title", f.get("shop").getAsString());
                it.addProperty("item_url", "https://item.taobao.com/item.htm?id=" + id);
                it.addProperty("click_url", "https://s.click.taobao.com/f" + id % 100000);
                items.add(it);
            }
            favorites.put(fid, items);
            favoriteTitles.put(fid, f.get("title").getAsString());
        }
        for (JsonElement e : d.getAsJsonArray("schools")) schools.add(e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
            nextUserId = Math.max(nextUserId, e.getAsJsonObject().get("userId").getAsInt() + 1);
        }
        for (JsonElement e : d.getAsJsonArray("creditsHistory")) history.add(e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("orders")) {
            orders.add(e.getAsJsonObject());
            nextOrderId = Math.max(nextOrderId, e.getAsJsonObject().get("orderId").getAsInt() + 1);
        }
    }

    // ---------------------------------------------------------------- routes
    private void routes() {
        // goods
        routes.put("portItem/getRecommentGoods/v1", r -> page(filter(goods, g -> g.get("recommend").getAsBoolean()), r, null));
        routes.put("portItem/GetClassficationGoods/v1", r -> {
            int cid = num(r, "cid");
            if (!categories.containsKey(cid)) throw new Err(10003, "分类不存在");
            return page(sorted(filter(goods, g -> g.get("cid").getAsInt() == cid), r), r, null);
        });
        routes.put("portItem/SearchGoods/v1", r -> {
            String word = need(r, "condition").trim().toLowerCase();
            return page(sorted(filter(goods, g -> g.get("title").getAsString().toLowerCase().contains(word)), r), r, null);
        });
        routes.put("portItem/QueryGoods/v1", r -> {
            List<JsonObject> list;
            switch (num(r, "type")) {
                case 0: list = filter(goods, g -> g.get("quanPrice").getAsDouble() > 0); break;
                case 1: list = sortBy(filter(goods, g -> true), "time", true); break;
                case 2: list = filter(goods, g -> g.get("price").getAsDouble() <= 9.9); break;
                case 3: list = sortBy(filter(goods, g -> true), "salesNum", true); break;
                default: throw new Err(10001, "参数错误：type");
            }
            return page(list, r, null);
        });
        routes.put("favoriteItem/getFavoriteItems/v1", r -> {
            long fid = longNum(r, "favoritesId");
            if (!favorites.containsKey(fid)) throw new Err(10004, "收藏夹不存在");
            return page(sorted(new ArrayList<>(favorites.get(fid)), r), r, favoriteTitles.get(fid));
        });

        // accounts
        routes.put("sms/send/v1", r -> {
            String phone = need(r, "phone");
            if (!phone.matches("1\\d{10}")) throw new Err(10301, "手机号码格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            // Unlike a real SMS service, no message leaves the process: the code is only printed
            // and kept in smsCodes, where tests read it through smsCode.
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return "验证码已发送";
        });
        routes.put("user/queryPhoneExist/v1", r -> String.valueOf(byPhone(need(r, "phone")) != null));
        routes.put("user/regist/v1", r -> {
            String phone = need(r, "phone"), password = need(r, "password");
            if (byPhone(phone) != null) throw new Err(10101, "该手机号已注册");
            useCode(phone, need(r, "code"));
            JsonObject u = new JsonObject();
            u.addProperty("userId", String.valueOf(nextUserId++));
            u.addProperty("phone", phone);
            u.addProperty("password", password);
            u.addProperty("nickname", "袋鼠" + phone.substring(phone.length() - 4));
            u.addProperty("credits", 0);
            String inviter = r.q("inviter");
            if (inviter != null && !inviter.isEmpty()) u.addProperty("inviter", inviter);
            users.add(u);
            return withToken(u);
        });
        routes.put("user/login/v1", r -> {
            JsonObject u = byPhone(need(r, "phone"));
            if (u == null) throw new Err(10102, "该手机号未注册");
            if (!need(r, "password").equals(u.get("password").getAsString())) throw new Err(10104, "密码错误");
            return withToken(u);
        });
        routes.put("user/forgetPassword/v1", r -> {
            String phone = need(r, "phone"), password = need(r, "password");
            JsonObject u = byPhone(phone);
            if (u == null) throw new Err(10102, "该手机号未注册");
            useCode(phone, need(r, "code"));
            u.addProperty("password", password);
            return withToken(u);
        });
        routes.put("user/modifyPassword/v1", r -> {
            JsonObject u = byId(need(r, "userId"));
            if (u == null) throw new Err(10402, "用户不存在");
            if (!need(r, "password").equals(u.get("password").getAsString())) throw new Err(10104, "原密码错误");
            u.addProperty("password", need(r, "newPassword"));
            return withToken(u);
        });
        routes.put("user/modifyNickname/v1", r -> {
            JsonObject u = signed(r, "userId", "nickname");
            u.addProperty("nickname", need(r, "nickname"));
            return "昵称修改成功";
        });
        routes.put("user/modifyPhoto/v1", r -> {
            JsonObject u = signed(r, "userId", "photo");
            u.addProperty("photo", need(r, "photo"));
            return "头像修改成功";
        });
        routes.put("user/queryUserInfo/v1", r -> {
            JsonObject u = publicUser(signed(r, "userId"));
            u.remove("token");
            return u;
        });
        routes.put("user/signIn/v1", r -> daily(signed(r, "userId"), "lastSignIn", SIGN_IN_CREDITS, "每日签到", "签到成功",
                "今天已经签到过了，明天再来吧", 10201));
        routes.put("user/share/v1", r -> daily(signed(r, "userId"), "lastShare", SHARE_CREDITS, "分享奖励", "分享成功",
                "今天已经领取过分享奖励了，明天再来吧", 10202));
        routes.put("user/queryCreHistory/v1", r -> {
            String uid = signed(r, "userId", "index", "size").get("userId").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : history) {
                if (!h.get("userId").getAsString().equals(uid)) continue;
                JsonObject c = h.deepCopy();
                c.remove("userId");
                list.add(0, c);
            }
            return page(sortBy(list, "time", true), r, null);
        });

        // pickup service
        routes.put("school/querySchoolProxyInfo/v1", r -> {
            JsonObject s = school(need(r, "schoolName"));
            JsonObject c = s.deepCopy();
            c.addProperty("left", Math.max(0, s.get("quota").getAsInt() - todayOrders(s)));
            return c;
        });
        routes.put("school/querySchoolProxyState/v1", r -> {
            JsonObject u = signed(r, "userId", "schoolName", "type");
            checkProxy(u, need(r, "schoolName"), num(r, "type"));
            return "该学校可以代取";
        });
        routes.put("proxyorder/addProxyOrder/v1", r -> {
            JsonObject u = signed(r, "userId", "schoolName", "type", "receiver", "phone", "address", "express",
                    "letter", "description", "goodsId", "remarks");
            int type = num(r, "type");
            JsonObject s = checkProxy(u, need(r, "schoolName"), type);
            long goodsId = longNum(r, "goodsId");
            if (type == 0 && goodsId <= 0) throw new Err(10001, "请填写校园微递的订单号");
            JsonObject o = new JsonObject();
            o.addProperty("orderId", nextOrderId++);
            o.addProperty("userId", u.get("userId").getAsString());
            o.addProperty("school", s.get("name").getAsString());
            o.addProperty("type", type);
            for (String k : new String[]{"receiver", "phone", "address", "letter"}) o.addProperty(k, need(r, k));
            for (String k : new String[]{"express", "description", "remarks"}) o.addProperty(k, r.q(k));
            o.addProperty("goodsId", goodsId);
            o.addProperty("state", 100);
            String now = LocalDateTime.now().format(TIME);
            o.addProperty("orderTime", now);
            o.addProperty("updateTime", now);
            orders.add(o);
            if (type == 1) credit(u, -PROXY_COST, "代取服务");
            return "代取单提交成功";
        });
        routes.put("proxyorder/queryUserProxy/v1", r -> {
            String uid = signed(r, "userId", "index", "size").get("userId").getAsString();
            List<JsonObject> list = filter(orders, o -> o.get("userId").getAsString().equals(uid));
            Collections.reverse(list);
            return page(list, r, null);
        });
        routes.put("proxyorder/updateProxy/v1", r -> {
            JsonObject o = order(signed(r, "userId", "orderId", "receiver", "phone", "address", "express", "letter",
                    "description", "remarks"), r);
            int state = o.get("state").getAsInt();
            if (state != 100 && state != 101) throw new Err(11802, "代取单已关闭，不能修改");
            for (String k : new String[]{"receiver", "phone", "address", "letter"}) o.addProperty(k, need(r, k));
            for (String k : new String[]{"express", "description", "remarks"}) o.addProperty(k, r.q(k));
            o.addProperty("updateTime", LocalDateTime.now().format(TIME));
            return "代取单修改成功";
        });
        routes.put("proxyorder/cancelOrder/v1", r -> {
            JsonObject u = signed(r, "userId", "orderId");
            JsonObject o = order(u, r);
            if (o.get("state").getAsInt() != 100) throw new Err(11803, "只有未接单的代取单可以撤销");
            setState(o, 104);
            if (o.get("type").getAsInt() == 1) credit(u, PROXY_COST, "撤销代取单退还");
            return "代取单已撤销";
        });
        routes.put("proxyorder/giveupOrder/v1", r -> {
            JsonObject o = order(signed(r, "userId", "orderId"), r);
            if (o.get("state").getAsInt() != 101) throw new Err(11804, "只有已接单的代取单可以取消");
            setState(o, 105);
            return "代取单已取消";
        });
    }

    // ---------------------------------------------------------------- rules
    /** Checks the headers exactly as utils/HeaderUtils signs: md5 of the sorted characters of
     *  timestamp + nonce + userId + token + (signed keys and values in key order), upper-case hex. */
    private JsonObject signed(Req r, String... keys) throws Err {
        String uid = r.h.getFirst("userId"), ts = r.h.getFirst("timestamp"), nonce = r.h.getFirst("nonce"),
                sig = r.h.getFirst("signature");
        if (uid == null || ts == null || nonce == null || sig == null) throw new Err(10401, "缺少签名信息，请重新登录");
        JsonObject u = byId(uid);
        if (u == null || !u.has("token")) throw new Err(10402, "用户不存在，请重新登录");
        TreeMap<String, String> params = new TreeMap<>();
        for (String k : keys) params.put(k, r.q.containsKey(k) ? r.q(k) : "null");
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) data.append(e.getKey()).append(e.getValue());
        char[] chars = (ts + nonce + uid + u.get("token").getAsString() + data).toCharArray();
        Arrays.sort(chars);
        if (!md5Hex(new String(chars)).equals(sig)) throw new Err(10403, "签名校验失败，请重新登录");
        if (!uid.equals(r.q("userId"))) throw new Err(10404, "用户身份不符");
        return u;
    }

    private static String md5Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return new BigInteger(1, md.digest(s.getBytes(StandardCharsets.UTF_8))).toString(16).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void useCode(String phone, String code) throws Err {
        if (!code.equals(smsCodes.get(phone))) throw new Err(10103, "验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject withToken(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return publicUser(u);
    }

    private JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        for (String k : new String[]{"password", "lastSignIn", "lastShare", "inviter"}) c.remove(k);
        return c;
    }

    private String daily(JsonObject u, String field, int credits, String type, String done, String refusal, int code)
            throws Err {
        String today = LocalDate.now().toString();
        if (u.has(field) && today.equals(u.get(field).getAsString())) throw new Err(code, refusal);
        u.addProperty(field, today);
        credit(u, credits, type);
        return done + "，获得" + credits + "微金币";
    }

    private void credit(JsonObject u, int change, String type) {
        u.addProperty("credits", u.get("credits").getAsInt() + change);
        JsonObject h = new JsonObject();
        h.addProperty("userId", u.get("userId").getAsString());
        h.addProperty("type", type);
        h.addProperty("time", LocalDateTime.now().format(TIME));
        h.addProperty("change", change);
        history.add(h);
    }

    private JsonObject school(String name) throws Err {
        for (JsonObject s : schools)
            if (s.get("name").getAsString().equals(name) && s.get("served").getAsBoolean()) return s;
        throw new Err(11601, "该学校暂未开通代取服务");
    }

    private int todayOrders(JsonObject s) {
        String today = LocalDate.now().toString(), name = s.get("name").getAsString();
        int n = 0;
        for (JsonObject o : orders)
            if (o.get("school").getAsString().equals(name) && o.get("orderTime").getAsString().startsWith(today)
                    && o.get("state").getAsInt() != 104 && o.get("state").getAsInt() != 105) n++;
        return n;
    }

    private JsonObject checkProxy(JsonObject u, String schoolName, int type) throws Err {
        JsonObject s = school(schoolName);
        if (type != 0 && type != 1) throw new Err(10001, "参数错误：type");
        if (!s.get("open").getAsBoolean()) throw new Err(11701, "该学校代取点暂停服务");
        if (todayOrders(s) >= s.get("quota").getAsInt()) throw new Err(11702, "今日代取名额已满，明天再来吧");
        if (type == 1 && u.get("credits").getAsInt() < PROXY_COST)
            throw new Err(11706, "微金币不足" + PROXY_COST + "，分享可以获得微金币");
        return s;
    }

    private JsonObject order(JsonObject u, Req r) throws Err {
        int id = num(r, "orderId");
        for (JsonObject o : orders)
            if (o.get("orderId").getAsInt() == id && o.get("userId").getAsString().equals(u.get("userId").getAsString()))
                return o;
        throw new Err(11801, "代取单不存在");
    }

    private void setState(JsonObject o, int state) {
        o.addProperty("state", state);
        o.addProperty("updateTime", LocalDateTime.now().format(TIME));
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users) if (u.get("phone").getAsString().equals(phone)) return u;
        return null;
    }

    private JsonObject byId(String id) {
        for (JsonObject u : users) if (u.get("userId").getAsString().equals(id)) return u;
        return null;
    }

    // ---------------------------------------------------------------- lists
    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (p.test(o)) out.add(o);
        return out;
    }

    /** orderBy names a field of the items ("volume" is the sales count of goods); isDesc reverses. */
    private static List<JsonObject> sorted(List<JsonObject> list, Req r) throws Err {
        String by = r.q("orderBy");
        if (by == null || by.isEmpty() || list.isEmpty()) return list;
        if (!list.get(0).has(by) && by.equals("volume")) by = "salesNum";
        if (!list.get(0).has(by)) throw new Err(10002, "不支持的排序字段：" + by);
        return sortBy(list, by, Boolean.parseBoolean(r.q("isDesc")));
    }

    private static List<JsonObject> sortBy(List<JsonObject> list, final String field, boolean desc) {
        Comparator<JsonObject> c = (a, b) -> {
            String x = a.get(field).getAsString(), y = b.get(field).getAsString();
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
        list.sort(desc ? c.reversed() : c);
        return list;
    }

    /** index 0 and 1 are both the first page. */
    private static Page page(List<JsonObject> list, Req r, String msg) throws Err {
        int index = num(r, "index"), size = num(r, "size");
        if (size <= 0) throw new Err(10001, "参数错误：size");
        int from = Math.min((Math.max(index, 1) - 1) * size, list.size());
        return new Page(new ArrayList<>(list.subList(from, Math.min(from + size, list.size()))), list.size(), msg);
    }

    private static String need(Req r, String k) throws Err {
        String v = r.q(k);
        if (v == null || v.isEmpty()) throw new Err(10001, "缺少参数：" + k);
        return v;
    }

    private static int num(Req r, String k) throws Err {
        try {
            return Integer.parseInt(need(r, k));
        } catch (NumberFormatException e) {
            throw new Err(10001, "参数错误：" + k);
        }
    }

    private static long longNum(Req r, String k) throws Err {
        try {
            return Long.parseLong(need(r, k));
        } catch (NumberFormatException e) {
            throw new Err(10001, "参数错误：" + k);
        }
    }

    // ---------------------------------------------------------------- HTTP
    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            if (path.startsWith("files/") && method.equals("POST")) {
                upload(ex, path.substring(6));
                return;
            }
            if (path.startsWith("files/") || path.startsWith("pic/")) {
                serveFile(ex, path);
                return;
            }
            Req r = new Req();
            r.h = ex.getRequestHeaders();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                r.q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            JsonObject out = new JsonObject();
            Route route = routes.get(path);
            try {
                if (route == null) throw new Err(404, "接口不存在：" + path);
                Object data;
                synchronized (this) {
                    data = route.handle(r);
                }
                out.addProperty("code", OK);
                out.addProperty("msg", data instanceof Page && ((Page) data).msg != null ? ((Page) data).msg : "success");
                out.add("data", gson.toJsonTree(data instanceof Page ? ((Page) data).data : data));
                out.addProperty("total", data instanceof Page ? ((Page) data).total : 0);
            } catch (Err e) {
                out.addProperty("code", e.code);
                out.addProperty("msg", e.getMessage());
                out.addProperty("total", 0);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Keeps the uploaded bytes and answers {filename, url}; the url serves them back. */
    private void upload(HttpExchange ex, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        if (bytes.size() == 0 || name.isEmpty()) {
            send(ex, 400, "text/plain; charset=utf-8", "empty upload".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key;
        int n;
        synchronized (this) {
            n = files.size() + 1;
            key = "files/" + n + "/" + name;
            files.put(key, bytes.toByteArray());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("*")) type = java.net.URLConnection.guessContentTypeFromName(name);
            fileTypes.put(key, type == null ? "application/octet-stream" : type);
        }
        JsonObject out = new JsonObject();
        out.addProperty("filename", name);
        out.addProperty("url", base + "files/" + n + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] body;
        String type;
        synchronized (this) {
            body = files.get(path);
            type = fileTypes.get(path);
        }
        if (body == null && path.matches("pic/\\d+\\.png")) {
            // goods pictures: a plain square whose colour follows the goods id
            long id = Long.parseLong(path.substring(4, path.length() - 4));
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((id * 37 % 360) / 360f, 0.55f, 0.9f));
            g.fillRect(0, 0, 120, 120);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            body = png.toByteArray();
            type = "image/png";
        }
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
