package com.callalio.xueyiwork.student.stubserver;

import java.util.Map;

/** The replacement server's endpoints for teachers' messages and listening homework (issue 10). */
final class MessageApi {
    private MessageApi() {
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        return null;
    }
}
