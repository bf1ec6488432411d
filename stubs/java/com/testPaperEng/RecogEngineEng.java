// Stand-in for the native answer-card OCR engine com.testPaperEng.RecogEngineEng (a device
// library with a .so), which no registry serves. It keeps the cell layout it is given and
// recognises nothing: doRecogGrayImg writes -1 as the first result value, which ScanHelper /
// RecognitionThread read as "no result". Members as called by the root package.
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

    /** Recognises the gray frame inside rect; writes -1 (nothing recognised) to result[0]. */
    public int doRecogGrayImg(byte[] gray, int width, int height, int[] rect, int edge, int[] result) {
        result[0] = -1;
        return -1;
    }
}
