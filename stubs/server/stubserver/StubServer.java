/*
 * Stand-in for the game's backend servers, for tests and local runs only. It is not the real
 * service and does not rebuild it: one plain HTTPS server that lets the project's own https calls
 * run on this machine. The JVM's hosts file (-Djdk.net.hosts.file) maps the backend host names to a
 * loopback address and the trust store (-Djavax.net.ssl.trustStore) holds this server's key, so
 * the code's URLs stay as written. Every host is served by path. Answers are computed from what
 * is sent and from the in-memory state below (public, so tests may read and change it).
 * Billing: pay/query answers unpaid ("01") for every order; the server has no way to mark an
 * order paid, only a test may do so by adding its number to paidOrders.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Per-channel settings, keyed by channel game code. Plain data tests may change. */
    public static class Channel {
        public String appId = "10001", appKey = "example_app_key_0123456789abcdef", gameCode = "g1001";
        /** checkApp "nameStatus"; pay rule "0" (none), "1" days since register, "2" amount, "3" count. */
        public String nameStatus = "1", payRules = "0";
        public int amount = 100, count = 3, day = 7;
        /** Red-packet switch: login "packetStatus", checkApp "packet" ("1" on, "-1" off). */
        public boolean redPacket = true;
        public String packetTitle = "example red packets";
        /** Gift codes: array of {code, title}. */
        public JSONArray giftCodes = JSON.parseArray("[{\"code\":\"GIFT1001\",\"title\":\"starter pack\"}]");
        /** Red-packet rules (RedPacketDetail fields); packetType "0" recharge, "1" level, "3" friends. */
        public JSONArray packetDetails = new JSONArray(Arrays.asList(
                detail(101, 1, "0", "1.00", 6, 0), detail(102, 1, "0", "3.00", 30, 0),
                detail(201, 2, "1", "0.50", 0, 10), detail(202, 2, "1", "2.00", 0, 30),
                detail(301, 3, "3", "1.00", 0, 1)));
    }

    public static class Account {
        public String userId, username, password /* md5 hex as the client sends it */, phone;
        public String realName, idCard, pi /* null until real-name verified */, userType = "0";
        public String nickName, headUrl = "", deviceNo;
        public int friendNum;
        public boolean wxBound;
        public long regisTime = System.currentTimeMillis();
    }

    public static class Order {
        public String outChannelNo, outTradeNo, gameUserId, channelGameCode, appId, paytype;
        public String roleId, roleName, serverId, serverName, propsName, userName;
        public BigDecimal amount;
        public long createTime = System.currentTimeMillis();
        public boolean paid() { return paidOrders.contains(outChannelNo) || paidOrders.contains(outTradeNo); }
    }

    public static final Map<String, Channel> channels = new ConcurrentHashMap<>();
    /** username -> account. */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** token -> userId (every login issues one; logout drops it). */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone -> last 6-digit SMS code sent (also printed to System.out). */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** outChannelNo (the server's order number) -> order. */
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Order numbers (outChannelNo or the game's outTradeNo) that tests mark paid. */
    public static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** "channel|userId|serverId|roleId" -> last role data sent to save/role. */
    public static final Map<String, JSONObject> roles = new ConcurrentHashMap<>();
    /** "channel|userId" -> {balance, records}: the player's red-packet wallet. */
    public static final Map<String, JSONObject> wallets = new ConcurrentHashMap<>();
    /** "channel|userId|serverId|roleId|detailId" of claimed red packets. */
    public static final Set<String> claimedPackets = ConcurrentHashMap.newKeySet();
    /** Reports received on pulish/event, napp/fcm and save/role, with their "path". */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** deviceNo -> userId of the last login on it; deviceNo -> seconds played today. */
    public static final Map<String, String> deviceUsers = new ConcurrentHashMap<>();
    public static final Map<String, Double> lineSeconds = new ConcurrentHashMap<>();
    /** Play time allowed to a minor or unverified player before reportLineTime answers 500. */
    public static volatile double minorSecondsAllowed = 5400;
    public static volatile JSONObject helpInfo = new JSONObject().fluentPut("phone", "400-000-0000")
            .fluentPut("title", "客服电话").fluentPut("wechatName", "example-service")
            .fluentPut("wechatUrl", "");

    static { channels.put("1001", new Channel()); }

    private static final Object LOCK = new Object();
    private static final AtomicLong SEQ = new AtomicLong(100000);
    private static final SecureRandom RND = new SecureRandom();

    /**
     * Starts the server once per JVM on the address sdk.gamesdk.example resolves to, port 443.
     * Called from another copy of this class (another class loader, e.g. a second Robolectric
     * sandbox), it points the running server at that copy's handler and state; else does nothing.
     */
    public static synchronized void start() {
        String me = Integer.toHexString(System.identityHashCode(StubServer.class));
        try {
            Object prior = System.getProperties().get("stubserver.https");
            if (prior instanceof HttpsServer) {
                if (!me.equals(System.getProperty("stubserver.owner"))) {
                    ((HttpsServer) prior).removeContext("/");
                    ((HttpsServer) prior).createContext("/", StubServer::handle);
                    System.setProperty("stubserver.owner", me);
                }
                return;
            }
            InetAddress addr = InetAddress.getByName("sdk.gamesdk.example");
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
            server.createContext("/", StubServer::handle);
            server.start();
            System.getProperties().put("stubserver.https", server);
            System.setProperty("stubserver.owner", me);
            System.out.println("[stub-server] listening on https://" + addr.getHostAddress() + ":443");
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** Forgets all accounts, orders, codes and reports, and restores the default settings. */
    public static void reset() {
        synchronized (LOCK) {
            for (Map<?, ?> m : Arrays.asList(channels, accounts, tokens, smsCodes, orders, roles, wallets, deviceUsers, lineSeconds)) m.clear();
            paidOrders.clear(); claimedPackets.clear(); events.clear();
            channels.put("1001", new Channel());
            minorSecondsAllowed = 5400;
        }
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
            JSONObject q = params(body);
            if (ex.getRequestURI().getRawQuery() != null) q.putAll(params(ex.getRequestURI().getRawQuery()));
            Object out;
            try {
                synchronized (LOCK) { out = dispatch(path, q); }
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = fail("bad request: " + e);
            }
            byte[] bytes = (out == null ? fail("no such endpoint") : (JSONObject) out).toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    // ---- request helpers ----

    /** A JSON object body, or form / query text k=v&... */
    static JSONObject params(String text) {
        String t = text == null ? "" : text.trim();
        if (t.startsWith("{")) return JSON.parseObject(t);
        JSONObject q = new JSONObject();
        for (String kv : t.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Decodes an encoded path segment; a JSON object is merged into q, anything else returned. */
    static String seg(String raw, JSONObject q) {
        String s = new String(Base64.getUrlDecoder().decode(raw.trim()), StandardCharsets.UTF_8);
        if (s.trim().startsWith("{")) q.putAll(JSON.parseObject(s));
        return s;
    }

    static Object dispatch(String path, JSONObject q) {
        String[] s = path.split("/");
        String last = s[s.length - 1], r = path.startsWith("/api/") ? path.substring(5) : path;
        if (r.startsWith("app/game/v2/user/")) return user(last, q);
        if (r.startsWith("app/merge/checkApp/")) return checkApp(seg(last, q));
        if (r.startsWith("app/merge/getChannelGameConfig/")) return gameConfig(seg(last, q));
        if (r.startsWith("app/merge/getChannelUserTrade/")) { seg(last, q); return userTrade(q); }
        if (r.startsWith("channel/login/")) return channelLogin(q);
        if (r.startsWith("app/napp/realname/")) { seg(last, q); return realname(q); }
        if (r.startsWith("app/napp/fcm/")) return fcm(q, path);
        if (r.startsWith("app/napp/reportLineTime/")) { seg(last, q); return lineTime(q); }
        if (r.equals("pulish/event") || r.equals("save/role")) return report(q, path);
        if (r.equals("pay/transfer")) return transfer(q);
        if (r.equals("pay/query")) return query(q);
        if (r.startsWith("app/game/order/listOrder/")) { seg(last, q); return listOrder(q); }
        if (r.equals("app/game/help/info")) return ok(helpInfo);
        if (r.startsWith("app/game/packet/")) { seg(last, q); return packet(s[s.length - 2], q); }
        return null;
    }

    // ---- answers ----

    static JSONObject ok(Object data) { return new JSONObject().fluentPut("code", "0").fluentPut("msg", "success").fluentPut("data", data); }
    static JSONObject fail(String msg) { return new JSONObject().fluentPut("code", "1").fluentPut("msg", msg); }
    static JSONObject encoded(Object payload, boolean intCode) {
        return new JSONObject().fluentPut("code", intCode ? (Object) 0 : "0").fluentPut("msg", Base64.getUrlEncoder().withoutPadding().encodeToString(JSON.toJSONString(payload).getBytes(StandardCharsets.UTF_8)));
    }
    static JSONObject ret(String code, String msg) { return new JSONObject().fluentPut("returnCode", code).fluentPut("returnMsg", msg); }

    // ---- state helpers ----

    static String uid(String gameUserId) { return gameUserId == null ? null : gameUserId.substring(gameUserId.lastIndexOf('|') + 1); }
    static Account byId(String userId) {
        for (Account a : accounts.values()) if (a.userId.equals(uid(userId))) return a;
        return null;
    }
    static Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone != null && (phone.equals(a.phone) || phone.equals(a.username))) return a;
        return null;
    }
    /** The account whose token is q.token and whose id is q.gameuserid. */
    static Account auth(JSONObject q) {
        String id = tokens.get(String.valueOf(q.getString("token")));
        String claimed = q.containsKey("gameuserid") ? q.getString("gameuserid") : q.getString("gameUserId");
        return id != null && (claimed == null || id.equals(uid(claimed))) ? byId(id) : null;
    }
    static String newToken(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.userId);
        return t;
    }
    static Account create(String username, String password, String phone, JSONObject q) {
        Account a = new Account();
        a.userId = String.valueOf(SEQ.incrementAndGet());
        a.username = username; a.password = password; a.phone = phone; a.nickName = username;
        a.deviceNo = q.getString("deviceNo");
        Account inviter = byId(q.getString("addCode")); // an invite code is the inviter's user id
        if (inviter != null && !isEmpty(q.getString("addCode"))) inviter.friendNum++;
        accounts.put(username, a);
        return a;
    }
    static List<Order> paidOf(String channel, String userId, String serverId, String roleId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values())
            if (o.paid() && userId.equals(uid(o.gameUserId)) && (channel == null || channel.equals(o.channelGameCode))
                    && (roleId == null || (roleId.equals(o.roleId) && Objects.equals(serverId, o.serverId)))) out.add(o);
        return out;
    }
    static BigDecimal sum(List<Order> os) {
        BigDecimal s = BigDecimal.ZERO;
        for (Order o : os) s = s.add(o.amount);
        return s;
    }
    static boolean codeOk(String phone, String code) {
        return code != null && phone != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }
    static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static JSONObject detail(long id, long ruleId, String type, String amount, int ruleAmount, int level) {
        return new JSONObject().fluentPut("id", id).fluentPut("packetRuleId", ruleId).fluentPut("rewardType", "1")
                .fluentPut("packetType", type).fluentPut("status", 0).fluentPut("amount", new BigDecimal(amount))
                .fluentPut("probability", BigDecimal.ONE).fluentPut("ruleAmount", new BigDecimal(ruleAmount)).fluentPut("ruleLeavel", level);
    }

    /** The client's signature: sorted non-empty k=v (without sign) joined by &, then &key=, md5, upper case. */
    static String sign(Map<String, Object> m, String key) {
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeMap<>(m).keySet()) {
            Object v = m.get(k);
            if (v == null || v.equals("") || k.equalsIgnoreCase("sign")) continue;
            sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v);
        }
        return md5(sb.append("&key=").append(key).toString()).toUpperCase();
    }
    /** Also accepts the amount as signed with two decimals (org.json sends 6.00 as 6). */
    static boolean signOk(JSONObject q, Channel c) {
        String got = q.getString("sign");
        if (got == null || c == null) return false;
        if (got.equalsIgnoreCase(sign(q, c.appKey))) return true;
        try {
            Map<String, Object> m = new HashMap<>(q);
            m.put("amount", new BigDecimal(q.getString("amount")).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return got.equalsIgnoreCase(sign(m, c.appKey));
        } catch (RuntimeException e) { return false; }
    }
    static boolean sameAppId(String a, String b) {
        try { return Long.parseLong(a) == Long.parseLong(b); } catch (RuntimeException e) { return Objects.equals(a, b); }
    }

    /** Age bracket from an 18- or 15-digit id number: "8", "16", "18" (minors) or "0" (adult); null if invalid. */
    static String userType(String idCard) {
        if (idCard == null || !(idCard.matches("\\d{17}[\\dXx]") || idCard.matches("\\d{15}"))) return null;
        String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        LocalDate d;
        try { d = LocalDate.parse(birth, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT)); }
        catch (RuntimeException e) { return null; }
        int age = Period.between(d, LocalDate.now()).getYears();
        if (d.isAfter(LocalDate.now()) || age > 150) return null;
        return age < 8 ? "8" : age < 16 ? "16" : age < 18 ? "18" : "0";
    }
    static String verify(Account a, String name, String idCard) {
        String type = userType(idCard);
        if (a == null || isEmpty(name) || type == null) return null;
        a.realName = name; a.idCard = idCard; a.userType = type;
        a.pi = "pi" + md5(name + idCard).substring(0, 30);
        return type;
    }

    // ---- endpoints ----

    static Object user(String op, JSONObject q) {
        Channel c = q.getString("channelGameCode") == null ? null : channels.get(q.getString("channelGameCode"));
        String phone = q.getString("phone");
        switch (op) {
            case "login": {
                Account a = accounts.get(String.valueOf(q.getString("username")));
                if (a == null) a = byPhone(q.getString("username"));
                if (c == null) return fail("渠道不存在");
                if (a == null || !a.password.equalsIgnoreCase(String.valueOf(q.getString("password")))) return fail("用户名或密码错误");
                a.deviceNo = q.getString("deviceNo");
                if (a.deviceNo != null) deviceUsers.put(a.deviceNo, a.userId);
                return ok(new JSONObject().fluentPut("gameCode", c.gameCode).fluentPut("userId", a.userId).fluentPut("token", newToken(a))
                        .fluentPut("pi", a.pi == null ? "" : a.pi).fluentPut("status", a.pi == null ? "4" : "0")
                        .fluentPut("userType", a.userType).fluentPut("sumAmount", sum(paidOf(null, a.userId, null, null)).intValue())
                        .fluentPut("friendNum", a.friendNum).fluentPut("packetStatus", c.redPacket));
            }
            case "regist": {
                String name = q.getString("username"), pwd = q.getString("password");
                if (isEmpty(name) || isEmpty(pwd)) return fail("请输入用户名和密码");
                if (accounts.containsKey(name) || byPhone(name) != null) return fail("用户名已存在");
                Account a = create(name, pwd, null, q);
                return ok(new JSONObject().fluentPut("userId", a.userId).fluentPut("token", newToken(a)));
            }
            case "quickregist": {
                String name;
                do { name = "bz" + (100000 + RND.nextInt(900000)); } while (accounts.containsKey(name));
                StringBuilder pwd = new StringBuilder();
                while (pwd.length() < 8) pwd.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RND.nextInt(31)));
                Account a = create(name, md5(pwd.toString()), null, q);
                return ok(new JSONObject().fluentPut("userId", a.userId).fluentPut("token", newToken(a))
                        .fluentPut("loginName", name).fluentPut("password", pwd.toString()));
            }
            case "sendSMS": {
                String type = q.getString("type");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码不正确");
                if ("3".equals(type) && byPhone(phone) != null) return fail("该手机号已注册");
                if ("1".equals(type) && byPhone(phone) == null) return fail("该手机号未注册");
                if ("2".equals(type) && byPhone(phone) != null) return fail("该手机号已绑定");
                String code = String.format("%06d", RND.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[stub-server] SMS code for " + phone + " (type " + type + "): " + code);
                return ok(null);
            }
            case "registPhone": {
                if (byPhone(phone) != null || accounts.containsKey(String.valueOf(phone))) return fail("该手机号已注册");
                if (isEmpty(q.getString("pwd"))) return fail("请输入密码");
                if (!codeOk(phone, q.getString("code"))) return fail("验证码错误");
                Account a = create(phone, q.getString("pwd"), phone, q);
                return ok(new JSONObject().fluentPut("userId", a.userId).fluentPut("token", newToken(a)));
            }
            case "updatePwd": {
                Account a = byPhone(phone);
                if (a == null) return fail("该手机号未注册");
                if (isEmpty(q.getString("pwd"))) return fail("请输入密码");
                if (!codeOk(phone, q.getString("code"))) return fail("验证码错误");
                a.password = q.getString("pwd");
                return ok(null);
            }
            case "getUserInfo": case "updatePwd2": case "bindPhone": case "realNameAuthentication": case "logout":
                break;
            default:
                return null;
        }
        Account a = auth(q);
        if (a == null) return fail("登录已失效，请重新登录");
        switch (op) {
            case "getUserInfo":
                return ok(new JSONObject().fluentPut("token", q.getString("token")).fluentPut("gameUserId", a.userId)
                        .fluentPut("headUrl", a.headUrl).fluentPut("nickName", a.nickName).fluentPut("realNameStatus", a.pi != null)
                        .fluentPut("binPhoneStatus", a.phone != null).fluentPut("binWXStatus", a.wxBound).fluentPut("loginName", a.username));
            case "updatePwd2":
                if (!a.password.equalsIgnoreCase(String.valueOf(q.getString("oldPwd")))) return fail("原密码错误");
                if (isEmpty(q.getString("newPwd"))) return fail("请输入新密码");
                a.password = q.getString("newPwd");
                return ok(null);
            case "bindPhone": {
                Account other = byPhone(phone);
                if (other != null && other != a) return fail("该手机号已绑定");
                if (!codeOk(phone, q.getString("code"))) return fail("验证码错误");
                a.phone = phone;
                return ok(null);
            }
            case "realNameAuthentication":
                return verify(a, q.getString("cardName"), q.getString("idCard")) == null ? fail("身份信息不正确") : ok(null);
            default: // logout
                tokens.remove(q.getString("token"));
                return ok(null);
        }
    }

    static Object checkApp(String code) {
        Channel c = channels.get(code);
        if (c == null) return fail("渠道不存在");
        return encoded(new JSONObject().fluentPut("gameCode", c.gameCode).fluentPut("appId", c.appId)
                .fluentPut("packet", c.redPacket ? "1" : "-1").fluentPut("giftCode", c.giftCodes.toJSONString())
                .fluentPut("nameStatus", c.nameStatus), false);
    }

    static Object gameConfig(String code) {
        Channel c = channels.get(code);
        if (c == null) return new JSONObject().fluentPut("code", 1).fluentPut("msg", "渠道不存在");
        return encoded(new JSONObject().fluentPut("payRules", c.payRules).fluentPut("amount", c.amount)
                .fluentPut("count", c.count).fluentPut("day", c.day), true);
    }

    static Object userTrade(JSONObject q) {
        Account a = byId(q.getString("gameuserId"));
        if (a == null) return new JSONObject().fluentPut("code", 1).fluentPut("msg", "用户不存在");
        List<Order> paid = paidOf(q.getString("channelGameCode"), a.userId, null, null);
        return encoded(new JSONObject().fluentPut("amount", sum(paid).intValue()).fluentPut("count", paid.size())
                .fluentPut("regisTime", a.regisTime), true);
    }

    static Object channelLogin(JSONObject q) {
        String id = tokens.get(String.valueOf(q.getString("token")));
        Account a = id == null ? null : byId(id);
        if (a == null) return ret("1", "登录凭证无效").fluentPut("resultCode", "1");
        return ret("0", "success").fluentPut("resultCode", "0").fluentPut("result", a.userId)
                .fluentPut("realNameStatus", a.pi == null ? "01" : "02").fluentPut("pi", a.pi == null ? "" : a.pi)
                .fluentPut("sumAmount", sum(paidOf(null, a.userId, null, null)).intValue()).fluentPut("userType", a.userType);
    }

    static Object realname(JSONObject q) {
        Account a = byId(q.getString("gameUseId"));
        String type = verify(a, q.getString("name"), q.getString("idcard"));
        JSONObject d = new JSONObject().fluentPut("status", type == null ? "2" : "0")
                .fluentPut("userType", a == null ? "0" : a.userType).fluentPut("pi", type == null ? "" : a.pi);
        return ok(d);
    }

    static Object fcm(JSONObject q, String path) {
        boolean byPi = "0".equals(q.getString("ct"));
        if (isEmpty(q.getString("si")) || isEmpty(q.getString(byPi ? "pi" : "di"))) return fail("参数不完整");
        events.add(new JSONObject(q).fluentPut("path", path));
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "success");
    }

    static Object lineTime(JSONObject q) {
        String dev = q.getString("deviceNo");
        double secs = lineSeconds.merge(String.valueOf(dev), Double.parseDouble(q.getString("lineTime")), Double::sum);
        Account a = dev == null ? null : byId(deviceUsers.get(dev));
        boolean limited = a == null || a.pi == null || !"0".equals(a.userType);
        return new JSONObject().fluentPut("code", limited && secs > minorSecondsAllowed ? 500 : 0).fluentPut("msg", "played " + secs + "s");
    }

    static Object report(JSONObject q, String path) {
        Channel c = channels.get(String.valueOf(q.getString("channelGameCode")));
        if (q.containsKey("sign") && !signOk(q, c)) return ret("1", "签名错误");
        events.add(new JSONObject(q).fluentPut("path", path));
        String user = uid(q.containsKey("gameUserId") ? q.getString("gameUserId") : q.getString("gameuserid"));
        if (path.endsWith("save/role") && user != null)
            roles.put(q.getString("channelGameCode") + "|" + user + "|" + q.getString("serverId") + "|" + q.getString("roleId"), q);
        if (q.getString("deviceNo") != null && byId(user) != null) deviceUsers.put(q.getString("deviceNo"), byId(user).userId);
        return ret("0", "success");
    }

    static Object transfer(JSONObject q) {
        Channel c = channels.get(String.valueOf(q.getString("channelGameCode")));
        if (c == null || !sameAppId(c.appId, q.getString("appId"))) return ret("1", "应用不存在");
        if (!signOk(q, c)) return ret("1", "签名错误");
        BigDecimal amount;
        try { amount = new BigDecimal(q.getString("amount")); } catch (RuntimeException e) { amount = BigDecimal.ZERO; }
        if (amount.signum() <= 0 || isEmpty(q.getString("outTradeNo"))) return ret("1", "订单参数错误");
        Order o = new Order();
        o.outChannelNo = "BZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + SEQ.incrementAndGet();
        o.outTradeNo = q.getString("outTradeNo"); o.gameUserId = q.getString("gameUserId"); o.channelGameCode = q.getString("channelGameCode");
        o.appId = q.getString("appId"); o.paytype = q.getString("paytype"); o.amount = amount.setScale(2, RoundingMode.HALF_UP);
        o.roleId = q.getString("roleId"); o.roleName = q.getString("roleName"); o.serverId = q.getString("serverId");
        o.serverName = q.getString("serverName"); o.propsName = q.getString("propsName"); o.userName = q.getString("userName");
        orders.put(o.outChannelNo, o);
        String query = "out_trade_no=" + o.outChannelNo + "&total_amount=" + o.amount.toPlainString();
        String url = o.paytype != null && o.paytype.toLowerCase().startsWith("ali")
                ? "alipays://platformapi/startapp?appId=20000067&" + query : "weixin://wap/pay?" + query;
        return ret("0", "success").fluentPut("outChannelNo", o.outChannelNo).fluentPut("payUrl", url)
                .fluentPut("ext", new JSONObject().fluentPut("outChannelNo", o.outChannelNo).fluentPut("amount", o.amount).toJSONString());
    }

    static Object query(JSONObject q) {
        Channel c = channels.get(String.valueOf(q.getString("channelGameCode")));
        if (!signOk(q, c)) return ret("1", "签名错误").fluentPut("status", "01");
        String no = q.getString("outTradeNo");
        Order o = orders.get(String.valueOf(no));
        if (o == null) for (Order x : orders.values()) if (Objects.equals(x.outTradeNo, no)) o = x;
        if (o == null) return ret("1", "订单不存在").fluentPut("status", "01");
        return ret("0", "success").fluentPut("outTradeNo", o.outTradeNo).fluentPut("outChannelNo", o.outChannelNo)
                .fluentPut("status", o.paid() ? "02" : "01");
    }

    static Object listOrder(JSONObject q) {
        Account a = auth(q);
        if (a == null) return fail("登录已失效，请重新登录");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values())
            if (a.userId.equals(uid(o.gameUserId)) && Objects.equals(o.channelGameCode, q.getString("channelGameCode"))) mine.add(o);
        mine.sort((x, y) -> Long.compare(y.createTime, x.createTime));
        JSONArray list = new JSONArray();
        for (Order o : mine)
            list.add(new JSONObject().fluentPut("outTradeNo", o.outTradeNo).fluentPut("outChannelNo", o.outChannelNo)
                    .fluentPut("amount", o.amount).fluentPut("propsName", o.propsName).fluentPut("roleName", o.roleName)
                    .fluentPut("serverName", o.serverName).fluentPut("paytype", o.paytype)
                    .fluentPut("status", o.paid() ? "02" : "01").fluentPut("createTime", time(o.createTime)));
        return encoded(new JSONObject().fluentPut("total", list.size()).fluentPut("list", list), false);
    }

    static Object packet(String op, JSONObject q) {
        Account a = auth(q);
        if (a == null) return fail("登录已失效，请重新登录");
        String ch = q.getString("channelGameCode"), role = ch + "|" + a.userId + "|" + q.getString("serverId") + "|" + q.getString("roleId");
        Channel c = channels.get(String.valueOf(ch));
        if (c == null || !c.redPacket) return fail("红包活动未开启");
        JSONObject wallet = wallets.computeIfAbsent(ch + "|" + a.userId,
                k -> new JSONObject().fluentPut("balance", BigDecimal.ZERO.setScale(2)).fluentPut("records", new JSONArray()));
        BigDecimal recharge = sum(paidOf(ch, a.userId, q.getString("serverId"), q.getString("roleId")));
        JSONObject roleData = roles.get(role);
        int level = 0;
        try { level = Integer.parseInt(roleData.getString("roleLevel")); } catch (RuntimeException ignored) { }
        switch (op) {
            case "getPacketRedData": {
                JSONArray lavel = new JSONArray(), amount = new JSONArray(), friend = new JSONArray();
                for (Object o : c.packetDetails) {
                    JSONObject d = (JSONObject) ((JSONObject) o).clone();
                    d.put("status", claimedPackets.contains(role + "|" + d.getLong("id")) ? 1 : 0);
                    String t = d.getString("packetType");
                    ("0".equals(t) ? amount : "1".equals(t) ? lavel : friend).add(d);
                }
                return encoded(new JSONObject().fluentPut("lavelDetailList", lavel).fluentPut("amountDetailList", amount)
                        .fluentPut("friendDetailList", friend)
                        .fluentPut("redPacketVO", new JSONObject().fluentPut("id", 1).fluentPut("title", c.packetTitle).fluentPut("status", 1))
                        .fluentPut("redPacketRoleVO", new JSONObject().fluentPut("amount", wallet.getBigDecimal("balance"))
                                .fluentPut("rechargeAmount", recharge).fluentPut("roleId", q.getString("roleId"))
                                .fluentPut("serverId", q.getString("serverId")).fluentPut("roleLevel", level)), false);
            }
            case "getPacketRed": {
                JSONObject d = null;
                for (Object o : c.packetDetails) if (((JSONObject) o).getString("id").equals(q.getString("packDetailId"))) d = (JSONObject) o;
                if (d == null) return fail("红包不存在");
                if (claimedPackets.contains(role + "|" + d.getLong("id"))) return fail("红包已领取");
                String t = d.getString("packetType");
                boolean can = "0".equals(t) ? recharge.compareTo(d.getBigDecimal("ruleAmount")) >= 0
                        : "1".equals(t) ? level >= d.getIntValue("ruleLeavel") : a.friendNum >= d.getIntValue("ruleLeavel");
                if (!can) return fail("未达到领取条件");
                claimedPackets.add(role + "|" + d.getLong("id"));
                wallet.put("balance", wallet.getBigDecimal("balance").add(d.getBigDecimal("amount")));
                wallet.getJSONArray("records").add(0, record("1", "02", d.getBigDecimal("amount")));
                return ok(d.getBigDecimal("amount"));
            }
            case "withdraw": {
                BigDecimal amt;
                try { amt = new BigDecimal(q.getString("amount")); } catch (RuntimeException e) { return fail("金额不正确"); }
                if (amt.signum() <= 0) return fail("金额不正确");
                if (amt.compareTo(wallet.getBigDecimal("balance")) > 0) return fail("余额不足");
                wallet.put("balance", wallet.getBigDecimal("balance").subtract(amt));
                JSONObject r = record("2", "01", amt);
                wallet.getJSONArray("records").add(0, r);
                return new JSONObject().fluentPut("code", "0").fluentPut("msg", r.getString("recordNo"));
            }
            case "listredcord":
                return encoded(wallet.getJSONArray("records"), false);
            default:
                return null;
        }
    }

    static JSONObject record(String type, String status, BigDecimal amount) {
        return new JSONObject().fluentPut("recordNo", "R" + SEQ.incrementAndGet()).fluentPut("recordType", type)
                .fluentPut("recordStatus", status).fluentPut("amount", amount).fluentPut("createTime", System.currentTimeMillis());
    }
}
