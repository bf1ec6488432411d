package com.callalio.xueyiwork.student.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's endpoints for famous exam papers: the paged paper list with its filters, the
 * offline download (the link to a paper file) and the paper file itself.
 * Store: stubs/server/paper.json (the provinces in the app's order, the papers); the downloads the app asks for are
 * kept in memory.
 * The paper file (.xy) is made here in the layout the app's FamousPaperLoader reads: a 10001-byte header (bytes 0 and 1
 * adding up to 2 = "XML only", the XML's length little-endian at offset 8) and then the paper's XML. The app's file
 * holds that XML encrypted with a key that its code derives from blanked strings; no key can be had, so the app stops
 * where it derives the key, before it reads any question: the XML is a paper with none.
 */
public final class PaperApi {
    private PaperApi() {
    }

    /** The store; gson fills it from paper.json. */
    static class PaperData {
        /** ProvinceOld of the app without its first entry 全国: the app sends the position in this list, -1 for 全国. */
        List<String> provinces = new ArrayList<String>();
        List<Paper> papers = new ArrayList<Paper>();
        /** The papers the app asked to download (PaperOfflineDownLoad.aspx), by id, in order. */
        List<String> downloads = new ArrayList<String>();
    }

    static class Paper {
        String id, title, note, province, paperLevel, time; // time: yyyy-MM-dd HH:mm:ss
        int bankId, learnGrade, paperType, paperYear;
    }

    static PaperData store(StubServer s) {
        return s.store("paper", PaperData.class);
    }

    /** How often the running server was asked to download the paper (PaperOfflineDownLoad.aspx), for tests. */
    public static int downloads(String paperId) {
        StubServer s = StubServer.get();
        if (s == null) return 0;
        synchronized (s) {
            int n = 0;
            for (String id : store(s).downloads) if (id.equals(paperId)) n++;
            return n;
        }
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        if (key.equals("paper-service.example/query/paperquery.aspx")) return query(store(s), p);
        if (key.equals("paper.example/service/paperofflinedownload.aspx")) return download(store(s), p);
        if (key.startsWith("paper.example/service/papers/") && key.endsWith(".xy"))
            return file(store(s), key.substring("paper.example/service/papers/".length(), key.length() - 3));
        return null;
    }

    /**
     * bankid, learnGrade, paperType (absent = any), paperYear (absent = any), province (position in provinces, -1 =
     * all), curPage (10 a page) -> allCount, curPage, curCount, then per paper id title note learnGrade paperType
     * province paperYear paperLevel time.
     */
    static String query(PaperData d, Map<String, String> p) {
        if (!p.containsKey("bankid") || StubServer.num(p.get("bankid")) <= 0) return StubServer.error("papers", "401", "缺少题库参数");
        long bank = StubServer.num(p.get("bankid"));
        long grade = p.containsKey("learnGrade") ? StubServer.num(p.get("learnGrade")) : 0;
        long type = p.containsKey("paperType") ? StubServer.num(p.get("paperType")) : 0;
        long year = p.containsKey("paperYear") ? StubServer.num(p.get("paperYear")) : 0;
        int prov = p.containsKey("province") ? (int) StubServer.num(p.get("province")) : -1;
        if (prov >= d.provinces.size()) return StubServer.error("papers", "402", "省份不存在");
        String province = prov < 0 ? null : d.provinces.get(prov);
        List<Paper> found = new ArrayList<Paper>();
        for (Paper x : d.papers)
            if (x.bankId == bank && (grade <= 0 || x.learnGrade == grade) && (type <= 0 || x.paperType == type)
                    && (year <= 0 || x.paperYear == year) && (province == null || province.equals(x.province)))
                found.add(x);
        int page = (int) Math.max(1, StubServer.num(p.containsKey("curPage") ? p.get("curPage") : "1"));
        int from = Math.min(found.size(), (page - 1) * 10), to = Math.min(found.size(), page * 10);
        StringBuilder sb = new StringBuilder("<papers response=\"success\">");
        sb.append(StubServer.el("allCount", "" + found.size())).append(StubServer.el("curPage", "" + page))
                .append(StubServer.el("curCount", "" + (to - from)));
        for (Paper x : found.subList(from, to))
            sb.append("<paper>").append(StubServer.el("id", x.id)).append(StubServer.el("title", x.title))
                    .append(StubServer.el("note", x.note)).append(StubServer.el("learnGrade", "" + x.learnGrade))
                    .append(StubServer.el("paperType", "" + x.paperType)).append(StubServer.el("province", x.province))
                    .append(StubServer.el("paperYear", "" + x.paperYear)).append(StubServer.el("paperLevel", x.paperLevel))
                    .append(StubServer.el("time", x.time)).append("</paper>");
        return sb.append("</papers>").toString();
    }

    /** bankid, id -> the link of the paper's file as the first child's text (the app reads item(0)'s first child). */
    static String download(PaperData d, Map<String, String> p) {
        Paper x = find(d, p.get("id"));
        if (x == null || x.bankId != StubServer.num(p.get("bankid"))) return StubServer.error("download", "403", "试卷不存在");
        d.downloads.add(x.id);
        return "<download response=\"success\">" + StubServer.el("url", "http://paper.example/service/papers/" + x.id + ".xy")
                + "</download>";
    }

    /** The paper's file: the header, then the paper's XML (see the class comment). Unknown id: null (404). */
    static String file(PaperData d, String id) {
        if (find(d, id) == null) return null;
        String xml = "<paper response=\"success\"></paper>";
        char[] header = new char[10001];
        header[0] = 1;
        header[1] = 1;
        header[8] = (char) xml.length(); // little-endian, below 0x80: the header passes the server's text reply unchanged
        return new String(header) + xml;
    }

    static Paper find(PaperData d, String id) {
        for (Paper x : d.papers) if (x.id.equals(id)) return x;
        return null;
    }
}
