/*
 * Holds the settings row's label and its English and digit check boxes.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class EnglishDigitViewHolder {
    public TextView numberView;
    public CheckBox englishBox;
    public CheckBox digitBox;
}
