package com.callalio.xueyiwork.student.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The replacement server's endpoints for homework: the home tab, the exercise book, doing and submitting, history, smart push. */
final class HomeworkApi {
    private HomeworkApi() {
    }

    /** The store, stubs/server/homework.json, and what the app sent and the server keeps in memory. */
    static class State {
        Banners banners = new Banners();
        List<Homework> homeworks = new ArrayList<Homework>();
        List<Question> consolidation = new ArrayList<Question>();
        List<Document> documents = new ArrayList<Document>();
        final transient Map<String, Submission> submissions = new HashMap<String, Submission>(); // studentId + "/" + assignId
        final transient Map<String, Set<Integer>> favorites = new HashMap<String, Set<Integer>>(); // studentId -> quesids
        final transient Set<String> readDocuments = new HashSet<String>(); // studentId + "/" + assId
        final transient List<String> imagesServed = new ArrayList<String>();
    }

    static class Banners {
        String changeFlag = "0000";
        List<Banner> items = new ArrayList<Banner>();
    }

    static class Banner {
        String picUrl, requestUrl;
        int pageType;
    }

    static class Homework {
        int homeworkId, bankId;
        String assignId, name, gradeId, gradeName, chapterId, chapterName, assignDate, start, end, openAnswer;
        boolean random;
        List<Question> questions = new ArrayList<Question>();
    }

    static class Question {
        int id, typeId;
        String number, body, answer, parse, categoryId, categoryName, point = "0";
        List<String> options = new ArrayList<String>();
    }

    static class Document {
        int id, docId, assId, bankId, type;
        String title, createDate;
        List<String> images = new ArrayList<String>();
    }

    /** One student's submitted homework: the done answers per question, right or wrong, the score. */
    static class Submission {
        String commitDate;
        int score, total;
        Map<Integer, String> answers = new LinkedHashMap<Integer, String>();
        Map<Integer, Boolean> right = new HashMap<Integer, Boolean>();
    }

    static State state(StubServer s) {
        return s.store("homework", State.class);
    }

    // ---- what the server recorded (for tests) ----

    /** The submission of a student for an assignment, or null. */
    static Submission submission(StubServer s, String studentId, String assignId) {
        return state(s).submissions.get(studentId + "/" + assignId);
    }

    static boolean isFavorite(StubServer s, String studentId, int quesId) {
        Set<Integer> f = state(s).favorites.get(studentId);
        return f != null && f.contains(quesId);
    }

    static boolean isRead(StubServer s, String studentId, int assId) {
        return state(s).readDocuments.contains(studentId + "/" + assId);
    }

    static List<String> imagesServed(StubServer s) {
        return state(s).imagesServed;
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        State st = state(s);
        if (key.equals("homework.example/student/teaching/geteachbanknewhwcountv2.aspx")) return newCounts(st, p);
        if (key.equals("homework.example/recevent/homeworkstureceventlist.aspx")) return banners(st, p);
        if (key.equals("homework.example/zyt/homeworklistforstudentnew.aspx")) return homeworkList(st, p);
        if (key.equals("homework.example/zyt/homeworkquestion.aspx")) return questions(st, p);
        if (key.equals("homework.example/zyt/submitanswer20150921.aspx")) return submit(st, p);
        if (key.equals("homework.example/zyt/submitfavoritesques.aspx")) return addFavorite(st, p);
        if (key.equals("homework.example/zyt/delstudentfavoritesques.aspx")) return delFavorite(st, p);
        if (key.equals("homework.example/zyt/zytstudenthishomeworklist.aspx")) return historyList(st, p);
        if (key.equals("homework.example/zyt/zytstudenthishomeworkdetail20150922.aspx")) return historyDetail(st, p);
        if (key.equals("homework.example/zyt/quesrandomforconsolidate.aspx")) return consolidate(st, p);
        if (key.equals("homework.example/student/teaching/getteachingplanlist.aspx")) return documents(st, p);
        if (key.equals("homework.example/student/teaching/getteachingdetail.aspx")) return documentDetail(st, p);
        if (key.equals("homework.example/student/teaching/updatestuteachass.aspx")) return markRead(st, p);
        if ((key.startsWith("dev.manage.example/") || key.startsWith("img1.example/")) && key.endsWith(".gif")) return image(st, key);
        return null;
    }

