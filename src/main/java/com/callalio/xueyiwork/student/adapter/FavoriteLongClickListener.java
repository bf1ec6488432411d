/*
 * Opens a yes/no dialog on a long press of a favorite row, asking whether to delete that article.
 * It keeps the adapter, article and row position so that ConfirmDeleteListener and
 * DeleteFavoriteRunnable can read them when yes is pressed; no just closes the dialog.
 */
package com.callalio.xueyiwork.student.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.ArticleInfo;

class FavoriteLongClickListener implements View.OnLongClickListener {
    final FavoriteArticleAdapter adapter;
    ArticleInfo article;
    int position;

    public FavoriteLongClickListener(FavoriteArticleAdapter _adapter, ArticleInfo _article, int _position) {
        adapter = _adapter;
        article = _article;
        position = _position;

    }

    @Override
    public boolean onLongClick(View v) {
        // Fast repeats are ignored so only one dialog opens. Returning true once the dialog opens
        // consumes the long press.
        if (!ClickUtil.isFastDoubleClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context).setIcon(R.drawable.ic_launcher)
                    .setTitle("删除收藏!").setMessage("确认删除?")
                    .setPositiveButton("是", new ConfirmDeleteListener(this))
                    .setNeutralButton("否", new NoClickListener());
            builder.show();
            return true;
        }
        // Returning false leaves an ignored long press unconsumed.
        return false;
    }
}
