/*
 * Lists question categories as popup rows, each showing the category's name, and starts the next
 * step when a row is tapped. Each getView call binds a fresh CategoryClickListener to the row, and
 * that listener reads pageType, context and progressBar from this adapter. On the book page type,
 * the listener calls addTeachMaterial. That method either hides the shared progress bar and shows
 * a no-network toast, or starts an AddTeachMaterialThread bound to this adapter. The adapter's
 * handler is an AddTeachMaterialHandler, also built around this adapter.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.QuesCategoryBean;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private List<QuesCategoryBean> categories;
    Context context;
    String pageType;//页面类型
    ProgressBar progressBar;
    private final int typeZero = 0, typeOne = 1;
    Handler handler = new AddTeachMaterialHandler(this);

    public CategoryAdapter(Context _context, List<QuesCategoryBean> _categories, String _pageType, ProgressBar _progressBar) {
        this.context = _context;
        this.categories = _categories;
        this.pageType = _pageType;
        this.progressBar = _progressBar;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ListItemHolder holder;
        QuesCategoryBean category = categories.get(position);
        // Inflation and view lookup happen only for a new row; recycled rows reuse the
        // ListItemHolder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.popwindow_list_item, null);
            holder = new ListItemHolder(this);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_softlist_pop_listitem);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.add_teach_material_RL);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        holder.textView.setText(category.getCategory());
        // A new listener is set on every bind, because a recycled row may now show a different
        // category.
        holder.layout.setOnClickListener(new CategoryClickListener(this, category));
        return convertView;
    }

    /**
     * With no connection it hides the progress bar the listener just showed and shows a toast;
     * otherwise the request runs on an AddTeachMaterialThread.
     */
    final void addTeachMaterial(String gradeId, String gradeName) {
        if (!NetworkUtil.isNetworkConnected(context)) {//判断网络是否连接
            progressBar.setVisibility(View.GONE);
            ToastUtil.showToast(
                    context,
                    context.getString(R.string.net_notconnect),
                    Toast.LENGTH_SHORT);
        } else {
            new AddTeachMaterialThread(this, gradeId, gradeName).start();
        }
    }

}
