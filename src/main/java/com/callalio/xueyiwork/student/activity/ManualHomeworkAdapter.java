/*
 * Lists ManualChooseActivity's homework entries, one inflated row per TRHomeworkBean showing its
 * name. Rows are recycled through a HomeworkViewHolder kept in the view tag. Each bind attaches a
 * new HomeworkClickListener for the bean at that position, so a click on a reused row acts on the
 * bean it currently shows.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.TRHomeworkBean;

import java.util.List;

/**
 * 作业列表适配器
 */
class ManualHomeworkAdapter extends BaseAdapter {

    private List<TRHomeworkBean> homeworkList;
    private Context context;

    final ManualChooseActivity activity;

    public ManualHomeworkAdapter(ManualChooseActivity activity
            , Context context, List<TRHomeworkBean> homeworkList) {
        this.activity = activity;
        this.context = context;
        this.homeworkList = homeworkList;
    }

    public int getCount() {
        return homeworkList.size();
    }

    /**
     * Returns null for every position; row data reaches callers only through
     * HomeworkClickListener.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        HomeworkViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.manual_tr_homework_item, null);
            holder = new HomeworkViewHolder(activity);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.manual_tr_homework_RL);
            holder.nameView = (TextView) convertView.findViewById(R.id.tr_homework_name_TV);
            convertView.setTag(holder);
        } else {
            holder = (HomeworkViewHolder) convertView.getTag();
        }

        TRHomeworkBean bean = homeworkList.get(position);
        // The listener is replaced on every bind, not only on inflate, because a recycled view
        // would otherwise keep the previous row's bean.
        holder.layout.setOnClickListener(new HomeworkClickListener(this, bean));
        holder.nameView.setText(bean.getTrHomeworkName());
        return convertView;
    }
}
