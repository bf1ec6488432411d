/*
 * List adapter for the teaching-material screen. Each list item is one subject, drawn as a colored
 * subject title above rows of up to three material views on a background image. getView builds
 * every row from scratch on each call. Long-pressing a material opens a confirmation dialog
 * through showDeleteDialog. Its positive button passes the material's ids through
 * ConfirmDeleteListener to the activity's delete call.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.TeachMaterialBean;
import com.callalio.xueyiwork.student.bean.TeachMaterialDivideBean;
import com.callalio.xueyiwork.student.view.TeachMaterialView;

import java.util.List;

class TeachMaterialAdapter extends BaseAdapter {
    private List<TeachMaterialDivideBean> divideBeans; //所有教材
    /**
     * The colors and names are both indexed by subjectId - 1, so subject ids run from 1 to 9 in
     * the order listed. Any other id throws ArrayIndexOutOfBoundsException in getView.
     */
    private final int[] subjectColors;

    private final String[] subjectNames;
    final MyTeachMaterialActivity activity;

    /**
     * Both lookup arrays are resolved once from the activity's resources, so getView only indexes
     * them. The list field keeps the caller's reference.
     */
    public TeachMaterialAdapter(MyTeachMaterialActivity myTeachMaterialActivity, List<TeachMaterialDivideBean> divideBeans) {
        super();
        this.activity = myTeachMaterialActivity;
        this.subjectColors = new int[] { activity.getResources().getColor(R.color.yuwen_text_color),
                activity.getResources().getColor(R.color.shuxue_text_color),
                activity.getResources().getColor(R.color.yingyu_text_color),
                activity.getResources().getColor(R.color.wuli_text_color),
                activity.getResources().getColor(R.color.huaxue_text_color),
                activity.getResources().getColor(R.color.shengwu_text_color),
                activity.getResources().getColor(R.color.zhengzhi_text_color),
                activity.getResources().getColor(R.color.lishi_text_color),
                activity.getResources().getColor(R.color.dili_text_color)    };
        this.subjectNames = new String[] { activity.getResources().getString(R.string.yuwen_teach_material),
                activity.getResources().getString(R.string.shuxue_teach_material),
                activity.getResources().getString(R.string.yingyu_teach_material),
                activity.getResources().getString(R.string.wuli_teach_material),
                activity.getResources().getString(R.string.huaxue_teach_material),
                activity.getResources().getString(R.string.shengwu_teach_material),
                activity.getResources().getString(R.string.zhengzhi_teach_material),
                activity.getResources().getString(R.string.lishi_teach_material),
                activity.getResources().getString(R.string.dili_teach_material)    };
        // 保存数据源
        this.divideBeans = divideBeans;
    }

    @Override
    public int getCount() {
        // 返回数据源中的项目数量
        return divideBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // 返回特定位置的数据项
        return divideBeans.get(position);
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        // 返回特定位置的数据项的ID
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeachMaterialDivideBean divideBean = divideBeans.get(position);
        // 创建新的视图
        convertView = View.inflate(activity.context, R.layout.item_teach_material_row, null);
        // 获取子视图容器类
        TeachMaterialViewHolder2 holder = new TeachMaterialViewHolder2(activity);
        // 初始化子视图
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_subject_name);
        holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_teach_material_row);
        holder.nameView.setTextColor(subjectColors[divideBean.getSubjectId() - 1]);
        holder.nameView.setText(subjectNames[divideBean.getSubjectId() - 1]);

        List<TeachMaterialBean> teachMaterialBeanList = divideBean.getTeachMaterialBeanList();

        // rows is size divided by 3, rounded up: 7 materials give 3 rows and 6 give 2. An empty
        // list gives 0 rows, so only the subject title shows.
        int size = teachMaterialBeanList.size();
        int rows;
        if (size % 3 > 0) { // 教材数目不能整除3
            rows = size / 3 + 1; // 需要新定义一行来显示这些多余的教材
        } else {
            rows = size / 3; // 否则，恰好整除
        }
        int index = 0; // 用来控制当前加载到第几个教材

        for (int i = 0; i < rows; i++) {
            // 一行中所要显示的教材数目
            int count;
            // The last row holds the remainder, or a full three when size divides evenly. For 7
            // materials the rows hold 3, 3 and 1.
            if (i == (rows - 1)) { // 最后一行单独控制
                count = size % 3;
                if (count == 0) { // 若教材数目恰好可以整除3，最后一行显示3个
                    count = 3;
                }
            } else { // 不是最后一行，按照正常规则来
                count = 3;
            }
            // 每次都需要重新创建这个RelativeLayout
            RelativeLayout rl = new RelativeLayout(activity.context);

            ImageView backgroundView = new ImageView(activity.context);
            @SuppressWarnings("deprecation")
            Drawable background = activity.getResources().getDrawable(R.drawable.teach_backgrounds);
            backgroundView.setBackground(background);
            RelativeLayout.LayoutParams backgroundParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 背景图片水平居中
            backgroundParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 背景图片距离底部显示
            backgroundParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // setMargins and setPadding take pixel values, so these gaps change in physical size
            // with screen density.
            backgroundParam.setMargins(20, 0, 20, 0);
            rl.addView(backgroundView, backgroundParam);

            LinearLayout innerLayout = new LinearLayout(activity.context);
            // With weightSum 3 and three weight-1 placeholders, each slot takes a third of the
            // width even in a short last row. A lone material therefore sits in the left column
            // instead of stretching.
            innerLayout.setWeightSum(3); // 每行支持添加3个教材
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerLayout.setPadding(20, 0, 20, 20);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams1.weight = 1;

            // 先在innerLayout里放入占位的RelativeLayout
            for (int j = 0; j < 3; j++) {
                RelativeLayout innerRL = new RelativeLayout(activity.context);
                innerLayout.addView(innerRL, layoutParams1);
            }

            // 设置教材图标的位置
            RelativeLayout.LayoutParams teachMaterialParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 设置水平居中显示
            teachMaterialParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // 往占位的RelativeLayout里面添加实际的教材视图
            for (int j = 0; j < count; j++) {
                // index runs across all rows and ends equal to size, because the per-row counts
                // add up to size.
                final TeachMaterialBean teachMaterial = teachMaterialBeanList.get(index);
                index++;

                final TeachMaterialView teachMaterialView = new TeachMaterialView(activity.context);
                final ImageView deleteButton = teachMaterialView.getDeleteButton();
                teachMaterialView.setTeachMaterial(teachMaterial);
                // 设置长按监听
                teachMaterialView.setOnLongClickListener(new TeachMaterialLongClickListener(this, teachMaterial));
                // 设置删除点击监听
                deleteButton.setOnClickListener(new DeleteButtonClickListener(this));

                RelativeLayout innerRL = (RelativeLayout) innerLayout.getChildAt(j);
                innerRL.addView(teachMaterialView, teachMaterialParam);
            }

            // 设置内层的LinearLayout的位置
            RelativeLayout.LayoutParams innerLayoutParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            rl.addView(innerLayout, innerLayoutParam);

            holder.rowLayout.addView(rl);
        }

        return convertView;
    }

    /**
     * 显示删除确认对话框
     *
     * @param v
     *            longclickview,即长按触发对话框的view
     * @param teachMaterialId
     *            教材ID
     * @param type
     *            教材类型
     */
    final void showDeleteDialog(View v, final int teachMaterialId, final int gradeNodeId, final int type) {
        AlertDialog.Builder builder; // 对话框构造器

        builder = new AlertDialog.Builder(activity.context);
        // The dialog is shown at once. The negative button has no listener, so it only dismisses.
        // The positive button hands the three ids to ConfirmDeleteListener.
        builder.setTitle(activity.getString(R.string.hint)).setMessage(activity.getString(R.string.delete_book_or_not))
                .setNegativeButton(activity.getString(R.string.dialog_negative_btn), null)
                .setPositiveButton(activity.getString(R.string.dialog_positive_btn), new ConfirmDeleteListener(this, teachMaterialId, gradeNodeId, type)).show();
    }
}
