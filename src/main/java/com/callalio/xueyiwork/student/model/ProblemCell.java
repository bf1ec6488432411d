/*
 * Mutable holder with public fields and no constructor, so a new cell starts at number 0 with both
 * flags false.
 */
package com.callalio.xueyiwork.student.model;

/**
 * One problem row of the standard table (SettingEnglishDigitActivity, adapter.RecogDataAdapter):
 * its number and whether its cell reads letters (English, bit 1) and/or digits (bit 2).
 */
public class ProblemCell {
    public int number;
    public boolean englishChecked;
    public boolean digitChecked;
}
