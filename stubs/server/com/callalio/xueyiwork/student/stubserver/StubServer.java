package com.callalio.xueyiwork.student.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stands in for the app's backend (the hosts homework.example, portal.example, ... of constant/ApiUrls),
 * which can't be had. One JDK HttpServer on 127.0.0.1:80 (system properties stubserver.bind, stubserver.port) serves every
 * host, told apart by the Host header. It answers from a store that starts from a JSON data file
 * (system property stubserver.data, else stubs/server/stubdata.json) and keeps in memory what the app sends: users,
 * SMS codes, device records.
 * The request signature "accept" is not checked. No trial or paid time is granted here.
 */
public class StubServer {

    /** The store; gson fills it from the data file. */
    public static class Data {
        public List<Version> versions = new ArrayList<Version>();
        public List<User> users = new ArrayList<User>();
        public List<QuesType> questypes = new ArrayList<QuesType>();
        public List<Bank> banks = new ArrayList<Bank>();
        public List<Category> categories = new ArrayList<Category>();
    }

    public static class Version {
        public String product, versionCode, info, path, type;
        public boolean force;
    }

    public static class User {
        public String userId, userName, phone, password; // password: the app's MD5 hex of the plain one
        public String passportSn, money = "0", point = "0", schoolId = "0";
        public boolean sflag;
        // yyyy/M/d, empty = none; not read from the data files: paid time comes only from a payment notice
        public transient String trialDueDate = "", payDueDate = "";
        // class binding (ClassApi): the student id (a class roster's, or a temporary one from AddStudent), the bound class
        public String studentId = "", classId = "", studentName = "", createDate = "2016/9/1"; // createDate: yyyy/M/d
        public List<String> devices = new ArrayList<String>();
    }

    public static class QuesType {
        public String id, name, isSelectType, orderIndex, homeworkQuesPoint;
    }

    public static class Bank {
        public String id, name, includeQuesType, updated; // updated: yyyy-MM-dd HH:mm:ss
    }

    public static class Category {
        public String categoryId, categoryName, nodeId, nodeName, parentCategoryId, orderNumber,
                teachMaterialId, gradeId, type = "1", updated; // type 1 = add/replace, other = deleted
    }

    /** An SMS code issued by MobileClientReg.aspx. */
    static class Apply {
        String applyId, phone, code;
    }

    static final String BIND = System.getProperty("stubserver.bind", "127.0.0.1");
    /** A fixed SMS code for scripted runs (the start command's actions); unset = a random 6-digit code each time. */
    static final String SMS_CODE = System.getProperty("stubserver.smscode");
    static StubServer instance;
    static final Map<String, String> smsCodes = new HashMap<String, String>();

    public final Data data;
    final Map<String, Apply> applies = new HashMap<String, Apply>();
    /** Each area's store by area name, read once. */
    final Map<String, Object> stores = new HashMap<String, Object>();
    final Random random = new Random();
    HttpServer http;

    /** Starts the shared server once per JVM; later calls reuse it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer s = new StubServer(System.getProperty("stubserver.data"));
            s.listen(Integer.parseInt(System.getProperty("stubserver.port", "80")));
            instance = s;
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** The running server (null before start()). */
    public static synchronized StubServer get() {
        return instance;
    }

