/*
 * Static text helpers for the question screens: version and timestamp comparison on separated
 * numbers, character and answer checks, full-width to half-width conversion, and building the
 * styled question counter and image-bearing HTML. setQuesNumber builds its counter through
 * createNumberSpan, and fromHtmlWithImages hands image loading to ScaledImageGetter. Most parsers
 * throw on malformed input, except compareVersionTime, which maps any failure to 0.
 */
package com.callalio.xueyiwork.student.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;

import java.util.LinkedList;
import java.util.List;

public class TextHelper {

    public static boolean isVersionGapOverThree(String version1, String version2) {
        // Only the first "/"-separated field is compared. The result is true only when version1's
        // field is larger by more than 3, e.g. "8/0/0" against "4/9/9" differs by 4, so true,
        // while 7 against 4 gives false.
        int version1_0th = Integer.parseInt(version1.split("\\/")[0]);
        int version2_0th = Integer.parseInt(version2.split("\\/")[0]);
        return version1_0th - version2_0th > 3;
    }

    public static int compareVersion(String version1, String version2) {
        int compareResult = 0;
        // Both versions need at least three "/"-separated integer fields, otherwise
        // ArrayIndexOutOfBoundsException or NumberFormatException is thrown; extra fields are
        // ignored.
        int version1_0th = Integer.parseInt(version1.split("\\/")[0]);
        int version1_1st = Integer.parseInt(version1.split("\\/")[1]);
        int version1_2nd = Integer.parseInt(version1.split("\\/")[2]);
        int version2_0th = Integer.parseInt(version2.split("\\/")[0]);
        int version2_1st = Integer.parseInt(version2.split("\\/")[1]);
        int version2_2nd = Integer.parseInt(version2.split("\\/")[2]);

        // Fields are compared as numbers in order, and the first difference decides, so "2/10/0"
        // against "2/9/5" returns 1; equal versions return 0.
        if (version1_0th != version2_0th) {
            compareResult = version1_0th > version2_0th ? 1 : -1;
        } else {
            if (version1_1st != version2_1st) {
                compareResult = version1_1st > version2_1st ? 1 : -1;
            } else {
                if (version1_2nd != version2_2nd) {
                    compareResult = version1_2nd > version2_2nd ? 1 : -1;
                }
            }
        }

        return compareResult;
    }

    public static boolean containsAllChars(String origin, String comparison){
        boolean result = false;
        // Null or empty input on either side gives false.
        if (origin == null || comparison == null) {
            return result;
        }
        if (origin.equals("") || comparison.equals("")) {
            return result;
        }
        int sum = comparison.length();
        // Each UTF-16 unit of comparison must appear somewhere in origin, but counts and order are
        // not checked, so origin "ba" with comparison "aab" gives true.
        for (int j = 0; j < sum; j++) {
            String substring = comparison.substring(j,j + 1);
            if (!origin.contains(substring)) {
                return result;
            }
        }
        result = true;// 必须全部通过才行
        return result;
    }

    public static String[] removeDuplicates(String[] pool) {
        List<String> responseList = new LinkedList<String>();
        // Keeps the first occurrence of each value in original order; contains on the LinkedList
        // makes this quadratic in the array length.
        for (int i = 0; i < pool.length; i++) {
            if (!responseList.contains(pool[i])) {
                responseList.add(pool[i]);
            }
        }
        return responseList.toArray(new String[responseList.size()]);
    }

