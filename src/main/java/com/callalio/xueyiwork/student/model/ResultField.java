/*
 * Key/value pair with public fields and no checks; both fields start null.
 */
package com.callalio.xueyiwork.student.model;

/**
 * One recognised field of an answer card: key "pupil_name", "class_no", "pupil_no", or the answer
 * number "0", "1", ...; value the recognised text (ScanHelper.getFieldList).
 */
public class ResultField {
    public String key;
    public String value;
}
