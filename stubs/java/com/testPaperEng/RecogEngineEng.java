// Stand-in for the native answer-card OCR engine com.testPaperEng.RecogEngineEng (a device
// library with a .so), which no registry serves. It keeps the cell layout it is given
// (resetEnglishDigitCell: 16 cells a card row; 1 = letter, 2 = digit, 0 = unused) and reads the
// marks of a gray frame in those cells (doRecogGrayImg). Members as called by the root package.
//
// The card it reads fills the detect rect of the frame (as the camera sees it): card row r is the
// r-th of `rows` equal bands from left to right, its cell c the c-th of 16 equal bands from top to
// bottom. A cell's band is split across (left to right) into 12 equal strips: strip 0 is the
// printed bar that opens a question's box (on its first cell), strips 1..10 the bubbles (a letter
// cell: A..G in 1..7; a digit cell: 0..9 in 1..10), strip 11 a margin. A strip is marked when its
// inner part is dark (mean gray below 96). Each question box gives one answer field: the chars of
// its cells' marked bubbles (the first one a cell), or "K" when none is marked; a 0 cell closes a
// box. The result, in the layout ScanHelper.parseResult reads: mode 1; groups 0..2 (name, class,
// pupil number) empty; group 3 one 10-char slot a field, per char (char, left, top, right, bottom,
// score). A frame with no box bar in the laid-out cells is no card: -1.
package com.testPaperEng;

import android.content.Context;

public class RecogEngineEng {
    private int[] cells = new int[0];

    public RecogEngineEng(Context context) {
    }

    public int StartEngine(Context context) {
        return 0;
    }

    /** Sets the answer-card layout: per cell 1 = letter, 2 = digit, 0 = unused. */
    public void resetEnglishDigitCell(int[] cellData, int count) {
        cells = new int[Math.min(count, cellData.length)];
        System.arraycopy(cellData, 0, cells, 0, cells.length);
    }

    /** Reads the card in the gray frame inside rect (left, top, right, bottom) into result; -1 when there is none. */
    public int doRecogGrayImg(byte[] gray, int width, int height, int[] rect, int edge, int[] result) {
        result[0] = -1;
        int rows = cells.length / 16;
        if (gray == null || rows == 0 || gray.length < width * height || rect[2] <= rect[0] || rect[3] <= rect[1]) {
            return -1;
        }
        float rw = (rect[2] - rect[0]) / (float) rows, ch = (rect[3] - rect[1]) / 16f, sw = rw / 12f;
        java.util.List<StringBuilder> fields = new java.util.ArrayList<StringBuilder>();
        java.util.List<int[]> boxes = new java.util.ArrayList<int[]>();
        StringBuilder field = null;
        boolean card = false;
        for (int i = 0; i < rows * 16; i++) {
            if (cells[i] == 0) {
                field = null;
                continue;
            }
            float x = rect[0] + (i / 16) * rw, y = rect[1] + (i % 16) * ch;
            boolean bar = dark(gray, width, x, y, sw, ch);
            card |= bar;
            if (bar || field == null) {
                field = new StringBuilder();
                fields.add(field);
                boxes.add(new int[]{(int) x, (int) y, (int) (x + rw), (int) (y + ch)});
            } else {
                int[] b = boxes.get(boxes.size() - 1);
                b[3] = (int) (y + ch);
            }
            int marks = cells[i] == 1 ? 7 : 10;
            for (int k = 1; k <= marks; k++) {
                if (dark(gray, width, x + k * sw, y, sw, ch)) {
                    field.append((char) (cells[i] == 1 ? 'A' + k - 1 : '0' + k - 1));
                    break;
                }
            }
        }
        if (!card || 5 + fields.size() * 60 > result.length) {
            return -1;
        }
        int p = 0;
        result[p++] = 1;
        result[p++] = 0;
        result[p++] = 0;
        result[p++] = 0;
        result[p++] = fields.size();
        for (int f = 0; f < fields.size(); f++) {
            String text = fields.get(f).length() > 0 ? fields.get(f).toString() : "K";
            int[] b = boxes.get(f);
            for (int j = 0; j < 10; j++) {
                result[p++] = j < text.length() ? text.charAt(j) : 0;
                result[p++] = b[0];
                result[p++] = b[1];
                result[p++] = b[2];
                result[p++] = b[3];
                result[p++] = j < text.length() ? 100 : 0;
            }
        }
        return 0;
    }

    /** Whether the inner half of the strip at (x, y), w wide and h high, is dark. */
    private static boolean dark(byte[] gray, int width, float x, float y, float w, float h) {
        long sum = 0;
        int n = 0;
        for (int yy = (int) (y + h / 4); yy < (int) (y + h * 3 / 4); yy++) {
            for (int xx = (int) (x + w / 4); xx < (int) (x + w * 3 / 4); xx++) {
                sum += gray[yy * width + xx] & 0xFF;
                n++;
            }
        }
        return n > 0 && sum / n < 96;
    }
}
