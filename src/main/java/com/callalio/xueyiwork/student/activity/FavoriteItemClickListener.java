/*
 * Opens ViewArticle for a tapped favorite, passing its article id as sid, its class and channel
 * ids, and fromSubject set to true.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final ViewFavorite favorite;

    FavoriteItemClickListener(ViewFavorite favorite) {
        this.favorite = favorite;
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Positions outside the loaded articles list are ignored rather than used to index past
        // its end.
        if (position >= 0 && position < this.favorite.articles.size()) {
            Intent intent = new Intent(this.favorite, ViewArticle.class);
            intent.putExtra("sid", this.favorite.articles.get(position).getArticleid());
            intent.putExtra("classid", this.favorite.articles.get(position).getClassid());
            intent.putExtra("channelID", this.favorite.articles.get(position).getChannelid());
            intent.putExtra("fromSubject", true);
            this.favorite.startActivity(intent);
        }
    }
}
