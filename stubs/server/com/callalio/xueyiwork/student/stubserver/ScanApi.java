package com.callalio.xueyiwork.student.stubserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's endpoints for scanning answer cards. Its store (scan.json) holds the teachers'
 * big homeworks (the "TR" homework a QR code names: its answer card's row count and its questions with their right
 * answers and points). It keeps in memory the homeworks the students make from them (AddHomeWork.aspx: the chosen
 * questions) and the answer cards they upload (SubmitAnswer20150921.aspx), which it grades against its right answers;
 * the scan result (GetScanResult.aspx) and its corrections (UpdateScanResult.aspx) work on those.
 */
public final class ScanApi {
    private ScanApi() {
    }

    static class ScanData {
        int nextHomeworkId = 50001; // the id AddHomeWork gives next
        List<BigHomework> bigHomeworks = new ArrayList<BigHomework>();
        transient List<Homework> homeworks = new ArrayList<Homework>();
        transient List<Scan> scans = new ArrayList<Scan>();
    }

    static class BigHomework {
        String trHomeworkId, bankId, name, teachMaterialId, gradeId, gradeName, chapterId, chapterName, nodeId, trCategoryId;
        int answerCardRowCount = 1, gsjxStuNumberLength;
        List<Question> questions = new ArrayList<Question>();
    }

    static class Question {
        String id, quesTypeId, quesType, quesNumber, point, categoryId, categoryName, body, answer, parse;
        List<String> options = new ArrayList<String>();
    }

    /** A homework a student made from a big homework with the questions to mark. */
    static class Homework {
        String id, userId, trHomeworkId;
        List<String> quesIds = new ArrayList<String>();
    }

    /** One uploaded answer card, graded. */
    static class Scan {
        String homeworkId, studentId, bankId, updateFlag;
        List<Item> items = new ArrayList<Item>();
    }

    static class Item {
        String quesId, quesTypeId, answer, quesNumber;
        int point;
    }

    static ScanData store(StubServer s) {
        return s.store("scan", ScanData.class);
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        if (key.equals("homework.example/zyt/gettrbighomeworkques.aspx")) return bigHomework(s, p);
        if (key.equals("homework.example/zyt/homeworklistforstudentnew.aspx") && "2".equals(p.get("classid")))
            return historyList(s, key, p);
        if (key.equals("homework.example/zyt/addhomework.aspx")) return addHomework(s, p);
        if (key.equals("homework.example/zyt/homeworkquestion.aspx")) return homeworkQuestions(s, p);
        if (key.equals("homework.example/zyt/submitanswer20150921.aspx")) return submitAnswers(s, p);
        if (key.equals("homework.example/zyt/getscanresult.aspx")
                || key.equals("homework.example/zyt/toolgetscanresult.aspx")) return scanResult(s, p);
        if (key.equals("homework.example/zyt/updatescanresult.aspx")
                || key.equals("homework.example/zyt/toolupdatescanresult.aspx")) return updateScanResult(s, p);
        return null;
    }

    // ---- for tests and the log: what the server recorded ----

    /** The questions (ids "^"-joined) of the homeworks a user made from a big homework, one line each. */
    public static synchronized String homeworksOf(String userId, String trHomeworkId) {
        StringBuilder sb = new StringBuilder();
        for (Homework h : store(StubServer.get()).homeworks)
            if (h.userId.equals(userId) && h.trHomeworkId.equals(trHomeworkId))
                sb.append(String.join("^", h.quesIds)).append('\n');
        return sb.toString().trim();
    }

    /** A student's graded answer cards: "quesId=answer:point" per question, " " between, one card a line. */
    public static synchronized String scansOf(String studentId) {
        StringBuilder sb = new StringBuilder();
        for (Scan c : store(StubServer.get()).scans)
            if (c.studentId.equals(studentId)) {
                for (Item i : c.items) sb.append(i.quesId).append('=').append(i.answer).append(':').append(i.point).append(' ');
                sb.setLength(sb.length() - 1);
                sb.append('\n');
            }
        return sb.toString().trim();
    }

    // ---- endpoints ----

