/*
 * Every array is allocated once at full size so that each parsed frame fills them in place; reset
 * zeroes them between frames instead of allocating new arrays.
 */
package com.callalio.xueyiwork.student.model;

import android.graphics.Rect;

/**
 * Result of one answer-card recognition (ScanHelper.resultInfo), filled by ScanHelper.parseResult
 * from the engine's result buffer: per group a count and, per cell, the char, its rect and score.
 * Groups 0 to 2 are name, class and pupil number, group 3 the answers (ten cells per count).
 */
public class RecogResult {
    /** Number of groups (ResultImageView draws groups 0 to 5). */
    public static final int GROUPS = 6;
    /** Cells per group: the engine's 8000-int buffer holds at most (8000 - 5) / 6 cells. */
    public static final int CELLS = 1336;

    public int pageNo;
    public int mode;
    /** 1 when the last parseResult found a result, 0 otherwise. */
    public int recogOk;
    /**
     * counts[g] is how many leading entries of group g's cell arrays hold valid data for the
     * current frame.
     */
    public int[] counts = new int[GROUPS];
    public char[][] chars = new char[GROUPS][CELLS];
    public Rect[][] rects = new Rect[GROUPS][CELLS];
    public int[][] scores = new int[GROUPS][CELLS];
    public int[][] flags = new int[GROUPS][CELLS];

    /**
     * Creates 6 × 1336 = 8016 Rect objects once, so the cells can be filled and reset without null
     * checks and no Rect is reallocated per frame.
     */
    public RecogResult() {
        for (int i = 0; i < GROUPS; i++) {
            for (int j = 0; j < CELLS; j++) {
                rects[i][j] = new Rect();
            }
        }
    }

    /** Clears the previous result before the next frame is parsed. */
    public void reset() {
        pageNo = 0;
        mode = 0;
        recogOk = 0;
        for (int i = 0; i < GROUPS; i++) {
            counts[i] = 0;
            // Clears every cell of every group, 8016 per array, no matter how many cells counts
            // said were in use.
            for (int j = 0; j < CELLS; j++) {
                chars[i][j] = 0;
                rects[i][j].setEmpty();
                scores[i][j] = 0;
                flags[i][j] = 0;
            }
        }
    }
}
