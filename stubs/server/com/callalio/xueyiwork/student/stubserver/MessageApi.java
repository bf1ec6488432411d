package com.callalio.xueyiwork.student.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's endpoints for teachers' messages and listening homework.
 * Store: stubs/server/message.json (teachers, their messages to students, the audio files); what the
 * app deletes and reads is kept in memory. The audio files are made here: an 8-bit mono WAV tone of the
 * store's length, every byte below 0x80, so that it passes the server's text reply unchanged (the app
 * names them .mp3; a player goes by the content).
 */
public final class MessageApi {
    private MessageApi() {
    }

    /** The store; gson fills it from message.json. */
    static class MessageData {
        List<Teacher> teachers = new ArrayList<Teacher>();
        List<Msg> messages = new ArrayList<Msg>();
        List<Audio> audios = new ArrayList<Audio>();
    }

    static class Teacher {
        String userId, name;
    }

    /** A teacher's message to a student: a text (comment) or a voice message (audio, a path on the host). */
    static class Msg {
        String id, teacherId, studentId, comment = "", audio = "", createdate; // createdate: yyyy-MM-dd HH:mm:ss
        boolean read;
    }

    /** An audio file the server serves: its path (lower case), length in seconds and tone. */
    static class Audio {
        String path;
        int seconds, hz;
    }

    static final int RATE = 8000;

    static MessageData store(StubServer s) {
        return s.store("message", MessageData.class);
    }

    /** The ids of the messages a student still has in the running server (for tests). */
    public static List<String> messageIds(String studentId) {
        List<String> r = new ArrayList<String>();
        StubServer s = StubServer.get();
        if (s == null) return r;
        synchronized (s) {
            for (Msg m : store(s).messages) if (m.studentId.equals(studentId)) r.add(m.id);
        }
        return r;
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        int slash = key.indexOf('/');
        String host = key.substring(0, slash), path = key.substring(slash);
        MessageData d = store(s);
        if (path.equals("/student/getnewestusermessagelistbystudent.aspx")) return newest(d, host, p.get("zxxkUserID"));
        if (path.equals("/student/getstudentmsglist.aspx")) return page(d, host, p);
        if (path.equals("/student/studentdeletemessage.aspx")) return deleteOne(d, p.get("messageid"), p.get("studentid"));
        if (path.equals("/student/deletemultitermstudentmessage.aspx")) return deleteAll(d, p.get("userid"), p.get("studentuserid"));
        if (path.equals("/student/isstudenthasnewnotice.aspx")) return hasNew(d, p.get("studentid"));
        for (Audio a : d.audios) if (a.path.equalsIgnoreCase(path)) return wav(a);
        return null;
    }

    /** zxxkUserID -> one row per teacher, the newest message of each, newest first; the student has then read them all. */
    static String newest(MessageData d, String host, String studentId) {
        Map<String, Msg> newest = new LinkedHashMap<String, Msg>();
        for (Msg m : d.messages) {
            if (!m.studentId.equals(studentId)) continue;
            Msg n = newest.get(m.teacherId);
            if (n == null || m.createdate.compareTo(n.createdate) > 0) newest.put(m.teacherId, m);
            m.read = true;
        }
        List<Msg> rows = new ArrayList<Msg>(newest.values());
        Collections.sort(rows, NEWEST_FIRST);
        StringBuilder sb = new StringBuilder("<messages>");
        for (Msg m : rows) sb.append(row(d, host, m, false));
        return sb.append("</messages>").toString();
    }

    /** zxxkuserid (student), userid (teacher), pageindex (from 1), pagesize -> that page of their messages, newest first. */
    static String page(MessageData d, String host, Map<String, String> p) {
        List<Msg> all = new ArrayList<Msg>();
        for (Msg m : d.messages)
            if (m.studentId.equals(p.get("zxxkuserid")) && m.teacherId.equals(p.get("userid"))) all.add(m);
        Collections.sort(all, NEWEST_FIRST);
        int index = Math.max(1, StubServer.num(p.get("pageindex")));
        int size = Math.max(1, StubServer.num(p.get("pagesize")));
        StringBuilder sb = new StringBuilder("<messages>");
        for (Msg m : StubServer.page(sb, all, index, size)) sb.append(row(d, host, m, true));
        return sb.append("</messages>").toString();
    }

