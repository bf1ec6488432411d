/*
 * Deletes one favorite article on the server and reports the result through the adapter's handler.
 * It reaches the article, its row position and the adapter through the confirm listener and the
 * long-click listener that created it. It sends a GET with the stored user id, the article id and
 * a student flag of 1, then lets parseSuccessResponse read the XML reply.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.Message;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class DeleteFavoriteRunnable implements Runnable {
    final ConfirmDeleteListener confirmListener;

    DeleteFavoriteRunnable(ConfirmDeleteListener _confirmListener) {
        confirmListener = _confirmListener;
    }

    @Override
    public void run() {
        FavoriteLongClickListener longClickListener = confirmListener.longClickListener;
        FavoriteArticleAdapter adapter = longClickListener.adapter;
        HttpApiClient apiClient = new HttpApiClient(adapter.context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", PrefsUtil.getString("xueyistudent_UserID"));
        params.put("articleid", longClickListener.article.getArticleid() + "");
        params.put("isstudent", "1");
        InputStream inputStream = apiClient.openGetStream(ApiUrls.deleteFavoritesArticleUrl, params);
        try {
            if (adapter.parseSuccessResponse(inputStream)) {
                Message message = new Message();
                // The handler gets index 6 with the row position on success, and index 7 with no
                // position otherwise; a null stream also yields 7, because parseSuccessResponse
                // returns false for it.
                message.getData().putInt("index", 6);
                message.getData().putInt("position", longClickListener.position);
                adapter.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.getData().putInt("index", 7);
                adapter.handler.sendMessage(message);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
