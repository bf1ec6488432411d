package com.callalio.xueyiwork.student.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The replacement server's endpoints for the wrong-question book, favourites and weak spots.
 * Its store (wrongbook.json) holds the textbook outline (grades, chapters, knowledge nodes, the knowledge points of a
 * node: the ids of the app's local QuesCategoryTree / NodeCategory tables), the questions, and per user (the account's
 * userId; the app sends the student id, which StubServer.User maps to it) the wrong answers. The favourites are those
 * HomeworkApi records (it serves collecting and cancelling). The wrong book holds this store's own wrong answers and
 * those a test adds (addWrong); a submitted homework adds none (HomeworkApi's homework lies outside this outline). Weak
 * spots are the knowledge points of the wrong questions the student has not marked mastered. What the app removes, collects or marks is kept in memory.
 */
public final class WrongBookApi {
    private WrongBookApi() {
    }

    static class WrongBookData {
        List<Grade> grades = new ArrayList<Grade>();
        List<Chapter> chapters = new ArrayList<Chapter>();
        List<Node> nodes = new ArrayList<Node>();
        List<Point> points = new ArrayList<Point>();
        List<Question> questions = new ArrayList<Question>();
        List<Entry> wrong = new ArrayList<Entry>();
        List<Entry> mastered = new ArrayList<Entry>();
    }

    static class Grade {
        String gradeId, gradeName, bankId, teachMaterialId, teachMaterialName;
    }

    static class Chapter {
        String chapterId, chapterName, gradeId;
    }

    static class Node {
        String nodeId, nodeName, chapterId;
    }

    /** A knowledge point (NodeCategory row) of a node. */
    static class Point {
        String categoryId, categoryName, nodeId;
    }

    static class Question {
        String quesId, nodeId, categoryId, quesTypeId, quesTypeName, quesNumber, body, answer, parse;
        List<String> options = new ArrayList<String>();
    }

    /** A user's wrong answer, favourite question or mastered point (categoryId). */
    public static class Entry {
        public String userId, quesId, homeworkId = "0", homeworkAssignId = "0", categoryId, createDate;
    }

    static WrongBookData store(StubServer s) {
        return s.store("wrongbook", WrongBookData.class);
    }

    /** A test's way to add a wrong answer of a user to the running server's wrong book (nothing in the server adds one). */
    public static void addWrong(String userId, String quesId, String homeworkId, String homeworkAssignId) {
        StubServer s = StubServer.start();
        synchronized (s) {
            Entry e = entry(userId, quesId);
            e.homeworkId = homeworkId;
            e.homeworkAssignId = homeworkAssignId;
            store(s).wrong.add(e);
        }
    }

    /** Records a favourite question of a user in the running server (what SubmitFavoritesQues.aspx adds). */
    public static void addFavorite(String userId, String quesId) {
        StubServer s = StubServer.start();
        synchronized (s) {
            String studentId = s.findId(userId).studentId;
            Set<Integer> f = HomeworkApi.state(s).favorites.get(studentId);
            if (f == null) HomeworkApi.state(s).favorites.put(studentId, f = new java.util.HashSet<Integer>());
            f.add(Integer.valueOf(quesId));
        }
    }

    /** Records a favourite article of a user in the running server (what AddFavoritesArticle.aspx adds). */
    public static void addFavoriteArticle(String userId, String articleId) {
        StubServer s = StubServer.start();
        synchronized (s) {
            ReadingApi.Article a = ReadingApi.find(ReadingApi.store(s), articleId);
            ReadingApi.Favorite f = new ReadingApi.Favorite();
            f.userId = userId;
            f.articleId = articleId;
            f.channelId = a.classId;
            f.title = a.title;
            f.intro = a.intro;
            f.addTime = a.time;
            f.createDate = a.time;
            ReadingApi.store(s).favorites.add(f);
        }
    }

    /** The question ids in a user's wrong book, or favourites (for tests and the log). */
    public static List<String> quesIds(String userId, boolean favorites) {
        StubServer s = StubServer.start();
        List<String> r = new ArrayList<String>();
        synchronized (s) {
            for (Entry e : favorites ? favorites(s) : store(s).wrong) if (e.userId.equals(userId)) r.add(e.quesId);
        }
        return r;
    }

    /** The knowledge points a user marked mastered (for tests and the log). */
    public static List<String> mastered(String userId) {
        StubServer s = StubServer.start();
        List<String> r = new ArrayList<String>();
        synchronized (s) {
            for (Entry e : store(s).mastered) if (e.userId.equals(userId)) r.add(e.categoryId);
        }
        return r;
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        if (!key.startsWith("homework.example/")) return null;
        String path = key.substring("homework.example".length());
        WrongBookData d;
        if (path.equals("/student/geterrorquesgradesinfo.aspx")) return grades(s, d = store(s), d.wrong, p);
        if (path.equals("/student/getfavoritesquesgradeinfo.aspx")) return grades(s, d = store(s), favorites(s), p);
        if (path.equals("/student/getstudenterrorques.aspx")) return chapters(s, d = store(s), d.wrong, p);
        if (path.equals("/student/getstudentfavoritesques.aspx")) return chapters(s, d = store(s), favorites(s), p);
        if (path.equals("/zyt/getstudenterrorques.aspx")) return questions(s, d = store(s), d.wrong, p);
        if (path.equals("/zyt/getstudentfavoritesqueslist.aspx")) return questions(s, d = store(s), favorites(s), p);
        if (path.equals("/zyt/delstudenterrorques.aspx")) return remove(s, d = store(s), d.wrong, p);
        if (path.equals("/zyt/getstudentweakspot.aspx")) return weakSpots(s, store(s), p);
        if (path.equals("/zyt/deletestudentweakspot.aspx")) return master(s, store(s), p);
        if (path.equals("/zyt/quesrandombycategory2.aspx")) return practice(store(s), p);
        return null;
    }

    /** studentid, bankid -> the grades of the bank that hold some of the user's questions of the list. */
    static String grades(StubServer s, WrongBookData d, List<Entry> list, Map<String, String> p) {
        String userId = userId(s, p.get("studentid"));
        StringBuilder sb = new StringBuilder("<userclasses>");
        for (Grade g : d.grades) {
            if (g.bankId.equals(p.get("bankid")) && count(d, list, userId, g.gradeId, null, null) > 0)
                sb.append("<userclass>").append(StubServer.el("xmlgradeid", g.gradeId))
                        .append(StubServer.el("xmlgradename", g.gradeName))
                        .append(StubServer.el("teachmaterialid", g.teachMaterialId))
                        .append(StubServer.el("teachmaterialname", g.teachMaterialName)).append("</userclass>");
        }
        return sb.append("</userclasses>").toString();
    }

    /** studentid, gradeid -> the grade's chapters and knowledge nodes that hold the user's questions, with counts. */
    static String chapters(StubServer s, WrongBookData d, List<Entry> list, Map<String, String> p) {
        String userId = userId(s, p.get("studentid")), gradeId = p.get("gradeid");
        StringBuilder sb = new StringBuilder("<classes>");
        for (Chapter c : d.chapters) {
            int total = c.gradeId.equals(gradeId) ? count(d, list, userId, gradeId, c.chapterId, null) : 0;
            if (total == 0) continue;
            sb.append("<class>").append(StubServer.el("chapterid", c.chapterId)).append(StubServer.el("chaptername", c.chapterName))
                    .append(StubServer.el("totalcount", "" + total)).append("<nodes>");
            for (Node n : d.nodes) {
                int k = n.chapterId.equals(c.chapterId) ? count(d, list, userId, gradeId, c.chapterId, n.nodeId) : 0;
                if (k > 0)
                    sb.append("<node>").append(StubServer.el("nodeid", n.nodeId)).append(StubServer.el("nodename", n.nodeName))
                            .append(StubServer.el("nodecount", "" + k)).append("</node>");
            }
            sb.append("</nodes></class>");
        }
        return sb.append("</classes>").toString();
    }

    /** studentid, gradeid, nodeid (a node's or a chapter's id), curpage, pagesize -> that page of the user's questions. */
    static String questions(StubServer s, WrongBookData d, List<Entry> list, Map<String, String> p) {
        String userId = userId(s, p.get("studentid")), nodeId = p.get("nodeid"), gradeId = p.get("gradeid");
        List<Entry> found = new ArrayList<Entry>();
        for (Entry e : list) {
            Question q = question(d, e.quesId);
            if (e.userId.equals(userId) && q != null && (q.nodeId.equals(nodeId) || chapterOf(d, q).equals(nodeId))
                    && gradeOf(d, q).equals(gradeId))
                found.add(e);
        }
        int size = (int) Math.max(1, StubServer.num(p.containsKey("pagesize") ? p.get("pagesize") : "20"));
        int page = (int) Math.max(1, StubServer.num(p.containsKey("curpage") ? p.get("curpage") : "1"));
        StringBuilder sb = new StringBuilder("<questions>");
        for (Entry e : StubServer.page(sb, found, page, size)) {
            Question q = question(d, e.quesId);
            Chapter c = chapter(d, chapterOf(d, q));
            Grade g = grade(d, c.gradeId);
            sb.append("<question>").append(StubServer.el("quesid", q.quesId)).append(StubServer.el("homeworkid", e.homeworkId))
                    .append(StubServer.el("homeworkassignid", e.homeworkAssignId)).append(StubServer.el("gradeid", g.gradeId))
                    .append(StubServer.el("gradename", g.gradeName)).append(StubServer.el("chapterid", c.chapterId))
                    .append(StubServer.el("chaptername", c.chapterName)).append(StubServer.el("bankid", g.bankId))
                    .append(StubServer.el("questypeid", q.quesTypeId)).append(StubServer.el("createdate", e.createDate))
                    .append(StubServer.el("quesbody", q.body)).append(StubServer.el("quesanswer", q.answer))
                    .append(StubServer.el("quesparse", q.parse)).append(StubServer.el("quesnumber", q.quesNumber));
            for (int i = 0; i < q.options.size(); i++) sb.append(StubServer.el("option" + (char) ('a' + i), q.options.get(i)));
            sb.append(StubServer.el("parentquesbody", "")).append(StubServer.el("parentquesid", "0")).append("</question>");
        }
        return sb.append("</questions>").toString();
    }

    /** studentid, quesid -> success when the question was in the user's list, and is no more. */
    static String remove(StubServer s, WrongBookData d, List<Entry> list, Map<String, String> p) {
        Entry e = find(list, userId(s, p.get("studentid")), p.get("quesid"));
        if (e != null) list.remove(e);
        return StubServer.success(e != null);
    }

    /**
     * studentid, bankid -> the knowledge points of the user's wrong questions in the bank that are not mastered, one
     * each, ordered by grade, chapter, point (the app joins a chapter's points that come one after another).
     */
    static String weakSpots(StubServer s, WrongBookData d, Map<String, String> p) {
        String userId = userId(s, p.get("studentid"));
        StringBuilder sb = new StringBuilder("<weakspots>");
        int n = 0;
        for (Grade g : d.grades) {
            if (!g.bankId.equals(p.get("bankid"))) continue;
            for (Chapter c : d.chapters) {
                if (!c.gradeId.equals(g.gradeId)) continue;
                for (Node node : d.nodes) {
                    if (!node.chapterId.equals(c.chapterId)) continue;
                    for (Point pt : d.points) {
                        if (!pt.nodeId.equals(node.nodeId) || !weak(d, userId, pt.categoryId)) continue;
                        sb.append("<category>").append(StubServer.el("id", "" + (++n))).append(StubServer.el("gradeid", g.gradeId))
                                .append(StubServer.el("chapterid", c.chapterId)).append(StubServer.el("categoryid", pt.categoryId))
                                .append(StubServer.el("categoryname", pt.categoryName)).append("</category>");
                    }
                }
            }
        }
        return sb.append("</weakspots>").toString();
    }

    /** studentId, categoryId -> success when the point was a weak spot of the student; it is then mastered. */
    static String master(StubServer s, WrongBookData d, Map<String, String> p) {
        String userId = userId(s, p.get("studentId"));
        boolean ok = userId != null && weak(d, userId, p.get("categoryId"));
        if (ok) {
            Entry e = entry(userId, null);
            e.categoryId = p.get("categoryId");
            d.mastered.add(e);
        }
        return StubServer.success(ok);
    }

    /** categoryid -> the store's questions on that knowledge point, in random order (camel-case tags). */
    static String practice(WrongBookData d, Map<String, String> p) {
        List<Question> found = new ArrayList<Question>();
        for (Question q : d.questions) if (q.categoryId.equals(p.get("categoryid"))) found.add(q);
        java.util.Collections.shuffle(found);
        StringBuilder sb = new StringBuilder("<questions>");
        for (Question q : found) {
            sb.append("<ques>").append(StubServer.el("id", q.quesId)).append(StubServer.el("quesType", q.quesTypeName))
                    .append(StubServer.el("QuesNumber", q.quesNumber)).append(StubServer.el("quesBody", q.body))
                    .append(StubServer.el("quesAnswer", q.answer)).append(StubServer.el("quesParse", q.parse));
            for (int i = 0; i < q.options.size(); i++) sb.append(StubServer.el("option" + (char) ('A' + i), q.options.get(i)));
            sb.append(StubServer.el("CategoryID", q.categoryId)).append(StubServer.el("categoryname", point(d, q.categoryId).categoryName))
                    .append("</ques>");
        }
        return sb.append("</questions>").toString();
    }

    // ---- helpers ----

    /**
     * The favourite questions: HomeworkApi keeps what the app collects (SubmitFavoritesQues.aspx) and cancels
     * (DelStudentFavoritesQues.aspx), by student id; this area lists them by its outline.
     */
    static List<Entry> favorites(StubServer s) {
        List<Entry> r = new ArrayList<Entry>();
        for (Map.Entry<String, Set<Integer>> f : HomeworkApi.state(s).favorites.entrySet()) {
            String userId = userId(s, f.getKey());
            if (userId != null) for (Integer id : f.getValue()) r.add(entry(userId, "" + id));
        }
        return r;
    }

    /** The account whose student id the app sent, or null. */
    static String userId(StubServer s, String studentId) {
        for (StubServer.User u : s.data.users)
            if (studentId != null && studentId.length() > 0 && studentId.equals(u.studentId)) return u.userId;
        return null;
    }

    static boolean weak(WrongBookData d, String userId, String categoryId) {
        for (Entry m : d.mastered) if (m.userId.equals(userId) && m.categoryId.equals(categoryId)) return false;
        for (Entry e : d.wrong) {
            Question q = question(d, e.quesId);
            if (e.userId.equals(userId) && q != null && q.categoryId.equals(categoryId)) return true;
        }
        return false;
    }

    /** How many of the user's questions of the list fall in the grade (and chapter, and node, when given). */
    static int count(WrongBookData d, List<Entry> list, String userId, String gradeId, String chapterId, String nodeId) {
        int n = 0;
        for (Entry e : list) {
            Question q = question(d, e.quesId);
            if (!e.userId.equals(userId) || q == null || !gradeOf(d, q).equals(gradeId)) continue;
            if ((chapterId == null || chapterOf(d, q).equals(chapterId)) && (nodeId == null || q.nodeId.equals(nodeId))) n++;
        }
        return n;
    }

    static Entry entry(String userId, String quesId) {
        Entry e = new Entry();
        e.userId = userId;
        e.quesId = quesId;
        e.createDate = new SimpleDateFormat("yyyy/M/d H:m:s").format(new Date());
        return e;
    }

    static Entry find(List<Entry> list, String userId, String quesId) {
        for (Entry e : list) if (e.userId.equals(userId) && e.quesId.equals(quesId)) return e;
        return null;
    }

    static Question question(WrongBookData d, String id) {
        for (Question q : d.questions) if (q.quesId.equals(id)) return q;
        return null;
    }

    static Point point(WrongBookData d, String id) {
        for (Point pt : d.points) if (pt.categoryId.equals(id)) return pt;
        return null;
    }

    static Chapter chapter(WrongBookData d, String id) {
        for (Chapter c : d.chapters) if (c.chapterId.equals(id)) return c;
        return null;
    }

    static Grade grade(WrongBookData d, String id) {
        for (Grade g : d.grades) if (g.gradeId.equals(id)) return g;
        return null;
    }

    static String chapterOf(WrongBookData d, Question q) {
        for (Node n : d.nodes) if (n.nodeId.equals(q.nodeId)) return n.chapterId;
        return "";
    }

    static String gradeOf(WrongBookData d, Question q) {
        Chapter c = chapter(d, chapterOf(d, q));
        return c == null ? "" : c.gradeId;
    }
}
