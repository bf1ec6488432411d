/*
 * Loads more stored favorites into ViewFavorite as the list nears its end, in pages of at most 10,
 * updating articles, page and the adapter.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.AbsListView;

import com.callalio.xueyiwork.student.bean.ArticleInfo;

import java.util.List;

class FavoriteScrollListener implements AbsListView.OnScrollListener {
    final ViewFavorite favorite;
    FavoriteScrollListener(ViewFavorite favorite) {
        this.favorite = favorite;
    }

    public void onScrollStateChanged(
            AbsListView arg0,
            int arg1) {
    }

    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: with 20 rows, first visible 8 and 10 visible, 2 rows remain below, which is
        // under 5, so a page loads if totalCount exceeds the loaded count.
        if ((totalItemCount - firstVisibleItem)
                - visibleItemCount < visibleItemCount / 2
                && favorite.totalCount
                        - this.favorite.articles.size() > 0) {
            List<ArticleInfo> articles;
            if (favorite.totalCount
                    - this.favorite.articles.size() > 10) {
                articles = this.favorite.dao.getArticlePage(this.favorite.page, 10);
                this.favorite.page++;
            } else {
                articles = this.favorite.dao.getArticlePage(this.favorite.page, this.favorite.totalCount
                        - this.favorite.articles.size());
            }
            for (ArticleInfo info : articles) {
                this.favorite.articles.add(info);
            }
            this.favorite.adapter.notifyDataSetChanged();
        }
    }
}
