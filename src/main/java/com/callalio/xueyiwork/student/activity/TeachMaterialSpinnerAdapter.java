/*
 * Supplies ManualChooseActivity's textbook spinner with one row per TeachMaterialBean, reusing
 * inflated rows through a TeachMaterialViewHolder kept in the view tag. Unlike the homework
 * adapter, getItem returns the bean and getItemId returns the position.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.TeachMaterialBean;

import java.util.List;

/**
 * 教材下拉列表适配器
 */
class TeachMaterialSpinnerAdapter extends BaseAdapter {
    private List<TeachMaterialBean> materialList;

    final ManualChooseActivity activity;

    public TeachMaterialSpinnerAdapter(ManualChooseActivity activity, List<TeachMaterialBean> materialList) {
        this.activity = activity;
        this.materialList = materialList;
    }

    public int getCount() {
        return materialList.size();
    }

    public Object getItem(int position) {
        return materialList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        TeachMaterialViewHolder holder;
        // BaseAdapter's default getDropDownView calls getView, so this layout also serves the open
        // dropdown.
        if (convertView == null) {
            convertView = View.inflate(activity.context,
                    R.layout.item_spinner, null);
            holder = new TeachMaterialViewHolder(activity);
            holder.titleView = (TextView) convertView.findViewById(R.id.teach_material_TV);
            convertView.setTag(holder);
        } else {
            holder = (TeachMaterialViewHolder) convertView.getTag();
        }

        TeachMaterialBean bean = materialList.get(position);
        // The row text is the tr name in 【】 brackets, one space, the textbook name, two spaces and
        // the grade name. For example, names A, B and C read as 【A】 B  C.
        StringBuilder builder = new StringBuilder();
        builder.append("【").append(bean.getTrName()).append("】");
        builder.append(" ");
        builder.append(bean.getTeachMaterialName());
        builder.append("  ");
        builder.append(bean.getGradeName());
        holder.titleView.setText(builder.toString());
        return convertView;
    }
}
