/*
 * Grid adapter for CorrectSetActivity that draws one numbered cell per QuesRandomBean and shades
 * it by the bean's checked flag. Each cell gets a QuesItemClickListener bound to its bean. The
 * adapter works on the list it is handed, so changes the listener makes to the beans and to the
 * activity's checkedNumbers appear on the next notifyDataSetChanged.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.QuesRandomBean;

import java.util.List;

/**
 *大作业题目选择列表适配器
 */
public class QuesChooseAdapter extends BaseAdapter {
    final CorrectSetActivity activity;
    /**
     * The caller's list itself; getCount and getView read it directly, so its size is the number
     * of cells.
     */
    List<QuesRandomBean> beans = null;

    public QuesChooseAdapter(CorrectSetActivity activity, List data) {
        this.activity = activity;
        beans = data;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; cells take their beans from the list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled cell carries its ViewHolder in the tag, so findViewById runs only when a new
        // cell is inflated.
        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.view_choose_ques, null);
            viewHolder = new ViewHolder(activity);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ques_number_LL);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.ques_number_TV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QuesRandomBean bean = beans.get(position);
        // Concatenating with an empty string makes the argument text, whatever type the number
        // has.
        viewHolder.numberView.setText("" + bean.getQuesNumber());
        // The background reflects the bean's checked flag, so a recycled cell never keeps the
        // previous bean's shading.
        viewHolder.container.setClickable(true);

        boolean isChecked = bean.isChecked();
        if (isChecked) {
            viewHolder.container.setBackgroundResource(R.drawable.gv_item_checked);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.gv_item_normal);
        }

        // A new listener is attached on every bind because a recycled cell may now show a
        // different bean.
        viewHolder.container.setOnClickListener(new QuesItemClickListener(this, bean));
        return convertView;
    }

}
