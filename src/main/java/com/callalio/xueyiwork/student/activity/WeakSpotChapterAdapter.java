/*
 * List adapter for weak-spot chapters grouped under headers. Each WeakSpotGradeAndChapterBean is
 * one row. A parent bean draws a plain, unclickable header, and any other bean draws a chapter row
 * with a background, an arrow and a ChapterClickListener that opens that chapter. Rows use the
 * holder pattern, so views are inflated once and reused.
 */
package com.callalio.xueyiwork.student.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.WeakSpotGradeAndChapterBean;

import java.util.List;

class WeakSpotChapterAdapter extends BaseAdapter {
    final WeakSpotCollectActivity activity;
    /**
     * Row data in display order; getCount returns its size, so it must not be null.
     */
    List<WeakSpotGradeAndChapterBean> items = null;

    public WeakSpotChapterAdapter(WeakSpotCollectActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        WeakSpotViewHolder holder;
        // Inflated rows cache their child views in a WeakSpotViewHolder tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = View.inflate(this.activity.context, R.layout.item_weak_spot, null);
            holder = new WeakSpotViewHolder(this.activity);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.chapter_item_RL);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_TV);
            holder.countView = (TextView) convertView.findViewById(R.id.time_TV);
            holder.iconView = (ImageView) convertView.findViewById(R.id.arrow_IV);
            convertView.setTag(holder);
        } else {
            holder = (WeakSpotViewHolder) convertView.getTag();
        }
        WeakSpotGradeAndChapterBean bean = this.items.get(position);
        // Both branches set the background, arrow visibility and clickability, since a recycled
        // view may carry the other kind of row's settings.
        if (bean.isParent()) {
            holder.titleView.setText(bean.getCategory());
            holder.countView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.layout.setBackgroundDrawable(null);
            holder.layout.setOnClickListener(null);
            holder.layout.setClickable(false);
        } else {
            holder.layout.setBackgroundResource(R.drawable.iv_list_bg);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(bean.getCategory());
            holder.iconView.setVisibility(View.VISIBLE);
            holder.layout.setClickable(true);
            // A fresh listener on each bind ties the click to this bean, not to the row's earlier
            // one.
            holder.layout.setOnClickListener(new ChapterClickListener(this, bean));
        }
        return convertView;
    }
}
