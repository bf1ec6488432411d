/*
 * On any Volley request error, falls back to the adapter's startPlaybackFromCache.
 */
package com.callalio.xueyiwork.student.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {
    final VideoTreeAdapter owner;

    VolleyErrorListener(VideoTreeAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.startPlaybackFromCache();
    }
}
