/*
 * Caches the child views of one tree_list_item row; getView stores it as the row's tag so a
 * recycled row skips findViewById.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TreeNodeViewHolder {
    final KnowledgeTreeAdapter adapter;
    RelativeLayout contentLayout;
    ImageView dividerLine;
    ImageView deleteIcon;
    ImageView secondSpreadIcon;
    RelativeLayout upLayout;
    TextView titleView;


    public TreeNodeViewHolder(KnowledgeTreeAdapter adapter) {
        this.adapter = adapter;
    }
}