    // ---- endpoints ----

    /** studentid, levelname (初中: banks 1-9, 高中: 10-18, else both) -> {"data":{"yuwen":n,...}} new homework per subject. */
    static String newCounts(State st, Map<String, String> p) {
        String student = p.get("studentid"), level = p.get("levelname");
        String[] keys = {"yuwen", "shuxue", "yingyu", "wuli", "huaxue", "shengwu", "zhengzhi", "lishi", "dili"};
        int[] counts = new int[9];
        for (Homework h : st.homeworks) {
            if ("初中".equals(level) && h.bankId > 9 || "高中".equals(level) && h.bankId <= 9) continue;
            if (st.submissions.containsKey(student + "/" + h.assignId) || cmp(now(), h.start) < 0) continue;
            counts[(h.bankId - 1) % 9]++;
        }
        StringBuilder sb = new StringBuilder("{\"data\":{");
        for (int i = 0; i < 9; i++) sb.append(i > 0 ? "," : "").append('"').append(keys[i]).append("\":").append(counts[i]);
        return sb.append("}}").toString();
    }

    /** changeflag, picwidth, picheight -> the banner list (the app keeps it when the flag is unchanged). */
    static String banners(State st, Map<String, String> p) {
        Banners b = st.banners;
        StringBuilder sb = new StringBuilder("<recevent response=\"success\">");
        sb.append(StubServer.el("changeflag", b.changeFlag)).append(StubServer.el("count", "" + b.items.size()));
        for (Banner e : b.items)
            sb.append("<recevents>").append(StubServer.el("picurl", e.picUrl)).append(StubServer.el("pagetype", "" + e.pageType))
                    .append(StubServer.el("requesturl", e.requestUrl)).append("</recevents>");
        return sb.append("</recevent>").toString();
    }

    /** A 1x1 GIF whose bytes are all below 0x80, so that it passes the server's text reply unchanged. */
    static String image(State st, String key) {
        st.imagesServed.add("http://" + key);
        return "GIF89a\u0001\u0000\u0001\u0000\u0000\u0000\u0000,\u0000\u0000\u0000\u0000\u0001\u0000\u0001\u0000\u0000\u0002\u0002D\u0001\u0000;";
    }

    /** bankid, studentid, classid (1 new, 2 history), curpage, pagesize -> one page of the student's homework of the bank. */
    static String homeworkList(State st, Map<String, String> p) {
        String student = p.get("studentid");
        boolean history = "2".equals(p.get("classid"));
        int bank = StubServer.num(p.get("bankid")), page = Math.max(1, StubServer.num(p.get("curpage")));
        int size = Math.max(1, StubServer.num(p.get("pagesize")));
        List<Homework> list = new ArrayList<Homework>();
        for (Homework h : st.homeworks)
            if ((bank == 0 || h.bankId == bank) && st.submissions.containsKey(student + "/" + h.assignId) == history) list.add(h);
        StringBuilder sb = new StringBuilder("<homeworklist>");
        for (Homework h : StubServer.page(sb, list, page, size)) {
            Submission sub = st.submissions.get(student + "/" + h.assignId);
            sb.append("<homework>").append(homeworkFields(h));
            sb.append(StubServer.el("score", sub == null ? "" : "" + sub.score)).append(StubServer.el("totalscore", "" + total(h)))
                    .append(StubServer.el("onlineflag", "true"));
            if (history)
                sb.append(StubServer.el("commitdate", sub.commitDate)).append(StubServer.el("toolflag", "0"))
                        .append(StubServer.el("studentupdateanswerflag", "0")).append(StubServer.el("source", "在线作业"));
            sb.append("</homework>");
        }
        return sb.append("</homeworklist>").toString();
    }

    static String homeworkFields(Homework h) {
        return StubServer.el("homeworkid", "" + h.homeworkId) + StubServer.el("homeworkassignid", h.assignId)
                + StubServer.el("israndom", h.random ? "True" : "False") + StubServer.el("homeworkname", h.name)
                + StubServer.el("bankid", "" + h.bankId) + StubServer.el("hwstartdate", h.start)
                + StubServer.el("serverdatetime", now()) + StubServer.el("hwenddate", h.end)
                + StubServer.el("openanswertime", h.openAnswer) + StubServer.el("audiopath", "")
                + StubServer.el("assigndate", h.assignDate) + StubServer.el("gradeid", h.gradeId)
                + StubServer.el("gradename", h.gradeName) + StubServer.el("chapterid", h.chapterId)
                + StubServer.el("chaptername", h.chapterName) + StubServer.el("actualopentime", h.openAnswer)
                + StubServer.el("createdate", h.assignDate) + StubServer.el("comment", "");
    }

