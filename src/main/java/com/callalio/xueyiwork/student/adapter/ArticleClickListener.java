/*
 * Opens the article viewer when a favorite-article row is tapped. The article's id, class id and
 * channel id go into the intent as extras, along with a FROM_INFORMATION value of 1, and the
 * activity is started from the owning adapter's context.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.ViewArticle;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.ArticleInfo;

class ArticleClickListener implements View.OnClickListener {
    final FavoriteArticleAdapter adapter;
    ArticleInfo article;

    public ArticleClickListener(FavoriteArticleAdapter _adapter, ArticleInfo _article) {
        adapter = _adapter;
        article = _article;
    }

    public void onClick(View v) {
        // Rows whose article is null still get this listener, so a tap on them does nothing.
        if (article == null) {
            return;
        }
        // Skipped when ClickUtil reports a fast double click, so repeated taps don't start several
        // viewers.
        if (!ClickUtil.isFastDoubleClick()) {
            Intent i = new Intent(adapter.context, ViewArticle.class);
            i.putExtra("sid", article.getArticleid());
            i.putExtra("classid", article.getClassid());
            i.putExtra("channelID", article.getChannelid());
            i.putExtra("FROM_INFORMATION", 1);
            adapter.context.startActivity(i);
        }
    }

}