    /** messageid, studentid: deletes one of the student's messages. */
    static String deleteOne(MessageData d, String messageId, String studentId) {
        for (Msg m : d.messages)
            if (m.id.equals(messageId) && m.studentId.equals(studentId)) {
                d.messages.remove(m);
                return StubServer.success(true);
            }
        return StubServer.success(false);
    }

    /** userid (teacher), studentuserid: deletes all the teacher's messages to the student. */
    static String deleteAll(MessageData d, String teacherId, String studentId) {
        boolean any = false;
        for (int i = d.messages.size() - 1; i >= 0; i--) {
            Msg m = d.messages.get(i);
            if (m.teacherId.equals(teacherId) && m.studentId.equals(studentId)) {
                d.messages.remove(i);
                any = true;
            }
        }
        return StubServer.success(any);
    }

    /** studentid -> whether the student has a message not yet read. */
    static String hasNew(MessageData d, String studentId) {
        boolean any = false;
        for (Msg m : d.messages) any |= m.studentId.equals(studentId) && !m.read;
        return "<notice>" + StubServer.el("HasNewMessage", "" + any) + "</notice>";
    }

    static String row(MessageData d, String host, Msg m, boolean detail) {
        String name = "";
        for (Teacher t : d.teachers) if (t.userId.equals(m.teacherId)) name = t.name;
        String audio = m.audio == null || m.audio.length() == 0 ? "" : "http://" + host + m.audio;
        StringBuilder sb = new StringBuilder("<studentMessage>");
        sb.append(StubServer.el("name", name)).append(StubServer.el("comment", m.comment))
                .append(StubServer.el("audiopath", audio)).append(StubServer.el("createdate", m.createdate))
                .append(StubServer.el("userid", m.teacherId));
        if (detail) {
            int seconds = 0;
            for (Audio a : d.audios) if (a.path.equalsIgnoreCase(m.audio)) seconds = a.seconds;
            sb.append(StubServer.el("id", m.id)).append(StubServer.el("audiolength", "" + seconds));
        }
        return sb.append("</studentMessage>").toString();
    }

    /** A WAV file (PCM, 8 kHz, 8 bit, mono) of the audio's length holding its tone; all bytes below 0x80. */
    static String wav(Audio a) {
        int n = a.seconds * RATE;
        while (!low(n) || !low(n + 36)) n--; // sizes whose little-endian bytes are all below 0x80
        StringBuilder sb = new StringBuilder("RIFF");
        int32(sb, n + 36);
        sb.append("WAVEfmt ");
        int32(sb, 16);
        sb.append((char) 1).append((char) 0).append((char) 1).append((char) 0); // PCM, mono
        int32(sb, RATE);
        int32(sb, RATE); // bytes a second
        sb.append((char) 1).append((char) 0).append((char) 8).append((char) 0); // block align 1, 8 bits
        sb.append("data");
        int32(sb, n);
        for (int i = 0; i < n; i++) sb.append((char) (0x50 + (int) Math.round(0x2f * Math.sin(2 * Math.PI * a.hz * i / RATE))));
        return sb.toString();
    }

    static boolean low(int v) {
        return (v & 0x80808080) == 0;
    }

    static void int32(StringBuilder sb, int v) {
        for (int i = 0; i < 4; i++) sb.append((char) ((v >> (8 * i)) & 0xff));
    }

    static final Comparator<Msg> NEWEST_FIRST = new Comparator<Msg>() {
        public int compare(Msg a, Msg b) {
            return b.createdate.compareTo(a.createdate);
        }
    };
}
