/*
 * Dialog button handler that deletes the favorite at a fixed list position from the database, and
 * removes it from the in-memory list shown by the adapter only once the database row is confirmed
 * gone.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class FavoriteDeleteClickListener implements DialogInterface.OnClickListener {
    final ViewFavorite favorite;
    final int position;
    FavoriteDeleteClickListener(ViewFavorite favorite, int position) {
        this.favorite = favorite;
        this.position = position;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        this.favorite.dao.deleteArticle(this.favorite.articles.get(position).getArticleid());
        // A null re-read by id confirms the delete; position must still point at the same entry
        // for this lookup, so the list removal comes after it.
        if (this.favorite.dao.getArticle(this.favorite.articles.get(position)
                .getArticleid()) == null) {
            ToastUtil.showToast(this.favorite, this.favorite.getString(R.string.delete_success), 0);
            this.favorite.articles.remove(position);
            this.favorite.adapter.notifyDataSetChanged();
            // totalCount is re-read so that FavoriteScrollListener's paging compares against the
            // new stored count.
            this.favorite.totalCount = this.favorite.dao.getArticleCount();
        } else {
            ToastUtil.showToast(this.favorite, this.favorite.getString(R.string.delete_failure), 0);
        }
    }
}
