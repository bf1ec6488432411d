package com.callalio.xueyiwork.student.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The replacement server's endpoints for the class, the account and payment. Its store (class.json) holds the
 * classes with their rosters and the packages on sale; the users' binding and pay dates live in StubServer.User.
 * Paid time comes only from a payment notice on the app's notify URL (ApiUrls.alipayNotifyUrl), which the Alipay
 * stand-in sends for a paid answer; each trade is counted once. It also serves the update package a stored version
 * names (the app's update download, its update broadcasts).
 */
final class ClassApi {
    private ClassApi() {
    }

    static class ClassData {
        List<SchoolClass> classes = new ArrayList<SchoolClass>();
        Map<String, List<PayPackage>> payOrderInfo = new HashMap<String, List<PayPackage>>();
        int nextTempStudentId = 90001; // the temporary student id AddStudent gives next
        transient Set<String> tradeNos = new HashSet<String>(); // the trades the notify URL counted
    }

    static class SchoolClass {
        String classId, classNumber, className, gradeName, schoolName, levelName;
        List<RosterStudent> students = new ArrayList<RosterStudent>();
    }

    static class RosterStudent {
        String studentId, studentNumber, studentName;
    }

    static class PayPackage {
        int year, month, day, price, normalPoint, seniorPoint;
    }

    static ClassData store(StubServer s) {
        return s.store("class", ClassData.class);
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        if (key.equals("homework.example/zyt/getstudentinfo.aspx")) return studentInfo(s, p);
        if (key.equals("homework.example/zyt/addstudent.aspx")) return addStudent(s, p);
        if (key.equals("homework.example/zyt/bindstudentwithzxxkuser.aspx")) return bind(s, p);
        if (key.equals("homework.example/student/studentexitclass.aspx")) return exitClass(s, p);
        if (key.equals("homework.example/zyt/getdefaultpayorderinfo.aspx")) return payOrderInfo(s, p);
        if (key.equals("homework.example/alipay/zytnotify_url.aspx")) return payNotify(s, p);
        if (key.startsWith("portal.example/product/download/")) return download(s, key);
        return null;
    }

    /** The update package of a stored version (its VersionPath); the real package can't be had, so its body names the version. */
    static String download(StubServer s, String key) {
        for (StubServer.Version v : s.data.versions)
            if (v.path != null && v.path.replaceFirst("^http://", "").toLowerCase().equals(key))
                return "APK " + v.product + " " + v.versionCode + "\n";
        return null;
    }

    /** zxxkid -> the student's class binding and the account's due dates ("0" = never paid). */
    static String studentInfo(StubServer s, Map<String, String> p) {
        StubServer.User u = s.findId(p.get("zxxkid"));
        if (u == null) return "<student>" + StubServer.el("msg", "用户不存在") + "</student>";
        SchoolClass c = findClass(s, u.classId);
        StringBuilder sb = new StringBuilder("<student>");
        sb.append(StubServer.el("studentid", u.studentId.length() > 0 ? u.studentId : "0"));
        sb.append(StubServer.el("studentname", u.studentName));
        sb.append(StubServer.el("username", u.userName));
        sb.append(classFields(c));
        sb.append(StubServer.el("createdate", u.createDate));
        sb.append(StubServer.el("isbind", "" + (c != null)));
        // no trial granted: the trial ended when the account was made
        sb.append(StubServer.el("trialduedate", u.trialDueDate.length() > 0 ? u.trialDueDate : u.createDate));
        sb.append(StubServer.el("payduedate", u.payDueDate.length() > 0 ? u.payDueDate : "0"));
        sb.append(StubServer.el("serverdate", today()));
        return sb.append("</student>").toString();
    }

    /** zxxkid -> the user's student id; a user bound to no class gets a temporary one (kept). */
    static String addStudent(StubServer s, Map<String, String> p) {
        StubServer.User u = s.findId(p.get("zxxkid"));
        if (u == null) return "<student>" + StubServer.el("msg", "用户不存在") + "</student>";
        ClassData d = store(s);
        if (u.studentId.length() == 0) u.studentId = "" + d.nextTempStudentId++;
        return "<student>" + StubServer.el("studentid", u.studentId) + "</student>";
    }

    /** classnumber, zxxkid, studentnumber -> binds the user to the roster's student; an error comes as msg. */
    static String bind(StubServer s, Map<String, String> p) {
        StubServer.User u = s.findId(p.get("zxxkid"));
        if (u == null) return "<bind>" + StubServer.el("msg", "用户不存在") + "</bind>";
        SchoolClass c = null;
        for (SchoolClass x : store(s).classes)
            if (x.classNumber.equalsIgnoreCase(String.valueOf(p.get("classnumber")).trim())) c = x;
        if (c == null) return "<bind>" + StubServer.el("msg", "班级号不存在") + "</bind>";
        RosterStudent r = null;
        for (RosterStudent x : c.students)
            if (x.studentNumber.equalsIgnoreCase(String.valueOf(p.get("studentnumber")).trim())) r = x;
        if (r == null) return "<bind>" + StubServer.el("msg", "该班级没有这个学号") + "</bind>";
        for (StubServer.User o : s.data.users)
            if (o != u && r.studentId.equals(o.studentId) && o.classId.length() > 0)
                return "<bind>" + StubServer.el("msg", "该学号已被其他账号绑定") + "</bind>";
        u.classId = c.classId;
        u.studentId = r.studentId;
        u.studentName = r.studentName;
        return "<bind>" + StubServer.el("studentid", u.studentId) + StubServer.el("studentname", u.studentName)
                + classFields(c) + StubServer.el("zxxkuserid", u.userId) + StubServer.el("createdate", u.createDate)
                + StubServer.el("isbind", "true") + "</bind>";
    }

    /** studentid -> the student leaves the class; the account keeps no student id until AddStudent gives one. */
    static String exitClass(StubServer s, Map<String, String> p) {
        String id = p.get("studentid");
        for (StubServer.User u : s.data.users)
            if (id != null && id.equals(u.studentId) && u.classId.length() > 0) {
                u.classId = "";
                u.studentId = "";
                u.studentName = "";
                return StubServer.success(true);
            }
        return "<result>" + StubServer.el("success", "false") + StubServer.el("msg", "该学生不在班级中") + "</result>";
    }

    /** type -> the two packages on sale: year1, month1, day1, price1, normalpoint1, seniorpoint1, then the same with 2. */
    static String payOrderInfo(StubServer s, Map<String, String> p) {
        List<PayPackage> list = store(s).payOrderInfo.get(String.valueOf(p.get("type")));
        if (list == null) return "<payorderinfo>" + StubServer.el("msg", "没有该类型的套餐") + "</payorderinfo>";
        StringBuilder sb = new StringBuilder("<payorderinfo>");
        for (int i = 0; i < list.size(); i++) {
            PayPackage k = list.get(i);
            String n = "" + (i + 1);
            sb.append(StubServer.el("year" + n, "" + k.year)).append(StubServer.el("month" + n, "" + k.month))
                    .append(StubServer.el("day" + n, "" + k.day)).append(StubServer.el("price" + n, "" + k.price))
                    .append(StubServer.el("normalpoint" + n, "" + k.normalPoint))
                    .append(StubServer.el("seniorpoint" + n, "" + k.seniorPoint));
        }
        return sb.append("</payorderinfo>").toString();
    }

    /**
     * Alipay's payment notice (POST out_trade_no "USERID_...", trade_no, trade_status, total_fee, subject): a finished
     * trade for the price of a package on sale extends the user's paid time by that package, once per trade_no.
     * Answers "success" or "fail", as Alipay expects.
     */
    static String payNotify(StubServer s, Map<String, String> p) {
        String status = p.get("trade_status"), outTradeNo = p.get("out_trade_no"), tradeNo = p.get("trade_no");
        if (!"TRADE_SUCCESS".equals(status) && !"TRADE_FINISHED".equals(status)) return "fail";
        if (outTradeNo == null || tradeNo == null || outTradeNo.indexOf('_') <= 0) return "fail";
        StubServer.User u = s.findId(outTradeNo.substring(0, outTradeNo.indexOf('_')));
        if (u == null) return "fail";
        ClassData d = store(s);
        if (d.tradeNos.contains(tradeNo)) return "success";
        PayPackage k = null;
        for (List<PayPackage> list : d.payOrderInfo.values())
            for (PayPackage x : list) if (("" + x.price).equals(trimFee(p.get("total_fee")))) k = x;
        if (k == null) return "fail";
        Calendar cal = Calendar.getInstance();
        if (u.payDueDate.length() > 0 && StubServer.compareVersions(u.payDueDate, today()) > 0) {
            String[] f = u.payDueDate.split("/");
            cal.set(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
        }
        cal.add(Calendar.YEAR, k.year);
        cal.add(Calendar.MONTH, k.month);
        cal.add(Calendar.DAY_OF_MONTH, k.day);
        u.payDueDate = new SimpleDateFormat("yyyy/M/d").format(cal.getTime());
        d.tradeNos.add(tradeNo);
        System.out.println("[stub] payment " + tradeNo + " of user " + u.userId + ": " + p.get("total_fee") + ", paid until " + u.payDueDate);
        return "success";
    }

    private static String trimFee(String fee) {
        if (fee == null) return "";
        return fee.trim().replaceFirst("\\.0*$", "");
    }

    private static SchoolClass findClass(StubServer s, String classId) {
        if (classId == null || classId.length() == 0) return null;
        for (SchoolClass c : store(s).classes) if (c.classId.equals(classId)) return c;
        return null;
    }

    private static String classFields(SchoolClass c) {
        return StubServer.el("classid", c != null ? c.classId : "0") + StubServer.el("gradename", c != null ? c.gradeName : "")
                + StubServer.el("classname", c != null ? c.className : "")
                + StubServer.el("classnumber", c != null ? c.classNumber : "")
                + StubServer.el("schoolname", c != null ? c.schoolName : "")
                + (c != null ? StubServer.el("levelname", c.levelName) : ""); // unbound: the stage the student chose stays
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/M/d").format(new Date());
    }
}