    /** homeworkid (the big homework's) -> the answer card's layout and the questions, as parseBigHomework reads them. */
    static String bigHomework(StubServer s, Map<String, String> p) {
        BigHomework b = findBig(s, p.get("homeworkid"));
        StringBuilder sb = new StringBuilder("<homework>");
        if (b != null) {
            sb.append(StubServer.el("answercardrowcount", "" + b.answerCardRowCount))
                    .append(StubServer.el("gsjxstunumberlength", "" + b.gsjxStuNumberLength));
            for (Question q : b.questions) {
                sb.append("<ques>").append(StubServer.el("id", q.id))
                        .append("<quesType id=\"").append(q.quesTypeId).append("\">").append(q.quesType).append("</quesType>")
                        .append(StubServer.el("quesBody", q.body)).append(StubServer.el("quesAnswer", q.answer))
                        .append(StubServer.el("quesParse", q.parse));
                for (int i = 0; i < q.options.size(); i++)
                    sb.append(StubServer.el("option" + (char) ('A' + i), q.options.get(i)));
                sb.append(StubServer.el("TeachMaterialID", b.teachMaterialId)).append(StubServer.el("GradeID", b.gradeId))
                        .append(StubServer.el("ChapterID", b.chapterId)).append(StubServer.el("NodeID", b.nodeId))
                        .append(StubServer.el("CategoryName", q.categoryName)).append(StubServer.el("QuesNumber", q.quesNumber))
                        .append(StubServer.el("CategoryID", q.categoryId)).append(StubServer.el("TRCategoryID", b.trCategoryId))
                        .append(StubServer.el("Point", q.point)).append("</ques>");
            }
        }
        return sb.append("</homework>").toString();
    }

    /**
     * The history list (bankid, studentid, classid 2, curpage, pagesize): the student's uploaded answer cards of the bank
     * are offline homework ("onlineflag" false, scored by the server's grading), after the online ones that HomeworkApi
     * lists; null (HomeworkApi's list alone) when the student has none.
     */
    static String historyList(StubServer s, String key, Map<String, String> p) {
        String student = p.get("studentid");
        int bank = StubServer.num(p.get("bankid"));
        List<String> items = new ArrayList<String>();
        for (Scan c : store(s).scans) {
            if (!c.studentId.equals(student) || bank != 0 && bank != StubServer.num(c.bankId)) continue;
            BigHomework b = findBig(s, findHomework(s, c.homeworkId).trHomeworkId);
            int score = 0, total = 0;
            for (Item i : c.items) {
                score += i.point;
                total += StubServer.num(findQuestion(b, i.quesId).point);
            }
            items.add("<homework>" + StubServer.el("homeworkid", c.homeworkId) + StubServer.el("homeworkassignid", "0")
                    + StubServer.el("homeworkname", b.name) + StubServer.el("bankid", c.bankId)
                    + StubServer.el("gradeid", b.gradeId) + StubServer.el("gradename", b.gradeName)
                    + StubServer.el("chapterid", b.chapterId) + StubServer.el("chaptername", b.chapterName)
                    + StubServer.el("score", "" + score) + StubServer.el("totalscore", "" + total)
                    + StubServer.el("onlineflag", "false") + StubServer.el("toolflag", "0")
                    + StubServer.el("studentupdateanswerflag", c.updateFlag) + StubServer.el("source", "扫描答题卡")
                    + "</homework>");
        }
        if (items.isEmpty()) return null;
        Map<String, String> all = new java.util.HashMap<String, String>(p);
        all.put("curpage", "1");
        all.put("pagesize", "100000");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<homework>.*?</homework>", java.util.regex.Pattern.DOTALL)
                .matcher(HomeworkApi.route(s, key, all));
        List<String> list = new ArrayList<String>();
        while (m.find()) list.add(m.group());
        list.addAll(items);
        int page = Math.max(1, StubServer.num(p.get("curpage"))), size = Math.max(1, StubServer.num(p.get("pagesize")));
        StringBuilder sb = new StringBuilder("<homeworklist>");
        for (String h : StubServer.page(sb, list, page, size)) sb.append(h);
        return sb.append("</homeworklist>").toString();
    }

