/*
 * Handles the Volley reply by reading videoUrl from the JSON object into the activity and playing
 * it. An empty value, or a missing field that makes getString throw, plays videoPath instead. A
 * null response does nothing.
 */
package com.callalio.xueyiwork.student.video;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.api.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class VideoUrlResponseListener implements Response.Listener {
    final ActivityVideoOnlineYanQi activity;

    VideoUrlResponseListener(ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The raw response is cast to JSONObject, so the request must deliver one or a
        // ClassCastException is thrown here.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            try {
                activity.videoUrl = response.getString("videoUrl");
                if (activity.videoUrl.isEmpty()) {
                    activity.playVideo(activity.videoPath);
                    return;
                } else {
                    activity.playVideo(activity.videoUrl);
                }
            } catch (JSONException e) {
                activity.playVideo(activity.videoPath);
            }
            Logger.logInfo("ActivityVideoOnline", response.toString());
        }
    }

}
