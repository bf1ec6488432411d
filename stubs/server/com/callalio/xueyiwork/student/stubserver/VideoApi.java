package com.callalio.xueyiwork.student.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The replacement server's endpoints for videos. Store: stubs/server/video.json: the course videos' category
 * groups by subject bank and grade, the videos with their clips (id, length in seconds), the school's teachers and
 * their videos. The clip files are made here (bytes computed from the video and clip ids, about 100 bytes a second)
 * and served encrypted the way the app's video/VideoFileCrypto reads them: 1,000,000-byte pieces, each AES/ECB with
 * PKCS padding under the key of that video and clip. A clip marked "missing" is listed but has no file (404). Binary
 * files don't pass the server's text replies, so they are served by their own contexts (/tifen/clip/, /video/school/)
 * on the same HttpServer.
 */
public final class VideoApi {
    private VideoApi() {
    }

    /** The store; gson fills it from video.json. */
    static class VideoData {
        List<Group> groups = new ArrayList<Group>();
        List<Video> videos = new ArrayList<Video>();
        List<Teacher> teachers = new ArrayList<Teacher>();
        List<TeacherVideo> teacherVideos = new ArrayList<TeacherVideo>();
    }

    /** A group of categories (a chapter) of a subject bank (1..18) and grade (1..6). */
    static class Group {
        int bankId, gradeId;
        String name;
        List<Integer> categories = new ArrayList<Integer>();
    }

    /** A category's video: its id is the category id; whenlong in seconds. */
    public static class Video {
        public int id, whenlong;
        public String name;
        public List<Clip> clips = new ArrayList<Clip>();
    }

    public static class Clip {
        public int id, wl;
        public boolean missing;
    }

    static class Teacher {
        int teacherid, schoolid;
        String teachername;
    }

    static class TeacherVideo {
        int teacherid;
        String bankname, title, fdesc, file, filesize;
    }

    /** Plain bytes per second of a clip. */
    static final int BYTES_PER_SECOND = 100;
    /** VideoFileCrypto's piece of plain text; each piece is encrypted on its own. */
    static final int PIECE = 1000000;

    static VideoData store(StubServer s) {
        return s.store("video", VideoData.class);
    }

    /** Adds the contexts that serve the clip files to the server's HttpServer. */
    static void addFileContexts(final StubServer s) {
        HttpHandler files = new HttpHandler() {
            public void handle(HttpExchange ex) {
                serveFile(s, ex);
            }
        };
        s.http.createContext("/tifen/clip/", files);
        s.http.createContext("/video/school/", files);
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        if (key.equals("portal.example/tifen/getvideolist.aspx")) return videoList(s, p);
        if (key.equals("portal.example/tifen/getvideoinfobyid.aspx")) return videoInfo(s, p, key.substring(0, key.indexOf('/')));
        if (key.endsWith("/video/getvideoteacherinfo.aspx")) return teachers(s, p);
        if (key.endsWith("/video/getvideoinfobyteacherid.aspx")) return teacherVideos(s, p, key.substring(0, key.indexOf('/')));
        return null;
    }

    /** bankid, gradeid -> {"success_response":{"categories":{"item":[{"name", "category":[{"id","value"}]}]}}}. */
    static String videoList(StubServer s, Map<String, String> p) {
        VideoData d = store(s);
        StringBuilder sb = new StringBuilder("{\"success_response\":{\"categories\":{\"item\":[");
        int n = 0;
        for (Group g : d.groups) {
            if (!("" + g.bankId).equals(p.get("bankid")) || !("" + g.gradeId).equals(p.get("gradeid"))) continue;
            if (n++ > 0) sb.append(',');
            sb.append("{\"name\":").append(StubServer.json(g.name)).append(",\"category\":[");
            for (int i = 0; i < g.categories.size(); i++) {
                Video v = find(d, g.categories.get(i));
                if (i > 0) sb.append(',');
                sb.append("{\"id\":").append(g.categories.get(i)).append(",\"value\":").append(StubServer.json(v != null ? v.name : "")).append('}');
            }
            sb.append("]}");
        }
        return sb.append("]}}}").toString();
    }