    /** Query userid, bankId, trhomeworkid, trtype...; parts username, quesids ("^"-joined) -> a new homework's id. */
    static String addHomework(StubServer s, Map<String, String> p) {
        ScanData d = store(s);
        BigHomework b = findBig(s, p.get("trhomeworkid"));
        StubServer.User u = s.findId(p.get("userid"));
        String ids = p.get("quesids");
        if (b == null || u == null || ids == null || ids.trim().length() == 0) return StubServer.success(false);
        Homework h = new Homework();
        for (String id : ids.split("\\^")) {
            if (findQuestion(b, id.trim()) == null) return StubServer.success(false);
            h.quesIds.add(id.trim());
        }
        h.id = "" + d.nextHomeworkId++;
        h.userId = u.userId;
        h.trHomeworkId = b.trHomeworkId;
        d.homeworks.add(h);
        return "<result>" + StubServer.el("success", "true") + StubServer.el("id", h.id) + "</result>";
    }

    /** homeworkid (one AddHomeWork made) -> its questions, as parseHomeworkCorrect reads them; other ids aren't this area's. */
    static String homeworkQuestions(StubServer s, Map<String, String> p) {
        Homework h = findHomework(s, p.get("homeworkid"));
        if (h == null) return null;
        BigHomework b = findBig(s, h.trHomeworkId);
        StringBuilder sb = new StringBuilder("<homework>");
        sb.append(StubServer.el("homeworkid", h.id)).append(StubServer.el("gradeid", b.gradeId))
                .append(StubServer.el("gradename", b.gradeName)).append(StubServer.el("chapterid", b.chapterId))
                .append(StubServer.el("chaptername", b.chapterName));
        // in the big homework's order, which the answer card follows
        for (Question q : b.questions) {
            if (!h.quesIds.contains(q.id)) continue;
            sb.append("<ques>").append(StubServer.el("quesid", q.id)).append(StubServer.el("bankid", b.bankId))
                    .append(StubServer.el("questypeid", q.quesTypeId)).append(StubServer.el("quesbody", q.body))
                    .append(StubServer.el("quesanswer", q.answer)).append(StubServer.el("quesparse", q.parse));
            for (int i = 0; i < q.options.size(); i++)
                sb.append(StubServer.el("option" + (char) ('a' + i), q.options.get(i)));
            sb.append(StubServer.el("categoryid", q.categoryId)).append(StubServer.el("categoryname", q.categoryName))
                    .append(StubServer.el("point", q.point)).append("</ques>");
        }
        return sb.append("</homework>").toString();
    }

    /**
     * Query homeworkid, studentid, bankid, classid, classname, trhomeworkid, trtype, studentupdateanswerflag; body answers:
     * records "^"-joined, each quesId_parentId_typeId_rightAnswer_studentAnswer_gradeId_gradeName_chapterId_chapterName_
     * categoryId_categoryName_point_quesNumber. Grades the choices against the store's answers (a mark question keeps
     * the mark read from the card, up to its points) and keeps the card; a later card of the student replaces it.
     */
    static String submitAnswers(StubServer s, Map<String, String> p) {
        ScanData d = store(s);
        Homework h = findHomework(s, p.get("homeworkid"));
        String studentId = p.get("studentid");
        if (h == null) return null; // not a card of this area: an online homework's answers
        if (findStudent(s, studentId) == null || p.get("answers") == null) return StubServer.success(false);
        BigHomework b = findBig(s, h.trHomeworkId);
        Scan c = new Scan();
        c.homeworkId = h.id;
        c.studentId = studentId;
        c.bankId = p.get("bankid");
        c.updateFlag = p.get("studentupdateanswerflag");
        for (String record : p.get("answers").split("\\^")) {
            if (record.trim().length() == 0) continue;
            String[] f = record.split("_", -1);
            if (f.length < 13) return StubServer.success(false);
            Question q = findQuestion(b, f[0]);
            if (q == null || !h.quesIds.contains(q.id)) return StubServer.success(false);
            Item i = new Item();
            i.quesId = q.id;
            i.quesTypeId = q.quesTypeId;
            i.quesNumber = f[12].length() > 0 ? f[12] : q.quesNumber;
            i.answer = f[4];
            i.point = isChoice(q) ? grade(q, i.answer) : Math.max(0, Math.min(StubServer.num(f[11]), StubServer.num(q.point)));
            c.items.add(i);
        }
        for (int k = d.scans.size() - 1; k >= 0; k--)
            if (d.scans.get(k).homeworkId.equals(c.homeworkId) && d.scans.get(k).studentId.equals(studentId)) d.scans.remove(k);
        d.scans.add(c);
        return StubServer.success(true);
    }

