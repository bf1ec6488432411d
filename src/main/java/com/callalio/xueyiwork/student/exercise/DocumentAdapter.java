/*
 * Supplies rows for the history document list. Each row shows an entry's title and carries a touch
 * listener that opens that entry. Rows are inflated once per position and kept in viewCache, with
 * a ViewHolder in the row's tag, so convertView is never reused. The adapter reads the list it was
 * given, which the response listener later extends in place.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.DocumentRequest;

import java.util.HashMap;
import java.util.List;

public class DocumentAdapter extends BaseAdapter {

    final HistoryDocumentFragment fragment;

    private List<DocumentRequest.DataEntity.TeachsEntity> items = null;

    private LayoutInflater inflater = null;

    // Inflated rows cached by position
    HashMap<Integer, View> viewCache = new HashMap<>();

    Context context;

    public DocumentAdapter(HistoryDocumentFragment fragment, Context context, List<?> items) {
        this.fragment=fragment;
        // The list is kept by reference, so entries appended to it show up once
        // notifyDataSetChanged is called.
        this.items = (List<DocumentRequest.DataEntity.TeachsEntity>) items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the entry a row stands for reaches code only through
        // its touch listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A row cached for this position is returned as it is; only its title and touch listener
        // are set again below.
        if (viewCache.get(position) == null) {
            view = inflater.inflate(R.layout.item_document, null);

            view.setBackgroundDrawable(context.getResources().
                    getDrawable(R.drawable.exercise_list_history));

            holder = new ViewHolder(this);

            holder.titleView = (TextView) view.findViewById(R.id.homework_name);

            viewCache.put(position, view);
            view.setTag(holder);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }


        DocumentRequest.DataEntity.TeachsEntity item = items.get(position);

        holder.titleView.setText(item.getTitle());

        view.requestFocus();
        view.setOnTouchListener(new DocumentTouchListener(this, items.get(position)));

        return view;
    }
}
