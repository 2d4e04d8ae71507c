/*
 * Stand-in for the app's backend (the API at app.example:6118, the H5 pages at h5.example:6158 and the
 * domain config at cdn.example). The real backend is not rebuilt here: this is a small in-memory
 * replacement that speaks the app's protocol (see app/net/interceptor/*), with its state seeded from
 * stubs/server/seed.json. Settings: stubs/stub.properties (or the path in system property stub.config).
 * Start: mvn -B -q -f stubs/server/pom.xml compile exec:java
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    static final Gson GSON = new Gson(), NULLS = new Gson().newBuilder().serializeNulls().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Paths answered without a token: the app's no-auth list plus the other account calls, and what Home loads for everyone. */
    static final String[] NO_AUTH = {"login", "ttg/user/sendMsg", "ttg/user/changePassword", "ttg/version/checkVersion",
            "wtm/user/bindInviterInfoOptimization", "ttg/user/getContext", "ttg/user/checkPage", "ttg/user/register",
            "ttg/banner/showInfo", "ttg/category/app/list", "ttg/productreco/app/list"};
    /** User fields never sent to the app. */
    static final Set<String> PRIVATE = Set.of("password", "points", "giftPoints", "balance", "drawTotal", "unsettled",
            "millDay", "millUsed", "paid", "read", "closed", "dl");
    static final SecureRandom RND = new SecureRandom();

    interface Route { Object handle(Req r) throws Exception; }

    /** A business error: answered as {code, message} with HTTP 200. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static Fail fail(String msg) { return new Fail(500, msg); }

    /** One decoded request: query and flat body fields in q, the JSON body, the caller. */
    static final class Req {
        final Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonObject user;
        Headers h;
        String s(String k) { String v = q.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int d) { try { return (int) Double.parseDouble(q.get(k)); } catch (Exception e) { return d; } }
        String uid() { return user.get("userId").getAsString(); }
    }

    final String aesKey, iv, base;
    final PrivateKey privateKey;
    final HttpServer http;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final JsonObject db, conf;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), current = new HashMap<>(), sms = new HashMap<>();
    final Map<String, Integer> deadTokens = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    int seq = 100000;

    StubServer(Path config, int port) throws Exception {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(config)) { p.load(in); }
        aesKey = p.getProperty("aesKey").trim();
        iv = p.getProperty("randomStr").trim();
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(p.getProperty("privateKey").trim())));
        String seed = System.getProperty("stub.seed", config.toAbsolutePath().getParent().resolve("server/seed.json").toString());
        db = expand(JsonParser.parseString(Files.readString(Path.of(seed))).getAsJsonObject());
        conf = db.getAsJsonObject("config");
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try { return new StubServer(configPath(), port); }
        catch (Exception e) { throw new IllegalStateException("stub server did not start: " + e, e); }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(configPath())) { p.load(in); }
        StubServer s = start(Integer.parseInt(p.getProperty("port", "18080").trim()));
        System.out.println("Stub server listening on " + s.base);
        new CountDownLatch(1).await();
    }

    static Path configPath() {
        String p = System.getProperty("stub.config");
        if (p != null) return Path.of(p);
        for (String c : new String[]{"stubs/stub.properties", "../stubs/stub.properties", "../stub.properties"})
            if (Files.exists(Path.of(c))) return Path.of(c);
        throw new IllegalStateException("stubs/stub.properties not found (set -Dstub.config)");
    }

    // ---------------------------------------------------------------- seed

    static final Pattern I_TOKEN = Pattern.compile("\\{i(?:%(\\d+))?}"), NOW = Pattern.compile("\\{now-(-?\\d+)d}");

    /** Copies items with "_n" n times ({i} = 1..n, {i%k} = 1..k cycling) and fills in {now-Nd}. */
    static JsonObject expand(JsonObject root) {
        return (JsonObject) fill(root, 0);
    }

    static JsonElement fill(JsonElement e, int i) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject() && x.getAsJsonObject().has("_n")) {
                    int n = x.getAsJsonObject().get("_n").getAsInt();
                    for (int k = 1; k <= n; k++) out.add(fill(x, k));
                } else out.add(fill(x, i));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (!m.getKey().equals("_n")) out.add(m.getKey(), fill(m.getValue(), i));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = I_TOKEN.matcher(s);
            if (i > 0 && m.matches()) return new JsonPrimitive(m.group(1) == null ? i : (i - 1) % Integer.parseInt(m.group(1)) + 1);
            s = m.replaceAll(r -> String.valueOf(r.group(1) == null ? i : (i - 1) % Integer.parseInt(r.group(1)) + 1));
            s = NOW.matcher(s).replaceAll(r -> LocalDateTime.now().minusDays(Long.parseLong(r.group(1))).format(TIME));
            return new JsonPrimitive(s);
        }
        return e;
    }

    // ---------------------------------------------------------------- HTTP

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/domain/prod.json")) {
                send(ex, "application/json; charset=utf-8", GSON.toJson(obj("android", base, "h5", base + "h5/")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                String oss = String.valueOf(q.get("x-oss-process"));
                // Only the video/snapshot form of the x-oss-process parameter is acted on. Any
                // other form, such as an image resize, is ignored and the file is served
                // unchanged, whereas Alibaba Cloud OSS would apply the processing.
                byte[] b = oss.startsWith("video/snapshot") ? snapshot(path, oss) : file(path);
                if (b == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
                send(ex, contentType(path), b);
            } else if (path.startsWith("/h5/")) {
                String html;
                synchronized (this) { html = h5(path.substring(4), q); }
                send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] raw = ex.getRequestBody().readAllBytes();
                String out;
                synchronized (this) { out = api(ex.getRequestHeaders(), path.substring(1), q, raw); }
                send(ex, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = envelope(500, "服务器异常", "").getBytes(StandardCharsets.UTF_8);
            send(ex, "application/json; charset=utf-8", b);
        }
    }

    static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            else if (!kv.isEmpty()) m.put(dec(kv), "");
        }
        return m;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Checks ticket, decrypts the body, checks the sign and the token, runs the route, wraps the answer. */
    String api(Headers h, String path, Map<String, String> query, byte[] raw) {
        try {
            String ticket = h.getFirst("X-Ticket");
            if (ticket == null || !aesKey.equals(rsaDecrypt(ticket))) throw new Fail(40101, "X-Ticket无效，请重新登录");
            Req r = new Req();
            r.h = h;
            r.q.putAll(query);
            try {
                String plain = "";
                if (raw.length > 0) {
                    JsonElement em = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject().get("encryptMessage");
                    plain = aesDecrypt(em.getAsString());
                }
                if (!sign(plain, h).equals(h.getFirst("sign"))) throw new IllegalArgumentException();
                if (!plain.isBlank()) r.body = JsonParser.parseString(plain).getAsJsonObject();
            } catch (Exception e) {
                throw new Fail(40101, "签名错误");
            }
            for (Map.Entry<String, JsonElement> e : r.body.entrySet())
                if (e.getValue().isJsonPrimitive()) r.q.put(e.getKey(), e.getValue().getAsString());
            Route route = routes.get(path);
            if (route == null) throw new Fail(404, "接口不存在: " + path);
            boolean open = false;
            for (String p : NO_AUTH) open |= path.contains(p);
            r.user = open ? null : auth(h);
            Object data = route.handle(r);
            return envelope(200, "success", aesEncrypt(GSON.toJson(data).replace("{base}", base)));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, "服务器异常，请稍后重试", "");
        }
    }

    static String envelope(int code, String msg, String enc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        o.add("data", JsonNull.INSTANCE);
        o.addProperty("encryptData", enc);
        return NULLS.toJson(o);
    }

    JsonObject auth(Headers h) {
        String a = h.getFirst("Authorization");
        String t = a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : "";
        Integer dead = deadTokens.get(t);
        if (dead != null) throw new Fail(dead, dead == 40102 ? "登录已过期，请重新登录" : "密码已修改，请重新登录");
        String uid = tokens.get(t);
        String hu = h.getFirst("userId");
        if (uid == null || (hu != null && !hu.isEmpty() && !hu.equals(uid))) throw new Fail(40101, "请先登录");
        return user(uid);
    }

    // ---------------------------------------------------------------- crypto and sign

    String sign(String plain, Headers h) {
        StringBuilder s = new StringBuilder();
        if (!plain.isEmpty()) {
            Map<String, Object> m = GSON.fromJson(plain, new TypeToken<Map<String, Object>>() {}.getType());
            s.append(new TreeMap<>(m).entrySet().stream()
                    .map(e -> e.getKey() + "=" + (e.getValue() instanceof String ? e.getValue() : GSON.toJson(e.getValue())))
                    .collect(Collectors.joining("&"))).append('&');
        }
        s.append("010226&1.2.26&ANDROID&").append(h.getFirst("imei")).append('&').append(h.getFirst("timestamp"))
                .append('&').append(md5(String.valueOf(h.getFirst("X-Tracking-ID"))));
        return md5(s.toString());
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    String aesDecrypt(String b64) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
    }

    String aesEncrypt(String plain) throws Exception {
        byte[] v = new byte[16];
        RND.nextBytes(v);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(v));
        byte[] ct = c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), all = new byte[16 + ct.length];
        System.arraycopy(v, 0, all, 0, 16);
        System.arraycopy(ct, 0, all, 16, ct.length);
        return Base64.getEncoder().encodeToString(all);
    }

    String rsaDecrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) { return null; }
    }

    // ---------------------------------------------------------------- state helpers

    List<JsonObject> table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    void insert(String table, JsonObject o) { table(table); db.getAsJsonArray(table).add(o); }

    List<JsonObject> where(String table, Predicate<JsonObject> p) { return table(table).stream().filter(p).collect(Collectors.toList()); }

    List<JsonObject> mine(String table, Req r) { return where(table, o -> r.uid().equals(str(o, "userId"))); }

    JsonObject first(String table, Predicate<JsonObject> p) { return table(table).stream().filter(p).findFirst().orElse(null); }

    JsonObject mineById(String table, Req r, String id, String notFound) {
        return mine(table, r).stream().filter(o -> id.equals(str(o, "id"))).findFirst().orElseThrow(() -> fail(notFound));
    }

    JsonObject user(String uid) { return first("users", u -> uid.equals(str(u, "userId"))); }

    JsonObject userByPhone(String phone) { return first("users", u -> phone.equals(str(u, "phone"))); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) { try { return Double.parseDouble(str(o, k)); } catch (Exception e) { return 0; } }

    static int intOf(JsonObject o, String k) { return (int) num(o, k); }

    static String money(double d) { return String.format("%.2f", d); }

    static String now() { return LocalDateTime.now().format(TIME); }

    String nextId() { return String.valueOf(++seq); }

    static String mask(String phone) { return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone; }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    static JsonArray jarr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static boolean has(JsonArray a, String v) { for (JsonElement e : a) if (e.getAsString().equals(v)) return true; return false; }

    /** The list envelope {rows, hasNextPage, total, pageNum} for the request's pageNum/pageSize. */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int n = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 10)), from = Math.min(all.size(), (n - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("rows", arr(all.subList(from, to)), "hasNextPage", to < all.size(), "total", all.size(), "pageNum", n);
    }

    static JsonObject all(List<? extends JsonElement> l) { return obj("rows", arr(l), "hasNextPage", false, "total", l.size(), "pageNum", 1); }

    static Comparator<JsonObject> desc(String k) { return Comparator.comparing((JsonObject o) -> str(o, k)).reversed(); }

    JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        PRIVATE.forEach(o::remove);
        long signed = where("signs", s -> str(u, "userId").equals(str(s, "userId")) && intOf(s, "status") >= 2).size();
        o.addProperty("signNum", signed);
        o.addProperty("isSign", signed > 0 ? 1 : 0);
        o.addProperty("isReady", u.get("inviterId").isJsonNull() ? 0 : 1);
        return o;
    }

    String sendSms(String purpose, String phone) {
        // the signing screen's code field takes 4 digits (Douyin's buyin code), the others 6
        String code = purpose.equals("buyin") ? String.format("%04d", RND.nextInt(10_000)) : String.format("%06d", RND.nextInt(1_000_000));
        sms.put(purpose + "|" + phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The pending code sent to this phone, as the log shows it (tests read it in place of the SMS). */
    public String lastSms(String phone) {
        return sms.entrySet().stream().filter(e -> e.getKey().endsWith("|" + phone)).map(Map.Entry::getValue).findFirst().orElse(null);
    }

    boolean checkSms(String purpose, String phone, String code) {
        return !code.isEmpty() && code.equals(sms.get(purpose + "|" + phone)) && sms.remove(purpose + "|" + phone) != null;
    }

    static void phoneOk(String phone) { if (!phone.matches("1\\d{10}")) throw fail("手机号格式错误"); }

    List<JsonObject> messagesFor(String uid) {
        List<JsonObject> l = where("messages", m -> "all".equals(str(m, "targetGroup")) || uid.equals(str(m, "targetGroup")));
        l.sort(desc("sendTime"));
        return l;
    }

    JsonObject withRead(JsonObject m, JsonObject u) {
        JsonObject o = m.deepCopy();
        o.addProperty("isRead", has(jarr(u, "read"), str(m, "id")) ? "1" : "0");
        return o;
    }

    List<JsonObject> fans(String uid) {
        List<JsonObject> l = where("users", u -> uid.equals(str(u, "inviterId")));
        l.sort(desc("createTime"));
        return l;
    }

    JsonObject module(String id) {
        JsonObject m = first("modules", o -> id.equals(str(o, "moduleId")));
        if (m == null) throw fail("模板不存在");
        return m;
    }

    JsonObject withPay(JsonObject m, Req r) {
        JsonObject o = m.deepCopy();
        o.addProperty("payFlag", has(jarr(r.user, "paid"), str(m, "moduleId")) ? 1 : 0);
        for (JsonElement e : jarr(o, "materialList"))
            e.getAsJsonObject().addProperty("isDownload", has(jarr(r.user, "dl"), str(e.getAsJsonObject(), "materialId")) ? 1 : 0);
        return o;
    }

    List<JsonObject> materials() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : table("modules")) for (JsonElement e : jarr(m, "materialList")) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject goods(String id) {
        return first("goods", g -> id.equals(str(g, "id")) || id.equals(str(g, "productId")));
    }

    /** A user's order rows after the app's filters (orderType 1 own / 2 team; dateTag 1 today, 2 yesterday, 3 7 days, 4 30 days). */
    List<JsonObject> orders(Req r) {
        String type = r.s("orderType"), dy = r.s("dyUid"), tag = r.s("dateTag");
        LocalDate today = LocalDate.now();
        return mine("shopOrders", r).stream().filter(o -> {
            // orderType: the order screen's tab, 0 own orders, 1 the team's
            if (type.equals("0") && !str(o, "self").equals("1") || type.equals("1") && str(o, "self").equals("1")) return false;
            if (!dy.isEmpty() && !dy.equals(str(o, "dyUid"))) return false;
            String t = str(o, "paySuccessTime");
            LocalDate d = t.length() >= 10 ? LocalDate.parse(t.substring(0, 10)) : today;
            switch (tag) {
                case "1": return d.equals(today);
                case "2": return d.equals(today.minusDays(1));
                case "3": return !d.isBefore(today.minusDays(6));
                case "4": return !d.isBefore(today.minusDays(29));
                default: return true;
            }
        }).sorted(desc("paySuccessTime")).collect(Collectors.toList());
    }

    JsonObject payOrder(Req r, String id) {
        return mineById("payOrders", r, id, "订单不存在");
    }

    int millLeft(JsonObject u) {
        if (!LocalDate.now().toString().equals(str(u, "millDay"))) { u.addProperty("millDay", LocalDate.now().toString()); u.addProperty("millUsed", 0); }
        return Math.max(0, intOf(conf, "millDailyLimit") - intOf(u, "millUsed"));
    }

    // ---------------------------------------------------------------- routes

    void on(String path, Route r) { routes.put(path, r); }

    void routes() {
        account();
        home();
        goodsAndMaterials();
        mine();
        business();
        tools();
    }

    void account() {
        on("ttg/user/sendMsg", r -> {
            String phone = r.s("phone"), type = r.s("type").replace(".0", "");
            phoneOk(phone);
            if (type.equals("0") && userByPhone(phone) != null) throw fail("该手机号已注册");
            if (!type.equals("0") && userByPhone(phone) == null) throw fail("该手机号未注册");
            sendSms(type, phone);
            return true;
        });
        on("ttg/user/checkPage", r -> {
            JsonObject u = userByPhone(r.s("phone"));
            // step 2 (bind an inviter) is for app-registered users (channel 0) below team leader who have none yet
            return obj("step", u == null ? 1 : u.get("inviterId").isJsonNull() && intOf(u, "channel") != 1 && intOf(u, "roleType") < 90 ? 2 : 0);
        });
        on("ttg/user/register", r -> {
            String phone = r.s("phone"), pwd = r.s("password");
            phoneOk(phone);
            if (userByPhone(phone) != null) throw fail("该手机号已注册");
            if (pwd.length() < 6) throw fail("密码至少6位");
            if (!checkSms("0", phone, r.s("code"))) throw fail("验证码错误");
            String uid = nextId();
            insert("users", obj("userId", uid, "id", uid, "phone", phone, "password", pwd, "name", "用户" + phone.substring(7),
                    "inviterId", null, "roleType", 10, "channel", 0, "createTime", now(), "profilePhoto", "{base}files/img/avatar" + uid + ".png",
                    "points", 0, "giftPoints", 0, "balance", 0, "drawTotal", 0, "unsettled", 0));
            return uid;
        });
        on("ttg/user/login", r -> {
            JsonObject u = userByPhone(r.s("phone"));
            if (u == null) throw fail("用户不存在，请先注册");
            if (!str(u, "password").equals(r.s("password"))) throw fail("密码错误");
            String uid = str(u, "userId"), token = md5(uid + System.nanoTime() + RND.nextLong()), old = current.put(uid, token);
            if (old != null) { tokens.remove(old); deadTokens.put(old, 40102); }
            tokens.put(token, uid);
            return obj("token", token, "userId", uid);
        });
        on("wtm/user/bindInviterInfoOptimization", r -> {
            JsonObject u = userByPhone(r.s("phone"));
            if (u == null) throw fail("用户不存在，请先注册");
            if (!str(u, "password").equals(r.s("password"))) throw fail("密码错误");
            JsonObject code = first("inviteCodes", c -> str(c, "code").equalsIgnoreCase(r.s("inviteCode")));
            if (code == null) throw fail("邀请码不存在");
            boolean spread = code.get("isSpread").getAsBoolean();
            if (!spread && intOf(code, "codeStatus") != 2) throw fail("邀请码已被使用");
            if (str(code, "userId").equals(str(u, "userId"))) throw fail("不能使用自己的邀请码");
            u.addProperty("inviterId", str(code, "userId"));
            if (!spread) { code.addProperty("codeStatus", 3); code.addProperty("useTime", now()); code.addProperty("usedBy", str(u, "userId")); }
            return "绑定成功";
        });
        on("ttg/user/changePassword", r -> {
            String phone = r.s("phone"), pwd = r.s("password");
            JsonObject u = userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (pwd.length() < 6) throw fail("密码至少6位");
            if (!checkSms("1", phone, r.s("verifyCode")) && !checkSms("2", phone, r.s("verifyCode"))) throw fail("验证码错误");
            u.addProperty("password", pwd);
            String old = current.remove(str(u, "userId"));
            if (old != null) { tokens.remove(old); deadTokens.put(old, 100401); }
            return true;
        });
        on("ttg/user/getUserInfo", r -> publicUser(r.user));
        on("ttg/user/getCenterList", r -> all(menus().stream().filter(m -> intOf(m, "id") != 5 && intOf(m, "id") != 7).collect(Collectors.toList())));
    }

    List<JsonObject> menus() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : table("menus")) {
            JsonObject o = m.deepCopy();
            o.addProperty("display", true);
            o.addProperty("icon", "{base}files/img/menu" + str(m, "id") + ".png");
            o.addProperty("type", 0); // 1 would open the link in place of the id's screen
            o.addProperty("link", intOf(m, "id") == 2 ? "{base}h5/school" : "");
            l.add(o);
        }
        l.sort(Comparator.comparingInt(o -> intOf(o, "sort")));
        return l;
    }

    void home() {
        on("ttg/version/checkVersion", r -> {
            JsonObject v = conf.getAsJsonObject("version").deepCopy();
            int mine = 0;
            try { mine = Integer.parseInt(String.valueOf(r.h.getFirst("appVerCode")).trim()); } catch (Exception ignored) { }
            v.addProperty("updateFlag", intOf(v, "appVerCode") > mine ? 1 : 0);
            return v;
        });
        on("ttg/banner/showInfo", r -> {
            List<JsonObject> l = where("banners", b -> r.s("position").isEmpty() || intOf(b, "position") == r.i("position", 0));
            l.sort(Comparator.comparingInt(b -> intOf(b, "sortNum")));
            return arr(l);
        });
        on("ttg/menu/list", r -> all(menus()));
        on("ttg/category/app/list", r -> all(table("categories")));
        on("ttg/video/app/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : table("videos")) {
                JsonObject o = v.deepCopy();
                JsonArray products = new JsonArray();
                for (JsonElement id : jarr(v, "productIds")) { JsonObject g = goods(id.getAsString()); if (g != null) products.add(g); }
                o.add("productList", products);
                l.add(o);
            }
            l.sort(desc("time"));
            return page(r, l);
        });
        on("ttg/video/app/verifyVideo", r -> {
            if (first("videos", v -> r.s("id").equals(str(v, "id"))) == null) throw fail("视频不存在或已下架");
            return null;
        });
        on("ttg/video/app/markDown", r -> {
            JsonObject v = first("videos", x -> r.s("id").equals(str(x, "id")));
            if (v == null) throw fail("视频不存在或已下架");
            v.addProperty("downloads", intOf(v, "downloads") + 1);
            return null;
        });
        on("ttg/notify/getUnbindPop", r -> {
            int n = where("auths", a -> r.uid().equals(str(a, "userId")) && intOf(a, "isOverdue") == 1).size();
            JsonObject msg = messagesFor(r.uid()).stream().filter(m -> str(m, "messageType").equals("3")).findFirst().orElse(null);
            return obj("notifyId", str(msg, "id"), "unbindNumber", n, "display", n > 0);
        });
        on("ttg/cash/activity/getCashActivityPop", r -> conf.get("cashActivity"));
        on("pay/getPayConfig", r -> conf.get("commonConfig"));
        on("ttg/user/getCommonConfig", r -> conf.get("commonConfig"));
        on("ttg/user/getContext", r -> conf.get("commonConfig"));
        // Messages: read flags are kept per user; reading the H5 detail or closing the notice marks one read.
        on("ttg/notify/messageNotify", r -> messagesFor(r.uid()).stream()
                .filter(m -> str(m, "messageType").equals("1") && !has(jarr(r.user, "closed"), str(m, "id")))
                .findFirst().map(m -> withRead(m, r.user)).orElse(null));
        on("ttg/notify/readFlag", r -> {
            List<JsonObject> l = messagesFor(r.uid());
            boolean unread = l.stream().anyMatch(m -> !has(jarr(r.user, "read"), str(m, "id")));
            JsonObject o = l.isEmpty() ? new JsonObject() : l.get(0).deepCopy();
            o.addProperty("isRead", unread ? "0" : "1");
            return o;
        });
        on("ttg/notify/messageNotifyList", r -> page(r, messagesFor(r.uid()).stream().map(m -> withRead(m, r.user)).collect(Collectors.toList())));
        on("ttg/notify/record", r -> {
            String id = r.s("id");
            if (messagesFor(r.uid()).stream().noneMatch(m -> id.equals(str(m, "id")))) throw fail("消息不存在");
            if (!has(jarr(r.user, "closed"), id)) jarr(r.user, "closed").add(id);
            if (!has(jarr(r.user, "read"), id)) jarr(r.user, "read").add(id);
            return "ok";
        });
        on("wtm/auth/getHomePageAuthPopup", r -> {
            List<JsonObject> a = mine("auths", r);
            return obj("popupAuth", a.isEmpty() ? 1 : 0, "popupAuthOverdue", a.stream().anyMatch(x -> intOf(x, "isOverdue") == 1) ? 1 : 0);
        });
        on("ttg/share/judgeShareVideo", r -> conf.get("shareVideo"));
        on("ttg/share/openPhotoSet", r -> obj("photo_set", conf.get("photoSet").getAsBoolean()));
        Route share = r -> {
            String id = nextId();
            insert("shares", obj("id", id, "userId", r.uid(), "type", r.s("type"), "productId", r.s("productId"),
                    "realProductId", r.s("realProductId"), "moduleId", r.s("moduleId"), "manageId", r.s("manageId"), "createTime", now()));
            return id;
        };
        on("ttg/share/getShareId", share);
        on("ttg/share/getShareIdDownload", share);
        on("wtm/material/manage/getVideoContent", r -> obj("videoDescribe", str(module(r.s("moduleId")), "videoDescribe")));
    }

    void goodsAndMaterials() {
        on("ttg/productreco/app/list", r -> page(r, where("goods", g -> (r.s("categoryId").isEmpty() || r.s("categoryId").equals(str(g, "categoryId")))
                && (str(g, "title") + str(g, "shopName")).contains(r.s("keyword")))));
        on("ttg/productreco/app/detail", r -> {
            JsonObject g = goods(r.s("id"));
            if (g == null) throw fail("商品不存在");
            return g;
        });
        on("ttg/productreco/app/hotList", r -> {
            List<JsonObject> l = where("goods", g -> str(g, "title").contains(r.s("keyword")));
            l.sort(Comparator.comparingDouble((JsonObject g) -> num(g, "sales")).reversed());
            return page(r, l);
        });
        on("ttg/productreco/app/todayHotList", r -> {
            List<JsonObject> l = where("goods", g -> str(g, "title").contains(r.s("keyword")));
            l.sort(desc("startTime").thenComparing(Comparator.comparingDouble((JsonObject g) -> num(g, "sales")).reversed()));
            return page(r, l);
        });
        on("ttg/productreco/app/addProductToStore", r -> {
            JsonObject a = mine("auths", r).stream().filter(x -> r.s("storeId").equals(str(x, "id")) || r.s("storeId").equals(str(x, "openId")))
                    .findFirst().orElseThrow(() -> fail("请先授权抖音账号"));
            if (intOf(a, "isOverdue") == 1) throw fail("抖音授权已过期，请重新授权");
            JsonObject g = goods(r.s("productKeyId"));
            if (g == null) throw fail("商品不存在");
            insert("showcase", obj("userId", r.uid(), "authId", str(a, "id"), "goodsId", str(g, "id"), "skuId", r.s("skuId"),
                    "stockNum", r.s("stockNum"), "createTime", now()));
            a.addProperty("addFlag", 1);
            return "添加成功";
        });
        Route rules = r -> withPay(module(r.s("moduleId")), r);
        on("wtm/material/manage/getRegulationModule", rules);
        on("wtm/material/manage/getPicRegulationModule", rules);
        on("wtm/material/manage/getModuleList", r -> arr(where("modules", m -> r.s("moduleId").equals(str(m, "manageId"))
                || r.s("moduleId").equals(str(m, "moduleId"))).stream().map(m -> withPay(m, r)).collect(Collectors.toList())));
        // The material's clip list (SourceListActivity) names its material where the type goes.
        on("wtm/material/manage/getRegulationModuleList", r -> page(r, where("modules", m -> r.s("moduleType").isEmpty()
                || r.s("moduleType").equals(str(m, "moduleType")) || r.s("moduleType").equals(str(m, "manageId"))).stream().map(m -> withPay(m, r)).collect(Collectors.toList())));
        on("wtm/material/manage/getMyIntegral", r -> obj("integral", str(conf, "modulePrice"),
                "availableIntegral", String.valueOf(intOf(r.user, "points")), "buyFlag", intOf(r.user, "points") > 0 ? 1 : 0));
        on("ttg/user/integral/getIntegralPackage", r -> {
            JsonObject p = table("packages").get(0).deepCopy();
            p.addProperty("id", str(p, "packageId"));
            return p;
        });
        on("ttg/user/integral/payWithIntegral", r -> {
            JsonObject m = module(r.s("moduleId"));
            String id = str(m, "moduleId");
            if (has(jarr(r.user, "paid"), id)) return "已兑换";
            int cost = intOf(m, "payStatus") == 0 ? 0 : (int) num(m, "price");
            int points = intOf(r.user, "points");
            if (points < cost) throw fail("积分不足，请先购买积分包");
            r.user.addProperty("points", points - cost);
            jarr(r.user, "paid").add(id);
            insert("integralRecords", obj("id", nextId(), "userId", r.uid(), "type", 2, "teamId", 0, "invitee", 0, "signFlag", 0, "giveFlag", 0,
                    "effectTime", now(), "failureTime", "", "oriIntegral", String.valueOf(cost), "usedIntegral", String.valueOf(cost),
                    "noUsedIntegral", "0", "userStatus", 1, "buyFlag", 1, "delFlag", 0, "updateTime", now(), "createTime", now(),
                    "bname", str(m, "moduleTitle"), "bphone", ""));
            return "兑换成功";
        });
        on("wtm/material/manage/getMaterialDetail", r -> {
            JsonObject mg = first("manages", m -> r.s("manageId").equals(str(m, "manageId")));
            if (mg == null) throw fail("素材不存在");
            JsonArray products = new JsonArray();
            for (JsonElement id : jarr(mg, "productIds")) {
                JsonObject g = goods(id.getAsString());
                if (g != null) { JsonObject o = g.deepCopy(); o.addProperty("manageId", str(mg, "manageId")); products.add(o); }
            }
            return obj("videoList", mg.get("videoList"), "productList", products, "moduleList",
                    arr(where("modules", m -> str(mg, "manageId").equals(str(m, "manageId"))).stream().map(m -> withPay(m, r)).collect(Collectors.toList())));
        });
        on("wtm/material/manage/checkMaterialDownload", r -> {
            JsonArray ids = r.body.has("materialList") ? r.body.getAsJsonArray("materialList") : new JsonArray();
            int done = 0;
            for (JsonElement id : ids) {
                if (id.getAsString().isEmpty()) continue;
                if (materials().stream().noneMatch(m -> id.getAsString().equals(str(m, "materialId")))) throw fail("素材不存在");
                if (has(jarr(r.user, "dl"), id.getAsString())) done++;
            }
            return String.valueOf(done);
        });
        on("wtm/material/manage/downloadSimple", r -> {
            // A product's sample videos (simpleVideoList) are asked for by their own id.
            List<JsonObject> l = materials();
            for (JsonObject g : table("goods")) for (JsonElement e : jarr(g, "simpleVideoList")) l.add(e.getAsJsonObject());
            JsonObject m = l.stream().filter(x -> r.s("materialId").equals(str(x, x.has("materialId") ? "materialId" : "id")) || r.s("fileId").equals(str(x, "id")))
                    .findFirst().orElseThrow(() -> fail("素材不存在"));
            m.addProperty("downloadNumber", intOf(m, "downloadNumber") + 1);
            return str(m, "fileAddress");
        });
        on("wtm/material/manage/markDownloadMaterial", r -> {
            String id = r.s("materialBatchId");
            if (r.i("materialStatus", 0) == 1 && !has(jarr(r.user, "dl"), id)) jarr(r.user, "dl").add(id);
            insert("downloads", obj("userId", r.uid(), "materialId", id, "batchId", r.s("batchId"), "status", r.i("materialStatus", 0),
                    "moduleType", r.s("moduleType"), "createTime", now()));
            return r.s("batchId");
        });
        on("wtm/material/manage/markDownloadTotal", r -> {
            insert("downloads", obj("userId", r.uid(), "batchId", r.s("batchId"), "total", r.i("materialStatus", 0), "createTime", now()));
            return r.s("batchId");
        });
        on("wtm/material/manage/allocateMaterial", r -> {
            if (first("manages", m -> r.s("manageId").equals(str(m, "manageId"))) == null) throw fail("素材不存在");
            int n = 0;
            for (JsonObject m : where("modules", m -> r.s("manageId").equals(str(m, "manageId"))))
                for (JsonElement e : jarr(m, "materialList")) {
                    JsonObject x = e.getAsJsonObject();
                    x.addProperty("isAssign", 1);
                    x.addProperty("allocateNumber", intOf(x, "allocateNumber") + 1);
                    x.addProperty("allocateTime", now());
                    n++;
                }
            return String.valueOf(n);
        });
        on("wtm/material/manage/getStickerData", r -> conf.get("stickers"));
        // Changes of a material (type 1 asks, 2 changes): each hands its materials out afresh, up to the limit.
        on("wtm/material/manage/updateState", r -> {
            if (first("manages", m -> r.s("manageId").equals(str(m, "manageId"))) == null) throw fail("素材不存在");
            if (!r.user.has("changes")) r.user.add("changes", new JsonObject());
            JsonObject changes = r.user.getAsJsonObject("changes");
            int used = intOf(changes, r.s("manageId")), limit = intOf(conf, "changeLimit");
            if (r.i("type", 1) == 2) {
                if (used >= limit) throw fail("今日更换次数已用完");
                changes.addProperty(r.s("manageId"), ++used);
                for (JsonObject m : materials()) if (r.s("manageId").equals(str(m, "manageId"))) jarr(r.user, "dl").remove(m.get("materialId"));
            }
            return obj("timesAllready", used, "timsLimit", limit, "payFlag", 0);
        });
        on("ttg/send/manage/sendDetail", r -> table("circles").stream().max(Comparator.comparingDouble(c -> num(c, "updateTime"))).orElse(null));
        on("ttg/send/manage/sendDetailList", r -> {
            List<JsonObject> l = table("circles");
            l.sort(Comparator.comparingDouble((JsonObject c) -> num(c, "updateTime")).reversed());
            return page(r, l);
        });
    }

    void mine() {
        on("ttg/user/integral/myIntegralBalance", r -> obj("id", r.uid(), "giveAwayPoints", str(r.user, "giftPoints"), "selfPoints", str(r.user, "points")));
        on("ttg/user/integral/myIntegralList", r -> {
            List<JsonObject> l = mine("integralRecords", r);
            l.removeIf(o -> r.i("type", 0) != 0 && intOf(o, "type") != r.i("type", 0));
            l.sort(desc("createTime"));
            return page(r, l);
        });
        on("ttg/user/integral/myInviteList", r -> page(r, fans(r.uid()).stream().map(f -> obj("id", str(f, "userId"), "teamId", r.uid(),
                "invitee", str(f, "userId"), "giveFlag", mine("integralRecords", r).stream().anyMatch(x -> str(f, "userId").equals(str(x, "invitee"))) ? 1 : 0,
                "buyFlag", intOf(f, "points") > 0 ? 1 : 0, "signFlag", publicUser(f).get("isSign"), "createTime", str(f, "createTime"),
                "bname", str(f, "name"), "bphone", mask(str(f, "phone")))).collect(Collectors.toList())));
        on("ttg/user/integral/integralSharingDownload", r -> {
            JsonObject c = mine("inviteCodes", r).stream().filter(x -> x.get("isSpread").getAsBoolean() || intOf(x, "codeStatus") == 2).findFirst().orElse(null);
            return obj("downloadUrl", "{base}files/app.apk" + (c == null ? "" : "?inviteCode=" + str(c, "code")),
                    "desc", c == null ? "下载抖团APP，一起带货赚钱" : "下载抖团APP，注册时填写邀请码 " + str(c, "code"));
        });
        on("ttg/team/myFan", r -> {
            JsonObject inviter = r.user.get("inviterId").isJsonNull() ? null : user(str(r.user, "inviterId"));
            List<JsonObject> l = fans(r.uid()).stream().filter(f -> (str(f, "name") + str(f, "phone")).contains(r.s("keyword"))).map(f -> {
                JsonObject o = publicUser(f);
                o.addProperty("fullPhoneNumber", str(f, "phone"));
                o.addProperty("phone", mask(str(f, "phone")));
                o.addProperty("avatar", str(f, "profilePhoto"));
                long n = where("auths", a -> str(f, "userId").equals(str(a, "userId"))).size();
                o.addProperty("shopAmount", n);
                o.addProperty("anchorAuthCount", String.valueOf(n));
                return o;
            }).collect(Collectors.toList());
            return obj("statistics", obj("inviterName", str(inviter, "name"), "inviterPhone", mask(str(inviter, "phone")), "fanAmount", fans(r.uid()).size()),
                    "fanList", page(r, l));
        });
        on("maker/statis/listCustomerTeam", r -> {
            String month = LocalDate.now().toString().substring(0, 7);
            List<JsonObject> l = fans(r.uid()).stream().map(f -> obj("name", str(f, "name"), "phone", mask(str(f, "phone")),
                    "registerTime", str(f, "createTime"), "totalAmount", money(num(f, "balance") + num(f, "drawTotal")),
                    "inviteAmount", String.valueOf(fans(str(f, "userId")).size()),
                    "monthCount", String.valueOf(fans(str(f, "userId")).stream().filter(x -> str(x, "createTime").startsWith(month)).count())))
                    .collect(Collectors.toList());
            if (r.i("sortType", 0) == 2) l.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "totalAmount")).reversed());
            if (r.i("sortType", 0) == 3) l.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "inviteAmount")).reversed());
            return obj("dataUpdateTime", now(), "statistics", page(r, l));
        });
        // Wallet: drawMoney takes the whole balance to the bound Alipay account.
        on("ttg/user/balance/balanceAccount", r -> obj("id", r.uid(), "userId", r.uid(), "balance", money(num(r.user, "balance")),
                "drawTotal", money(num(r.user, "drawTotal")), "balanceStr", money(num(r.user, "balance"))));
        on("ttg/user/balance/unSettleAmount", r -> money(num(r.user, "unsettled")));
        on("ttg/user/balance/sendCode", r -> { phoneOk(r.s("phone")); sendSms("wallet", r.s("phone")); return "发送成功"; });
        on("ttg/user/balance/myDrawAccount", r -> mine("drawAccounts", r).stream().findFirst().orElse(null));
        on("ttg/user/balance/bindAccount", r -> {
            if (r.s("alipayAccount").isEmpty() || r.s("alipayName").isEmpty()) throw fail("请填写支付宝账号和姓名");
            if (!checkSms("wallet", r.s("phone"), r.s("verifyCode"))) throw fail("验证码错误");
            JsonObject a = mine("drawAccounts", r).stream().findFirst().orElse(null);
            if (a == null) { a = obj("id", nextId(), "userId", r.uid(), "teamId", r.uid()); insert("drawAccounts", a); }
            a.addProperty("alipayAccount", r.s("alipayAccount"));
            a.addProperty("alipayName", r.s("alipayName"));
            return "绑定成功";
        });
        on("ttg/user/balance/drawMoney", r -> {
            JsonObject a = mine("drawAccounts", r).stream().findFirst().orElseThrow(() -> fail("请先绑定支付宝账号"));
            double amount = num(r.user, "balance");
            if (amount <= 0) throw fail("可提现余额不足");
            if (amount > num(conf, "maxDraw")) throw fail("单笔提现金额不能超过" + money(num(conf, "maxDraw")) + "元");
            r.user.addProperty("balance", 0);
            r.user.addProperty("drawTotal", num(r.user, "drawTotal") + amount);
            String id = nextId();
            insert("walletRecords", obj("id", id, "userId", r.uid(), "type", 0, "category", 2, "drawDesc", "提现到支付宝", "money", money(amount),
                    "moneyStr", money(amount), "drawTime", now(), "status", 1, "outBizNo", "W" + id, "orderId", "W" + id, "status2", 0,
                    "alipayAccount", str(a, "alipayAccount"), "alipayName", str(a, "alipayName"), "result", "处理中", "thedate", now(),
                    "delFlag", 0, "updateTime", now(), "createTime", now(), "orderCount", "0"));
            return "提现申请已提交";
        });
        on("ttg/user/balance/drawDetailRecord", r -> {
            List<JsonObject> l = mine("walletRecords", r);
            l.removeIf(o -> intOf(o, "type") != r.i("type", 0)); // the wallet's tabs: 1 income, 0 withdrawals
            l.sort(desc("createTime"));
            return page(r, l);
        });
        on("ttg/user/balance/drawDetailList", r -> {
            if (mine("walletRecords", r).stream().noneMatch(w -> r.s("orderId").equals(str(w, "orderId")))) throw fail("记录不存在");
            return page(r, where("drawDetails", d -> r.s("orderId").equals(str(d, "orderId"))));
        });
    }

    void business() {
        // Serial codes, bought through pay orders (Alipay is not rebuilt: orders stay unpaid).
        on("wtm/user/getCodeList", r -> page(r, mine("codes", r).stream()
                .filter(c -> r.s("isUse").isEmpty() || intOf(c, "isUse") == r.i("isUse", 0)).collect(Collectors.toList())));
        on("wtm/user/getCodeStatistics", r -> obj("unusedCount", mine("codes", r).stream()
                .filter(c -> intOf(c, "isUse") == 0 && intOf(c, "isRefund") == 0 && intOf(c, "isDisable") == 0).count()));
        on("pay/refundCode", r -> {
            JsonObject c = mineById("codes", r, r.s("id"), "序列号不存在");
            if (intOf(c, "isUse") == 1) throw fail("已使用的序列号不能退款");
            // isRefund: 1 refundable, 2 refunding, 3 refunded (as the code list shows them)
            if (intOf(c, "isRefund") != 1) throw fail(intOf(c, "isRefund") == 0 ? "该序列号不可退款" : "该序列号已退款");
            c.addProperty("isRefund", 3);
            c.addProperty("isDisable", 1);
            String req = nextId();
            insert("refunds", obj("requestId", req, "codeId", str(c, "id"), "userId", r.uid(), "status", 1, "message", "退款成功"));
            return obj("requestId", req, "msg", ""); // an empty msg: accepted
        });
        on("pay/queryRefundCodeStatus", r -> {
            JsonObject f = first("refunds", x -> r.s("requestId").equals(str(x, "requestId")) && r.uid().equals(str(x, "userId")));
            if (f == null) throw fail("退款记录不存在");
            return obj("status", intOf(f, "status"), "message", str(f, "message"));
        });
        on("pay/applyResource", r -> {
            String pk = r.s("packageId");
            double amount;
            if (!pk.isEmpty() && !pk.equals("0")) {
                JsonObject p = first("packages", x -> pk.equals(str(x, "packageId")));
                if (p == null) throw fail("积分包不存在");
                amount = num(p, "packagePrice");
            } else {
                if (r.i("count", 0) <= 0) throw fail("购买数量不正确");
                amount = r.i("count", 0) * num(conf.getAsJsonObject("commonConfig"), "activeCodePrice");
            }
            String id = nextId();
            insert("payOrders", obj("id", id, "userId", r.uid(), "count", r.i("count", 0), "packageId", pk, "manageId", r.s("manageId"),
                    "moduleId", r.s("moduleId"), "amount", money(amount), "status", 0, "createTime", now()));
            return id;
        });
        on("pay/aliAppCreatePay", r -> {
            JsonObject o = payOrder(r, r.s("id"));
            o.addProperty("payRequested", now());
            // The pay string carries only these four fields and no signature, so Alipay's app
            // payment would not accept it as an order. The order only gets a payRequested stamp,
            // and its status stays 0.
            return obj("id", str(o, "id"), "pay", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + str(o, "id") + "&total_amount=" + str(o, "amount"));
        });
        on("pay/orderPayInfo", r -> str(payOrder(r, r.s("id")), "status"));
        // Douyin accounts and UIDs (the Douyin sign-in itself is not rebuilt: any code makes an account).
        on("wtm/auth/list", r -> page(r, mine("auths", r).stream().filter(a -> r.s("anchorId").isEmpty() || r.s("anchorId").equals(r.uid()) || r.s("anchorId").equals(str(a, "anchorId")))
                .collect(Collectors.toList())));
        on("ttg/productreco/app/authBindList", r -> page(r, mine("auths", r)));
        on("dy/auth/getScope", r -> str(conf, "scope"));
        on("dy/auth/handleAuthInfo", r -> {
            String code = r.s("code");
            if (code.isEmpty()) throw fail("授权码无效");
            // Douyin's open id for the code's account: numeric, as the showcase request (skuId) needs.
            String id = nextId(), tail = code.length() > 4 ? code.substring(code.length() - 4) : code, openId = String.valueOf(code.hashCode() & 0xffffffffL);
            String expires = LocalDateTime.now().plusDays(15).format(TIME);
            JsonObject a = first("auths", x -> openId.equals(str(x, "openId")));
            if (a != null && !r.uid().equals(str(a, "userId"))) throw fail("该抖音号已被其他用户授权");
            if (a == null) {
                insert("auths", obj("id", id, "userId", r.uid(), "avatar", "{base}files/img/dy" + id + ".png", "name", "抖音用户" + tail, "dyId", "dy" + id,
                        "openId", openId, "accessToken", "act_" + id, "anchorId", "an" + id, "createTime", now(), "modifyTime", now(), "fansCount", 0, "isBan", 0,
                        "isOverdue", 0, "addFlag", 0, "expiresIn", expires));
                insert("uids", obj("id", Integer.parseInt(id), "userId", r.uid(), "dyId", "dy" + id, "openId", openId, "createTime", now(), "isManual", 0));
            } else { a.addProperty("isOverdue", 0); a.addProperty("modifyTime", now()); a.addProperty("expiresIn", expires); }
            // the user's signed (bound) buyin accounts are authorized until the same time
            for (JsonObject s : mine("signs", r)) if (intOf(s, "status") >= 20) { s.addProperty("authStatus", 1); s.addProperty("expiresIn", expires); }
            return "授权成功";
        });
        // the UID list shows userId as the Douyin UID: the rows are kept by the app user's id, answered with the UID there
        on("wtm/user/selectTiktokUidList", r -> arr(mine("uids", r).stream().map(u -> { JsonObject o = u.deepCopy(); o.addProperty("userId", str(u, "dyId")); return o; })
                .collect(Collectors.toList())));
        on("wtm/user/addTiktokUid", r -> {
            if (!r.s("tiktokUid").matches("[0-9A-Za-z_.]{4,32}")) throw fail("请输入正确的抖音UID");
            JsonObject u = mine("uids", r).stream().filter(x -> r.s("id").equals(str(x, "id"))).findFirst().orElse(null);
            if (u == null) { u = obj("id", Integer.parseInt(nextId()), "userId", r.uid(), "createTime", now(), "isManual", 1); insert("uids", u); }
            u.addProperty("dyId", r.s("tiktokUid"));
            u.addProperty("updateTime", now());
            return "添加成功";
        });
        // Shop orders.
        on("ttg/order/orderDetail", r -> page(r, orders(r).stream().filter(o -> (str(o, "productName") + str(o, "orderId")).contains(r.s("keyword"))
                && (r.s("flowPoint").isEmpty() || r.s("flowPoint").equals(str(o, "flowPoint")))).collect(Collectors.toList())));
        on("ttg/order/orderStatistics", r -> {
            List<JsonObject> l = orders(r), ok = l.stream().filter(o -> !str(o, "settleStatus").equals("3")).collect(Collectors.toList());
            return obj("totalOrders", String.valueOf(l.size()), "effectiveOrders", String.valueOf(ok.size()),
                    "totalGmv", sum(l, "totalPayAmount"), "effectiveGmv", sum(ok, "totalPayAmount"),
                    "totalCommission", sum(l, "estimatedCommission"), "effectiveCommission", sum(ok, "estimatedCommission"),
                    "totalIncome", sum(l, "income"), "effectiveIncome", sum(ok, "income"));
        });
        on("ttg/order/getSignList", r -> arr(mine("signs", r).stream().filter(s -> intOf(s, "status") >= 20)
                .map(s -> obj("user_name", str(s, "user_name"), "user_id", str(s, "user_id"))).collect(Collectors.toList())));
        // Invite codes and their audits: a user applies, the inviter audits, an agreed application issues a code.
        // The user's codes and own applications not yet agreed (an agreed one is an issued code): 0 pending, 1 rejected.
        on("ttg/app/code/list", r -> page(r, Stream.concat(mine("inviteCodes", r).stream(), mine("audits", r).stream().filter(a -> intOf(a, "auditStatus") != 1)
                .map(a -> { JsonObject o = a.deepCopy(); o.addProperty("codeStatus", intOf(a, "auditStatus") == 0 ? 0 : 1); return o; }))
                .filter(c -> r.s("codeStatus").isEmpty() || r.s("codeStatus").equals(str(c, "codeStatus"))).sorted(desc("applyTime")).collect(Collectors.toList())));
        on("ttg/app/code/apply", r -> {
            if (r.user.get("inviterId").isJsonNull()) throw fail("没有可审核的上级");
            if (mine("audits", r).stream().anyMatch(a -> intOf(a, "auditStatus") == 0)) throw fail("已有待审核的申请");
            insert("audits", obj("id", nextId(), "userId", r.uid(), "auditorId", str(r.user, "inviterId"), "applyTime", now(),
                    "applyRemark", r.s("applyRemark"), "auditStatus", 0, "codeType", 2));
            return "申请已提交";
        });
        on("ttg/app/code/auditList", r -> page(r, where("audits", a -> r.uid().equals(str(a, "auditorId"))
                && (r.s("auditStatus").isEmpty() || r.s("auditStatus").equals(str(a, "auditStatus")))).stream().sorted(desc("applyTime")).map(a -> {
                    JsonObject u = user(str(a, "userId")), o = a.deepCopy();
                    o.addProperty("inviterName", str(u, "name"));
                    o.addProperty("inviterUserName", str(u, "name"));
                    o.addProperty("inviterPhone", mask(str(u, "phone")));
                    o.addProperty("inviterRoleType", intOf(u, "roleType"));
                    // the applicant's codes: 3 used, 2 issued and not yet used
                    o.addProperty("usedCount", String.valueOf(where("inviteCodes", c -> str(u, "userId").equals(str(c, "userId")) && intOf(c, "codeStatus") == 3).size()));
                    o.addProperty("unusedCount", String.valueOf(where("inviteCodes", c -> str(u, "userId").equals(str(c, "userId")) && intOf(c, "codeStatus") == 2).size()));
                    return o;
                }).collect(Collectors.toList())));
        on("ttg/app/code/agree", r -> audit(r, 1));
        on("ttg/app/code/reject", r -> audit(r, 2));
        on("ttg/app/code/getAuditInfo", r -> {
            JsonObject u = r.user.get("inviterId").isJsonNull() ? null : user(str(r.user, "inviterId"));
            return u == null ? null : obj("userId", str(u, "userId"), "phone", mask(str(u, "phone")), "name", str(u, "name"));
        });
    }

    Object audit(Req r, int status) {
        JsonObject a = first("audits", x -> r.s("id").equals(str(x, "id")) && r.uid().equals(str(x, "auditorId")));
        if (a == null) throw fail("申请不存在");
        if (intOf(a, "auditStatus") != 0) throw fail("该申请已审核");
        a.addProperty("auditStatus", status);
        a.addProperty("auditTime", now());
        a.addProperty("auditRemark", r.s("auditRemark"));
        if (status == 1) {
            String code = Long.toString(100000 + RND.nextInt(900000), 36).toUpperCase();
            a.addProperty("code", code);
            insert("inviteCodes", obj("id", nextId(), "userId", str(a, "userId"), "code", code, "codeStatus", 2, "codeType", intOf(a, "codeType"),
                    "isSpread", false, "applyTime", str(a, "applyTime"), "auditTime", now(), "applyRemark", str(a, "applyRemark"), "auditRemark", r.s("auditRemark")));
        }
        return status == 1 ? "已同意" : "已拒绝";
    }

    /** A sign's Douyin authorization (authStatus 0 none, 1 until expiresIn) reads 2, expired, once expiresIn has passed. */
    static JsonObject authNow(JsonObject s) {
        if (intOf(s, "authStatus") == 1 && str(s, "expiresIn").compareTo(now()) < 0) s.addProperty("authStatus", 2);
        return s;
    }

    static String sum(List<JsonObject> l, String k) { return money(l.stream().mapToDouble(o -> num(o, k)).sum()); }

    void tools() {
        // Signing accounts: send code -> check code -> bind account -> bind settlement.
        on("ttg/buyin/sendBuyinCode", r -> {
            phoneOk(r.s("mobile"));
            sendSms("buyin", r.s("mobile"));
            JsonObject s = mine("signs", r).stream().filter(x -> r.s("mobile").equals(str(x, "mobile"))).findFirst().orElse(null);
            if (s == null) {
                s = obj("id", nextId(), "userId", r.uid(), "mobile", r.s("mobile"), "status", 0, "authStatus", 0, "createTime", now(), "isError", "0");
                insert("signs", s);
            }
            return s;
        });
        on("ttg/buyin/checkCodeAndGetUserInfo", r -> {
            JsonObject s = mine("signs", r).stream().filter(x -> r.s("mobile").equals(str(x, "mobile"))).findFirst().orElseThrow(() -> fail("请先获取验证码"));
            if (!checkSms("buyin", r.s("mobile"), r.s("code"))) throw fail("验证码错误");
            s.addProperty("status", Math.max(10, intOf(s, "status")));
            s.addProperty("user_name", "百应用户" + r.s("mobile").substring(7));
            s.addProperty("user_id", "dy" + r.s("mobile").substring(5));
            s.addProperty("avatar_img", "{base}files/img/" + str(s, "user_id") + ".png");
            s.addProperty("fans_number", 0); // a buyin account made here has no Douyin fans yet
            if (!r.s("institutionName").isEmpty()) s.addProperty("institutionName", r.s("institutionName"));
            s.addProperty("updateTime", now());
            return s;
        });
        on("ttg/buyin/confirmAccountBind", r -> {
            JsonObject s = mineById("signs", r, r.s("id"), "签约记录不存在");
            if (intOf(s, "status") < 10) throw fail("请先完成验证码校验");
            s.addProperty("status", Math.max(20, intOf(s, "status")));
            s.addProperty("accountBindStartTime", now());
            s.addProperty("accountBindEndTime", LocalDateTime.now().plusYears(1).format(TIME));
            // the institution's and the promoter's shares of the income, as the seed's signed account has them
            s.addProperty("institutionalIncomePercentage", "10");
            s.addProperty("userIncomePercentage", "90");
            return obj("isError", "0", "institutionName", str(s, "institutionName"), "errorMsg", "", "signInfo", s);
        });
        on("ttg/buyin/confirmSettleBind", r -> {
            JsonObject s = mineById("signs", r, r.s("id"), "签约记录不存在");
            if (intOf(s, "status") < 40) throw fail("请先开通收款账户");
            s.addProperty("status", 99);
            s.addProperty("settleBindStartTime", now());
            s.addProperty("settleBindEndTime", LocalDateTime.now().plusYears(1).format(TIME));
            return s;
        });
        on("ttg/buyin/getUserOpenAccountStates", r -> {
            // Asked by the Douyin user id; opening the accounts happens in the Douyin app: the stand-in has them open once the account is bound.
            JsonObject s = mine("signs", r).stream().filter(x -> r.s("id").equals(str(x, "user_id")) || r.s("id").equals(str(x, "id"))).findFirst().orElseThrow(() -> fail("签约记录不存在"));
            if (intOf(s, "status") >= 20 && str(s, "wx_status").isEmpty()) { for (String k : new String[]{"wx_status", "alipay_status", "pa_status"}) s.addProperty(k, "1"); s.addProperty("status", 40); }
            return obj("wx_status", str(s, "wx_status").isEmpty() ? "0" : str(s, "wx_status"),
                    "alipay_status", str(s, "alipay_status").isEmpty() ? "0" : str(s, "alipay_status"),
                    "pa_status", str(s, "pa_status").isEmpty() ? "0" : str(s, "pa_status"));
        });
        on("ttg/buyin/getBuyinUserList", r -> page(r, mine("signs", r).stream().map(StubServer::authNow).collect(Collectors.toList())));
        on("ttg/buyin/getAccountById", r -> authNow(mineById("signs", r, r.s("id"), "签约记录不存在")));
        on("ttg/buyin/getTutorialConfig", r -> {
            JsonElement t = conf.getAsJsonObject("tutorial").get(r.s("step"));
            if (t == null) throw fail("教程不存在");
            return t;
        });
        // Video mill: a daily number of runs, then code 100601.
        on("wtm/material/elrerex/checkTimes", r -> {
            if (millLeft(r.user) <= 0) throw new Fail(100601, "今日使用次数已达上限");
            return null;
        });
        on("wtm/material/elrerex/markTimes", r -> {
            if (millLeft(r.user) <= 0) throw new Fail(100601, "今日使用次数已达上限");
            r.user.addProperty("millUsed", intOf(r.user, "millUsed") + 1);
            return null;
        });
        on("wtm/material/elrerex/selectTimesToday", r -> millLeft(r.user));
        on("wtm/material/elrerex/selectRandomParams", r -> {
            JsonObject o = conf.getAsJsonObject("millRandom").deepCopy();
            long ms = r.i("second", 0) * 1000L;
            if (ms > 0) { o.addProperty("cutFirst", Math.min(num(o, "cutFirst"), ms / 10)); o.addProperty("cutLast", Math.min(num(o, "cutLast"), ms / 10)); }
            return o;
        });
        on("wtm/material/elrerex/selectBackgroundPicture", r -> arr(where("millBackgrounds", b -> r.s("sourceType").isEmpty() || r.s("sourceType").equals("0")
                || r.s("sourceType").equals(str(b, "type")))));
        on("ttg/scene/filterList", r -> all(table("luts")));
        on("ttg/user/getSceneDuration", r -> obj("sceneDuration", intOf(conf, "sceneDuration")));
    }

    // ---------------------------------------------------------------- H5 pages and files

    String h5(String page, Map<String, String> q) {
        String title, body;
        if (page.equals("msgDetails")) {
            JsonObject m = first("messages", x -> String.valueOf(q.get("msgDetailId")).equals(str(x, "id")));
            JsonObject u = user(String.valueOf(q.get("userId")));
            if (m != null && u != null && !has(jarr(u, "read"), str(m, "id"))) jarr(u, "read").add(str(m, "id"));
            title = m == null ? "消息不存在" : str(m, "title");
            body = m == null ? "" : str(m, "sendTime") + "<p>" + esc(str(m, "context")) + "</p>";
        } else if (page.equals("payh5")) {
            JsonObject o = first("payOrders", x -> String.valueOf(q.get("id")).equals(str(x, "id")));
            title = "订单支付";
            body = o == null ? "订单不存在" : "订单号 " + str(o, "id") + "，金额 " + str(o, "amount") + " 元<p>未支付（支付服务未接入）</p>";
        } else {
            JsonArray t = conf.getAsJsonObject("h5").getAsJsonArray(page);
            title = t == null ? page : t.get(0).getAsString();
            body = t == null ? "" : esc(t.get(1).getAsString());
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".mp3") ? "audio/mpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** Generated files: PNGs (colour from the name), the update APK, videos (ffmpeg if installed, else a placeholder). */
    byte[] file(String path) throws IOException {
        if (path.endsWith(".png")) return files.computeIfAbsent(path, StubServer::png);
        if (path.equals("/files/app.apk")) return files.computeIfAbsent(path, p -> apk());
        // Every .mp4 path shares one cached clip and every .mp3 path shares one tone, keyed by
        // kind rather than by path. Different material URLs therefore get the same bytes, unlike
        // an object store, which serves each key its own file. Any .png path gets a generated
        // image instead of a 404.
        if (path.endsWith(".mp4") || path.endsWith(".mp3")) return files.computeIfAbsent(path.endsWith(".mp4") ? "video" : "audio", this::media);
        return null;
    }

    /** The OSS video snapshot: the last frame at or before t_<ms>, as a JPEG. */
    byte[] snapshot(String path, String oss) throws IOException {
        byte[] video = file(path);
        if (video == null) return null;
        java.util.regex.Matcher t = java.util.regex.Pattern.compile("t_(\\d+)").matcher(oss);
        // Only the t_ option is read, in milliseconds, and the result is always a full-size JPEG.
        // OSS's snapshot also takes w_, h_, f_ and m_ for size, format and fast mode, and these
        // are ignored here. Without a t_, at is 0, so the frame at time zero is taken.
        double at = t.find() ? Integer.parseInt(t.group(1)) / 1000.0 : 0;
        Path in = Files.createTempFile("snap", ".mp4"), out = Files.createTempFile("snap", ".jpg");
        Files.write(in, video);
        try {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", in.toString(), "-vf", "select=lte(t\\," + at + ")",
                    "-vsync", "0", "-update", "1", out.toString()).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            return p.waitFor() == 0 && Files.size(out) > 0 ? Files.readAllBytes(out) : null;
        } catch (InterruptedException e) {
            return null;
        }
    }

    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 240, 240);
        g.setColor(Color.WHITE);
        g.drawString(name.substring(name.lastIndexOf('/') + 1), 10, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("stub.txt"));
            z.write("Placeholder update package from the stub server.".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    byte[] media(String kind) {
        try {
            Path f = Files.createTempFile("stub-" + kind, kind.equals("video") ? ".mp4" : ".mp3");
            List<String> cmd = kind.equals("video")
                    ? List.of("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=320x240:d=1", "-pix_fmt", "yuv420p", f.toString())
                    : List.of("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", f.toString());
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() == 0 && Files.size(f) > 0) return Files.readAllBytes(f);
        } catch (Exception ignored) {
            // no ffmpeg: placeholder below
        }
        byte[] b = new byte[32];
        byte[] box = {0, 0, 0, 32, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'i', 's', 'o', '2', 'a', 'v', 'c', '1', 'm', 'p', '4', '1'};
        System.arraycopy(box, 0, b, 0, 32);
        return b;
    }
}
