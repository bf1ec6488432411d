package com.callalio.xueyiwork.student.stubserver;

import java.util.Map;

/** The replacement server's endpoints for scanning answer cards (issue 9). */
final class ScanApi {
    private ScanApi() {
    }

    /** Answers key (host + lower-case path) with the params p, or null when the endpoint isn't this area's. */
    static String route(StubServer s, String key, Map<String, String> p) {
        return null;
    }
}
