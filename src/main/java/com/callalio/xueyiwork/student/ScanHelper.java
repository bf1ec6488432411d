/*
 * Holds process-wide static state for the scanner: the recognition engine, preview size, crop
 * rect, scale ratio, status flags and one shared RecogResult. parseResult decodes the recognizer's
 * flat int array into resultInfo, and getFieldList then reads resultInfo into key/value fields, so
 * parseResult must run first for the fields to reflect a scan. The image helpers convert 8-bit
 * gray data to an ARGB bitmap, center a rect inside a target size, and write JPEGs under baseDir
 * on external storage.
 */
package com.callalio.xueyiwork.student;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.testPaperEng.RecogEngineEng;
import com.callalio.xueyiwork.student.model.RecogResult;
import com.callalio.xueyiwork.student.model.ResultField;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanHelper {
    public static int sizeLevel = 48;

    public static int[] resultData = new int[112];

    public static RecogEngineEng recogEngine = null;
    public static int previewDisplayWidth = 0;

    public static int previewDisplayHeight = 0;

    /**
     * -1 means no size selection is stored; ScanHandler reads this value to restore the spinner.
     */
    public static int spinnerPosition = -1;
    public static Rect cropRect = new Rect();
    /**
     * Starts at the value setThreshold gives level 80; setThreshold overwrites it.
     */
    public static double scaleRatio = 0.35;
    public static boolean recogEnabled = true;

    public static int errorCode = 0;

    public static int pageMode = 1;
    public static String lastImageTag = null;
    public static long lastTime = 0;

    public static Bitmap cachedBitmap = null;

    public static int frameIndex;

    public static String baseDir = "/aTestPaper";

    public static Bitmap previewBitmap;

    public static boolean saveResultImages = false;

    public static boolean isSaving = false;
    public static String statusText = "";

    public static boolean isUploading = false;
    public static boolean isCanceled = false;

    /**
     * Overwritten in place by each successful parseResult and read by getFieldList.
     */
    public static RecogResult resultInfo = new RecogResult();

    public static List<ResultField> getFieldList() {
        List<ResultField> result = new ArrayList<>();

        // Numbers the entries split out of group 3, starting at "0".
        int p = 0;
        // Holds up to 10 digits plus the 0 terminator written after each digit.
        char [] q = new char [11];
        for (int i = 0; i <= 3; i++) {
            if (i < 3) {
                ResultField det = new ResultField();
                if (i == 0)
                    det.key = "pupil_name";
                else if (i == 1)
                    det.key = "class_no";
                else if (i == 2)
                    det.key = "pupil_no";
                // The value runs up to the first NUL in that group's row, capped at 256 chars.
                det.value = charsToString(resultInfo.chars[i]);
                result.add(det);
                continue;
            }

            // the last group holds 10-character slots, split them into numbered entries
            int n = resultInfo.counts[i] * 10;
            int ndigit = 0;
            for (int j = 0; j < n; j++) {
                // The ndigit < 10 guard routes the character after a full 10-digit slot into the
                // emit branch.
                if (resultInfo.chars[i][j] != 0 && ndigit < 10) {
                    // * NOT an empty field, append the digit
                    q[ndigit++] = resultInfo.chars[i][j];
                    // Keeps q terminated so charsToString never picks up digits left from a longer
                    // earlier entry.
                    q[ndigit] = 0;
                } else {
                    // * empty field detected, push what we have
                    if (ndigit != 0) {
                        ResultField det = new ResultField();
                        det.key = String.format("%d", p++);
                        det.value = charsToString(q);
                        result.add(det);
                        // Skips the rest of the slot: with "12" read at j=0..1 and j=2 empty, j
                        // becomes 9 and the loop moves on to 10; for a full slot the step is -1,
                        // so the triggering character is read again.
                        j += (10 - ndigit) - 1;
                        ndigit = 0;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns 1 when the decoded result is accepted and 0 otherwise; a negative first value
     * returns 0 and leaves resultInfo untouched.
     */
    public static int parseResult(int[] result) {
        int p = 0;
        int increment = -1;
        int success;

        if (result[p] < 0) {
            success = 0;
        } else {
            // parse the result: mode, then per group a count followed by
            // six values (char, left, top, right, bottom, score) per entry
            resultInfo.mode = result[p]; p++;
            int i;
            // Groups 0 to 2 store count entries each, while group 3 stores count×10 slots. For
            // example, mode 0 with counts 2,0,0,0 consumes 1+4+2×6 = 17 ints.
            for (i = 0; i <= 3; i++) {
                int x = result[p]; p++;
                resultInfo.counts[i] = x;
                if (i < 3) {
                    for (int j = 0; j < x; j++) {
                        resultInfo.chars[i][j] = (char) result[p]; p++;
                        resultInfo.rects[i][j].left = result[p]; p++;
                        resultInfo.rects[i][j].top = result[p]; p++;
                        resultInfo.rects[i][j].right = result[p]; p++;
                        resultInfo.rects[i][j].bottom = result[p]; p++;
                        resultInfo.scores[i][j] = result[p]; p++;
                    }
                } else {
                    x = x * 10;
                    for (int j = 0; j < x; j++) {
                        resultInfo.chars[i][j] = (char) result[p]; p++;
                        resultInfo.rects[i][j].left = result[p]; p++;
                        resultInfo.rects[i][j].top = result[p]; p++;
                        resultInfo.rects[i][j].right = result[p]; p++;
                        resultInfo.rects[i][j].bottom = result[p]; p++;
                        resultInfo.scores[i][j] = result[p]; p++;
                    }
                }
            }

            // In mode 0, acceptance needs text in group 0 or group 2.
            if (resultInfo.mode == 0) {
                if (resultInfo.counts[0] > 0 || resultInfo.counts[2] != 0) {
                    increment = 0;
                }
            } else {
                // p is 5 plus 6 per entry read, so p > 10 holds exactly when at least one entry
                // was decoded.
                if (!(p <= 10)) {
                    increment = 0;
                }
            }
            // increment is only ever -1 or 0, so this yields 0 or 1.
            success = increment + 1;
        }

        return success;
    }

    /**
     * Returns the index of the first NUL, or maxlen if none occurs before it; {'a','b','\0'} gives
     * 2.
     */
    public static int lengthUntilNull(char [] buf, int maxlen) {
        int i = 0;
        while (i < maxlen) {
            if (buf[i] == '\0')
                break;
            i++;
        }

        return i;
    }

    public static String charsToString(char [] buf) {
        int len = lengthUntilNull(buf, 256);
        return new String(buf, 0, len);
    }

    /**
     * Maps the fixed levels 16 to 96 onto 0.15 to 0.4. Level 0 leaves scaleRatio unchanged, and
     * any other level gives 0.4.
     */
    public static void setThreshold(int level) {
        if (level != 0) {
            if (level == 16) {
                scaleRatio = 0.15;
                return;
            }
            if (level == 32) {
                scaleRatio = 0.2;
                return;
            }
            if (level == 48) {
                scaleRatio = 0.25;
                return;
            }
            if (level == 64) {
                scaleRatio = 0.3;
                return;
            }
            if (level == 80) {
                scaleRatio = 0.35;
                return;
            }
            if (level == 96) {
                scaleRatio = 0.4;
                return;
            }

            scaleRatio = 0.4;
        }
    }

    // centers the rect inside width x height keeping its aspect ratio, returns the scale applied
    public static double fitRect(int width, int height, Rect rect) {
        int nwdt;
        int nhgt;

        // Only the rect's size is used; its position is replaced below.
        double src_ratio = (double) rect.width() / (double) rect.height();
        double dst_ratio = (double) width / height;

        nwdt = rect.width();
        double scale = (float) nwdt;

        // A target wider than the source fills the height; otherwise it fills the width. For a
        // 100×50 rect in 300×300: nwdt=300, nhgt=150, top=75.
        if (dst_ratio > src_ratio) {
            nhgt = height;
            nwdt = (int) (src_ratio * height + 0.5f);
        } else {
            nwdt = width;
            nhgt = (int) (width / src_ratio + 0.5f);
        }

        rect.left = (width - nwdt) / 2;
        rect.top = (height - nhgt) / 2;
        rect.right = nwdt + rect.left;
        rect.bottom = nhgt + rect.top;

        // The new width divided by the old width, 3.0 in the example above, computed through float
        // casts.
        scale = ((float) rect.width()) / (float) scale;

        return scale;
    }

    public static Bitmap grayToBitmap(byte [] data, int width, int height) {
        Log.d("getGrayOrgBitmap", "" + width + "" + height);
        // data must hold at least width*height bytes in row-major order with a stride of width.
        int[] colors = new int[width * height];
        Log.d("getGrayOrgBitmap", "memory create ok ");
        int arrayIndex = 0;
        int yIndex = 0;
        int colorRGB = 0;
        for (int y = 0; y < height; y++) {
            yIndex = y * width;
            for (int x = 0; x < width; x++) {
                // gray byte to opaque ARGB
                colorRGB = data[yIndex + x] & 0xFF;
                colors[arrayIndex] = 0xFF000000 | (colorRGB << 16) | (colorRGB << 8) | colorRGB;
                arrayIndex++;
            }
        }
        Log.d("getGrayOrgBitmap", "value set ok ");
        Bitmap src = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Log.d("getGrayOrgBitmap", "bitmap create ok ");
        src.setPixels(colors, 0, width, 0, 0, width, height);
        Log.d("getGrayOrgBitmap", "set pixel ok ");
        return src;
    }

    public static String saveBitmap(Bitmap jpgSrc, int flag, int[] posData) {
        String fname = null;
        String storeDir;
        File path;
        ByteArrayOutputStream jpgData = null;
        try {
            // flag 0 selects PreviewImages and any other value selects PictureImages.
            if (flag == 0) {
                storeDir = baseDir + "/PreviewImages/";
            } else {
                storeDir = baseDir + "/PictureImages/";
            }

            path = new File(Environment.getExternalStorageDirectory().toString(), storeDir);
            if (!path.exists()) {
                if (!path.mkdirs()) {
                    Log.d("App", "failed to create directory");
                    // An empty string signals that the directory could not be created.
                    return "";
                }
            }

            int w = jpgSrc.getWidth();
            int h = jpgSrc.getHeight();
            // storeDir is reused as the name suffix _w_h_p0_p1_p2_p3, so posData needs at least
            // four entries.
            storeDir = "_" + String.valueOf(w) + "_" + String.valueOf(h) + "_" +
                    String.valueOf(posData[0]) + "_" + String.valueOf(posData[1]) + "_" +
                    String.valueOf(posData[2]) + "_" + String.valueOf(posData[3]);
            String jpgName = FileNameUtils.createFileName() + storeDir + ".jpg";
            fname = path.getAbsolutePath() + jpgName;

            jpgData = new ByteArrayOutputStream();
            // Encodes the bitmap as JPEG at quality 95 into memory before writing it to the file.
            jpgSrc.compress(Bitmap.CompressFormat.JPEG, 95, jpgData);
            byte[] image = jpgData.toByteArray();
            if (image != null) {
                FileOutputStream fos = new FileOutputStream(new File(path.getAbsolutePath(), jpgName));
                try {
                    fos.write(image);
                } finally {
                    fos.close();
                }
            }

            return fname;
        } catch (IOException e) {
            e.printStackTrace();
            // fname is assigned before any stream is opened, so an IOException during writing
            // still returns the computed name.
            return fname;
        } finally {
            if (jpgData != null) {
                try {
                    jpgData.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

}
