package com.callalio.xueyiwork.student.stubserver;

import java.util.Map;

/** The replacement server's endpoints for the class, the account and payment (issue 4). */
final class ClassApi {
    private ClassApi() {
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        return null;
    }
}
