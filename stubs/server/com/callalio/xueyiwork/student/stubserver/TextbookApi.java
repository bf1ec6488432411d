package com.callalio.xueyiwork.student.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's endpoints for textbooks and the manual homework choice. Its store is
 * stubs/server/textbook.json: the resource types, the textbooks (versions) of each question bank with their
 * grades (books), the teachers' TR homework of each grade; it keeps in memory each student's textbooks.
 */
final class TextbookApi {
    private TextbookApi() {
    }

    /** The store; gson fills it from textbook.json. */
    static class TextbookData {
        List<TrType> trTypes = new ArrayList<TrType>();
        List<Material> materials = new ArrayList<Material>();
        List<TrHomework> homeworks = new ArrayList<TrHomework>();
        List<Textbook> textbooks = new ArrayList<Textbook>();
    }

    static class TrType {
        int id;
        String name;
    }

    /** A textbook version of a question bank, with the resource types it is offered in. */
    static class Material {
        int id, bankId, order;
        String name;
        List<Integer> trTypes = new ArrayList<Integer>();
        List<Grade> grades = new ArrayList<Grade>();
    }

    static class Grade {
        int id, order;
        String name;
    }

    static class TrHomework {
        int id, gradeId, trType, quesNumber;
        String name;
    }

    /** One textbook of a student: a material's grade in one resource type. */
    static class Textbook {
        String studentId;
        int materialId, gradeId, trType;
    }

    static TextbookData store(StubServer s) {
        return s.store("textbook", TextbookData.class);
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        if (key.equals("homework.example/user/getalltrtypes.aspx")) return trTypes(store(s));
        if (key.equals("homework.example/user/gettrteachmaterials.aspx")) return materials(store(s), p);
        if (key.equals("homework.example/user/gettrgrade.aspx")) return grades(store(s), p);
        if (key.equals("homework.example/student/gettrlistbystudentid.aspx")) return textbooks(store(s), p);
        if (key.equals("homework.example/student/addstudentteachmaterials.aspx")) return add(store(s), p);
        if (key.equals("homework.example/student/deletestudentteachmaterials.aspx")) return delete(store(s), p);
        if (key.equals("homework.example/zyt/gettrbighomeworklistbygradeid.aspx")) return homeworks(store(s), p);
        if (key.equals("homework.example/user/getstudentiscanscancard.aspx")) return joinForScan(s, p);
        if (key.equals("homework.example/user/getisarrangehomework.aspx")) return submitChoice(s, store(s), p);
        return null;
    }

    // ---- endpoints ----

    /** No params -> every resource type: tr (id, trname). */
    static String trTypes(TextbookData d) {
        StringBuilder sb = new StringBuilder("<trtypes>");
        for (TrType t : d.trTypes)
            sb.append("<tr>").append(StubServer.el("id", "" + t.id)).append(StubServer.el("trname", t.name)).append("</tr>");
        return sb.append("</trtypes>").toString();
    }

    /** bankId, trtype -> the bank's textbooks offered in that type, as nodes (nodeid, nodename, ordernumber). */
    static String materials(TextbookData d, Map<String, String> p) {
        int bankId = StubServer.num(p.get("bankId")), trType = StubServer.num(p.get("trtype"));
        List<Material> found = new ArrayList<Material>();
        for (Material m : d.materials)
            if (m.bankId == bankId && m.trTypes.contains(trType)) found.add(m);
        Collections.sort(found, new Comparator<Material>() {
            public int compare(Material a, Material b) {
                return a.order - b.order;
            }
        });
        StringBuilder sb = new StringBuilder("<teachmaterials>");
        for (Material m : found) sb.append(node(m.id, m.name, m.order));
        return sb.append("</teachmaterials>").toString();
    }

    /** teachmaterialID, trtype -> the textbook's grades (books), as nodes; none when the textbook isn't offered in that type. */
    static String grades(TextbookData d, Map<String, String> p) {
        Material m = material(d, StubServer.num(p.get("teachmaterialID")));
        StringBuilder sb = new StringBuilder("<grades>");
        if (m != null && m.trTypes.contains(StubServer.num(p.get("trtype"))))
            for (Grade g : m.grades) sb.append(node(g.id, g.name, g.order));
        return sb.append("</grades>").toString();
    }

    /** studentid -> the student's textbooks: tr (teachmaterialid, teachmaterialname, gradeid, gradename, bankid, type, trname). */
    static String textbooks(TextbookData d, Map<String, String> p) {
        String studentId = str(p.get("studentid"));
        StringBuilder sb = new StringBuilder("<trlist>");
        for (Textbook t : d.textbooks) {
            if (!t.studentId.equals(studentId)) continue;
            Material m = material(d, t.materialId);
            Grade g = grade(m, t.gradeId);
            if (m == null || g == null) continue;
            sb.append("<tr>").append(StubServer.el("teachmaterialid", "" + m.id))
                    .append(StubServer.el("teachmaterialname", m.name)).append(StubServer.el("gradeid", "" + g.id))
                    .append(StubServer.el("gradename", g.name)).append(StubServer.el("bankid", "" + m.bankId))
                    .append(StubServer.el("type", "" + t.trType)).append(StubServer.el("trname", trName(d, t.trType)))
                    .append("</tr>");
        }
        return sb.append("</trlist>").toString();
    }