    public static int compareVersionTime(String version1, String version2) {
        try {
            // Each input must be a date and a time separated by one space: the date split by "/"
            // into year, month and day, and the time split by ":" into hour, minute and second.
            String version1_date = version1.split(" ")[0];
            String version1_time = version1.split(" ")[1];
            String version2_date = version2.split(" ")[0];
            String version2_time = version2.split(" ")[1];
            int version1_date_year = Integer.parseInt(version1_date.split("/")[0]);
            int version1_date_month = Integer.parseInt(version1_date.split("/")[1]);
            int version1_date_day = Integer.parseInt(version1_date.split("/")[2]);
            int version1_time_hour = Integer.parseInt(version1_time.split(":")[0]);
            int version1_time_minute = Integer.parseInt(version1_time.split(":")[1]);
            int version1_time_second = Integer.parseInt(version1_time.split(":")[2]);
            int version2_date_year = Integer.parseInt(version2_date.split("/")[0]);
            int version2_date_month = Integer.parseInt(version2_date.split("/")[1]);
            int version2_date_day = Integer.parseInt(version2_date.split("/")[2]);
            int version2_time_hour = Integer.parseInt(version2_time.split(":")[0]);
            int version2_time_minute = Integer.parseInt(version2_time.split(":")[1]);
            int version2_time_second = Integer.parseInt(version2_time.split(":")[2]);
            // The six fields are compared as integers in that order, and the first difference
            // decides 1 or -1.
            if (version1_date_year != version2_date_year) {
                return version1_date_year > version2_date_year ? 1 : -1;
            } else {
                if (version1_date_month != version2_date_month) {
                    return version1_date_month > version2_date_month ? 1 : -1;
                } else {
                    if (version1_date_day != version2_date_day) {
                        return version1_date_day > version2_date_day ? 1 : -1;
                    } else {
                        if (version1_time_hour != version2_time_hour) {
                            return version1_time_hour > version2_time_hour ? 1 : -1;
                        } else {
                            if (version1_time_minute != version2_time_minute) {
                                return version1_time_minute > version2_time_minute ? 1 : -1;
                            } else {
                                if (version1_time_second != version2_time_second) {
                                    return version1_time_second > version2_time_second ? 1 : -1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any parse or index failure also returns 0, so malformed input cannot be told apart
            // from equal timestamps.
            return 0;
        }
    }

    public static String sortChars(String unsortedString) {
        char[] charArray = unsortedString.toCharArray();
        // Bubble sort by char code, so uppercase letters come before lowercase and "cBa" becomes
        // "Bac".
        for (int i = 0; i < unsortedString.length(); i++) {
            for (int j = 0; j < unsortedString.length() - 1; j++) {
                if (charArray[j] > charArray[j + 1]) {
                    char tempChar;
                    tempChar = charArray[j];
                    charArray[j] = charArray[j + 1];
                    charArray[j + 1] = tempChar;
                }
            }
        }
        return new String(charArray);
    }

    private static final char[] emptyCharsA = new char[] {
    };
    private static final char[] emptyCharsB = new char[] {
    };

    public static SpannableString createNumberSpan(final int order, final int size, final int sizeDP, final int color) {
        // The displayed text is order + 1, so a zero-based position shows as a one-based number.
        SpannableString ss = new SpannableString((order + 1) + "");
        // AbsoluteSizeSpan with one argument treats the size as pixels, so callers pass a value
        // already converted from dp, as setQuesNumber does. size is how many leading characters
        // get styled and must not exceed the text length.
        ss.setSpan(new AbsoluteSizeSpan(sizeDP), 0, size,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), 0, size,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static SpannableString createBoldSpan(final String text, final int color, final int length) {
        SpannableString ss = new SpannableString(text);
        // Colour, bold and 1.5 times size apply only to the first length characters; the rest of
        // the text stays plain.
        ss.setSpan(new ForegroundColorSpan(color), 0, length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.5f), 0, length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static TextView setQuesNumber(final Context context, TextView tv, int position,
            int total) {
        // The view's tag selects 26dp for the xlarge layout and 18dp otherwise; a view with no tag
        // throws NullPointerException.
        int sizeDP = tv.getTag().equals("layout-xlarge") ? 26 : 18;
        SpannableString ss = null;
        // The span covers exactly the digits of position + 1: positions 0 to 8 show one digit, 9
        // to 98 two and 99 to 998 three, e.g. position 9 shows "10". Outside that range ss stays
        // null.
        if (position >= 0 && position <= 8) {
            ss = createNumberSpan(position, 1, ScreenUtil.dpToPx(context, sizeDP),
                    context.getResources()
                            .getColor(R.color.paper_detail_quesNum));
        } else if (position >= 9 && position <= 98) {
            ss = createNumberSpan(position, 2, ScreenUtil.dpToPx(context, sizeDP),
                    context.getResources()
                            .getColor(R.color.paper_detail_quesNum));
        } else if (position >= 99 && position <= 998) {
            ss = createNumberSpan(position, 3, ScreenUtil.dpToPx(context, sizeDP),
                    context.getResources()
                            .getColor(R.color.paper_detail_quesNum));
        }
        tv.setText(ss);
        // The total is appended unstyled, so position 4 with total 20 reads "5/20", with only "5"
        // enlarged and coloured.
        tv.append("/" + total);
        return tv;
    }

    public static Spanned fromHtmlWithImages(Context context, String str) {
        // The context must be an Activity; the full display width becomes the image width limit.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        return Html.fromHtml(str, new ScaledImageGetter(context, width), null);
    }

    public static String checkNumeric(String s, String c) {
        int i = Integer.parseInt(s);
        return null;
    }


    // Returns how many times sub occurs in str, without overlaps, counting the rest recursively.
    public static int countOccurrences(String str, String sub) {
        int count = 0;
        if (str.indexOf(sub) != -1 && str.indexOf(sub) != -1) {
            count = 1;
            // Searching resumes just past each match, so "aaaa" with "aa" counts 2 and "ababab"
            // with "ab" counts 3.
            count += countOccurrences(str.substring(str.indexOf(sub) + sub.length()), sub);
        }
        return count;
    }

    public static boolean isValidAnswer(String answer) {
        answer = answer.replace("", "");
        answer = answer.replace("", "");
        answer = answer.replace("", "");
        // Periods are removed before checking, so "A.B" is checked as "AB".
        answer = answer.replace(".", "");
        answer = answer.replace("", "");
        answer = answer.replace("", "");
        answer = answer.trim();
        answer = answer.trim();
        // Splitting on the empty pattern yields one-character strings. An empty answer yields a
        // single empty string, which passes the loop, and the length check below then returns
        // false.
        String[] answerToken = answer.split("");
        for (int a = 0; a < answerToken.length; a++) {
            // Every remaining character must be a to d in either case, e.g. "AB" passes and "AE"
            // fails.
            if (!"abcdABCD".contains(answerToken[a])) {
                return false;
            }
        }
        return answer.length() >= 1;
    }

    /**
     * 将字符串中的全角字符转换为半角字符
     * @param input 需要转换的字符串
     * @return 转换后的字符串
     */
    public static String toHalfWidth(String input) {
        char[] chars = input.toCharArray();
        for (int a = 0; a < chars.length; a++) {
            // 12288 is the ideographic space U+3000, mapped to an ASCII space.
            if (chars[a] == 12288) {
                chars[a] = (char) 32;
            } else if (chars[a] > 65280
                    && chars[a] < 65375) {
                // Full-width forms U+FF01 to U+FF5E are shifted down by 65248 onto ASCII 33 to
                // 126, e.g. full-width A (65313) becomes 'A' (65); all other characters are left
                // alone.
                chars[a] = (char) (chars[a] - 65248);
            }
        }
        return new String(chars);
    }

    public static String normalizeAnswer(String string) {
        // Null passes through as null.
        if (string == null) {
            return null;
        }
        string = string.replace("", "");
        string = string.replace("", "");
        // All ASCII spaces are removed and the result is uppercased, so " a b " becomes "AB"; trim
        // also drops any other leading or trailing control characters.
        string = string.replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace(" ", "")
                .trim()
                .toUpperCase();

        return string;
    }

}
