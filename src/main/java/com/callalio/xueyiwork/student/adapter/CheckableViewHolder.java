/*
 * Row view holder for a RecogDataAdapter list item: one title view, two check boxes and a
 * reference back to the owning adapter.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableViewHolder {
    public TextView title;
    public CheckBox checkBox;
    public CheckBox checkBoxAlt;
    final RecogDataAdapter owner;

    public CheckableViewHolder(RecogDataAdapter owner) {
        this.owner = owner;
    }
}