    /**
     * studentid, bankId, teachmaterialid, gradeid, trtype (+ teachmaterialname, gradename) -> success true when the
     * grade belongs to the textbook of that bank, the textbook is offered in that type and the student hasn't it yet.
     */
    static String add(TextbookData d, Map<String, String> p) {
        String studentId = str(p.get("studentid"));
        Material m = material(d, StubServer.num(p.get("teachmaterialid")));
        int gradeId = StubServer.num(p.get("gradeid")), trType = StubServer.num(p.get("trtype"));
        boolean ok = studentId.length() > 0 && m != null && m.bankId == StubServer.num(p.get("bankId"))
                && m.trTypes.contains(trType) && grade(m, gradeId) != null && find(d, studentId, m.id, gradeId, trType) == null;
        if (ok) {
            Textbook t = new Textbook();
            t.studentId = studentId;
            t.materialId = m.id;
            t.gradeId = gradeId;
            t.trType = trType;
            d.textbooks.add(t);
        }
        return StubServer.success(ok);
    }

    /** studentid, teachmaterialid, gradeid, trtype -> success true when the student had that textbook (now removed). */
    static String delete(TextbookData d, Map<String, String> p) {
        Textbook t = find(d, str(p.get("studentid")), StubServer.num(p.get("teachmaterialid")), StubServer.num(p.get("gradeid")), StubServer.num(p.get("trtype")));
        if (t != null) d.textbooks.remove(t);
        return StubServer.success(t != null);
    }

    /** gradeid -> the teachers' TR homework of that grade: trhomework (trhomeworkid, trhomeworkname, quesnumber). */
    static String homeworks(TextbookData d, Map<String, String> p) {
        int gradeId = StubServer.num(p.get("gradeid"));
        StringBuilder sb = new StringBuilder("<trhomeworks>");
        for (TrHomework h : d.homeworks)
            if (h.gradeId == gradeId)
                sb.append("<trhomework>").append(StubServer.el("trhomeworkid", "" + h.id))
                        .append(StubServer.el("trhomeworkname", h.name)).append(StubServer.el("quesnumber", "" + h.quesNumber))
                        .append("</trhomework>");
        return sb.append("</trhomeworks>").toString();
    }

    /** userid, classid -> the user joins the class for scanning; success only for the class the user is bound to. */
    static String joinForScan(StubServer s, Map<String, String> p) {
        return StubServer.success(inClass(s, str(p.get("userid")), str(p.get("classid"))));
    }

    /**
     * userid, teachmaterialid, gradeid, classid, trtype -> success is true when the user's class has TR homework
     * arranged for that grade and type; false when the user isn't bound to that class.
     */
    static String submitChoice(StubServer s, TextbookData d, Map<String, String> p) {
        String userId = str(p.get("userid")), classId = str(p.get("classid"));
        int gradeId = StubServer.num(p.get("gradeid")), trType = StubServer.num(p.get("trtype"));
        if (!inClass(s, userId, classId)) return StubServer.success(false);
        boolean arranged = false;
        for (TrHomework h : d.homeworks) if (h.gradeId == gradeId && h.trType == trType) arranged = true;
        return StubServer.success(arranged);
    }

    // ---- helpers ----

    /** Whether the user is bound to the class (the account's class, kept by ClassApi). */
    static boolean inClass(StubServer s, String userId, String classId) {
        StubServer.User u = s.findId(userId);
        return u != null && u.classId != null && u.classId.length() > 0 && u.classId.equals(classId);
    }

    static Material material(TextbookData d, int id) {
        for (Material m : d.materials) if (m.id == id) return m;
        return null;
    }

    static Grade grade(Material m, int id) {
        if (m != null) for (Grade g : m.grades) if (g.id == id) return g;
        return null;
    }

    static Textbook find(TextbookData d, String studentId, int materialId, int gradeId, int trType) {
        for (Textbook t : d.textbooks)
            if (t.studentId.equals(studentId) && t.materialId == materialId && t.gradeId == gradeId && t.trType == trType)
                return t;
        return null;
    }

    static String trName(TextbookData d, int id) {
        for (TrType t : d.trTypes) if (t.id == id) return t.name;
        return "";
    }

    static String node(int id, String name, int order) {
        return "<nodes>" + StubServer.el("nodeid", "" + id) + StubServer.el("nodename", name)
                + StubServer.el("ordernumber", "" + order) + "</nodes>";
    }

    static String str(String v) {
        return v == null ? "" : v.trim();
    }
}
