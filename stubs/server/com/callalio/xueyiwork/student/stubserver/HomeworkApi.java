package com.callalio.xueyiwork.student.stubserver;

import java.util.Map;

/** The replacement server's endpoints for homework: the home tab, the exercise book, doing and submitting, history, smart push (issue 5). */
final class HomeworkApi {
    private HomeworkApi() {
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        return null;
    }
}