    /** homeworkid -> its questions (lower-case tags). */
    static String questions(State st, Map<String, String> p) {
        Homework h = find(st, StubServer.num(p.get("homeworkid")));
        if (h == null) return StubServer.error("questions", "501", "作业不存在");
        StringBuilder sb = new StringBuilder("<questions>");
        for (Question q : h.questions) {
            sb.append("<ques>").append(StubServer.el("quesid", "" + q.id)).append(StubServer.el("questypeid", "" + q.typeId))
                    .append(StubServer.el("quesbody", q.body)).append(StubServer.el("quesanswer", q.answer))
                    .append(StubServer.el("quesnumber", q.number)).append(StubServer.el("quesparse", q.parse));
            for (int i = 0; i < q.options.size(); i++) sb.append(StubServer.el("option" + (char) ('a' + i), q.options.get(i)));
            sb.append(StubServer.el("categoryid", q.categoryId)).append(StubServer.el("categoryname", q.categoryName))
                    .append(StubServer.el("point", q.point)).append("</ques>");
        }
        return sb.append("</questions>").toString();
    }

    /**
     * homeworkid, homeworkassignid, studentid, minutes; answers = records joined by "^", each
     * quesid_parentid_questypeid_answer_doneanswer_gradeid_gradename_chapterid_chaptername_categoryid_categoryname_score_0.
     * Choice questions are graded against the store's key (full point when right); the others carry the student's own
     * rating (优 3, 良 2, 中 1, 差 0 of 3), which gives that share of the point.
     */
    static String submit(State st, Map<String, String> p) {
        Homework h = find(st, StubServer.num(p.get("homeworkid")));
        String student = p.get("studentid");
        if (h == null || !h.assignId.equals(p.get("homeworkassignid"))) return "<result>" + StubServer.el("error", "作业不存在") + "</result>";
        if (student == null || student.equals("0")) return "<result>" + StubServer.el("error", "学生不存在") + "</result>";
        String answers = p.get("answers");
        if (answers == null) return "<result>" + StubServer.el("error", "没有答案") + "</result>";
        Submission sub = new Submission();
        sub.commitDate = now();
        for (String rec : answers.split("\\^")) {
            String[] f = rec.split("_", -1);
            if (f.length < 13) continue;
            Question q = question(h, StubServer.num(f[0]));
            if (q == null) continue;
            String done = f[4];
            sub.answers.put(q.id, done);
            int point = StubServer.num(q.point);
            if (isChoice(q.typeId)) {
                boolean ok = sorted(done).equals(sorted(q.answer)) && done.length() > 0;
                sub.right.put(q.id, ok);
                if (ok) sub.score += point;
            } else {
                int rating = "优".equals(done) ? 3 : "良".equals(done) ? 2 : "中".equals(done) ? 1 : 0;
                sub.right.put(q.id, rating >= 2);
                sub.score += point * rating / 3;
            }
        }
        sub.total = total(h);
        st.submissions.put(student + "/" + h.assignId, sub);
        return StubServer.success(true);
    }

    /** studentid, quesid, bankid, homeworkid, homeworkassignid, questypeid -> success 0 (added) or 2 (already in). */
    static String addFavorite(State st, Map<String, String> p) {
        String student = p.get("studentid");
        int id = StubServer.num(p.get("quesid"));
        if (student == null || id == 0) return "<result>" + StubServer.el("error", "参数错误") + "</result>";
        Set<Integer> f = st.favorites.get(student);
        if (f == null) st.favorites.put(student, f = new HashSet<Integer>());
        return "<result>" + StubServer.el("success", f.add(id) ? "0" : "2") + "</result>";
    }