    /** videoid -> {"success_response":{"count","whenlong","childvideo":[{"id","wl","url"}]}}; unknown: error_response. */
    static String videoInfo(StubServer s, Map<String, String> p, String host) {
        Video v = find(store(s), StubServer.num(String.valueOf(p.get("videoid"))));
        if (v == null) return "{\"error_response\":{\"code\":\"404\",\"msg\":\"视频不存在\"}}";
        StringBuilder sb = new StringBuilder("{\"success_response\":{\"count\":" + v.clips.size() + ",\"whenlong\":" + v.whenlong
                + ",\"childvideo\":[");
        for (int i = 0; i < v.clips.size(); i++) {
            Clip c = v.clips.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"id\":").append(c.id).append(",\"wl\":").append(c.wl).append(",\"url\":")
                    .append(StubServer.json("http://" + host + "/tifen/clip/" + v.id + "_" + c.id + ".mp4")).append('}');
        }
        return sb.append("]}}").toString();
    }

    /** schoolid -> {"success_response":[{"teacherid","teachername","schoolid","bankname"}]}: one entry per teacher and subject. */
    static String teachers(StubServer s, Map<String, String> p) {
        VideoData d = store(s);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Teacher t : d.teachers) {
            if (!("" + t.schoolid).equals(p.get("schoolid"))) continue;
            List<String> banks = new ArrayList<String>();
            for (TeacherVideo v : d.teacherVideos)
                if (v.teacherid == t.teacherid && !banks.contains(v.bankname)) banks.add(v.bankname);
            for (String bank : banks) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("teacherid", t.teacherid);
                m.put("teachername", t.teachername);
                m.put("schoolid", t.schoolid);
                m.put("bankname", bank);
                list.add(m);
            }
        }
        return "{\"success_response\":" + new Gson().toJson(list) + "}";
    }

    /** teacherid -> {"success_response":[{"title","bankname","fdesc","filesize","mp4transpath","jpgtranspath"}]}. */
    static String teacherVideos(StubServer s, Map<String, String> p, String host) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (TeacherVideo v : store(s).teacherVideos) {
            if (!("" + v.teacherid).equals(p.get("teacherid"))) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("title", v.title);
            m.put("bankname", v.bankname);
            m.put("fdesc", v.fdesc);
            m.put("filesize", v.filesize);
            m.put("mp4transpath", "http://" + host + v.file);
            m.put("jpgtranspath", "");
            list.add(m);
        }
        return "{\"success_response\":" + new Gson().toJson(list) + "}";
    }

    /** GET /tifen/clip/VIDEO_CLIP.mp4 (encrypted clip) or /video/school/NAME.mp4 (plain file). */
    static void serveFile(StubServer s, HttpExchange ex) {
        int status = 404;
        byte[] out = new byte[0];
        String path = ex.getRequestURI().getPath();
        try {
            VideoData d = store(s);
            if (path.startsWith("/tifen/clip/")) {
                String[] ids = path.substring("/tifen/clip/".length()).replace(".mp4", "").split("_");
                Video v = ids.length == 2 ? find(d, StubServer.num(ids[0])) : null;
                Clip c = null;
                if (v != null) for (Clip x : v.clips) if (("" + x.id).equals(ids[1])) c = x;
                if (c != null && !c.missing) {
                    out = encrypt(clipBytes(v.id, c.id, c.wl), v.id, c.id);
                    status = 200;
                }
            } else {
                for (TeacherVideo v : d.teacherVideos)
                    if (v.file.equals(path)) {
                        out = plainBytes(path, StubServer.num(v.filesize));
                        status = 200;
                    }
            }
            ex.getResponseHeaders().set("Content-Type", status == 200 ? "video/mp4" : "text/plain");
            ex.sendResponseHeaders(status, status == 200 ? out.length : -1);
            if (status == 200) {
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
            System.out.println("[stub] GET " + path + " -> " + status + " (" + out.length + " bytes)");
        } catch (Throwable t) {
            System.out.println("[stub] " + path + " failed: " + t);
        } finally {
            ex.close();
        }
    }

    /** The plain bytes of a clip: a small header naming the video and clip, then wl seconds of filler. */
    public static byte[] clipBytes(int videoId, int clipId, int seconds) {
        return plainBytes("clip " + videoId + "_" + clipId, Math.max(1, seconds) * BYTES_PER_SECOND);
    }

    static byte[] plainBytes(String name, int size) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] head = ("\0\0\0\u0018ftypmp42 " + name + "\n").getBytes(StandardCharsets.UTF_8);
        b.write(head, 0, head.length);
        for (int i = 0; b.size() < Math.max(size, head.length); i++) b.write((i * 31 + name.length()) & 0xff);
        return b.toByteArray();
    }

    /** Encrypts the plain bytes piece by piece as VideoFileCrypto.decryptFile reads them. */
    static byte[] encrypt(byte[] plain, int videoId, int clipId) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(videoId, clipId).getBytes(StandardCharsets.UTF_8), "AES"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += PIECE) {
            byte[] piece = cipher.doFinal(plain, i, Math.min(PIECE, plain.length - i));
            out.write(piece, 0, piece.length);
        }
        return out.toByteArray();
    }

    /** The clip key: the first 16 hex digits, upper case, of the MD5 of the app's salt, video id and clip id. */
    static String key(int videoId, int clipId) {
        return StubServer.md5("KEY_SALT_PLACEHOLDER_" + videoId + "_" + clipId).substring(0, 16).toUpperCase();
    }

    /** The store's video (for tests): its clips can be marked missing or put back. */
    public static Video video(int id) {
        return find(store(StubServer.start()), id);
    }

    static Video find(VideoData d, int id) {
        for (Video v : d.videos) if (v.id == id) return v;
        return null;
    }
}
