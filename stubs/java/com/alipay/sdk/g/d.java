// Stand-in for the Alipay SDK's obfuscated result parser com.alipay.sdk.g.d, which no registry
// serves. It reads the raw result string sent by the stand-in com.alipay.sdk.g.a_2; field a is
// the result status that activity/PayResultHandler compares with "9000" / "8000".
package com.alipay.sdk.g;

public class d {
    /** Result status. */
    public String a;

    public d(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = part.substring(eq + 1);
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                a = value;
            }
        }
    }
}
