/*
 * Holds references to one homework row's views: a name, a date, five star images, a right-side
 * icon and layouts. The constructor records only the owning HomeworkAdapter; the view fields stay
 * null until other code in this package assigns them.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChapterViewHolder {
    ImageView star1View;
    TextView dateView;
    TextView nameView;
    ImageView star5View;
    LinearLayout rightLayout;
    LinearLayout starLayout;
    ImageView star4View;
    View spaceView;
    ImageView star3View;
    ImageView star2View;
    ImageView rightIcon;
    /**
     * Set once in the constructor; the holder keeps the adapter it was created for.
     */
    final HomeworkAdapter owner;

    public ChapterViewHolder(HomeworkAdapter adapter)

    {
        this.owner = adapter;
    }

}
