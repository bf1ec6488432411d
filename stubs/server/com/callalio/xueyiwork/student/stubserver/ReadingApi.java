package com.callalio.xueyiwork.student.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's endpoints for reading: articles, reading lists, collecting.
 * Store: stubs/server/reading.json (articles by class); the favourites that users collect are kept in memory.
 */
public final class ReadingApi {
    private ReadingApi() {
    }

    /** The store; gson fills it from reading.json. */
    static class ReadingData {
        List<Article> articles = new ArrayList<Article>();
        List<Favorite> favorites = new ArrayList<Favorite>();
    }

    static class Article {
        String id, classId, className, title, time, intro, content; // time: yyyy-MM-dd HH:mm:ss
        int hits;
    }

    /** One article a user collected (AddFavoritesArticle.aspx). */
    public static class Favorite {
        public String userId, articleId, channelId, title, intro, addTime, createDate;
    }

    static ReadingData store(StubServer s) {
        return s.store("reading", ReadingData.class);
    }

    /** The favourite articles of a user in the running server, newest first (for other areas and tests). */
    public static List<Favorite> favorites(String userId) {
        StubServer s = StubServer.get();
        if (s == null) return new ArrayList<Favorite>();
        synchronized (s) {
            return favorites(store(s), userId);
        }
    }

    static List<Favorite> favorites(ReadingData d, String userId) {
        List<Favorite> r = new ArrayList<Favorite>();
        for (Favorite f : d.favorites) if (f.userId.equals(userId)) r.add(0, f);
        return r;
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        if (key.equals("portal.example/showarticleclass.aspx")) return articleList(store(s), p);
        if (key.equals("portal.example/showarticle.aspx")) return article(store(s), p);
        if (key.equals("homework.example/zyt/getfavoritesarticle.aspx")) return getFavorites(store(s), p);
        if (key.equals("homework.example/zyt/addfavoritesarticle.aspx")) return addFavorite(s, store(s), p);
        if (key.equals("homework.example/zyt/deletefavoritesarticle.aspx")) return deleteFavorite(store(s), p);
        return null;
    }

    /** ClassID, page (10 a page), IntroNum (intro length) -> a (total), c (page), then i t n h m j per article. */
    static String articleList(ReadingData d, Map<String, String> p) {
        List<Article> found = new ArrayList<Article>();
        for (Article a : d.articles) if (a.classId.equals(p.get("ClassID"))) found.add(a);
        int page = (int) Math.max(1, StubServer.num(p.containsKey("page") ? p.get("page") : "1"));
        int introNum = p.containsKey("IntroNum") ? StubServer.num(p.get("IntroNum")) : 0;
        StringBuilder sb = new StringBuilder("<articles>");
        sb.append(StubServer.el("a", "" + found.size())).append(StubServer.el("c", "" + page));
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            Article a = found.get(i);
            String intro = a.intro == null ? "" : a.intro;
            if (introNum > 0 && intro.length() > introNum) intro = intro.substring(0, introNum);
            sb.append("<item>").append(StubServer.el("i", a.id)).append(StubServer.el("t", a.title))
                    .append(StubServer.el("n", a.className)).append(StubServer.el("h", "" + a.hits))
                    .append(StubServer.el("m", a.time.substring(0, 10))).append(StubServer.el("j", intro)).append("</item>");
        }
        return sb.append("</articles>").toString();
    }

    /** ArticleID -> t (title), n (class name), a (add time), c (HTML content); each read counts a hit. None -> 404. */
    static String article(ReadingData d, Map<String, String> p) {
        Article a = find(d, p.get("ArticleID"));
        if (a == null) return null;
        a.hits++;
        return "<article>" + StubServer.el("t", a.title) + StubServer.el("n", a.className) + StubServer.el("a", a.time)
                + "<c><![CDATA[" + a.content + "]]></c></article>";
    }

    /**
     * userid, articleid -> result (whether the user collected it); without articleid: userid, pageindex, pagesize ->
     * totalcount and that page of the user's favourites, newest first.
     */
    static String getFavorites(ReadingData d, Map<String, String> p) {
        String userId = p.get("userid");
        if (p.containsKey("articleid")) {
            return "<favorites>" + StubServer.el("result", "" + (findFavorite(d, userId, p.get("articleid")) != null)) + "</favorites>";
        }
        List<Favorite> mine = favorites(d, userId);
        int size = (int) Math.max(1, StubServer.num(p.containsKey("pagesize") ? p.get("pagesize") : "10"));
        int page = (int) Math.max(1, StubServer.num(p.containsKey("pageindex") ? p.get("pageindex") : "1"));
        StringBuilder sb = new StringBuilder("<favorites>").append(StubServer.el("totalcount", "" + mine.size()));
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Favorite f = mine.get(i);
            sb.append("<article>").append(StubServer.el("channelid", f.channelId)).append(StubServer.el("articleid", f.articleId))
                    .append(StubServer.el("title", f.title)).append(StubServer.el("intro", f.intro))
                    .append(StubServer.el("addtime", f.addTime)).append(StubServer.el("createdate", f.createDate)).append("</article>");
        }
        return sb.append("</favorites>").toString();
    }

    /** userid, articleid, channelid; body title, intro, postfix, addtime -> success; a known user, an existing article, once. */
    static String addFavorite(StubServer s, ReadingData d, Map<String, String> p) {
        String userId = p.get("userid"), articleId = p.get("articleid");
        if (s.findId(userId) == null || find(d, articleId) == null || findFavorite(d, userId, articleId) != null)
            return "<favorite>" + StubServer.el("success", "false") + "</favorite>";
        Favorite f = new Favorite();
        f.userId = userId;
        f.articleId = articleId;
        f.channelId = p.get("channelid");
        f.title = p.get("title");
        f.intro = p.get("intro");
        f.addTime = p.get("addtime");
        f.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        d.favorites.add(f);
        return "<favorite>" + StubServer.el("success", "true") + "</favorite>";
    }

    /** userid, articleid -> success when the user had collected it. */
    static String deleteFavorite(ReadingData d, Map<String, String> p) {
        Favorite f = findFavorite(d, p.get("userid"), p.get("articleid"));
        if (f != null) d.favorites.remove(f);
        return "<favorite>" + StubServer.el("success", "" + (f != null)) + "</favorite>";
    }

    static Article find(ReadingData d, String id) {
        for (Article a : d.articles) if (a.id.equals(id)) return a;
        return null;
    }

    static Favorite findFavorite(ReadingData d, String userId, String articleId) {
        for (Favorite f : d.favorites) if (f.userId.equals(userId) && f.articleId.equals(articleId)) return f;
        return null;
    }
}