    /**
     * homeworkid, studentid (the scan result screen sends the user's id; homeworkassignid: the card's is 0) -> each
     * question's recognised answer and its right one.
     */
    static String scanResult(StubServer s, Map<String, String> p) {
        Scan c = findScan(s, p.get("homeworkid"), studentOf(s, p.get("studentid")));
        StringBuilder sb = new StringBuilder("<result>");
        if (c != null) {
            BigHomework b = findBig(s, findHomework(s, c.homeworkId).trHomeworkId);
            for (int k = 0; k < c.items.size(); k++) {
                Item i = c.items.get(k);
                sb.append("<question>").append(StubServer.el("questionid", i.quesId)).append(StubServer.el("questypeid", i.quesTypeId))
                        .append(StubServer.el("ordernumber", "" + (k + 1))).append(StubServer.el("studentanswer", i.answer))
                        .append(StubServer.el("quesanswer", findQuestion(b, i.quesId).answer))
                        .append(StubServer.el("quesnumber", i.quesNumber)).append("</question>");
            }
        }
        return sb.append("</result>").toString();
    }

    /** Query homeworkid, studentid, quesid; body answer -> the student's corrected answer, graded again. */
    static String updateScanResult(StubServer s, Map<String, String> p) {
        Scan c = findScan(s, p.get("homeworkid"), studentOf(s, p.get("studentid")));
        String answer = p.get("answer");
        if (c == null || answer == null) return StubServer.success(false);
        try {
            // the app encodes the answer before the form encodes it again
            if (answer.contains("%")) answer = URLDecoder.decode(answer, "UTF-8");
        } catch (Exception e) {
            return StubServer.success(false);
        }
        Question q = findQuestion(findBig(s, findHomework(s, c.homeworkId).trHomeworkId), p.get("quesid"));
        for (Item i : c.items)
            if (q != null && i.quesId.equals(q.id)) {
                i.answer = answer;
                if (isChoice(q)) i.point = grade(q, answer);
                return StubServer.success(true);
            }
        return StubServer.success(false);
    }

    // ---- helpers ----

    static boolean isChoice(Question q) {
        return "234567".contains(q.quesTypeId) && q.quesTypeId.length() == 1;
    }

    /** Full points for the right choices; a multiple choice (4, 5, 7) with only right ones but not all earns half. */
    static int grade(Question q, String answer) {
        int point = StubServer.num(q.point);
        String right = q.answer.toUpperCase(), given = answer == null ? "" : answer.toUpperCase();
        if (given.length() == 0) return 0;
        char[] a = right.toCharArray(), g = given.toCharArray();
        java.util.Arrays.sort(a);
        java.util.Arrays.sort(g);
        if (new String(a).equals(new String(g))) return point;
        if ("457".contains(q.quesTypeId)) {
            for (char ch : g) if (right.indexOf(ch) < 0) return 0;
            return point / 2;
        }
        return 0;
    }

    static BigHomework findBig(StubServer s, String trHomeworkId) {
        for (BigHomework b : store(s).bigHomeworks) if (b.trHomeworkId.equals(trHomeworkId)) return b;
        return null;
    }

    static Question findQuestion(BigHomework b, String id) {
        if (b != null) for (Question q : b.questions) if (q.id.equals(id)) return q;
        return null;
    }

    static Homework findHomework(StubServer s, String id) {
        for (Homework h : store(s).homeworks) if (h.id.equals(id)) return h;
        return null;
    }

    static Scan findScan(StubServer s, String homeworkId, String studentId) {
        for (Scan c : store(s).scans) if (c.homeworkId.equals(homeworkId) && c.studentId.equals(studentId)) return c;
        return null;
    }

    /** The student id of a student id or of a user's id. */
    static String studentOf(StubServer s, String id) {
        StubServer.User u = findStudent(s, id) != null ? null : s.findId(id);
        return u != null ? u.studentId : id;
    }

    static StubServer.User findStudent(StubServer s, String studentId) {
        for (StubServer.User u : s.data.users)
            if (studentId != null && studentId.length() > 0 && studentId.equals(u.studentId)) return u;
        return null;
    }
}