    /** studentid, quesid -> success true when it was a favourite. */
    static String delFavorite(State st, Map<String, String> p) {
        Set<Integer> f = st.favorites.get(p.get("studentid"));
        boolean removed = f != null && f.remove(StubServer.num(p.get("quesid")));
        return "<result>" + (removed ? StubServer.el("success", "true") : StubServer.el("error", "未收藏该题")) + "</result>";
    }

    /** studentid, bankid -> the student's submitted homework of the bank, with scores. */
    static String historyList(State st, Map<String, String> p) {
        String student = p.get("studentid");
        int bank = StubServer.num(p.get("bankid"));
        StringBuilder items = new StringBuilder();
        int n = 0;
        for (Homework h : st.homeworks) {
            Submission sub = st.submissions.get(student + "/" + h.assignId);
            if (sub == null || bank != 0 && h.bankId != bank) continue;
            n++;
            items.append("<homework>").append(StubServer.el("bankid", "" + h.bankId)).append(StubServer.el("homeworkid", "" + h.homeworkId))
                    .append(StubServer.el("homeworkassignid", h.assignId)).append(StubServer.el("homeworkname", h.name))
                    .append(StubServer.el("hwstartdate", h.start)).append(StubServer.el("serverdatetime", now()))
                    .append(StubServer.el("actualopentime", h.openAnswer)).append(StubServer.el("totalscore", "" + sub.total))
                    .append(StubServer.el("studentscore", "" + sub.score)).append(StubServer.el("comment", ""))
                    .append(StubServer.el("audiopath", "")).append(StubServer.el("hasconsolidateques", "1"))
                    .append(StubServer.el("commitdate", sub.commitDate)).append(StubServer.el("onlineflag", "1"))
                    .append(StubServer.el("toolflag", "0")).append(StubServer.el("source", "在线作业")).append("</homework>");
        }
        return "<hishomework>" + StubServer.el("allcount", "" + n) + items + "</hishomework>";
    }

    /** studentid, homeworkid, homeworkassignid -> the questions with the student's answers and result (1 right, 0 wrong). */
    static String historyDetail(State st, Map<String, String> p) {
        Homework h = find(st, StubServer.num(p.get("homeworkid")));
        Submission sub = h == null ? null : st.submissions.get(p.get("studentid") + "/" + h.assignId);
        if (sub == null) return "<questions>" + StubServer.el("error", "没有提交记录") + "</questions>";
        StringBuilder sb = new StringBuilder("<questions>");
        for (Question q : h.questions) {
            String done = sub.answers.containsKey(q.id) ? sub.answers.get(q.id) : "";
            sb.append("<question>").append(StubServer.el("quesid", "" + q.id)).append(StubServer.el("questypeid", "" + q.typeId))
                    .append(StubServer.el("quesbody", q.body)).append(StubServer.el("quesanswer", q.answer))
                    .append(StubServer.el("quesparse", q.parse));
            for (int i = 0; i < q.options.size(); i++) sb.append(StubServer.el("option" + (char) ('a' + i), q.options.get(i)));
            sb.append(StubServer.el("studentanswer", done)).append(StubServer.el("result", Boolean.TRUE.equals(sub.right.get(q.id)) ? "1" : "0"))
                    .append(StubServer.el("categoryid", q.categoryId)).append(StubServer.el("categoryname", q.categoryName))
                    .append(StubServer.el("point", q.point)).append(StubServer.el("quesnumber", q.number))
                    .append(StubServer.el("parentquesbody", "")).append(StubServer.el("parentquesid", "0")).append("</question>");
        }
        return sb.append("</questions>").toString();
    }

    /** studentid, homeworkid, homeworkassignid; categoryids, exceptquesids ("^"-joined) -> practice questions of those categories. */
    static String consolidate(State st, Map<String, String> p) {
        Set<String> cats = split(p.get("categoryids")), except = split(p.get("exceptquesids"));
        StringBuilder items = new StringBuilder();
        int n = 0;
        for (Question q : st.consolidation) {
            if (!cats.contains(q.categoryId) || except.contains("" + q.id)) continue;
            n++;
            items.append("<ques>").append(StubServer.el("id", "" + q.id)).append("<quesType id=\"" + q.typeId + "\"></quesType>")
                    .append(StubServer.el("quesBody", q.body)).append(StubServer.el("QuesNumber", "" + n))
                    .append(StubServer.el("quesAnswer", q.answer)).append(StubServer.el("quesParse", q.parse));
            for (int i = 0; i < q.options.size(); i++) items.append(StubServer.el("option" + (char) ('A' + i), q.options.get(i)));
            items.append(StubServer.el("categoryId", q.categoryId)).append(StubServer.el("categoryName", q.categoryName))
                    .append(StubServer.el("point", q.point)).append("</ques>");
        }
        return "<quesList>" + StubServer.el("allCount", "" + n) + items + "</quesList>";
    }

