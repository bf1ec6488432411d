/*
 * Shows the fragment's documents list as rows that display each entry's title. A row is inflated
 * only the first time its position is drawn, then kept in viewCache with a HomeworkViewHolder as
 * its tag. Every getView call rebinds the title and attaches a new HomeworkTouchListener for the
 * entry at that position. The list object is the fragment's own, so entries added or removed there
 * appear after the fragment calls notifyDataSetChanged.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.DocumentRequest.DataEntity.TeachsEntity;

import java.util.HashMap;
import java.util.List;

public class HomeworkListAdapter extends BaseAdapter {
    Context context;
    final NewHomeworkFragment fragment;
    private final int viewTypes;
    private List<TeachsEntity> documents;// 填充信息列表
    private LayoutInflater inflater;// 布局
    /**
     * Keyed by list position and never pruned here, so a position keeps the same row view for the
     * adapter's lifetime and only its contents change.
     */
    HashMap<Integer, View> viewCache;

    /**
     * The list is kept as passed, not copied, so getCount and getView always read the fragment's
     * current entries.
     */
    public HomeworkListAdapter(NewHomeworkFragment fragment, Context context,
            List documents) {
        this.viewTypes = 0;
        this.documents = null;
        this.inflater = null;
        this.fragment = fragment;
        this.viewCache = new HashMap<Integer, View>();
        this.documents = documents;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because the entries are looked up by position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeworkViewHolder holder;
        View view = null;
        // each row view is cached by position instead of recycling convertView
        if (viewCache.get(position) == null) {
            view = inflater.inflate(R.layout.item_document, null);
            view.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.exercise_list_new));
            holder = new HomeworkViewHolder(this);
            holder.titleView = (TextView) view
                    .findViewById(R.id.homework_name);
            viewCache.put(position, view);
            view.setTag(holder);
        } else {
            view = viewCache.get(position);
            holder = (HomeworkViewHolder) view.getTag();
        }
        // Rebinding runs on both branches, so a cached row shows whatever entry now sits at its
        // position, for example after an earlier entry is removed and later ones shift up.
        TeachsEntity bean = documents.get(position);
        holder.titleView.setText(bean.getTitle());
        view.requestFocus();
        // A fresh listener replaces the old one on each bind, so a tap opens the entry currently
        // at this position.
        view.setOnTouchListener(new HomeworkTouchListener(this, documents
                .get(position)));
        return view;
    }
}
