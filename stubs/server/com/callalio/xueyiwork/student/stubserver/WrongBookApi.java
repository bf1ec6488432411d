package com.callalio.xueyiwork.student.stubserver;

import java.util.Map;

/** The replacement server's endpoints for the wrong-question book, favourites and weak spots (issue 6). */
final class WrongBookApi {
    private WrongBookApi() {
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        return null;
    }
}
