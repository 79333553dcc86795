// Stand-in for the shop's backend (the blind-box shop API under /api/front that the app's
// ApiService calls): a small in-memory server seeded from seed.json, listening on 127.0.0.1 only.
// Replies use the envelope {code, message, data}; business errors come back as HTTP 200 with a
// code other than 200. Alipay payments stay unpaid unless a test marks them paid (markPaid).
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Server {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Random rnd = new Random();
    private int seq = 10000;
    /** When false, /box/getNewUserBox never asks the app to show its new-user offer. */
    public volatile boolean newUserPopup = true;
    /** The API requests received so far, as "METHOD /path?query body". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Test hook: a request whose call line (as in calls) matches a key is answered that many ms late. */
    public final Map<String, Long> slow = new java.util.concurrent.ConcurrentHashMap<>();

    // seed data
    private JsonObject seed;
    private final Map<Integer, P> products = new LinkedHashMap<>();
    private final Map<Integer, Integer> parent = new HashMap<>();
    private final Map<Integer, Tpl> tpls = new LinkedHashMap<>();
    private final Map<Integer, Box> boxes = new LinkedHashMap<>();
    // state
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> oneKey = new HashMap<>();
    private final Map<String, Pre> pres = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Recharge> recharges = new LinkedHashMap<>();
    private final List<Unopened> unopened = new ArrayList<>();
    private final List<Goods> goods = new ArrayList<>();
    private final LinkedList<JsonObject> stream = new LinkedList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    static final class User { int uid; String phone, pwd, nick, avatar, sign, sex = "", birthday = ""; BigDecimal money = ZERO; int integral; boolean freeGot; int relatedTo;
        final Map<Integer, String> collects = new LinkedHashMap<>(); final List<Addr> addrs = new ArrayList<>(); final List<UCoupon> coupons = new ArrayList<>(); final List<Bill> bills = new ArrayList<>(); }
    static final class Addr { int id, cityId; String realName, phone, province, city, district, detail, time; boolean def; }
    static final class P { int id, cid, integral, sales, browse; String name, image, content, keyword, info, time; List<String> slider = new ArrayList<>(); BigDecimal price, otPrice, postage; boolean hot;
        final List<String[]> attrs = new ArrayList<>(); final List<Sku> skus = new ArrayList<>(); }
    static final class Sku { int id, stock, sales; String suk, attrValue; }
    static final class Tpl { int id, boxId, useType, days; String name; BigDecimal money, minPrice; boolean newUser; }
    static final class UCoupon { int id, tpl, status; long start, end; String time, useTime = ""; }
    static final class Box { int id, boxId, stock; String name, image, rgb, unrgb, time; BigDecimal price, market; double[] grades; JsonObject src; final List<Prize> prizes = new ArrayList<>(); }
    static final class Prize { int id, productId, grade, integral, stock, oldStock; boolean ifChange; List<Integer> rel = new ArrayList<>(); }
    static final class Item { int productId, skuId, num; String name, image, sku; BigDecimal price; int integral; }
    static final class Pre { String no, kind; int uid, batchId; Item item; }
    static final class Order { int id, uid, couponId, integralUsed, batchId, status; String no, kind, mark = "", payType = "", time, payTime = "", realName = "", phone = "", address = "", expNo = "";
        Item item; BigDecimal couponPrice = ZERO, freight = ZERO, proTotal = ZERO, pay = ZERO; boolean paid, cancelled; final List<String[]> traces = new ArrayList<>(); }
    static final class Recharge { String no; int uid; BigDecimal price; boolean paid; }
    static final class Unopened { int id, uid, batchId, boxType, number; String time; }
    static final class Goods { int id, uid, batchId, productId, grade, integral, replaced; boolean ifChange; List<Integer> rel; String time; }
    static final class Bill { int id, pm; String title, number, balance, category, type, linkId, time; }
    static final class Biz extends RuntimeException { final int code; Biz(int c, String m) { super(m); code = c; } }
    static final class Req { String method, path, msg = "success"; Map<String, String> q = new HashMap<>(); JsonObject body = new JsonObject(); byte[] raw; String ctype = ""; User user;
        String s(String k) { JsonElement e = body.get(k); if (e != null && e.isJsonPrimitive()) return e.getAsString(); String v = q.get(k); return v == null ? "" : v; }
        int i(String k) { return toInt(s(k), k); }
        BigDecimal d(String k) { String v = s(k).trim(); try { return v.isEmpty() ? ZERO : new BigDecimal(v).setScale(2, RoundingMode.HALF_UP); } catch (NumberFormatException e) { throw new Biz(400, "参数错误：" + k); } } }

    // ---------------------------------------------------------------- lifecycle and test hooks

    /** Starts a server on 127.0.0.1 at a free port, seeded from seed.json. */
    public static Server start() {
        try { return new Server(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private Server() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** e.g. "http://127.0.0.1:PORT/" */
    public String baseUrl() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Marks an Alipay order or a recharge (by its number) paid, as Alipay's notification would. */
    public synchronized boolean markPaid(String no) {
        Recharge rc = recharges.get(no);
        if (rc != null) {
            if (rc.paid) return false;
            rc.paid = true; User u = byId.get(rc.uid);
            if (u != null) { u.money = u.money.add(rc.price); bill(u, "账户充值", rc.price, 1, "now_money", "recharge", no); }
            return true;
        }
        for (Order o : orders) if (o.no.equals(no) && !o.paid && !o.cancelled) { o.payType = "alipay"; paid(o); return true; }
        return false;
    }

    /** Ships a paid order (status 0 → 1) with an express number and a first trace. */
    public synchronized boolean shipOrder(String no) {
        for (Order o : orders) if (o.no.equals(no) && o.paid && o.status == 0 && !o.cancelled) {
            o.status = 1; o.expNo = "SF" + (1000000000L + nextId());
            o.traces.add(0, new String[]{now(), "商家已发货"}); o.traces.add(0, new String[]{now(), "快件已由【" + exName() + "】揽收"});
            return true;
        }
        return false;
    }

    /** The amount of the phone's newest recharge order (or null). */
    public synchronized String lastRecharge(String phone) { String p = null; User u = users.get(phone); for (Recharge rc : recharges.values()) if (u != null && rc.uid == u.uid) p = plain(rc.price); return p; }

    /** The last SMS code sent to a phone (or null). */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** Makes /login/decrypt accept this operator token as the given phone. */
    public synchronized void mapLoginToken(String loginToken, String phone) { oneKey.put(loginToken, phone); }

    /** The feedback reports received so far, as JSON strings. */
    public synchronized List<String> reports() { List<String> l = new ArrayList<>(); for (JsonObject j : reports) l.add(j.toString()); return l; }

    /** Reseeds the prize draw, for repeatable tests. */
    public synchronized void seedRandom(long s) { rnd.setSeed(s); }

    // ---------------------------------------------------------------- seed

    private void load() {
        byte[] b = resource("seed.json");
        if (b == null) throw new IllegalStateException("seed.json not found");
        seed = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
        String t = now();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement ch : c.getAsJsonArray("children")) parent.put(ch.getAsJsonObject().get("id").getAsInt(), c.get("id").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject j = e.getAsJsonObject(); P p = new P();
            p.id = j.get("id").getAsInt(); p.cid = j.get("cid").getAsInt(); p.name = j.get("name").getAsString(); p.image = img(j.get("image").getAsString());
            for (JsonElement s : j.getAsJsonArray("slider")) p.slider.add(img(s.getAsString()));
            p.price = money(j.get("price").getAsString()); p.otPrice = money(j.get("otPrice").getAsString()); p.postage = money(j.get("postage").getAsString());
            p.integral = j.get("integral").getAsInt(); p.sales = j.get("sales").getAsInt(); p.hot = j.get("hot").getAsBoolean();
            p.keyword = j.get("keyword").getAsString(); p.info = j.get("info").getAsString(); p.content = j.get("content").getAsString(); p.time = t;
            for (JsonElement a : j.getAsJsonArray("attrs")) p.attrs.add(new String[]{a.getAsJsonObject().get("name").getAsString(), a.getAsJsonObject().get("values").getAsString()});
            if (p.attrs.isEmpty()) p.attrs.add(new String[]{"规格", "默认"});
            List<List<String>> combos = new ArrayList<>(); combos.add(new ArrayList<>());
            for (String[] a : p.attrs) {
                List<List<String>> next = new ArrayList<>();
                for (List<String> c : combos) for (String v : a[1].split(",")) { List<String> n = new ArrayList<>(c); n.add(v); next.add(n); }
                combos = next;
            }
            for (List<String> c : combos) {
                Sku k = new Sku(); k.id = p.id * 100 + p.skus.size() + 1; k.stock = j.get("stock").getAsInt(); k.suk = String.join(",", c);
                JsonObject av = new JsonObject(); for (int i = 0; i < c.size(); i++) av.addProperty(p.attrs.get(i)[0], c.get(i));
                k.attrValue = av.toString(); p.skus.add(k);
            }
            products.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("couponTemplates")) {
            JsonObject j = e.getAsJsonObject(); Tpl c = new Tpl();
            c.id = j.get("id").getAsInt(); c.name = j.get("name").getAsString(); c.money = money(j.get("money").getAsString()); c.minPrice = money(j.get("minPrice").getAsString());
            c.boxId = j.get("boxId").getAsInt(); c.useType = j.get("useType").getAsInt(); c.days = j.get("days").getAsInt(); c.newUser = j.get("newUser").getAsBoolean();
            tpls.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("boxes")) {
            JsonObject j = e.getAsJsonObject(); Box b2 = new Box(); b2.src = j;
            b2.id = j.get("id").getAsInt(); b2.boxId = j.get("boxId").getAsInt(); b2.name = j.get("name").getAsString(); b2.image = img(j.get("image").getAsString());
            b2.price = money(j.get("price").getAsString()); b2.market = money(j.get("marketPrice").getAsString()); b2.stock = j.get("stock").getAsInt();
            b2.rgb = j.get("rgb").getAsString(); b2.unrgb = j.get("unrgb").getAsString(); b2.time = t;
            JsonArray g = j.getAsJsonArray("grades"); b2.grades = new double[5]; for (int i = 0; i < 5; i++) b2.grades[i] = g.get(i).getAsDouble();
            for (JsonElement pe : j.getAsJsonArray("prizes")) {
                JsonObject pj = pe.getAsJsonObject(); Prize z = new Prize();
                z.id = pj.get("id").getAsInt(); z.productId = pj.get("productId").getAsInt(); z.grade = pj.get("grade").getAsInt(); z.integral = pj.get("integral").getAsInt();
                z.stock = z.oldStock = pj.get("stock").getAsInt(); z.ifChange = pj.get("ifChange").getAsBoolean();
                for (JsonElement r : pj.getAsJsonArray("relevancy")) z.rel.add(r.getAsInt());
                b2.prizes.add(z);
            }
            boxes.put(b2.id, b2);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject(); User u = user(j.get("phone").getAsString());
            u.pwd = j.get("password").getAsString(); u.nick = j.get("nickname").getAsString(); u.money = money(j.get("money").getAsString()); u.integral = j.get("integral").getAsInt();
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = Server.class.getResourceAsStream("/" + name)) {
            if (in != null) { ByteArrayOutputStream o = new ByteArrayOutputStream(); byte[] buf = new byte[8192]; int n; while ((n = in.read(buf)) > 0) o.write(buf, 0, n); return o.toByteArray(); }
        } catch (IOException ignored) { }
        try { Path p = Paths.get("stubs/server/resources", name); return Files.exists(p) ? Files.readAllBytes(p) : null; } catch (IOException e) { return null; }
    }

    private String img(String name) { return base + "img/" + name + ".png"; }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.matches("/img/[a-z0-9_-]+\\.png")) { send(ex, 200, "image/png", resource(path.substring(1))); return; }
            if (path.matches("/anim/\\d+-(box|free|open)\\.pag")) { send(ex, 200, "application/octet-stream", resource("anim/placeholder.pag")); return; }
            if (path.startsWith("/api/front/uploads/")) { byte[] b; synchronized (this) { b = uploads.get(path.substring(19)); } send(ex, 200, "application/octet-stream", b); return; }
            if (!path.startsWith("/api/front/")) { send(ex, 404, "text/plain", null); return; }
            Req r = new Req();
            r.method = ex.getRequestMethod(); r.path = path.substring(10);
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) { int i = kv.indexOf('='); if (i > 0) r.q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1))); }
            r.raw = readAll(ex.getRequestBody());
            String call = r.method + " " + r.path + (rq == null ? "" : "?" + rq) + " " + new String(r.raw, StandardCharsets.UTF_8);
            calls.add(call);
            for (Map.Entry<String, Long> e : slow.entrySet()) if (call.matches(e.getKey())) try { Thread.sleep(e.getValue()); } catch (InterruptedException ignored) { }
            String ct = ex.getRequestHeaders().getFirst("Content-Type"); r.ctype = ct == null ? "" : ct;
            String tok = ex.getRequestHeaders().getFirst("Authori-zation");
            String out;
            synchronized (this) {
                Integer uid = tok == null ? null : tokens.get(tok);
                r.user = uid == null ? null : byId.get(uid);
                out = api(r);
            }
            send(ex, out == null ? 404 : 200, "application/json; charset=utf-8", out == null ? null : out.getBytes(StandardCharsets.UTF_8));
        } finally { ex.close(); }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        if (b == null) { status = status == 200 ? 404 : status; b = "not found".getBytes(StandardCharsets.UTF_8); type = "text/plain"; }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream(); byte[] buf = new byte[8192]; int n;
        while ((n = in.read(buf)) > 0) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { return s; } }

    private String api(Req r) {
        try {
            if (r.raw.length > 0 && !r.ctype.startsWith("multipart")) {
                JsonElement e;
                try { e = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)); } catch (JsonParseException x) { throw new Biz(400, "请求格式错误"); }
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            }
            Object data = route(r);
            if (data == NONE) return null;
            return env(200, r.msg, data);
        } catch (Biz b) {
            return env(b.code, b.getMessage(), null);
        }
    }

    private static String env(int code, String msg, Object data) {
        JsonObject j = new JsonObject(); j.addProperty("code", code); j.addProperty("message", msg); j.add("data", el(data));
        return GSON.toJson(j);
    }

    private static final Object NONE = new Object();

    private Object route(Req r) {
        String p = r.path;
        switch (r.method + " " + p) {
            case "GET /sendCode": return sendCode(r);
            case "POST /login": return psdLogin(r);
            case "POST /login/mobile": return mobileLogin(r);
            case "POST /login/decrypt": return decryptLogin(r);
            case "POST /login/userregisterRequest": return register(r);
            case "POST /register/reset": return reset(r);
            case "GET /index": return index();
            case "GET /category": return categories();
            case "POST /index/product": return productList(r, true);
            case "POST /products": return productList(r, false);
            case "GET /box/list": { JsonArray a = new JsonArray(); for (Box b : boxes.values()) a.add(boxBean(b)); return a; }
            case "GET /box/getUserBoxStream": return new ArrayList<>(stream);
            case "GET /box/getNewUserBox": return newUserBox(r);
            case "GET /box/getboxcouponlist": return boxCouponList(r);
            case "GET /box/boxproductList": return boxProducts(box(r.i("batchId")));
            case "GET /box/openDemo": return openDemo(r);
            default:
        }
        if (r.method.equals("GET") && p.startsWith("/product/detail/")) return productDetail(r, toInt(p.substring(16), "id"));
        User u = r.user;
        if (u == null) {
            if (known(r.method + " " + p)) throw new Biz(401, "请重新登录");
            return NONE;
        }
        switch (r.method + " " + p) {
            case "POST /user/withdraw": return withdraw(r, u);
            case "GET /user": return userInfo(u);
            case "POST /file/avatar": return avatar(r);
            case "POST /client/login/info/save": return saveInfo(r, u);
            case "POST /collect/add": return collectAdd(r, u);
            case "GET /collect/user": return page(new ArrayList<>(u.collects.entrySet()), r.i("page"), r.i("limit"), e -> collectBean(e.getKey(), e.getValue()), true);
            case "POST /order/pre/order": return preOrder(r, u);
            case "POST /order/computed/price": return computePrice(r, u);
            case "POST /order/create": return createOrder(r, u, "product");
            case "POST /order/createBoxOrder": return createOrder(r, u, "box");
            case "POST /order/paymentByIntegral": return payByIntegral(r, u);
            case "POST /pay/payment": return pay(r, u);
            case "GET /order/list": return orderList(r, u);
            case "GET /address/list": return addressList(u);
            case "POST /address/edit": return addressEdit(r, u);
            case "POST /address/del": return addressDel(r, u);
            case "POST /report/add": return report(r, u);
            case "POST /box/buyuserbox": return buyBox(r, u);
            case "POST /box/openuserbox": return openBox(r, u);
            case "GET /box/openFreeBox": return openFreeCard(u);
            case "GET /box/getFreeBox": return getFreeCard(u);
            case "GET /box/buyNewUserBox": return buyNewUserBox(r, u);
            case "GET /box/userboxList": return userBoxList(r, u);
            case "GET /box/userBoxExchange": return exchange(r, u);
            case "POST /box/userBoxToReplacement": return replace(r, u);
            case "POST /box/getuserTakeBoxFreight": { Goods g = goods(u, r.i("userBoxId")); pickSku(g, r); address(u, r.i("addressId")); return plain(products.get(g.productId).postage); }
            case "POST /box/userTakeBox": return takeBox(r, u);
            case "POST /box/boxCouponReceive": return couponReceive(r, u);
            case "GET /coupon/list": return couponList(r, u);
            case "POST /recharge/alipay": return recharge(r, u);
            case "GET /recharge/bill/recordnew": return bills(r, u);
            case "POST /client/medical/relation": return relation(r, u);
            default:
        }
        if (r.method.equals("POST") && p.startsWith("/collect/cancel/")) { u.collects.remove(toInt(p.substring(16), "id")); return "取消收藏成功"; }
        if (r.method.equals("GET") && p.startsWith("/order/load/pre/")) return preDetail(pre(u, p.substring(16), null), u);
        if (r.method.equals("GET") && p.startsWith("/coupons/order/")) { Pre pr = pre(u, p.substring(15), null); List<JsonObject> l = new ArrayList<>();
            for (UCoupon c : usableFor(u, pr)) l.add(couponBean(u, c)); return l; }
        if (r.method.equals("GET") && p.startsWith("/order/detail/")) return orderDetail(order(u, p.substring(14)));
        if (r.method.equals("GET") && p.startsWith("/order/cancelOrder/")) return cancel(orderById(u, p.substring(19)), u);
        if (r.method.equals("GET") && p.startsWith("/order/takeOrder/")) return take(orderById(u, p.substring(17)));
        if (r.method.equals("GET") && p.startsWith("/order/express/")) return express(order(u, p.substring(15)));
        return NONE;
    }

    private static boolean known(String k) {
        return k.matches("(POST /(user/withdraw|file/avatar|client/login/info/save|collect/add|order/(pre/order|computed/price|create|createBoxOrder|paymentByIntegral)|pay/payment|address/(edit|del)|report/add"
                + "|box/(buyuserbox|openuserbox|userBoxToReplacement|getuserTakeBoxFreight|userTakeBox|boxCouponReceive)|recharge/alipay|client/medical/relation|collect/cancel/.+))"
                + "|(GET /(user|collect/user|order/list|address/list|box/(openFreeBox|getFreeBox|buyNewUserBox|userboxList|userBoxExchange)|coupon/list|recharge/bill/recordnew"
                + "|order/load/pre/.+|coupons/order/.+|order/detail/.+|order/cancelOrder/.+|order/takeOrder/.+|order/express/.+))");
    }

    // ---------------------------------------------------------------- account

    private Object sendCode(Req r) {
        String phone = r.s("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Biz(400, "请输入正确的手机号");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 300_000)});
        lastCodes.put(phone, code);
        r.msg = "验证码已发送：" + code;
        return null;
    }

    private void checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code.trim())) throw new Biz(400, "验证码错误或已过期");
        codes.remove(phone);
    }

    private User user(String phone) {
        User u = users.get(phone);
        if (u != null) return u;
        u = new User(); u.uid = nextId();
        u.phone = phone; u.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4)); u.avatar = img(seed.get("avatar").getAsString()); u.sign = "YK" + (100000 + u.uid);
        users.put(phone, u); byId.put(u.uid, u);
        for (Tpl t : tpls.values()) if (t.newUser) grant(u, t);
        return u;
    }

    private Object login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.uid);
        return o("token", t, "uid", u.uid, "nikeName", u.nick, "phone", u.phone, "avatar", u.avatar);
    }

    private Object psdLogin(Req r) {
        User u = users.get(r.s("account").trim());
        if (u == null || u.pwd == null || !u.pwd.equals(r.s("password"))) throw new Biz(400, "账号或密码错误");
        r.msg = "登录成功"; return login(u);
    }

    private Object mobileLogin(Req r) {
        String phone = r.s("phone").trim();
        checkCode(phone, r.s("captcha"));
        r.msg = "登录成功"; return login(user(phone));
    }

    private Object decryptLogin(Req r) {
        String phone = oneKey.get(r.s("loginToken"));
        if (phone == null) throw new Biz(400, "一键登录失败，请使用其他方式登录");
        r.msg = "登录成功"; return login(user(phone));
    }

    private static void checkPwd(String pwd) { if (pwd.length() < 6 || pwd.length() > 20) throw new Biz(400, "密码长度为6-20位"); }

    private Object register(Req r) {
        String phone = r.s("phone").trim(), pwd = r.s("password");
        if (!phone.matches("1\\d{10}")) throw new Biz(400, "请输入正确的手机号");
        User old = users.get(phone);
        if (old != null && old.pwd != null) throw new Biz(400, "该手机号已注册");
        checkPwd(pwd); checkCode(phone, r.s("captcha"));
        user(phone).pwd = pwd;
        r.msg = "注册成功"; return null;
    }

    private Object reset(Req r) {
        String phone = r.s("account").trim(), pwd = r.s("password");
        User u = users.get(phone);
        if (u == null) throw new Biz(400, "该手机号未注册");
        checkPwd(pwd); checkCode(phone, r.s("captcha"));
        u.pwd = pwd;
        r.msg = "密码修改成功"; return true;
    }

    private Object withdraw(Req r, User u) {
        if (!u.phone.equals(r.s("account").trim())) throw new Biz(400, "账号与当前登录用户不一致");
        checkCode(u.phone, r.s("captcha"));
        users.remove(u.phone); byId.remove(u.uid); tokens.values().removeIf(v -> v == u.uid);
        r.msg = "账号已注销"; return null;
    }

    private Object userInfo(User u) {
        int boxes = 0; for (Unopened b : unopened) if (b.uid == u.uid) boxes += b.number;
        int gs = 0; for (Goods g : goods) if (g.uid == u.uid) gs++;
        int cs = usable(u).size();
        return o("avatar", u.avatar, "boxAmount", boxes, "brokeragePrice", 0, "collectCount", u.collects.size(), "couponCount", cs, "experience", 0, "goodsAmount", gs,
                "integral", u.integral, "isPromoter", false, "level", 0, "nickname", u.nick, "nowMoney", plain(u.money), "phone", u.phone, "propAmount", cs,
                "rechargeSwitch", true, "vip", false, "vipIcon", "", "userSignId", u.sign, "vipName", "");
    }

    private Object avatar(Req r) {
        String ct = r.ctype; int bi = ct.indexOf("boundary=");
        if (bi < 0) throw new Biz(400, "请选择图片");
        byte[] bound = ("--" + ct.substring(bi + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(r.raw, bound, 0);
        while (start >= 0) {
            int hEnd = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0) break;
            String head = new String(r.raw, start, hEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(r.raw, bound, hEnd);
            if (next < 0) break;
            int fi = head.indexOf("filename=\"");
            if (fi >= 0) {
                String name = head.substring(fi + 10, head.indexOf('"', fi + 10));
                byte[] data = Arrays.copyOfRange(r.raw, hEnd + 4, next - 2);
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^.a-zA-Z0-9]", "") : "";
                String key = nextId() + ext; uploads.put(key, data);
                return o("fileName", name, "filePath", "/uploads/" + key, "size", data.length);
            }
            start = next;
        }
        throw new Biz(400, "请选择图片");
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer: for (int i = from; i <= a.length - b.length; i++) { for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer; return i; }
        return -1;
    }

    private Object saveInfo(Req r, User u) {
        String name = r.s("name").trim();
        if (name.isEmpty()) throw new Biz(400, "请输入姓名");
        u.nick = name; u.sex = r.s("sex"); u.birthday = r.s("birthday");
        String pic = r.s("picUrl");
        if (!pic.isEmpty()) u.avatar = pic.startsWith("/") ? base + "api/front" + pic : pic;
        return o("username", u.nick, "password", u.phone);
    }

    private Object relation(Req r, User u) {
        String code = r.s("invite_code").trim();
        if (code.isEmpty()) throw new Biz(400, "邀请码不能为空");
        User other = null; for (User x : users.values()) if (x.sign.equals(code)) other = x;
        if (other == null) throw new Biz(400, "邀请码无效");
        if (other == u) throw new Biz(400, "不能关联自己");
        if (u.relatedTo != 0) throw new Biz(400, "已关联过邀请人");
        u.relatedTo = other.uid; r.msg = "关联成功";
        return null;
    }

    private Object report(Req r, User u) {
        String content = r.s("content").trim();
        if (content.isEmpty()) throw new Biz(400, "请填写反馈内容");
        if (content.length() > 200) throw new Biz(400, "反馈内容不能超过200字");
        JsonObject j = o("id", reports.size() + 1, "uid", u.uid, "content", content, "name", r.s("name"), "phone", r.s("phone"), "createTime", now());
        j.add("pictures", r.body.has("pictures") ? r.body.get("pictures") : new JsonArray());
        reports.add(j); r.msg = "提交成功";
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    private Object index() {
        JsonArray banner = new JsonArray(), menus = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) { JsonObject b = e.getAsJsonObject();
            banner.add(o("id", b.get("id").getAsInt(), "info", b.get("info").getAsString(), "name", b.get("name").getAsString(), "pic", img(b.get("pic").getAsString()), "url", b.get("url").getAsString())); }
        for (JsonElement e : seed.getAsJsonArray("menus")) { JsonObject m = e.getAsJsonObject();
            menus.add(o("id", m.get("id").getAsInt(), "name", m.get("name").getAsString(), "pic", img(m.get("pic").getAsString()), "show", "1", "url", m.get("cid").getAsString())); }
        return o("banner", banner, "menus", menus);
    }

    private Object categories() {
        JsonArray a = new JsonArray(); int sort = 0;
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject(); int id = c.get("id").getAsInt(); JsonArray ch = new JsonArray(); int s2 = 0;
            for (JsonElement x : c.getAsJsonArray("children")) { JsonObject k = x.getAsJsonObject();
                ch.add(o("extra", img(k.get("icon").getAsString()), "id", k.get("id").getAsInt(), "name", k.get("name").getAsString(), "path", "/0/" + id + "/", "pid", id, "sort", ++s2, "status", true, "type", 1, "url", "")); }
            a.add(o("child", ch, "extra", img(c.get("icon").getAsString()), "id", id, "name", c.get("name").getAsString(), "path", "/0/", "pid", 0, "sort", ++sort, "status", true, "type", 1, "url", ""));
        }
        return a;
    }

    private static boolean inRange(int v, int type) {
        switch (type) { case 1: return v < 12000; case 2: return v >= 12000 && v < 30000; case 3: return v >= 30000 && v < 50000; case 4: return v >= 50000; default: return true; }
    }

    private Object productList(Req r, boolean home) {
        int cid = r.i("cid"), pt = r.i("priceType"); String kw = r.s("keyword").trim();
        List<P> l = new ArrayList<>();
        for (P p : products.values()) {
            if (home && r.i("type") == 1 && !p.hot) continue;
            if (cid != 0 && p.cid != cid && !Integer.valueOf(cid).equals(parent.get(p.cid))) continue;
            if (!kw.isEmpty() && !p.name.contains(kw) && !p.keyword.contains(kw)) continue;
            if (inRange(p.integral, pt)) l.add(p);
        }
        Comparator<P> cmp = null; String dir = "";
        if (!r.s("news").isEmpty()) { cmp = Comparator.comparingInt(p -> p.id); dir = r.s("news"); }
        else if (!r.s("salesOrder").isEmpty()) { cmp = Comparator.comparingInt(p -> p.sales); dir = r.s("salesOrder"); }
        else if (!r.s("priceOrder").isEmpty()) { cmp = Comparator.comparing(p -> p.price); dir = r.s("priceOrder"); }
        if (cmp != null) l.sort("desc".equals(dir) ? cmp.reversed() : cmp);
        return page(l, r.i("page"), r.i("limit"), p -> o("activity", "", "activityH5", home ? o("id", 0, "time", 0, "type", "") : "", "cartNum", 0, "cost", "0", "ficti", 0, "flatPattern", "",
                "id", p.id, "image", p.image, "integral", p.integral, "otPrice", plain(p.otPrice), "price", plain(p.price), "sales", p.sales, "stock", stock(p), "storeName", p.name, "unitName", "件"), false);
    }

    private static int stock(P p) { int s = 0; for (Sku k : p.skus) s += k.stock; return s; }

    private P product(int id) { P p = products.get(id); if (p == null) throw new Biz(400, "商品不存在"); return p; }

    private Object productDetail(Req r, int id) {
        P p = product(id); p.browse++;
        JsonArray attrs = new JsonArray(), values = new JsonArray(), slider = new JsonArray();
        for (int i = 0; i < p.attrs.size(); i++) attrs.add(o("attrName", p.attrs.get(i)[0], "attrValues", p.attrs.get(i)[1], "id", p.id * 10 + i + 1, "isDel", false, "productId", p.id, "type", 0));
        for (Sku k : p.skus) values.add(o("attrValue", k.attrValue, "barCode", "", "brokerage", "0", "brokerageTwo", "0", "checked", false, "cost", "0", "createTime", p.time, "id", k.id,
                "image", p.image, "minPrice", "0", "otPrice", plain(p.otPrice), "price", plain(p.price), "productId", p.id, "quota", 0, "quotaShow", 0, "sales", k.sales, "stock", k.stock,
                "suk", k.suk, "type", 0, "unique", "u" + k.id, "updateTime", p.time, "vipPrice", "0", "volume", "0", "weight", "0"));
        for (String s : p.slider) slider.add(s);
        JsonObject info = productInfo(p, slider.toString());
        return o("activityAllH5", new JsonArray(), "priceName", "", "productAttr", attrs, "productInfo", info, "productValue", o("string", new JsonObject()),
                "userCollect", r.user != null && r.user.collects.containsKey(p.id), "productValueList", values, "sliderImageList", slider, "integral", p.integral);
    }

    private JsonObject productInfo(P p, String slider) {
        return o("activity", "", "addTime", 0, "barCode", "", "brand", "", "browse", p.browse, "cateId", String.valueOf(p.cid), "codePath", "", "content", p.content, "cost", 0, "ficti", 0,
                "flatPattern", "", "giveIntegral", 0, "grade", 0, "id", p.id, "ifBox", false, "image", p.image, "isBargain", false, "isBenefit", false, "isBest", p.hot, "isDel", false,
                "isGood", false, "isHot", p.hot, "isNew", false, "isPostage", p.postage.signum() == 0, "isRecycle", false, "isSeckill", false, "isShow", true, "isSub", false,
                "keyword", p.keyword, "merId", 0, "merUse", false, "otPrice", plain(p.otPrice), "postage", plain(p.postage), "price", plain(p.price), "sales", p.sales,
                "sliderImage", slider, "sort", 0, "soureLink", "", "specType", p.skus.size() > 1, "stock", stock(p), "storeInfo", p.info, "storeName", p.name, "tempId", 0,
                "unitName", "件", "videoLink", "", "vipPrice", "0", "integral", p.integral);
    }

    private Object collectAdd(Req r, User u) {
        P p = product(r.i("id"));
        if (!u.collects.containsKey(p.id)) u.collects.put(p.id, now());
        r.msg = "收藏成功"; return "收藏成功";
    }

    private Object collectBean(int pid, String time) {
        P p = products.get(pid);
        return o("createTime", time, "id", pid, "image", p.image, "price", plain(p.price), "productId", pid, "storeName", p.name);
    }

    // ---------------------------------------------------------------- addresses

    private Object addressList(User u) {
        List<Addr> l = new ArrayList<>(u.addrs); l.sort((a, b) -> Boolean.compare(b.def, a.def));
        return page(l, 1, 0, a -> o("city", a.city, "cityId", a.cityId, "createTime", a.time, "detail", a.detail, "district", a.district, "id", a.id, "isDefault", a.def, "isDel", false,
                "latitude", "", "longitude", "", "phone", a.phone, "postCode", 0, "province", a.province, "realName", a.realName, "uid", u.uid, "updateTime", a.time), false);
    }

    private Object addressEdit(Req r, User u) {
        JsonObject ad = r.body.has("address") && r.body.get("address").isJsonObject() ? r.body.getAsJsonObject("address") : new JsonObject();
        String name = r.s("realName").trim(), phone = r.s("phone").trim(), detail = r.s("detail").trim();
        if (name.isEmpty()) throw new Biz(400, "请填写收货人姓名");
        if (!phone.matches("1\\d{10}")) throw new Biz(400, "请填写正确的手机号");
        if (detail.isEmpty() || str(ad, "province").isEmpty()) throw new Biz(400, "请填写完整的收货地址");
        int id = r.i("id"); Addr a = null;
        if (id != 0) { for (Addr x : u.addrs) if (x.id == id) a = x; if (a == null) throw new Biz(400, "地址不存在"); }
        else { a = new Addr(); a.id = nextId(); a.time = now(); u.addrs.add(a); }
        a.realName = name; a.phone = phone; a.detail = detail; a.province = str(ad, "province"); a.city = str(ad, "city"); a.district = str(ad, "district");
        a.cityId = toInt(str(ad, "cityId"), "cityId");
        boolean def = "1".equals(r.s("isDefault")) || "true".equals(r.s("isDefault"));
        if (def) for (Addr x : u.addrs) x.def = false;
        a.def = def || a.def;
        boolean any = false; for (Addr x : u.addrs) any |= x.def;
        if (!any) a.def = true;
        r.msg = "保存成功"; return addressList(u);
    }

    private Object addressDel(Req r, User u) {
        int id = r.i("id");
        Addr a = null; for (Addr x : u.addrs) if (x.id == id) a = x;
        if (a == null) throw new Biz(400, "地址不存在");
        u.addrs.remove(a);
        if (a.def && !u.addrs.isEmpty()) u.addrs.get(0).def = true;
        r.msg = "删除成功"; return "删除成功";
    }

    private Addr address(User u, int id) {
        for (Addr a : u.addrs) if (id == 0 ? a.def : a.id == id) return a;
        throw new Biz(400, id == 0 ? "请选择收货地址" : "收货地址不存在");
    }

    // ---------------------------------------------------------------- coupons

    private UCoupon grant(User u, Tpl t) {
        UCoupon c = new UCoupon(); c.id = nextId(); c.tpl = t.id; c.time = now(); c.start = System.currentTimeMillis(); c.end = c.start + t.days * 86_400_000L;
        u.coupons.add(c); return c;
    }

    private List<UCoupon> usable(User u) {
        List<UCoupon> l = new ArrayList<>(); long now = System.currentTimeMillis();
        for (UCoupon c : u.coupons) if (c.status == 0 && c.end > now) l.add(c);
        return l;
    }

    private boolean fits(Tpl t, Pre pre) {
        if (t.useType == 2 ? !pre.kind.equals("box") || t.boxId != 0 && t.boxId != pre.batchId : !pre.kind.equals("product")) return false;
        return t.minPrice.compareTo(pre.item.price.multiply(BigDecimal.valueOf(pre.item.num))) <= 0;
    }

    private List<UCoupon> usableFor(User u, Pre pre) {
        List<UCoupon> l = new ArrayList<>();
        for (UCoupon c : usable(u)) if (fits(tpls.get(c.tpl), pre)) l.add(c);
        l.sort((a, b) -> tpls.get(b.tpl).money.compareTo(tpls.get(a.tpl).money));
        return l;
    }

    /** The coupon id the app sends is either the user's coupon id or (box coupon dialog) the coupon template id. */
    private UCoupon coupon(User u, Pre pre, String id) {
        int cid = toInt(id, "couponId");
        if (cid == 0) return null;
        List<UCoupon> ok = usableFor(u, pre);
        for (UCoupon c : ok) if (c.id == cid) return c;
        for (UCoupon c : ok) if (c.tpl == cid) return c;
        throw new Biz(400, "优惠券不可用");
    }

    private JsonObject couponBean(User u, UCoupon c) {
        Tpl t = tpls.get(c.tpl);
        int left = (int) Math.max(0, (c.end - System.currentTimeMillis()) / 1000);
        return o("cid", t.id, "couponId", t.id, "createTime", c.time, "id", c.id, "countDown", left, "minPrice", t.minPrice, "money", plain(t.money), "name", t.name, "primaryKey", "",
                "status", c.status == 0 && c.end <= System.currentTimeMillis() ? 1 : c.status, "type", t.useType == 2 ? "box" : "goods", "uid", u.uid, "updateTime", c.time,
                "useEndTimeStr", fmt(c.end), "useStartTimeStr", fmt(c.start), "useTime", c.useTime, "boxId", t.boxId, "useType", t.useType);
    }

    private Object couponList(Req r, User u) {
        String type = r.s("type"); List<UCoupon> l = new ArrayList<>();
        List<UCoupon> ok = usable(u);
        for (UCoupon c : u.coupons) if ("usable".equals(type) ? ok.contains(c) : !"unusable".equals(type) || !ok.contains(c)) l.add(c);
        Collections.reverse(l);
        int page = Math.max(1, r.i("page")), limit = r.i("limit") <= 0 ? 20 : r.i("limit");
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(l.size(), page * limit); i++) a.add(couponBean(u, l.get(i)));
        return o("list", a, "data", new JsonArray());
    }

    private Object boxCouponList(Req r) {
        int boxId = r.i("boxId"); User u = r.user; JsonArray a = new JsonArray(); BigDecimal top = ZERO;
        for (Tpl t : tpls.values()) {
            if (t.useType != 2 || boxId != 0 && t.boxId != 0 && t.boxId != boxId) continue;
            UCoupon held = null; boolean used = false;
            if (u != null) for (UCoupon c : u.coupons) if (c.tpl == t.id) { if (usable(u).contains(c)) held = c; else used = true; }
            if (used && held == null) continue;
            long s = held != null ? held.start : System.currentTimeMillis(), e = held != null ? held.end : s + t.days * 86_400_000L;
            a.add(o("boxId", t.boxId, "id", t.id, "ifUserGet", held != null, "isUse", false, "minPrice", plain(t.minPrice), "money", plain(t.money), "name", t.name,
                    "useEndTimeStr", fmt(e), "useStartTimeStr", fmt(s)));
            if (t.money.compareTo(top) > 0) top = t.money;
        }
        return o("couponAmount", a.size(), "couponList", a, "topMoney", plain(top));
    }

    private Object couponReceive(Req r, User u) {
        List<Integer> got = new ArrayList<>();
        for (String s : r.s("couponIds").split(",")) {
            if (s.trim().isEmpty()) continue;
            Tpl t = tpls.get(toInt(s.trim(), "couponIds"));
            if (t == null || t.useType != 2) throw new Biz(400, "优惠券不存在");
            boolean has = false; for (UCoupon c : u.coupons) has |= c.tpl == t.id;
            if (!has) grant(u, t);
            got.add(t.id);
        }
        if (got.isEmpty()) throw new Biz(400, "请选择优惠券");
        r.msg = "领取成功"; return got;
    }

    // ---------------------------------------------------------------- product and box orders

    private Object preOrder(Req r, User u) {
        JsonObject d = new JsonObject();
        if (r.body.has("orderDetails") && r.body.get("orderDetails").isJsonArray() && r.body.getAsJsonArray("orderDetails").size() > 0
                && r.body.getAsJsonArray("orderDetails").get(0).isJsonObject()) d = r.body.getAsJsonArray("orderDetails").get(0).getAsJsonObject();
        int pid = r.i("productId") != 0 ? r.i("productId") : toInt(str(d, "productId"), "productId");
        int skuId = r.i("attrValueId") != 0 ? r.i("attrValueId") : toInt(str(d, "attrValueId"), "attrValueId");
        int num = r.i("productNum") != 0 ? r.i("productNum") : toInt(str(d, "productNum"), "productNum");
        P p = product(pid);
        Sku k = sku(p, skuId);
        if (num < 1) throw new Biz(400, "购买数量不正确");
        if (k.stock < num) throw new Biz(400, "库存不足");
        Pre pre = new Pre(); pre.kind = "product"; pre.uid = u.uid; pre.no = "pre" + System.currentTimeMillis() + nextId();
        pre.item = item(p, k, num); pres.put(pre.no, pre);
        r.msg = "预下单成功"; return o("preOrderNo", pre.no);
    }

    private static Sku sku(P p, int id) {
        if (id == 0) return p.skus.get(0);
        for (Sku k : p.skus) if (k.id == id) return k;
        throw new Biz(400, "商品规格不存在");
    }

    private static Item item(P p, Sku k, int num) {
        Item it = new Item(); it.productId = p.id; it.skuId = k.id; it.num = num; it.name = p.name; it.image = p.image; it.sku = k.suk; it.price = p.price; it.integral = p.integral;
        return it;
    }

    private Pre pre(User u, String no, String kind) {
        Pre p = pres.get(no);
        if (p == null || p.uid != u.uid || kind != null && !p.kind.equals(kind)) throw new Biz(400, "预下单订单不存在或已失效");
        return p;
    }

    private BigDecimal freight(Pre pre) { return pre.kind.equals("product") ? products.get(pre.item.productId).postage : ZERO; }

    /** {proTotal, freight, coupon, pay} */
    private BigDecimal[] prices(Pre pre, UCoupon c) {
        BigDecimal total = pre.item.price.multiply(BigDecimal.valueOf(pre.item.num)).setScale(2, RoundingMode.HALF_UP), fr = freight(pre);
        BigDecimal cp = c == null ? ZERO : tpls.get(c.tpl).money.min(total);
        return new BigDecimal[]{total, fr, cp, total.add(fr).subtract(cp)};
    }

    private Object preDetail(Pre pre, User u) {
        Addr a = null; for (Addr x : u.addrs) if (a == null || x.def) a = x;
        BigDecimal[] pr = prices(pre, null); Item it = pre.item;
        JsonArray items = new JsonArray();
        items.add(o("attrValueId", it.skuId, "giveIntegral", 0, "image", it.image, "isReply", 0, "isSub", false, "payNum", it.num, "price", plain(it.price), "productId", it.productId,
                "productName", it.name, "productType", 0, "sku", it.sku, "tempId", 0, "vipPrice", plain(it.price), "volume", "0", "weight", "0"));
        JsonObject vo = o("addressId", a == null ? 0 : a.id, "bargainId", 0, "bargainUserId", 0, "cartIdList", "", "city", a == null ? "" : a.city, "combinationId", 0, "couponFee", "0.00",
                "detail", a == null ? "" : a.detail, "district", a == null ? "" : a.district, "freightFee", plain(pr[1]), "ifBox", pre.kind.equals("box"), "isVideo", false,
                "orderDetailList", items, "orderProNum", it.num, "payFee", plain(pr[3]), "phone", a == null ? "" : a.phone, "pinkId", 0, "proTotalFee", plain(pr[0]),
                "province", a == null ? "" : a.province, "realName", a == null ? "" : a.realName, "remark", "", "seckillId", 0, "userBalance", plain(u.money), "userCouponId", 0,
                "userIntegral", u.integral);
        return o("aliPayStatus", "1", "orderInfoVo", vo, "payWeixinOpen", "0", "preOrderNo", pre.no, "storeSelfMention", "false", "yuePayStatus", "1");
    }

    private Object computePrice(Req r, User u) {
        Pre pre = pre(u, r.s("preOrderNo"), null);
        if (pre.kind.equals("product") && r.i("addressId") != 0) address(u, r.i("addressId"));
        BigDecimal[] p = prices(pre, coupon(u, pre, r.s("couponId")));
        return o("couponFee", p[2], "deductionPrice", "0", "freightFee", p[1], "payFee", plain(p[3]), "proTotalFee", plain(p[0]), "surplusIntegral", String.valueOf(u.integral),
                "useIntegral", false, "usedIntegral", "0");
    }

    private Order newOrder(User u, Pre pre, Addr a, UCoupon c, String mark) {
        Order o = new Order(); BigDecimal[] p = prices(pre, c);
        o.id = nextId(); o.uid = u.uid; o.kind = pre.kind; o.no = (pre.kind.equals("box") ? "box" : "order") + System.currentTimeMillis() + o.id; o.time = now(); o.mark = mark;
        o.item = pre.item; o.batchId = pre.batchId; o.proTotal = p[0]; o.freight = p[1]; o.couponPrice = p[2]; o.pay = p[3];
        if (a != null) { o.realName = a.realName; o.phone = a.phone; o.address = a.province + a.city + a.district + a.detail; }
        if (c != null) { o.couponId = c.id; c.status = 2; c.useTime = now(); }
        if (pre.kind.equals("product")) sku(products.get(pre.item.productId), pre.item.skuId).stock -= pre.item.num;
        pres.remove(pre.no); orders.add(o);
        return o;
    }

    private Object createOrder(Req r, User u, String kind) {
        Pre pre = pre(u, r.s("preOrderNo"), kind);
        String pt = r.s("payType");
        if (!pt.equals("yue") && !pt.equals("alipay")) throw new Biz(400, "不支持的支付方式");
        if (kind.equals("product") && sku(products.get(pre.item.productId), pre.item.skuId).stock < pre.item.num) throw new Biz(400, "库存不足");
        if (kind.equals("box") && boxes.get(pre.batchId).stock < pre.item.num) throw new Biz(400, "盲盒库存不足");
        Addr a = kind.equals("product") ? address(u, r.i("addressId")) : null;
        Order o = newOrder(u, pre, a, coupon(u, pre, r.s("couponId")), r.s("mark"));
        o.payType = pt; r.msg = "下单成功";
        return o("orderNo", o.no);
    }

    private Object payByIntegral(Req r, User u) {
        Pre pre = pre(u, r.s("preOrderNo"), "product");
        int cost = pre.item.integral * pre.item.num;
        if (u.integral < cost) throw new Biz(400, "豆豆不足");
        if (sku(products.get(pre.item.productId), pre.item.skuId).stock < pre.item.num) throw new Biz(400, "库存不足");
        Order o = newOrder(u, pre, address(u, r.i("addressId")), null, r.s("mark"));
        o.pay = ZERO; o.integralUsed = cost; o.payType = "integral"; u.integral -= cost;
        bill(u, "豆豆兑换商品", BigDecimal.valueOf(cost), 0, "integral", "pay_order", o.no);
        paid(o); r.msg = "兑换成功";
        return o("orderNo", o.no);
    }

    private Object pay(Req r, User u) {
        Order o = order(u, r.s("orderNo"));
        if (o.cancelled) throw new Biz(400, "订单已取消");
        if (o.paid) throw new Biz(400, "订单已支付");
        String pt = r.s("payType");
        if (pt.equals("yue")) {
            if (u.money.compareTo(o.pay) < 0) throw new Biz(400, "余额不足");
            u.money = u.money.subtract(o.pay); o.payType = "yue";
            bill(u, o.kind.equals("box") ? "购买盲盒" : "购买商品", o.pay, 0, "now_money", "pay_order", o.no);
            paid(o); r.msg = "支付成功";
            return payBean(o, "", true);
        }
        if (!pt.equals("alipay")) throw new Biz(400, "不支持的支付方式");
        o.payType = "alipay";
        return payBean(o, alipayRequest(o.no, o.pay, o.kind.equals("box") ? "盲盒" : o.item.name), false);
    }

    private static String alipayRequest(String no, BigDecimal amount, String subject) {
        // Unlike a real Alipay order string, which carries the merchant's app id and an RSA2
        // signature over URL-encoded parameters, this one has the fixed word stub for both and
        // unencoded JSON in biz_content.
        return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + o("out_trade_no", no, "total_amount", plain(amount), "subject", subject) + "&sign=stub";
    }

    private Object payBean(Order o, String req, boolean status) {
        return o("aliPayConfig", aliConfig(o.no, o.pay), "alipayRequest", req, "jsConfig", new JsonObject(), "orderNo", o.no, "payType", o.payType, "status", status);
    }

    private static JsonObject aliConfig(String no, BigDecimal amount) {
        return o("appId", "stub", "bizContent", o("out_trade_no", no, "total_amount", plain(amount)).toString(), "charset", "utf-8", "format", "JSON", "method", "alipay.trade.app.pay",
                "notifyUrl", "", "sign", "stub", "signType", "RSA2", "timestamp", now(), "version", "1.0");
    }

    private void paid(Order o) {
        o.paid = true; o.payTime = now(); o.status = 0;
        if (o.kind.equals("box")) {
            Box b = boxes.get(o.batchId); b.stock = Math.max(0, b.stock - o.item.num);
            Unopened x = null; for (Unopened y : unopened) if (y.uid == o.uid && y.batchId == o.batchId && y.boxType == 1) x = y;
            if (x == null) { x = new Unopened(); x.id = nextId(); x.uid = o.uid; x.batchId = o.batchId; x.boxType = 1; x.time = now(); unopened.add(x); }
            x.number += o.item.num; o.status = 3;
        } else {
            P p = products.get(o.item.productId); p.sales += o.item.num; sku(p, o.item.skuId).sales += o.item.num;
        }
    }

    private Order order(User u, String no) {
        for (Order o : orders) if (o.no.equals(no) && o.uid == u.uid) return o;
        throw new Biz(400, "订单不存在");
    }

    private Order orderById(User u, String id) {
        int i = toInt(id, "id");
        for (Order o : orders) if (o.id == i && o.uid == u.uid) return o;
        throw new Biz(400, "订单不存在");
    }

    private static String statusText(Order o) {
        if (o.cancelled) return "已取消";
        if (!o.paid) return "待付款";
        switch (o.status) { case 0: return "待发货"; case 1: return "待收货"; case 2: return "已收货"; default: return "已完成"; }
    }

    private Object orderList(Req r, User u) {
        int type = r.i("type"); List<Order> l = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.uid != u.uid || o.cancelled || o.kind.equals("box")) continue;
            if (type == 0 ? !o.paid : type == 1 ? o.paid && o.status == 0 : type == 2 ? o.paid && o.status == 1 : type == 3 ? o.paid && o.status >= 2 : true) l.add(o);
        }
        return page(l, r.i("current"), r.i("size"), o -> {
            JsonObject j = orderBase(o, false);
            return put(j, "activityType", "普通", "cartInfo", "", "offlinePayStatus", 0, "orderStatus", statusText(o), "storeOrder", "", "totalNum", o.item.num);
        }, false);
    }

    /** The fields the order list and the order detail share. */
    private JsonObject orderBase(Order o, boolean detail) {
        JsonObject info = o("attrId", o.item.skuId, "cartNum", o.item.num, "image", o.item.image, "isReply", 0, "price", plain(o.item.price), "productId", o.item.productId, "sku", o.item.sku, "storeName", o.item.name);
        if (detail) info.addProperty("mark", o.mark);
        JsonArray infos = new JsonArray(); infos.add(info);
        return o("bargainId", 0, "couponPrice", plain(o.couponPrice), "createTime", o.time, "deliveryId", o.expNo, "deliveryName", o.expNo.isEmpty() ? "" : exName(),
                "deliveryType", o.expNo.isEmpty() ? "" : "express", "id", o.id, "orderId", o.no, "orderInfoList", infos, "paid", o.paid, "payPostage", plain(o.freight), "payPrice", plain(o.pay),
                "payTime", o.payTime, "pinkId", 0, "proTotalPrice", plain(o.proTotal), "refundStatus", 0, "shippingType", 1, "status", o.status, "statusPic", "", "storeId", 0, "type", 0, "verifyCode", "");
    }

    private Object orderDetail(Order o) {
        JsonObject j = orderBase(o, true);
        String pts = o.payType.equals("yue") ? "余额支付" : o.payType.equals("alipay") ? "支付宝支付" : o.payType.equals("integral") ? "豆豆支付" : "";
        return put(j, "combinationId", 0, "couponId", o.couponId, "deductionPrice", "0.00", "freightPrice", plain(o.freight), "isChannel", 1, "isMerCheck", 0, "mapKey", "", "mark", o.mark,
                "orderStatusMsg", statusText(o), "payType", o.payType, "payTypeStr", pts, "realName", o.realName, "refundPrice", "0.00", "refundReason", "", "refundReasonTime", "",
                "refundReasonWap", "", "refundReasonWapExplain", "", "refundReasonWapImg", "", "seckillId", 0, "systemStore", "", "totalPrice", plain(o.proTotal.add(o.freight)),
                "useIntegral", o.integralUsed, "userAddress", o.address, "userPhone", o.phone);
    }

    private Object cancel(Order o, User u) {
        if (o.cancelled) throw new Biz(400, "订单已取消");
        if (o.paid) throw new Biz(400, "订单已支付，不能取消");
        o.cancelled = true;
        if (o.kind.equals("product")) sku(products.get(o.item.productId), o.item.skuId).stock += o.item.num;
        for (UCoupon c : u.coupons) if (c.id == o.couponId) { c.status = 0; c.useTime = ""; }
        return null;
    }

    private Object take(Order o) {
        if (o.cancelled || !o.paid || o.status != 1) throw new Biz(400, "该订单当前不能确认收货");
        o.status = 2; o.traces.add(0, new String[]{now(), "已签收"});
        return null;
    }

    private String exName() { return seed.getAsJsonObject("express").get("name").getAsString(); }

    private Object express(Order o) {
        if (o.expNo.isEmpty()) throw new Biz(400, "订单暂未发货");
        JsonArray l = new JsonArray(); for (String[] t : o.traces) l.add(o("time", t[0], "status", t[1]));
        JsonArray info = new JsonArray(); info.add(o("productImg", o.item.image, "productName", o.item.name));
        return o("express", o("deliverystatus", o.status >= 2 ? 3 : 1, "logo", img(seed.getAsJsonObject("express").get("logo").getAsString()), "expName", exName(), "number", o.expNo, "list", l),
                "order", o("info", info));
    }

    // ---------------------------------------------------------------- blind boxes

    private Box box(int id) { Box b = boxes.get(id); if (b == null) throw new Biz(400, "盲盒不存在"); return b; }

    private JsonObject boxBean(Box b) {
        JsonObject j = o("animation", base + "anim/" + b.boxId + "-box.pag", "freeOpenAnimation", base + "anim/" + b.boxId + "-free.pag", "openAnimation", base + "anim/" + b.boxId + "-open.pag",
                "boxId", b.boxId, "cost", "0", "createTime", b.time, "gradeFive", b.grades[4], "gradeFour", b.grades[3], "gradeOne", b.grades[0], "gradeThree", b.grades[2], "gradeTwo", b.grades[1],
                "haveChange", false, "id", b.id, "ifChange", false, "image", b.image, "integral", 0, "marketPrice", b.market, "number", b.prizes.size(), "otPrice", plain(b.market),
                "price", b.price, "productId", 0, "productlist", "", "profit", 0, "replacementProduct", 0, "sliderImage", "", "status", true, "stock", b.stock, "storeName", b.name,
                "storeImage", b.image, "updateTime", b.time.replaceAll("\\D", ""), "priceSelectRgb", b.rgb, "priceUnselectRgb", b.unrgb, "preOrderNo", "");
        for (String k : new String[]{"background", "courseImage", "playWayImage", "freeImage", "musicImage", "couponImage", "beforeImage", "nextImage", "priceSelect", "priceUnselect"})
            j.addProperty(k, img(b.src.has(k) ? b.src.get(k).getAsString() : seed.get("decor").getAsString()));
        return j;
    }

    private Object boxProducts(Box b) {
        int[] n = new int[5]; JsonArray l = new JsonArray();
        for (Prize z : b.prizes) {
            n[z.grade - 1]++; P p = products.get(z.productId);
            l.add(o("amount", z.stock, "batchId", b.id, "cost", 0, "grade", z.grade, "id", z.id, "image", p.image, "oldAmount", z.oldStock, "price", p.price.setScale(0, RoundingMode.HALF_UP).intValue(),
                    "productId", p.id, "proportion", (int) Math.round(b.grades[z.grade - 1] * 100), "stock", z.stock, "storeName", p.name));
        }
        return o("gradeFive", n[4], "gradeFour", n[3], "gradeOne", n[0], "gradeThree", n[2], "gradeTwo", n[1], "name", b.name, "money", plain(b.price), "productList", l);
    }

    /** Draws a grade by the box's odds (over grades that still have prizes), then a prize of that grade. */
    private Prize draw(Box b) {
        double[] w = new double[5]; double sum = 0;
        for (Prize z : b.prizes) if (z.stock > 0 && w[z.grade - 1] == 0) { w[z.grade - 1] = b.grades[z.grade - 1]; sum += w[z.grade - 1]; }
        if (sum <= 0) throw new Biz(400, "奖品已抽完");
        double x = rnd.nextDouble() * sum; int g = 0;
        for (int i = 0; i < 5; i++) if (w[i] > 0) { g = i; if ((x -= w[i]) < 0) break; }
        List<Prize> l = new ArrayList<>(); for (Prize z : b.prizes) if (z.grade == g + 1 && z.stock > 0) l.add(z);
        return l.get(rnd.nextInt(l.size()));
    }

    private Object openDemo(Req r) {
        Box b = box(r.i("batchId")); Prize z = draw(b); P p = products.get(z.productId);
        JsonObject j = productInfo(p, p.image); int price = p.price.setScale(0, RoundingMode.HALF_UP).intValue();
        j.addProperty("grade", z.grade); j.addProperty("price", price); j.addProperty("vipPrice", price);
        j.addProperty("otPrice", p.otPrice.setScale(0, RoundingMode.HALF_UP).intValue()); j.addProperty("postage", p.postage.setScale(0, RoundingMode.HALF_UP).intValue());
        return j;
    }

    private Object buyBox(Req r, User u) {
        Box b = box(r.i("id")); int n = r.s("amount").isEmpty() ? 1 : r.i("amount");
        if (n < 1) throw new Biz(400, "购买数量不正确");
        return boxPre(u, b, n);
    }

    /** A box pre-order; the reply is the box (BoxHomeBean) with its preOrderNo, which also reads as OrderNoBean. */
    private JsonObject boxPre(User u, Box b, int n) {
        if (b.stock < n) throw new Biz(400, "盲盒库存不足");
        Pre pre = new Pre(); pre.kind = "box"; pre.uid = u.uid; pre.batchId = b.id; pre.no = "pre" + System.currentTimeMillis() + nextId();
        Item it = new Item(); it.productId = b.id; it.num = n; it.name = b.name; it.image = b.image; it.sku = b.name; it.price = b.price; pre.item = it;
        pres.put(pre.no, pre);
        JsonObject j = boxBean(b); j.addProperty("preOrderNo", pre.no);
        return j;
    }

    private boolean boughtBox(User u) {
        for (Order o : orders) if (o.uid == u.uid && o.kind.equals("box") && o.paid) return true;
        return false;
    }

    /** The box coupon of the new-user offer: the user's usable box coupon for that box. */
    private UCoupon newUserCoupon(User u, Box b) {
        for (UCoupon x : usable(u)) { Tpl t = tpls.get(x.tpl); if (t.useType == 2 && (t.boxId == b.id || t.boxId == 0)) return x; }
        return null;
    }

    private Object buyNewUserBox(Req r, User u) {
        Box b = box(r.i("boxId")); UCoupon c = newUserCoupon(u, b);
        if (boughtBox(u)) throw new Biz(400, "仅限未购买过盲盒的新用户");
        if (c == null || c.id != r.i("couponId") && c.tpl != r.i("couponId")) throw new Biz(400, "优惠券不可用");
        return boxPre(u, b, 1);
    }

    private Object openBox(Req r, User u) {
        Box b = box(r.i("id")); int n = r.i("amount");
        if (r.i("boxId") != 0 && r.i("boxId") != b.boxId) throw new Biz(400, "盲盒不存在");
        if (n < 1) throw new Biz(400, "开盒数量不正确");
        Unopened x = null; for (Unopened y : unopened) if (y.uid == u.uid && y.batchId == b.id && y.boxType == 1) x = y;
        if (x == null || x.number < n) throw new Biz(400, "可开启的盲盒数量不足");
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Prize z = draw(b); z.stock--; P p = products.get(z.productId);
            Goods g = new Goods(); g.id = nextId(); g.uid = u.uid; g.batchId = b.id; g.productId = p.id; g.grade = z.grade; g.integral = z.integral; g.ifChange = z.ifChange; g.rel = z.rel; g.time = now();
            goods.add(g);
            JsonArray rel = new JsonArray(); for (int id : z.rel) { P q = products.get(id); rel.add(o("id", q.id, "image", q.image, "storeName", q.name, "isSelect", false)); }
            out.add(o("image", p.image, "grade", z.grade, "storeName", p.name, "productId", p.id, "userBoxId", g.id, "productRelevancyList", rel,
                    "checked", false, "isShowLeft", false, "isShowRight", false, "isSelect", false));
            stream.addFirst(o("avatar", u.avatar, "image", p.image, "nickname", u.nick, "productName", p.name, "storeName", b.name));
            if (stream.size() > 20) stream.removeLast();
        }
        x.number -= n; if (x.number == 0) unopened.remove(x);
        r.msg = "开盒成功"; return out;
    }

    private Object getFreeCard(User u) {
        if (u.freeGot) throw new Biz(400, "已领取过免费盲盒");
        Box b = box(seed.getAsJsonObject("freeCard").get("batchId").getAsInt());
        Unopened x = new Unopened(); x.id = nextId(); x.uid = u.uid; x.batchId = b.id; x.boxType = 2; x.number = 1; x.time = now();
        unopened.add(x); u.freeGot = true;
        return userBox(x, null);
    }

    private Object openFreeCard(User u) {
        Unopened x = null; for (Unopened y : unopened) if (y.uid == u.uid && y.boxType == 2 && x == null) x = y;
        if (x == null) throw new Biz(400, "没有可开启的免费盲盒");
        if (--x.number == 0) unopened.remove(x);
        Tpl t = tpls.get(seed.getAsJsonObject("freeCard").get("couponId").getAsInt());
        grant(u, t);
        return o("gradeFive", 0, "gradeFour", 0, "gradeOne", 0, "gradeThree", 0, "gradeTwo", 0, "name", t.name, "money", t.money.stripTrailingZeros().toPlainString(), "productList", new JsonArray());
    }

    private JsonObject userBox(Unopened x, Goods g) {
        Box b = boxes.get(x != null ? x.batchId : g.batchId); P p = g == null ? null : products.get(g.productId);
        return o("animation", base + "anim/" + b.boxId + "-box.pag", "boxId", b.boxId, "cost", "0", "boxType", x != null ? x.boxType : 1, "createTime", x != null ? x.time : g.time,
                "gradeFive", String.valueOf(b.grades[4]), "gradeFour", String.valueOf(b.grades[3]), "gradeOne", String.valueOf(b.grades[0]), "gradeThree", String.valueOf(b.grades[2]),
                "gradeTwo", String.valueOf(b.grades[1]), "haveChange", g != null && g.replaced != 0, "id", b.id, "ifChange", g != null && g.ifChange, "image", p != null ? p.image : b.image,
                "integral", g != null ? g.integral : 0, "marketPrice", plain(b.market), "nameRgb", b.rgb, "number", x != null ? x.number : 1, "otPrice", plain(b.market),
                "price", plain(p != null ? p.price : b.price), "productId", p != null ? p.id : 0, "productlist", new JsonArray(), "profit", 0, "replacementProduct", g != null ? g.replaced : 0,
                "sliderImage", "", "status", true, "stock", b.stock, "storeName", p != null ? p.name : b.name, "updateTime", b.time, "userBoxId", x != null ? x.id : g.id, "checked", false);
    }

    private Object userBoxList(Req r, User u) {
        List<JsonObject> l = new ArrayList<>();
        if (r.i("type") == 2) { for (int i = goods.size() - 1; i >= 0; i--) if (goods.get(i).uid == u.uid) l.add(userBox(null, goods.get(i))); }
        else for (Unopened x : unopened) if (x.uid == u.uid) l.add(userBox(x, null));
        return l;
    }

    private Goods goods(User u, int id) {
        for (Goods g : goods) if (g.id == id && g.uid == u.uid) return g;
        throw new Biz(400, "物品不存在");
    }

    private Object exchange(Req r, User u) {
        Goods g = goods(u, r.i("userBoxId"));
        if (g.ifChange) throw new Biz(400, "该物品不支持兑换");
        goods.remove(g); u.integral += g.integral;
        bill(u, "物品兑换豆豆", BigDecimal.valueOf(g.integral), 1, "integral", "exchange", String.valueOf(g.id));
        r.msg = "兑换成功"; return true;
    }

    private Object replace(Req r, User u) {
        JsonArray l = r.body.has("list") && r.body.get("list").isJsonArray() ? r.body.getAsJsonArray("list") : new JsonArray();
        if (l.size() == 0) throw new Biz(400, "请选择置换商品");
        List<Goods> gs = new ArrayList<>(); List<Integer> to = new ArrayList<>();
        for (JsonElement e : l) {
            JsonObject j = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Goods g = goods(u, toInt(str(j, "userBoxId"), "userBoxId")); int pid = toInt(str(j, "productId"), "productId");
            if (g.replaced != 0 || gs.contains(g)) throw new Biz(400, "该物品已置换");
            if (!g.rel.contains(pid)) throw new Biz(400, "该商品不在可置换范围内");
            gs.add(g); to.add(pid);
        }
        for (int i = 0; i < gs.size(); i++) { Goods g = gs.get(i); g.replaced = to.get(i); g.productId = to.get(i); }
        r.msg = "置换成功"; return "置换成功";
    }

    private Sku pickSku(Goods g, Req r) { return sku(products.get(g.productId), r.i("productAttrId")); }

    private Object takeBox(Req r, User u) {
        Goods g = goods(u, r.i("userBoxId")); Sku k = pickSku(g, r); Addr a = address(u, r.i("addressId")); P p = products.get(g.productId);
        if (u.money.compareTo(p.postage) < 0) throw new Biz(400, "余额不足，请先充值");
        Order o = new Order(); o.id = nextId(); o.uid = u.uid; o.kind = "pick"; o.no = "pick" + System.currentTimeMillis() + o.id; o.time = now(); o.payTime = o.time;
        o.item = item(p, k, 1); o.freight = p.postage; o.pay = p.postage; o.paid = true; o.status = 0; o.payType = "yue";
        o.realName = a.realName; o.phone = a.phone; o.address = a.province + a.city + a.district + a.detail;
        orders.add(o); goods.remove(g);
        if (p.postage.signum() > 0) { u.money = u.money.subtract(p.postage); bill(u, "提货运费", p.postage, 0, "now_money", "freight", o.no); }
        r.msg = "提货成功"; return true;
    }

    private Object newUserBox(Req r) {
        Box b = null; for (Box x : boxes.values()) if (b == null || x.name.equals("新人半价")) b = x;
        User u = r.user; UCoupon c = u == null ? null : newUserCoupon(u, b);
        JsonObject coupon = c != null ? couponBean(u, c) : o("cid", 0, "couponId", 0, "createTime", "", "id", 0, "countDown", 0, "minPrice", 0, "money", "0", "name", "", "primaryKey", "",
                "status", 0, "type", "", "uid", 0, "updateTime", "", "useEndTimeStr", "", "useStartTimeStr", "", "useTime", "", "boxId", 0, "useType", 0);
        return o("storeCoupon", coupon, "boxInfo", boxBean(b), "ifShow", newUserPopup && c != null && !boughtBox(u));
    }

    // ---------------------------------------------------------------- money

    private Object recharge(Req r, User u) {
        BigDecimal price = r.d("price");
        if (price.signum() <= 0) throw new Biz(400, "请输入正确的充值金额");
        if (!"alipay".equals(r.s("payType"))) throw new Biz(400, "不支持的支付方式");
        Recharge rc = new Recharge(); rc.no = "recharge" + System.currentTimeMillis() + nextId(); rc.uid = u.uid; rc.price = price;
        recharges.put(rc.no, rc);
        return o("aliPayConfig", aliConfig(rc.no, price), "alipayRequest", alipayRequest(rc.no, price, "账户充值"), "jsConfig", new JsonObject(), "orderNo", rc.no, "payType", "alipay", "status", false);
    }

    private void bill(User u, String title, BigDecimal n, int pm, String category, String type, String link) {
        Bill b = new Bill(); b.id = nextId(); b.title = title; b.number = category.equals("integral") ? n.setScale(0, RoundingMode.HALF_UP).toPlainString() : plain(n);
        b.pm = pm; b.balance = category.equals("integral") ? String.valueOf(u.integral) : plain(u.money); b.category = category; b.type = type; b.linkId = link; b.time = now();
        u.bills.add(b);
    }

    private Object bills(Req r, User u) {
        String type = r.s("type"); List<Bill> l = new ArrayList<>();
        for (int i = u.bills.size() - 1; i >= 0; i--) { Bill b = u.bills.get(i);
            if ("expenditure".equals(type) ? b.pm == 0 : !"income".equals(type) || b.pm == 1) l.add(b); }
        return page(l, r.i("page"), r.i("limit"), b -> o("add_time", b.time, "balance", b.balance, "category", b.category, "id", b.id, "linkId", b.linkId, "mark", b.title + " " + b.number,
                "number", b.number, "pm", b.pm, "status", 1, "title", b.title, "type", b.type, "uid", u.uid, "updateTime", b.time), false);
    }

    // ---------------------------------------------------------------- helpers

    private <T> JsonObject page(List<T> all, int page, int limit, Function<T, Object> f, boolean newestFirst) {
        List<T> l = new ArrayList<>(all); if (newestFirst) Collections.reverse(l);
        page = Math.max(1, page); if (limit <= 0) limit = Math.max(1, l.size());
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(l.size(), page * limit); i++) a.add(el(f.apply(l.get(i))));
        return o("page", page, "limit", limit, "total", l.size(), "totalPage", (l.size() + limit - 1) / limit, "list", a);
    }

    private synchronized int nextId() { return ++seq; }

    private static String now() { return fmt(System.currentTimeMillis()); }

    private static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    private static BigDecimal money(String s) { return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP); }

    private static String plain(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String str(JsonObject j, String k) { JsonElement e = j.get(k); return e != null && e.isJsonPrimitive() ? e.getAsString() : ""; }

    static int toInt(String s, String k) {
        s = s.trim(); if (s.isEmpty()) return 0;
        try { return new BigDecimal(s).intValueExact(); } catch (NumberFormatException | ArithmeticException e) { throw new Biz(400, "参数错误：" + k); }
    }

    static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

    static JsonObject put(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(el(x)); return a; }
        return new JsonPrimitive(v.toString());
    }
}
