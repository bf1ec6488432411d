package com.callalio.xueyiwork.student.api;

import android.content.Context;

/**
 * 文本工具类
 */
public class TextUtil {

    /** 去掉文本中的样式，使TextView在测量出错后可以重新测量 */
    public static CharSequence fixText(Context context, CharSequence text) {
        // Returns plain String text without spans; null becomes "".
        return text == null ? "" : text.toString();
    }
}