    /** studentID, bankID, readType (0 new, 1 read), lastId -> {"Message","Code","Data":{"Total","Teachs":[...]}} after lastId. */
    static String documents(State st, Map<String, String> p) {
        String student = p.get("studentID");
        int bank = StubServer.num(p.get("bankID")), last = StubServer.num(p.get("lastId"));
        boolean read = "1".equals(p.get("readType"));
        StringBuilder teachs = new StringBuilder();
        int total = 0, shown = 0;
        for (Document d : st.documents) {
            if (bank != 0 && d.bankId != bank || st.readDocuments.contains(student + "/" + d.assId) != read) continue;
            total++;
            if (d.id <= last || shown >= 10) continue;
            teachs.append(shown++ > 0 ? "," : "").append("{\"ID\":").append(d.id).append(",\"DocId\":").append(d.docId)
                    .append(",\"AssId\":").append(d.assId).append(",\"DType\":").append(d.type).append(",\"Title\":").append(StubServer.json(d.title))
                    .append(",\"CreateDate\":").append(StubServer.json(d.createDate)).append('}');
        }
        return "{\"Message\":\"\",\"Code\":0,\"Data\":{\"Total\":" + total + ",\"Teachs\":[" + teachs + "]}}";
    }

    /** docId, studentId, assId -> the document's images and whether the student has read it. */
    static String documentDetail(State st, Map<String, String> p) {
        for (Document d : st.documents)
            if (d.docId == StubServer.num(p.get("docId"))) {
                StringBuilder imgs = new StringBuilder();
                for (String u : d.images) imgs.append(imgs.length() > 0 ? "," : "").append(StubServer.json(u));
                boolean read = st.readDocuments.contains(p.get("studentId") + "/" + d.assId);
                return "{\"Message\":\"\",\"Code\":0,\"Data\":{\"TeacImages\":[" + imgs + "],\"IsRead\":" + (read ? 1 : 0) + "}}";
            }
        return "{\"Message\":\"文档不存在\",\"Code\":1,\"Data\":null}";
    }

    /** studentId, assId -> Data true when the assignment exists (it is then marked read for the student). */
    static String markRead(State st, Map<String, String> p) {
        String student = p.get("studentId");
        for (Document d : st.documents)
            if (d.assId == StubServer.num(p.get("assId")) && student != null && !student.equals("0")) {
                st.readDocuments.add(student + "/" + d.assId);
                return "{\"Message\":\"\",\"Code\":0,\"Data\":true}";
            }
        return "{\"Message\":\"参数错误\",\"Code\":1,\"Data\":false}";
    }

    // ---- helpers ----

    static Homework find(State st, int id) {
        for (Homework h : st.homeworks) if (h.homeworkId == id) return h;
        return null;
    }

    static Question question(Homework h, int id) {
        for (Question q : h.questions) if (q.id == id) return q;
        return null;
    }

    static int total(Homework h) {
        int t = 0;
        for (Question q : h.questions) t += StubServer.num(q.point);
        return t;
    }

    /** The question types 2-7 of stubdata.json are the choice types. */
    static boolean isChoice(int typeId) {
        return typeId >= 2 && typeId <= 7;
    }

    static String sorted(String s) {
        char[] c = (s == null ? "" : s.trim().toUpperCase()).toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    static Set<String> split(String s) {
        Set<String> set = new HashSet<String>();
        if (s != null) for (String x : s.split("\\^")) if (x.trim().length() > 0) set.add(x.trim());
        return set;
    }

    static String now() {
        return new SimpleDateFormat("yyyy/M/d H:m:s").format(new Date());
    }

    /** Compares "yyyy/M/d H:m:s" dates. */
    static int cmp(String a, String b) {
        return StubServer.compareVersions(a.replaceAll("[ :]", "/"), b.replaceAll("[ :]", "/"));
    }
}
