/*
 * Supplies the rows of the TR type list from a list of TRTypeBean. Each row shows the type name
 * and, when tapped, opens the next step through TRTypeClickListener. Rows are recycled with a
 * TRTypeViewHolder kept in the view tag, so child views are looked up only when a row is first
 * inflated. ChooseTRHandler builds this adapter only after a non-empty load.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.TRTypeBean;

import java.util.List;

class TRTypeAdapter extends BaseAdapter {
    /**
     * Set once by the constructor; items are read by position and never changed here.
     */
    private List<TRTypeBean> items;
    final ChooseTRTypeActivity activity;

    /**
     * The list arrives untyped and is assigned without a check, so its elements must be TRTypeBean
     * or the reads in getView fail.
     */
    public TRTypeAdapter(ChooseTRTypeActivity activity, List data) {
        super();
        this.activity = activity;
        items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TRTypeViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.item_tr_type, null);
            holder = new TRTypeViewHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.tr_type_RL);
            holder.nameView = (TextView) convertView.findViewById(R.id.tr_name_TV);
            convertView.setTag(holder);
        } else {
            holder = (TRTypeViewHolder) convertView.getTag();
        }

        TRTypeBean b = items.get(position);

        holder.nameView.setText(b.getTrName());
        // A new listener is set on every bind, so a recycled row always opens the bean now at its
        // position.
        holder.layout.setOnClickListener(new TRTypeClickListener(this, b));

        return convertView;
    }
}
