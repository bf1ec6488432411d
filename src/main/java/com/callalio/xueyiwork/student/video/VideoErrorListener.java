/*
 * When the Volley request fails, logs the error under the ActivityVideoOnline tag and falls back
 * to playing the activity's videoPath.
 */
package com.callalio.xueyiwork.student.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.xueyiwork.student.api.Logger;

class VideoErrorListener implements Response.ErrorListener {
    final ActivityVideoOnlineYanQi activity;

    VideoErrorListener(ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logInfo("ActivityVideoOnline", error.toString());
        activity.playVideo(activity.videoPath);
    }

}
