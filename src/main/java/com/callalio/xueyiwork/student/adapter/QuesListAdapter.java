/*
 * Shows a list of questions, each rendered from HTML with images supplied by QuesImageGetter, and
 * opens the exercise screen when one is touched. Rows are cached per position in viewCache, and
 * their text views are kept in textViews, so ImageDownloadTask can render a row again after an
 * image arrives. QuesTouchListener clears textUpdatable when it opens a question; after that,
 * finished downloads no longer re-render rows.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.QuesDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuesListAdapter extends BaseAdapter {
    /**
     * ImageDownloadTask reads entries from here by list position. Each getView call with a
     * non-null question stores its row's view at that position.
     */
    List<TextView> textViews;
    Context context;
    int fromWhich;
    List<QuesDetail> quesList;
    private LayoutInflater inflater = null;
    /**
     * Holds one inflated view per position for the adapter's life; the convertView passed in is
     * ignored, so views are never shared between positions.
     */
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
    boolean textUpdatable = true;// 下载完成以后是否要更新

    public QuesListAdapter(Context _context, int _fromWhich,
                           List<QuesDetail> quesList) {
        this.context = _context;
        this.fromWhich = _fromWhich;
        this.quesList = quesList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return quesList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        QuesViewHolder holder = null;
        if (viewCache.get(position) == null) {
            holder = new QuesViewHolder();
            convertView = inflater.inflate(R.layout.ques_list_item, null);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.ques_TextView);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play_video);
            convertView.setTag(holder);
            viewCache.put(position, convertView);
        } else {
            convertView = viewCache.get(position);
            holder = (QuesViewHolder) convertView.getTag();
        }
        final QuesDetail quesDetail = quesList.get(position);
        if (quesDetail != null) {
            if (textViews == null) {
                textViews = new ArrayList<TextView>();
            }
            // Pads with nulls so set works at any position; e.g. binding position 3 first gives
            // size 4, with three null slots.
            while (textViews.size() <= position) {
                textViews.add(null);
            }
            textViews.set(position, holder.contentView);
            holder.contentView.setClickable(false);
            boolean useParentBody = false;
            // Null bodies become empty strings, written back into the shared QuesDetail.
            if (quesDetail.getParentQuesBody() == null) {
                quesDetail.setParentQuesBody("");
            }
            if (quesDetail.getQuesBody() == null) {
                quesDetail.setQuesBody("");
            }
            // The parent body is shown only when the question's own body is empty and the parent's
            // is not; e.g. if both are empty, the empty own body is shown.
            if (quesDetail.getQuesBody().equals("")
                    && !quesDetail.getParentQuesBody().equals("")) {

                useParentBody = true;
            }
            if (useParentBody) {
                holder.contentView.setText(Html.fromHtml(
                        quesDetail.getParentQuesBody(), new QuesImageGetter(this, position,
                                useParentBody), null));
            } else {

                holder.contentView.setText(Html.fromHtml(
                        quesDetail.getQuesBody(), new QuesImageGetter(this, position,
                                useParentBody), null));
            }
            convertView.requestFocus();
            // Set on the whole row, so a touch anywhere on it opens the question.
            convertView.setOnTouchListener(new QuesTouchListener(this, quesDetail,
                    position));
        }

        return convertView;
    }

}