    /** The last SMS code issued for a phone (there is no SMS service). */
    public static String lastSmsCode(String phone) {
        synchronized (smsCodes) {
            return smsCodes.get(phone);
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("stubserver.data", args[0]);
        start();
    }

    public StubServer(String dataFile) {
        try {
            InputStream in = new FileInputStream(dataFile != null ? dataFile : "stubs/server/stubdata.json");
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            in.close();
        } catch (Exception e) {
            throw new RuntimeException("StubServer: cannot read data file " + dataFile, e);
        }
    }

    void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(BIND, port), 50);
        } catch (Exception e) {
            throw new RuntimeException("StubServer: cannot bind " + BIND + ":" + port, e);
        }
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        VideoApi.addFileContexts(this);
        http.start();
        System.out.println("[stub] listening on " + BIND + ":" + port);
    }

    void serve(HttpExchange ex) {
        int status = 200;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = new HashMap<String, String>();
            parseParams(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body.toString("UTF-8"), p);
            else parseParams(body.toString("UTF-8"), p);
            String reply = route(host + path.toLowerCase(), p);
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=utf-8" : "text/plain");
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
            System.out.println("[stub] " + ex.getRequestMethod() + " " + host + path + " " + p.keySet() + " -> " + status);
        } catch (Throwable t) {
            System.out.println("[stub] " + ex.getRequestURI() + " failed: " + t);
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The text parts of a multipart/form-data body (HttpApiClient.postMultipart); file parts are skipped. */
    static void parseMultipart(String body, Map<String, String> p) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("Content-Disposition: form-data; name=\"([^\"]*)\"\r\n\r\n(.*?)\r\n--").matcher(body);
        while (m.find()) {
            String v = m.group(2);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // kept as sent
            }
            p.put(m.group(1), v);
        }
    }

    static void parseParams(String s, Map<String, String> p) {
        if (s == null || s.length() == 0) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String v = kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // the app sends some values unencoded; keep them as they came
            }
            p.put(kv.substring(0, i), v);
        }
    }

    synchronized String route(String key, Map<String, String> p) {
        if (key.equals("portal.example/product/checkver.aspx")) return checkVer(p);
        if (key.equals("portal.example/user/login.aspx")) return login(p);
        if (key.equals("portal.example/user/mobileclientreg.aspx")) return register(p);
        if (key.equals("portal.example/user/changepassword.aspx")) return changePassword(p);
        if (key.equals("homework.example/zyt/syncnodecategory.aspx")) return syncCategories(p);
        if (key.equals("homework.example/zyt/syncuserstatus.aspx")) return syncUserStatus(p);
        if (key.equals("homework.example/zyt/adduserlogindevicemap.aspx")) return addDevice(p);
        String r;
        if ((r = ClassApi.route(this, key, p)) != null) return r;
        if ((r = ScanApi.route(this, key, p)) != null) return r; // before HomeworkApi: HomeWorkQuestion.aspx of a homework made by AddHomeWork
        if ((r = HomeworkApi.route(this, key, p)) != null) return r;
        if ((r = WrongBookApi.route(this, key, p)) != null) return r;
        if ((r = ReadingApi.route(this, key, p)) != null) return r;
        if ((r = TextbookApi.route(this, key, p)) != null) return r;
        if ((r = MessageApi.route(this, key, p)) != null) return r;
        if ((r = VideoApi.route(this, key, p)) != null) return r;
        if ((r = PaperApi.route(this, key, p)) != null) return r;
        return null;
    }

    /** An area's store: the file AREA.json beside the main data file, read into the given type the first time. */
    <T> T store(String area, Class<T> type) {
        synchronized (stores) {
            if (!stores.containsKey(area)) {
                String main = System.getProperty("stubserver.data", "stubs/server/stubdata.json");
                File f = new File(new File(main).getAbsoluteFile().getParentFile(), area + ".json");
                try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                    stores.put(area, new Gson().fromJson(in, type));
                } catch (Exception e) {
                    throw new RuntimeException("StubServer: cannot read " + f, e);
                }
            }
            return type.cast(stores.get(area));
        }
    }

    // ---- endpoints ----

    /** ProductCode, VersionCode (the app's versionName) -> the store's latest version of the product. */
    String checkVer(Map<String, String> p) {
        Version latest = null;
        for (Version v : data.versions)
            if (v.product.equals(p.get("ProductCode")) && (latest == null || compareVersions(v.versionCode, latest.versionCode) > 0))
                latest = v;
        if (latest == null) return error("ver", "100", "产品不存在");
        String current = p.containsKey("VersionCode") ? p.get("VersionCode") : "";
        boolean newer = compareVersions(latest.versionCode, current) > 0;
        return "<ver response=\"success\">" + el("NewVersion", "" + newer) + el("VersionCode", latest.versionCode)
                + el("VersionInfo", latest.info) + el("VersionPath", latest.path) + el("VersionForce", "" + latest.force)
                + el("VersionType", latest.type) + "</ver>";
    }

    /** POST userName, userPassword (MD5 hex); the user may give the name or the phone. */
    String login(Map<String, String> p) {
        String name = p.get("userName");
        User u = findUser(name);
        if (u == null) u = findPhone(name);
        if (u == null) return error("login", "101", "用户名不存在");
        if (!u.password.equalsIgnoreCase(String.valueOf(p.get("userPassword")))) return error("login", "102", "密码错误");
        return "<login response=\"success\">" + el("userName", u.userName) + el("userID", u.userId)
                + el("passportSn", u.passportSn != null ? u.passportSn : "PP" + u.userId) + el("money", u.money)
                + el("point", u.point) + el("schoolid", u.schoolId) + "</login>";
    }

    /** userId, userName, client, bankId, schoolid -> expireflag (no paid or trial time left), sflag, error. */
    String syncUserStatus(Map<String, String> p) {
        User u = findId(p.get("userId"));
        if (u == null) return "<sync>" + el("error", "用户不存在") + "</sync>";
        String today = new SimpleDateFormat("yyyy/M/d").format(new Date());
        boolean expired = !(compareVersions(u.trialDueDate, today) >= 0 && u.trialDueDate.length() > 0
                || compareVersions(u.payDueDate, today) >= 0 && u.payDueDate.length() > 0);
        return "<sync>" + el("expireflag", "" + expired) + el("sflag", "" + u.sflag) + "</sync>";
    }

    /** RegAction=SendMobileCode (RegUserMobile[, ApplyID]) or RegisterUser (RegUserMobile, RegApplySn, UserName, UserPassword, ApplyID). */
    String register(Map<String, String> p) {
        String action = p.get("RegAction"), phone = p.get("RegUserMobile");
        if (phone == null || !phone.matches("1\\d{10}")) return error("reg", "201", "手机号码格式不正确");
        if (findPhone(phone) != null) return error("reg", "202", "该手机号已注册");
        if ("SendMobileCode".equals(action)) {
            Apply a = applies.get(p.get("ApplyID"));
            if (a == null || !a.phone.equals(phone)) {
                a = new Apply();
                a.applyId = "" + (100000 + applies.size() + 1);
                a.phone = phone;
                applies.put(a.applyId, a);
            }
            a.code = SMS_CODE != null && SMS_CODE.length() > 0 ? SMS_CODE : "" + (100000 + random.nextInt(900000));
            synchronized (smsCodes) {
                smsCodes.put(phone, a.code);
            }
            System.out.println("[stub] SMS code for " + phone + ": " + a.code);
            return "<reg response=\"success\">" + el("ApplyID", a.applyId) + "</reg>";
        }
        if ("RegisterUser".equals(action)) {
            Apply a = applies.get(p.get("ApplyID"));
            if (a == null || !a.phone.equals(phone) || a.code == null || !a.code.equals(p.get("RegApplySn")))
                return error("reg", "203", "验证码错误");
            String name = p.get("UserName"), pwd = p.get("UserPassword");
            if (name == null || name.trim().length() < 3) return error("reg", "204", "用户名不合法");
            if (findUser(name) != null || findPhone(name) != null) return error("reg", "205", "用户名已存在");
            if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) return error("reg", "206", "密码不合法");
            int max = 10000;
            for (User o : data.users) max = Math.max(max, Integer.parseInt(o.userId));
            User u = new User();
            u.userId = "" + (max + 1);
            u.userName = name;
            u.phone = phone;
            u.password = pwd.toLowerCase();
            data.users.add(u);
            a.code = null; // a code is good for one registration
            return "<reg response=\"success\">" + el("UserID", u.userId) + "</reg>";
        }
        return error("reg", "200", "未知的操作");
    }

    /** userid, oldpassword, newpassword (both plain text); the store keeps the MD5 hex. */
    String changePassword(Map<String, String> p) {
        User u = findId(p.get("userid"));
        if (u == null) return error("pwd", "301", "用户不存在");
        String oldPwd = p.get("oldpassword"), newPwd = p.get("newpassword");
        if (oldPwd == null || !u.password.equalsIgnoreCase(md5(oldPwd))) return error("pwd", "302", "原密码错误");
        if (newPwd == null || newPwd.length() < 6) return error("pwd", "303", "新密码长度不能少于6位");
        u.password = md5(newPwd);
        return "<pwd response=\"success\">" + el("msg", "修改成功") + "</pwd>";
    }

    /** SyncDate (yyyy_MM_dd_HH_mm_ss), maxquestypeid -> categories and banks changed after SyncDate, question types above the id. */
    String syncCategories(Map<String, String> p) {
        String since = digits(p.get("SyncDate"));
        int maxType;
        try {
            maxType = Integer.parseInt(p.get("maxquestypeid").trim());
        } catch (Exception e) {
            maxType = 0;
        }
        StringBuilder sb = new StringBuilder("<sync>");
        sb.append(el("sysdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        sb.append("<questypes>");
        for (QuesType q : data.questypes)
            if (Integer.parseInt(q.id) > maxType)
                sb.append("<questype>").append(el("id", q.id)).append(el("questypename", q.name))
                        .append(el("isselecttype", q.isSelectType)).append(el("orderindex", q.orderIndex))
                        .append(el("homeworkquespoint", q.homeworkQuesPoint)).append("</questype>");
        sb.append("</questypes><banks>");
        for (Bank b : data.banks)
            if (digits(b.updated).compareTo(since) > 0)
                sb.append("<bank>").append(el("bankid", b.id)).append(el("bankname", b.name))
                        .append(el("includequestype", b.includeQuesType)).append("</bank>");
        sb.append("</banks><categories>");
        for (Category c : data.categories)
            if (digits(c.updated).compareTo(since) > 0)
                sb.append("<category>").append(el("categoryid", c.categoryId)).append(el("categoryname", c.categoryName))
                        .append(el("nodeid", c.nodeId)).append(el("nodename", c.nodeName))
                        .append(el("parentcategoryid", c.parentCategoryId)).append(el("ordernumber", c.orderNumber))
                        .append(el("teachmaterialid", c.teachMaterialId)).append(el("gradeid", c.gradeId))
                        .append(el("type", c.type)).append("</category>");
        return sb.append("</categories></sync>").toString();
    }

    /** userid, deviceid: records the device the saved user starts the app on. */
    String addDevice(Map<String, String> p) {
        User u = findId(p.get("userid"));
        if (u == null) return "<result>" + el("success", "false") + el("error", "用户不存在") + "</result>";
        String device = p.containsKey("deviceid") ? p.get("deviceid") : "";
        if (!u.devices.contains(device)) u.devices.add(device);
        return success(true);
    }

    // ---- helpers ----

    User findId(String id) {
        for (User u : data.users) if (u.userId.equals(id)) return u;
        return null;
    }

    User findUser(String name) {
        for (User u : data.users) if (u.userName.equals(name)) return u;
        return null;
    }

    User findPhone(String phone) {
        for (User u : data.users) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    /** The error shape the app's DOM parsers read: root response="error" with msg and code. */
    static String error(String root, String code, String msg) {
        return "<" + root + " response=\"error\">" + el("msg", msg) + el("code", code) + "</" + root + ">";
    }

    /** The reply of an action: result with success true or false. */
    static String success(boolean ok) {
        return "<result>" + el("success", "" + ok) + "</result>";
    }

    /** Appends a list reply's paging header (curpage, pagesize, allcount, curcount) and gives that page (from 1) of the list. */
    static <T> List<T> page(StringBuilder sb, List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size), to = Math.min(list.size(), from + size);
        sb.append(el("curpage", "" + page)).append(el("pagesize", "" + size)).append(el("allcount", "" + list.size()))
                .append(el("curcount", "" + (to - from)));
        return list.subList(from, to);
    }

    /** A JSON string ("" for null). */
    static String json(String s) {
        return new Gson().toJson(s == null ? "" : s);
    }

    static String el(String name, String value) {
        String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + v + "</" + name + ">";
    }

    /** Compares dotted or slashed number strings ("1.10" > "1.9", "2024/1/2"); a missing part counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("[./]"), y = b == null ? new String[0] : b.trim().split("[./]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
            if (c != 0) return c;
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** "2016_11_18_12_00_00" or "2016-11-18 12:00:00" -> "20161118120000" for comparing. */
    static String digits(String date) {
        String d = date == null ? "" : date.replaceAll("\\D", "");
        while (d.length() < 14) d += "0";
        return d;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
