/*
 * Handles the JSON answer to VideoTreeAdapter.fetchVideoInfo. It builds one ShiPinBean from
 * "success_response" (count, whenlong and the "childvideo" array of id, wl and url), appends it to
 * the adapter's list and saves that list through DatabaseHelper. It then plays or downloads
 * according to the adapter's operationType. If the JSON cannot be parsed, it falls back to playing
 * from the local cache.
 */
package com.callalio.xueyiwork.student.video;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.bean.ShiPinBean;
import com.callalio.xueyiwork.student.bean.ShiPinBean.ChildvideoEntity;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoInfoResponseListener implements Response.Listener {
    final VideoTreeAdapter adapter;
    final String videoId;

    VideoInfoResponseListener(VideoTreeAdapter adapter, String videoId) {
        this.adapter = adapter;
        this.videoId = videoId;
    }
    @Override
    public void onResponse(Object response) {
        // The cast holds because fetchVideoInfo builds a JsonObjectRequest, which delivers a
        // JSONObject.
        parseVideoInfo((JSONObject) response);
    }

    public void parseVideoInfo( JSONObject response) {
        Logger.logInfo("mira", response.toString());
        try {
            JSONObject success_response = response.getJSONObject("success_response");
            ShiPinBean shiPinBean = new ShiPinBean();
            List<ChildvideoEntity> childvideoEntities = new ArrayList<>();
            ChildvideoEntity childvideoEntity;
            JSONArray childvideoArr = success_response.getJSONArray("childvideo");
            // videoId comes from the request, not the response, and must parse as an integer.
            shiPinBean.setVideoId(Integer.valueOf(videoId));
            shiPinBean.setCount(success_response.getInt("count"));
            shiPinBean.setWhenlong(success_response.getInt("whenlong"));
            // The video name is the text of the node reached through treeNode.d().f(), while each
            // clip is labelled with the clicked node's text.
            shiPinBean.setVideoName(((VideoNode)adapter.treeNode.d().f()).text);
            for (int j = 0; j < childvideoArr.length(); j++) {
                childvideoEntity = new ChildvideoEntity();
                childvideoEntity.setVideoChileName(adapter.node.text);
                childvideoEntity.setId(childvideoArr.getJSONObject(j).getInt("id"));
                childvideoEntity.setWl(childvideoArr.getJSONObject(j).getInt("wl"));
                childvideoEntity.setUrl(childvideoArr.getJSONObject(j).getString("url"));
                // This is the same name DownloadManager writes to, e.g. clip id 7 of video "12"
                // gives "12_7.mp4".
                childvideoEntity.setVideoFileName(DownloadManager.buildVideoFileName(childvideoEntity.getId(), shiPinBean.getVideoId() + ""));
                childvideoEntity.setIsDownloadSuccess(false);
                //将每一个childvideoBean放入列表中
                childvideoEntities.add(childvideoEntity);
            }
            shiPinBean.setChildvideo(childvideoEntities);
            // fetchVideoInfo replaced the list with an empty one before the request, so this bean
            // sits at index 0, which the cases below rely on.
            adapter.videoBeans.add(shiPinBean);
            adapter.dao = DatabaseHelper.getInstance(adapter.context);
            adapter.dao.saveVideoChildren(adapter.videoBeans, 0);
            switch (adapter.operationType) {
                case 1:
                    // Playback starts only when a first clip exists and has a URL; otherwise
                    // nothing happens.
                    if (!adapter.videoBeans.get(0).getChildvideo().isEmpty()
                            && adapter.videoBeans.get(0).getChildvideo().get(0).getUrl() != null) {
                        adapter.startPlayback();
                    }
                    break;
                case 2:
                    // Each download response replaces the static manager with a new one.
                    adapter.downloadManager = new DownloadManager(adapter.context, adapter.videoBeans);
                    Logger.logInfo("mira value", adapter.node.text);
                    Logger.logInfo("mira id", adapter.node.id + "");
                    //创建下载目录
                    File videoPath = new File(adapter.videoPath);
                    if (!videoPath.exists()) {
                        videoPath.mkdirs();
                    }
                    // Starts at video 0, clip 0; DownloadCallback then carries the chain through
                    // the remaining clips.
                    adapter.downloadManager.downloadChild(adapter.videoPath, 0, 0, adapter.node.text, ((VideoNode) adapter.treeNode.d().f()).text, adapter.videoName);
                    break;
            }
        } catch (JSONException e) {
            //解析失败时尝试播放本地缓存
            adapter.startPlaybackFromCache();
            e.printStackTrace();
        }
    }
}
