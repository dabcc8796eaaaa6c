/*
 * Stand-in for the app's HTTP server (the real one commands charging piles and is not rebuilt).
 * It answers every /api/mgr/... path the app calls from a small in-memory state: users and their
 * sessions, SMS codes, stations with piles and guns, bills (charge orders), messages, group
 * recharge records and monthly bills. Replies use the envelope the app reads
 * ({"errorCode":0,"errorMsg":"...","data":...}) with data shaped like the app's beans.
 * JDK HttpServer + Gson only; no Android classes.
 */
package mgrserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MgrServer {

    // ---- state -------------------------------------------------------------------------------

    static class User {
        String consId, phone, password, consAuth, name;
        List<Station> stations = new ArrayList<>();
    }

    static class Station {
        int id, chargeType; // chargeType 0: the app reads it as "no timed charging"
        String name;
        boolean timeOfUse;  // false: one price (the app's isDiffPrice == 1 block)
        List<Pile> piles = new ArrayList<>();
    }

    static class Pile {
        int id, no;
        String name, status = "01"; // 01 running, 02 offline, 03 fault
        Station station;
        List<Gun> guns = new ArrayList<>();
    }

    static class Gun {
        String name, qrCode, status = "01", timing;
        int ortMode; // 1 slow (AC), 2 fast (DC)
        boolean plugged = true, stopping;
        int polls;   // status polls seen since entering "06" or since a stop
        Pile pile;
        Bill bill;
    }

    static class Vehicle {
        int id;
        String plate;
    }

    static class Bill {
        int id;
        String no, state; // timed, starting, charging, full, finished, cancelled
        String fixedTime, stopReason;
        Gun gun;
        User user; // null: started by a driver through another app
        Vehicle vehicle;
        long startTime, endTime;
        double startSoc;
    }

    static class Msg {
        int id;
        String consId, title, text;
        boolean read;
        long time;
    }

    static class Recharge {
        String no, consName, typeId, typeDesc;
        double amount;
        long time;
        boolean paid;
    }

    static class Sms {
        String code;
        long time;
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    private static final String GROUP_NAME = "演示集团";
    private static final double[] TOU_WEIGHT = {0.1, 0.3, 0.4, 0.2};   // tip, peak, flat, valley
    private static final double[] TOU_PRICE = {1.2, 1.0, 0.7, 0.4};
    private static final double SINGLE_PRICE = 0.8, SERV_PRICE = 0.4;
    private static final byte[] APK = "stand-in download: these bytes are not a signed APK\n"
            .repeat(600).getBytes(StandardCharsets.UTF_8);

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random(7029);
    private final long t0 = System.currentTimeMillis();
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // key -> consId
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, Long> verifiedPhones = new HashMap<>();
    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final Map<String, Gun> guns = new LinkedHashMap<>();
    private final List<Vehicle> vehicles = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Recharge> recharges = new ArrayList<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private double groupBalance = 12850.50;
    private int latestVersionCode = 1;
    private String latestIsMust = "0";
    private int nextConsId = 2901, nextBillId = 1, nextMsgId = 1;

    // ---- lifecycle and test hooks --------------------------------------------------------------

    public MgrServer() {
        seed();
    }

    public static MgrServer start(int port) throws IOException {
        MgrServer s = new MgrServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        MgrServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7029);
        System.out.println(s.baseUrl());
    }

    /** The version /api/mgr/version announces; isMust "1" forces the update, "0" lets it be closed. */
    public synchronized void setLatestVersion(int code, String isMust) {
        latestVersionCode = code;
        latestIsMust = isMust;
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        Sms s = smsCodes.get(phone);
        return s == null ? null : s.code;
    }

    /** Drops what earlier runs changed: back to the seeded state. */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(usersByPhone, sessions, smsCodes, verifiedPhones, stations, guns)) m.clear();
        for (List<?> l : Arrays.asList(vehicles, bills, messages, recharges)) l.clear();
        groupBalance = 12850.50;
        latestVersionCode = 1;
        latestIsMust = "0";
        nextConsId = 2901;
        nextBillId = 1;
        nextMsgId = 1;
        seed();
    }

    /** How many requests reached this path so far. */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** Adds a user who manages the given stations (seeded ids 1 and 2); returns its consId. */
    public synchronized String addUser(String phone, String password, String consAuth, String name, int... stationIds) {
        User u = new User();
        u.consId = String.valueOf(nextConsId++);
        u.phone = phone;
        u.password = password;
        u.consAuth = consAuth;
        u.name = name;
        for (int id : stationIds) {
            if (stations.containsKey(id)) u.stations.add(stations.get(id));
        }
        usersByPhone.put(phone, u);
        return u.consId;
    }

    /** The group recharge orders, oldest first, as "支付宝 500.00 已支付" (type, amount, state). */
    public synchronized List<String> rechargeOrders() {
        List<String> out = new ArrayList<>();
        for (Recharge r : recharges) out.add(r.typeDesc + " " + fmt(r.amount) + " " + (r.paid ? "已支付" : "未支付"));
        return out;
    }

    /** Whether a car is plugged into this gun (what /api/mgr/charge/_check reports). */
    public synchronized void setGunPlugged(String qrCode, boolean plugged) {
        guns.get(qrCode).plugged = plugged;
    }

    // ---- seed --------------------------------------------------------------------------------
    // Station 1 (timed charging allowed): piles 101..112, qrCode = pileId * 100 + gun number.
    // Pile 101 has 6 guns: 10101 idle, 10102 idle not plugged, 10103 charging (fast),
    // 10104 timed 22:30, 10105 charged by someone else ("07"), 10106 idle.
    // Pile 102: 10201 charging (slow), 10202 charge finished ("08"). Pile 103 offline (guns "04"),
    // pile 104 fault ("05"), pile 105: 10501 starting ("06"). Piles 106..112: idle guns.
    // Station 2 (no timed charging, time-of-use prices): piles 201, 202 (20202 "07").
    // Users (password 123456): 13800000000 "03" both stations, 13800000001 "01" station 1,
    // 13800000002 "02" no station.

    private void seed() {
        Station s1 = station(1, "青岛测试站", 2, false);
        Station s2 = station(2, "济南示范站", 0, true);
        for (String plate : new String[]{"鲁B12345", "鲁B67890", "鲁U00001", "京A88888"}) {
            Vehicle v = new Vehicle();
            v.id = vehicles.size() + 1;
            v.plate = plate;
            vehicles.add(v);
        }
        String a = addUser("13800000000", "123456", "03", "张经理", 1, 2);
        addUser("13800000001", "123456", "01", "李用户", 1);
        addUser("13800000002", "123456", "02", "王站长");
        User ua = usersByPhone.get("13800000000");

        Pile p101 = pile(s1, 101, "1号桩", 6, 2);
        Pile p102 = pile(s1, 102, "2号桩", 2, 1);
        Pile p103 = pile(s1, 103, "3号桩", 2, 2);
        Pile p104 = pile(s1, 104, "4号桩", 1, 2);
        Pile p105 = pile(s1, 105, "5号桩", 1, 2);
        for (int i = 6; i <= 12; i++) pile(s1, 100 + i, i + "号桩", i % 2 == 0 ? 2 : 1, i % 3 == 0 ? 1 : 2);
        pile(s2, 201, "东区1号桩", 2, 2);
        Pile p202 = pile(s2, 202, "东区2号桩", 2, 1);

        p101.guns.get(1).plugged = false;
        liveBill(p101.guns.get(2), ua, "charging", 40 * MIN, 32);
        Bill timed = liveBill(p101.guns.get(3), ua, "timed", 0, 0);
        timed.fixedTime = "22:30";
        p101.guns.get(3).timing = "22:30";
        liveBill(p101.guns.get(4), null, "charging", 20 * MIN, 55);
        liveBill(p102.guns.get(0), ua, "charging", 2 * HOUR, 20);
        Bill full = liveBill(p102.guns.get(1), ua, "full", 5 * HOUR, 40);
        full.endTime = t0 - 30 * MIN;
        p103.status = "02";
        for (Gun g : p103.guns) g.status = "04";
        p104.status = "03";
        p104.guns.get(0).status = "05";
        liveBill(p105.guns.get(0), ua, "starting", 0, 45);
        liveBill(p202.guns.get(1), null, "charging", 35 * MIN, 60);

        // 26 finished orders over the last 80 days, on both stations.
        List<Gun> all = new ArrayList<>(guns.values());
        for (int i = 0; i < 26; i++) {
            Gun g = all.get((i * 5) % all.size());
            Bill b = newBill(g, i % 4 == 3 ? null : ua);
            b.state = "finished";
            b.stopReason = i % 3 == 0 ? "充满自动停止" : "手动停止";
            b.startTime = t0 - (i * 3 + 1) * DAY - (i % 7) * HOUR;
            b.endTime = b.startTime + (g.ortMode == 2 ? 20 + i % 5 * 8 : 120 + i % 4 * 60) * MIN;
            b.startSoc = 15 + i % 5 * 5;
        }

        String[][] texts = {
                {"充电完成", "1号桩A枪充电完成，本次充电%d度。"},
                {"设备离线", "3号桩已离线，请检查设备网络。"},
                {"定时充电", "1号桩D枪定时充电已设置。"}};
        for (int i = 0; i < 25; i++) {
            String[] t = texts[i % 3];
            addMsg(a, t[0], String.format(t[1], 10 + i), t0 - i * 7 * HOUR, i >= 3);
        }
        addMsg(usersByPhone.get("13800000001").consId, "欢迎", "欢迎使用充电管理。", t0 - DAY, false);

        String[][] types = {{"1", "支付宝"}, {"2", "微信"}, {"3", "线下转账"}};
        for (int i = 0; i < 6; i++) {
            Recharge r = new Recharge();
            r.no = "CZ" + (9001 + i);
            r.consName = ua.name;
            r.typeId = types[i % 3][0];
            r.typeDesc = types[i % 3][1];
            r.amount = 1000 + i * 500;
            r.time = t0 - (i * 9 + 2) * DAY;
            r.paid = true;
            recharges.add(r);
        }
    }

    private Station station(int id, String name, int chargeType, boolean timeOfUse) {
        Station s = new Station();
        s.id = id;
        s.name = name;
        s.chargeType = chargeType;
        s.timeOfUse = timeOfUse;
        stations.put(id, s);
        return s;
    }

    private Pile pile(Station s, int id, String name, int gunCount, int ortMode) {
        Pile p = new Pile();
        p.id = id;
        p.no = id % 100;
        p.name = name;
        p.station = s;
        for (int i = 0; i < gunCount; i++) {
            Gun g = new Gun();
            g.name = String.valueOf((char) ('A' + i));
            g.qrCode = String.valueOf(id * 100 + i + 1);
            g.ortMode = ortMode;
            g.pile = p;
            p.guns.add(g);
            guns.put(g.qrCode, g);
        }
        s.piles.add(p);
        return p;
    }

    private Bill liveBill(Gun g, User u, String state, long runningFor, double soc) {
        Bill b = newBill(g, u);
        b.state = state;
        b.startSoc = soc;
        if (runningFor > 0) b.startTime = t0 - runningFor;
        g.bill = b;
        g.status = u == null ? "07" : statusOf(state, g.status); // "07": someone else charging
        return b;
    }

    private static String statusOf(String billState, String otherwise) {
        switch (billState) {
            case "timed": return "02";
            case "starting": return "06";
            case "charging": return "03";
            case "full": return "08";
            default: return otherwise;
        }
    }

    private Bill newBill(Gun g, User u) {
        Bill b = new Bill();
        b.id = nextBillId++;
        b.no = String.valueOf(66120000000L + b.id);
        b.gun = g;
        b.user = u;
        b.vehicle = vehicles.get(b.id % vehicles.size());
        b.startSoc = 30;
        bills.add(b);
        return b;
    }

    private void addMsg(String consId, String title, String text, long time, boolean read) {
        Msg m = new Msg();
        m.id = nextMsgId++;
        m.consId = consId;
        m.title = title;
        m.text = text;
        m.time = time;
        m.read = read;
        messages.add(m);
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                send(ex, 200, APK);
                return;
            }
            if (!path.startsWith("/api/")) {                        // no such file
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex);
            Map<String, Object> reply = new LinkedHashMap<>();
            int status = 200;
            synchronized (this) {
                requests.merge(path, 1, Integer::sum);
                try {
                    Object data = route(path, p);
                    reply.put("errorCode", 0);
                    reply.put("errorMsg", "成功");
                    reply.put("data", data);
                } catch (ApiError e) {
                    if (e.code == -404) status = 404;
                    reply.put("errorCode", e.code);
                    reply.put("errorMsg", e.getMessage());
                    reply.put("data", null);
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, status, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"errorCode\":-999,\"errorMsg\":\"服务器异常\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query-string pairs (the app does not URL-encode them) plus the fields of a JSON body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(bytes);
        }
        String body = bytes.toString(StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private Object route(String path, Map<String, String> p) throws ApiError {
        switch (path) {
            case "/api/mgr/version": return version();
            case "/api/mgr/cons/verifiyCode/_send": return sendCode(p);
            case "/api/mgr/cons/verifiyCode/_check": return checkCode(p);
            case "/api/mgr/cons/_login": return loginPwd(p);
            case "/api/mgr/cons/pwd": return resetPwd(p);
        }
        User u = session(p);
        switch (path) {
            case "/api/mgr/cons/_loginOut": sessions.remove(p.get("key")); return null;
            case "/api/mgr/me/messages": return messages(u, p);
            case "/api/mgr/panel/station/screen": return stationScreen(u);
            case "/api/mgr/panel/station": return panelStation(u, p);
            case "/api/mgr/panel/station/gun": return panelGuns(u, p);
            case "/api/mgr/panel/pile/screen": return searchPile(u, p);
            case "/api/mgr/charge/_check": return obj("gunStatus", gun(u, p.get("qrCode")).plugged ? 1 : 0);
            case "/api/mgr/charge/stationInfo": return stationInfo(u, p);
            case "/api/mgr/charge/qrCode": return qrCodeStart(u, p);
            case "/api/mgr/charge/_start": return startAfterCancelTiming(u, p);
            case "/api/mgr/charge/_cancel": return cancelStart(u, p);
            case "/api/mgr/charge/fixed/_cancel": return cancelTiming(u, p);
            case "/api/mgr/charge/_stop": return stopCharge(u, p);
            case "/api/mgr/charge/_startAll": return startAll(u, p);
            case "/api/mgr/charge/chargeInfos": return chargeInfos(u, p);
            case "/api/mgr/charge/chargeInfo": return chargeInfo(u, p);
            case "/api/mgr/cons/order_detail": return orderDetail(u, p);
            case "/api/mgr/cons/group_order": return orderList(u, p);
            case "/api/mgr/cons/station_pile": return stationPile(u, p);
            case "/api/mgr/cons/car_info": return carInfo(p);
            case "/api/mgr/record/chargeRecord": return rechargeRecords(u, p);
            case "/api/mgr/record/groupBills": return groupBills(u, p);
            case "/api/mgr/alipay": return recharge(u, p, "1");
            case "/api/mgr/wechat/pay": return recharge(u, p, "2");
        }
        throw new ApiError(-404, "接口不存在: " + path);
    }

    // ---- account -----------------------------------------------------------------------------

    private Object version() {
        String name = "1.0." + Math.max(0, latestVersionCode - 1);
        String apk = "XqcManager_" + name + ".apk";
        return obj("versionCode", latestVersionCode, "versionName", name, "isMust", latestIsMust,
                "versionInfo", "1. 优化充电启动流程\n2. 修复已知问题", "downloadUrl", baseUrl() + "/download/" + apk,
                "apkName", apk, "versionDate", t0, "appFrom", 1, "fileSize", APK.length + "B");
    }

    private User session(Map<String, String> p) throws ApiError {
        String consId = p.get("consId"), key = p.get("key"), auth = p.get("consAuth");
        if (empty(consId) || empty(key) || empty(auth)) throw new ApiError(-10003, "请先登录");
        User u = null;
        for (User x : usersByPhone.values()) if (x.consId.equals(consId)) u = x;
        if (u == null || !consId.equals(sessions.get(key)) || !u.consAuth.equals(auth)) {
            throw new ApiError(-10001, "登录已失效，请重新登录");
        }
        return u;
    }

    private User userOf(String phone) throws ApiError {
        if (phone == null || !phone.matches("\\d{11}")) throw new ApiError(-20000, "请输入正确的手机号");
        User u = usersByPhone.get(phone);
        if (u == null) throw new ApiError(-20001, "该手机号未注册");
        return u;
    }

    private Object sendCode(Map<String, String> p) throws ApiError {
        User u = userOf(p.get("phoneNo"));
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.time = System.currentTimeMillis();
        smsCodes.put(u.phone, s);
        System.out.println("[sms] " + u.phone + " -> " + s.code);
        return null;
    }

    private boolean codeMatches(String phone, String code) {
        Sms s = smsCodes.get(phone);
        return s != null && s.code.equals(code) && System.currentTimeMillis() - s.time < 5 * MIN;
    }

    private Object checkCode(Map<String, String> p) throws ApiError {
        User u = userOf(p.get("phoneNo"));
        if (!codeMatches(u.phone, p.get("verifiyCode"))) throw new ApiError(-20002, "验证码错误或已过期");
        smsCodes.remove(u.phone);
        verifiedPhones.put(u.phone, System.currentTimeMillis());
        return login(u, p.get("cid"));
    }

    private Object loginPwd(Map<String, String> p) throws ApiError {
        User u = usersByPhone.get(p.get("phoneNo"));
        if (u == null || !u.password.equals(p.get("consPwd"))) throw new ApiError(-20004, "手机号或密码错误");
        return login(u, p.get("cid"));
    }

    private Object login(User u, String cid) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.consId);
        return obj("consId", u.consId, "phoneNo", u.phone, "consName", u.name, "consAuth", u.consAuth,
                "key", key, "cid", cid);
    }

    /** New password for a phone that passed the code check. */
    private Object resetPwd(Map<String, String> p) throws ApiError {
        User u = userOf(p.get("phoneNo"));
        String pwd = p.get("consPwd");
        if (pwd == null || pwd.length() < 6 || pwd.length() > 12) throw new ApiError(-20006, "请输入6-12位密码");
        Long verified = verifiedPhones.get(u.phone);
        if (verified == null || System.currentTimeMillis() - verified >= 10 * MIN) throw new ApiError(-20005, "请先验证手机号");
        verifiedPhones.remove(u.phone);
        u.password = pwd;
        return null;
    }

    private Object messages(User u, Map<String, String> p) {
        List<Msg> mine = new ArrayList<>();
        for (Msg m : messages) if (m.consId.equals(u.consId)) mine.add(m);
        mine.sort((x, y) -> Long.compare(y.time, x.time));
        List<Object> out = new ArrayList<>();
        for (Msg m : page(mine, p, 20)) {
            out.add(obj("id", m.id, "title", m.title, "text", m.text, "read", m.read ? 1 : 0, "createTime", m.time));
            m.read = true; // the list shows them, so they are read from now on
        }
        return out;
    }

    // ---- panel -------------------------------------------------------------------------------

    private List<Station> stationsOf(User u) throws ApiError {
        if (u.stations.isEmpty()) throw new ApiError(-70002, "您还没有可管理的场站");
        return u.stations;
    }

    private Object stationScreen(User u) throws ApiError {
        List<Object> out = new ArrayList<>();
        for (Station s : stationsOf(u)) out.add(obj("stationName", s.name, "stationId", s.id));
        return out;
    }

    /** A station's piles paged by first/limit (at most 4 guns each), or one pile whole (pileId). */
    private Object panelStation(User u, Map<String, String> p) throws ApiError {
        List<Station> mine = stationsOf(u);
        int pileId = intOf(p, "pileId", -1);
        if (pileId > 0) {
            for (Station s : mine) {
                for (Pile pile : s.piles) {
                    if (pile.id == pileId) return stationObj(s, List.of(pileObj(pile, pile.guns)));
                }
            }
            throw new ApiError(-30004, "充电桩不存在");
        }
        Station st = mine.get(0);
        for (Station s : mine) if (s.id == intOf(p, "stationId", -1)) st = s;
        List<Object> list = new ArrayList<>();
        for (Pile pile : page(st.piles, p, 10)) {
            list.add(pileObj(pile, pile.guns.subList(0, Math.min(4, pile.guns.size()))));
        }
        return stationObj(st, list);
    }

    /**
     * The guns of a comma-separated qrCode list, grouped by pile. This is how the app polls: a
     * gun in "06" answers "06" on its first poll and "03" (charging) on the next; a stopped gun
     * answers "03" once more, then "01".
     */
    private Object panelGuns(User u, Map<String, String> p) throws ApiError {
        Map<Pile, List<Gun>> byPile = new LinkedHashMap<>();
        for (String code : new LinkedHashSet<>(Arrays.asList(String.valueOf(p.get("qrCode")).split(",")))) {
            Gun g = guns.get(code.trim());
            if (g == null || !u.stations.contains(g.pile.station)) continue;
            poll(g);
            byPile.computeIfAbsent(g.pile, k -> new ArrayList<>()).add(g);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Pile, List<Gun>> e : byPile.entrySet()) out.add(pileObj(e.getKey(), e.getValue()));
        return out;
    }

    private void poll(Gun g) {
        if ("06".equals(g.status)) {
            if (g.polls++ > 0) beginCharging(g);
        } else if (g.stopping) {
            if (g.polls++ > 0) {
                g.stopping = false;
                g.status = "01";
                g.bill = null;
            }
        }
    }

    private void beginCharging(Gun g) {
        g.status = "03";
        g.bill.state = "charging";
        g.bill.startTime = System.currentTimeMillis();
    }

    private Object searchPile(User u, Map<String, String> p) {
        String word = p.get("pileName");
        int stationId = intOf(p, "stationId", -1);
        List<Object> out = new ArrayList<>();
        for (Station s : u.stations) {
            if (stationId > 0 && s.id != stationId) continue;
            for (Pile pile : s.piles) {
                if (word == null || pile.name.contains(word)) out.add(obj("pileName", pile.name, "pileId", pile.id));
            }
        }
        return out;
    }

    private Object stationObj(Station s, List<Object> piles) {
        return obj("stationName", s.name, "stationId", s.id, "chargeType", s.chargeType, "list", piles);
    }

    private Object pileObj(Pile pile, List<Gun> shown) {
        List<Object> list = new ArrayList<>();
        for (Gun g : shown) {
            boolean live = g.bill != null && ("03".equals(g.status) || "07".equals(g.status) || "08".equals(g.status));
            list.add(obj("gunName", g.name, "gunStatus", g.status, "qrCode", g.qrCode, "ortMode", g.ortMode,
                    "timing", g.timing, "billPayNo", g.bill == null || "07".equals(g.status) ? null : g.bill.no,
                    "power", live ? fmt(energy(g.bill)) : null,
                    "soc", live ? String.valueOf(Math.round(soc(g.bill))) : null,
                    "totalTime", live ? seconds(g.bill) : null));
        }
        return obj("pileId", pile.id, "pileTotal", pile.guns.size(), "pileName", pile.name,
                "pileStatus", pile.status, "list", list);
    }

    // ---- charging ----------------------------------------------------------------------------

    private Gun gun(User u, String qrCode) throws ApiError {
        Gun g = qrCode == null ? null : guns.get(qrCode.trim());
        if (g == null) throw new ApiError(-30002, "未找到该充电枪，请核对编号");
        if (!u.stations.contains(g.pile.station)) throw new ApiError(-30003, "无权操作该充电枪");
        return g;
    }

    private static void mayOperate(User u) throws ApiError {
        if ("01".equals(u.consAuth)) throw new ApiError(-30001, "您没有操作充电桩的权限");
    }

    /** Scanned or typed text: a bare gun number, or a link/text ending in it. */
    private Object stationInfo(User u, Map<String, String> p) throws ApiError {
        String raw = String.valueOf(p.get("qrCode")).trim();
        String code = raw.substring(Math.max(raw.lastIndexOf('='), raw.lastIndexOf('/')) + 1);
        Gun g = gun(u, code);
        Station s = g.pile.station;
        return obj("stationName", s.name, "stationId", s.id, "chargeType", s.chargeType, "qrCode", g.qrCode);
    }

    private void checkStartable(Gun g) throws ApiError {
        if (!"01".equals(g.pile.status) || "04".equals(g.status) || "05".equals(g.status)) {
            throw new ApiError(-30006, "充电桩离线或故障，无法启动");
        }
    }

    private Object qrCodeStart(User u, Map<String, String> p) throws ApiError {
        Gun g = gun(u, p.get("qrCode"));
        mayOperate(u);
        checkStartable(g);
        String fixedTime = p.get("fixedTime");
        if (!empty(fixedTime)) {
            if (g.pile.station.chargeType == 0) throw new ApiError(-40015, "该场站不支持定时充电");
            if ("02".equals(g.status)) throw new ApiError(-40043, "该充电枪已设置定时充电，请勿重复设置");
            if (!"01".equals(g.status)) throw new ApiError(-40040, "充电枪正在使用中");
            if (!g.plugged) throw new ApiError(-90001, "充电枪未连接车辆，请插枪后重试");
            if (!fixedTime.matches("([01]?\\d|2[0-3]):[0-5]\\d")) throw new ApiError(-40016, "定时时间格式错误");
            Bill b = liveBill(g, u, "timed", 0, 30);
            b.fixedTime = fixedTime;
            g.timing = fixedTime;
            return startReply(g);
        }
        if ("02".equals(g.status)) throw new ApiError(-40044, "该充电枪已设置定时充电，是否取消定时并立即充电");
        return startNow(u, g);
    }

    private Object startNow(User u, Gun g) throws ApiError {
        if (!"01".equals(g.status)) throw new ApiError(-40040, "充电枪正在使用中");
        if (!g.plugged) throw new ApiError(-90001, "充电枪未连接车辆，请插枪后重试");
        liveBill(g, u, "starting", 0, 20 + g.pile.id % 50);
        g.polls = 0;
        return startReply(g);
    }

    private Object startReply(Gun g) {
        return obj("pileName", g.pile.name, "gunName", g.name, "billPayNo", g.bill.no);
    }

    private Object startAfterCancelTiming(User u, Map<String, String> p) throws ApiError {
        Gun g = gun(u, p.get("qrCode"));
        mayOperate(u);
        checkStartable(g);
        if ("02".equals(g.status)) endTiming(g);
        return startNow(u, g);
    }

    private void endTiming(Gun g) {
        g.bill.state = "cancelled";
        g.bill = null;
        g.timing = null;
        g.status = "01";
    }

    /** The app gave up waiting for a start: a gun still starting goes back to idle. */
    private Object cancelStart(User u, Map<String, String> p) throws ApiError {
        Gun g = gun(u, p.get("qrCode"));
        if ("06".equals(g.status)) {
            g.bill.state = "cancelled";
            g.bill = null;
            g.status = "01";
        }
        return null;
    }

    /** status 3: cancelled; 1: the timed order already started; 0: nothing to cancel. */
    private Object cancelTiming(User u, Map<String, String> p) throws ApiError {
        Gun g = gun(u, p.get("qrCode"));
        mayOperate(u);
        int status = 0;
        if ("02".equals(g.status)) {
            endTiming(g);
            status = 3;
        } else if (g.bill != null && g.bill.fixedTime != null) {
            status = 1;
        }
        return obj("status", status);
    }

    private Object stopCharge(User u, Map<String, String> p) throws ApiError {
        Gun g = gun(u, p.get("qrCode"));
        mayOperate(u);
        Bill b = g.bill;
        String no = p.get("billPayNo");
        if (g.stopping || b == null || !("03".equals(g.status) || "08".equals(g.status)) || (!empty(no) && !no.equals(b.no))) {
            throw new ApiError(-40050, "该充电枪未在充电");
        }
        if (b.endTime == 0) b.endTime = System.currentTimeMillis();
        b.state = "finished";
        b.stopReason = "手动停止";
        if ("03".equals(g.status)) {
            g.stopping = true;
            g.polls = 0;
        } else {
            g.status = "01";
            g.bill = null;
        }
        // time is in seconds: the app shows it through TimeParseUtil, which reads seconds.
        return obj("billPayNo", b.no, "msg", g.pile.name + g.name + "枪充电已结束", "licensePlate", b.vehicle.plate,
                "amount", amount(b), "time", seconds(b), "chgPower", energy(b));
    }

    /** Starts every idle, plugged gun of the station. */
    private Object startAll(User u, Map<String, String> p) throws ApiError {
        mayOperate(u);
        Station st = null;
        for (Station s : u.stations) if (s.id == intOf(p, "stationId", -1)) st = s;
        if (st == null) throw new ApiError(-30003, "无权操作该场站");
        List<Object> out = new ArrayList<>();
        for (Pile pile : st.piles) {
            for (Gun g : pile.guns) {
                if (!"01".equals(pile.status) || !"01".equals(g.status) || !g.plugged) continue;
                startNow(u, g);
                out.add(obj("billPayNo", g.bill.no, "msg", pile.name + g.name + "枪", "qrCode", g.qrCode));
            }
        }
        return out;
    }

    /** One-key charge result (a minute later): a gun still starting counts as started now. */
    private Object chargeInfos(User u, Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (String no : String.valueOf(p.get("billPayNo")).split(",")) {
            Bill b = bill(no.trim());
            if (b == null || !u.stations.contains(b.gun.pile.station)) continue;
            if (b.gun.bill == b && "06".equals(b.gun.status)) beginCharging(b.gun);
            boolean started = b.state.equals("charging") || b.state.equals("full") || b.state.equals("finished");
            out.add(obj("billNo", b.no, "msg", b.gun.pile.name + b.gun.name + "枪", "qrCode", b.gun.qrCode,
                    "status", started ? 1 : 0));
        }
        return out;
    }

    /** Live data of one bill; orderStatus 0 charging, 1 done, 2 failed, 3 booked. No battery reading before the charge begins. */
    private Object chargeInfo(User u, Map<String, String> p) throws ApiError {
        Bill b = billOf(u, p.get("billPayNo"));
        int orderStatus = b.state.equals("charging") || b.state.equals("starting") ? 0
                : b.state.equals("timed") ? 3 : b.state.equals("cancelled") ? 2 : 1;
        boolean fast = b.gun.ortMode == 2;
        double volt = fast ? 750.0 : 220.0;
        boolean flowing = b.state.equals("charging");
        return obj("licensePlate", b.vehicle.plate, "orderStatus", orderStatus,
                "startTime", b.startTime == 0 ? null : b.startTime, "totalTime", seconds(b),
                "batterySoc", b.startTime == 0 ? null : (double) Math.round(soc(b)), "chargePower", fmt(energy(b)), "costMoney", fmt(amount(b)),
                "voltage", String.valueOf(volt), "aCurrent", flowing ? fmt(kw(b.gun) * 1000 / volt) : "0.00",
                "dataTime", System.currentTimeMillis(), "batteryTmp", "31");
    }

    private Bill bill(String no) {
        for (Bill b : bills) if (b.no.equals(no)) return b;
        return null;
    }

    private Bill billOf(User u, String no) throws ApiError {
        Bill b = bill(no);
        if (b == null || !u.stations.contains(b.gun.pile.station)) throw new ApiError(-40060, "订单不存在");
        return b;
    }

    private static double kw(Gun g) {
        return g.ortMode == 2 ? 30 : 7;
    }

    private long end(Bill b) {
        return b.endTime > 0 ? b.endTime : System.currentTimeMillis();
    }

    private int seconds(Bill b) {
        return b.startTime == 0 ? 0 : (int) ((end(b) - b.startTime) / 1000);
    }

    private double energy(Bill b) {
        return round2(kw(b.gun) * seconds(b) / 3600.0);
    }

    private double soc(Bill b) {
        return Math.min(100, b.startSoc + energy(b) * 100 / 60); // a 60 kWh battery
    }

    private static double elecPrice(Station s) {
        if (!s.timeOfUse) return SINGLE_PRICE;
        double avg = 0;
        for (int i = 0; i < 4; i++) avg += TOU_WEIGHT[i] * TOU_PRICE[i];
        return avg;
    }

    private double amount(Bill b) {
        return round2(energy(b) * (elecPrice(b.gun.pile.station) + SERV_PRICE));
    }

    // ---- orders ------------------------------------------------------------------------------

    private Object orderDetail(User u, Map<String, String> p) throws ApiError {
        Bill b = billOf(u, p.get("billPayNo"));
        Gun g = b.gun;
        Station s = g.pile.station;
        double e = energy(b);
        Map<String, Object> o = obj("billPayId", b.id, "billPayNo", b.no, "amount", fmt(amount(b)), "chgPower", fmt(e),
                "pileName", g.pile.name, "pileNo", String.valueOf(g.pile.no), "stationName", s.name, "gumPoint", g.name,
                "qrCode", g.qrCode, "licensePlate", b.vehicle.plate, "consName", b.user == null ? "个人用户" : b.user.name,
                "groupName", GROUP_NAME, "startTime", b.startTime == 0 ? null : String.valueOf(b.startTime),
                "endTime", b.endTime == 0 ? null : String.valueOf(b.endTime), "stopReason", b.stopReason,
                "isDiffPrice", s.timeOfUse ? 0 : 1, "singlePrice", fmt(elecPrice(s)), "servPrice", fmt(SERV_PRICE),
                "elceFee", fmt(e * elecPrice(s)), "servFee", fmt(e * SERV_PRICE));
        if (s.timeOfUse) {
            for (int i = 0; i < 4; i++) {
                o.put("prcZxygz" + (i + 1), fmt(TOU_PRICE[i]));
                o.put("powerZxyg" + (i + 1), fmt(e * TOU_WEIGHT[i]));
                o.put("servPrice" + (i + 1), SERV_PRICE);
            }
        }
        return o;
    }

    /** Finished orders of the user's stations, newest first, with totals over the whole filter. */
    private Object orderList(User u, Map<String, String> p) {
        int stationId = intOf(p, "stationId", 0), pileId = intOf(p, "pileId", 0), vehicleId = intOf(p, "vehicleId", 0);
        long from = longOf(p, "startDate", 0), to = longOf(p, "endDate", Long.MAX_VALUE);
        String plate = p.get("carLicense");
        List<Bill> hits = new ArrayList<>();
        for (Bill b : bills) {
            Pile pile = b.gun.pile;
            if (!"finished".equals(b.state) || !u.stations.contains(pile.station)) continue;
            if (stationId > 0 && pile.station.id != stationId || pileId > 0 && pile.id != pileId) continue;
            if (b.startTime < from || b.startTime >= to) continue;
            if (vehicleId > 0 ? b.vehicle.id != vehicleId : !empty(plate) && !b.vehicle.plate.equals(plate)) continue;
            hits.add(b);
        }
        hits.sort((x, y) -> Long.compare(y.startTime, x.startTime));
        double sumAmount = 0, sumPower = 0;
        for (Bill b : hits) {
            sumAmount += amount(b);
            sumPower += energy(b);
        }
        List<Object> list = new ArrayList<>();
        for (Bill b : page(hits, p, 20)) {
            list.add(obj("billPayId", b.id, "billPayNo", b.no, "chgPower", energy(b), "pileNo", String.valueOf(b.gun.pile.no),
                    "pileName", b.gun.pile.name, "gumPoint", b.gun.name, "stationName", b.gun.pile.station.name,
                    "startTime", b.startTime, "carLicense", b.vehicle.plate));
        }
        return obj("sumAmount", fmt(sumAmount), "sumChgPower", fmt(sumPower), "list", list);
    }

    /** Without stationId: the user's stations; with it: that station's piles. */
    private Object stationPile(User u, Map<String, String> p) {
        int stationId = intOf(p, "stationId", -1);
        List<Object> stationList = new ArrayList<>(), pileList = new ArrayList<>();
        for (Station s : u.stations) {
            if (stationId < 0) stationList.add(obj("stationId", s.id, "stationName", s.name));
            if (s.id == stationId) for (Pile pile : s.piles) pileList.add(obj("pileId", pile.id, "pileName", pile.name));
        }
        return obj("stationList", stationList, "pileList", pileList);
    }

    private Object carInfo(Map<String, String> p) {
        String word = p.get("carLicense");
        List<Object> out = new ArrayList<>();
        for (Vehicle v : vehicles) {
            if (word == null || v.plate.toUpperCase().contains(word.toUpperCase())) {
                out.add(obj("vehicleId", v.id, "licensePlate", v.plate));
            }
        }
        return out;
    }

    // ---- group wallet ------------------------------------------------------------------------

    private static void groupManager(User u) throws ApiError {
        if (!"03".equals(u.consAuth)) throw new ApiError(-60002, "您没有集团账户");
    }

    private Object rechargeRecords(User u, Map<String, String> p) throws ApiError {
        groupManager(u);
        List<Recharge> paid = new ArrayList<>();
        for (Recharge r : recharges) if (r.paid) paid.add(r);
        paid.sort((x, y) -> Long.compare(y.time, x.time));
        List<Object> list = new ArrayList<>();
        for (Recharge r : page(paid, p, 20)) {
            list.add(obj("consName", r.consName, "rechargeType", obj("id", r.typeId, "desc", r.typeDesc),
                    "amount", r.amount, "createTime", r.time));
        }
        return obj("acctAmount", fmt(groupBalance), "list", list);
    }

    /** Monthly bills of the last 12 closed months (the last one unpaid), newest first. */
    private Object groupBills(User u, Map<String, String> p) throws ApiError {
        groupManager(u);
        List<Object> months = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int m = 0; m < 12; m++) {
            c.add(Calendar.MONTH, -1);
            List<Object> entries = new ArrayList<>();
            double total = 0;
            for (int k = 0; k < 2 + m % 2; k++) {
                double amount = 800 + (m * 3 + k) % 7 * 150;
                boolean unpaid = m == 0;
                entries.add(obj("groupBillDate", c.getTimeInMillis() + (k + 1) * DAY, "amount", amount,
                        "groupBillStatus", obj("id", unpaid ? "0" : "1", "desc", unpaid ? "未支付" : "已支付"),
                        "contractName", (k == 0 ? "充电服务合同" : "场地租赁合同") + (k + 1)));
                total += amount;
            }
            months.add(obj("groupBillMonth", new SimpleDateFormat("yyyyMM").format(c.getTime()),
                    "groupBillAmount", total, "groupBillMonthList", entries));
        }
        return page(months, p, 20);
    }

    /** Creates an unpaid recharge order; payType "1" Alipay, "2" WeChat. No real signing. */
    private Object recharge(User u, Map<String, String> p, String payType) throws ApiError {
        groupManager(u);
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) throw new ApiError(-60001, "请选择充值金额");
        Recharge r = new Recharge();
        r.no = "CZ" + (System.currentTimeMillis() % 100000000L) + recharges.size();
        r.consName = u.name;
        r.typeId = payType;
        r.typeDesc = payType.equals("1") ? "支付宝" : "微信";
        r.amount = amount;
        r.time = System.currentTimeMillis();
        recharges.add(r);
        if (payType.equals("1")) {
            return obj("signedParams", "app_id=standin&out_trade_no=" + r.no + "&total_amount=" + fmt(amount)
                    + "&sign=unsigned-stand-in", "rechargeBillNo", r.no);
        }
        return obj("appId", "wx_standin", "partnerId", "1900000109", "prepayId", "wx_prepay_" + r.no,
                "nonceStr", Long.toHexString(random.nextLong()), "timeStamp", String.valueOf(r.time / 1000),
                "sign", "unsigned-stand-in", "rechargeBillNo", r.no);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defaultLimit) {
        int from = Math.max(0, intOf(p, "first", 0)), limit = Math.max(0, intOf(p, "limit", defaultLimit));
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static int intOf(Map<String, String> p, String k, int def) {
        return (int) longOf(p, k, def);
    }

    private static long longOf(Map<String, String> p, String k, long def) {
        try {
            return (long) Double.parseDouble(p.get(k));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
