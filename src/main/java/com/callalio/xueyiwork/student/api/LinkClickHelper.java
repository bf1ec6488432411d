/*
 * Turns web addresses in a TextView's text into tappable links with the platform's Linkify.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 使文本中的网址可以点击打开
 */
public class LinkClickHelper {

    public static void handleLinks(Context context, TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }
}
