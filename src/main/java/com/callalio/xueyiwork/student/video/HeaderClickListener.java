/*
 * Handles the play and download icons of a tree header row. Before branching it copies the current
 * node's id and text into the adapter's videoPath, videoId and videoName, which the response
 * parser and playback read later. Play sets operationType 1, then fetches info when online or
 * plays from cache when offline. Download needs a network: it sets operationType 2 and fetches
 * info, and otherwise shows a toast.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.StoragePaths;

class HeaderClickListener implements View.OnClickListener {
    final VideoTreeAdapter adapter;

    HeaderClickListener(VideoTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.videoPath = StoragePaths.videoPathDir + adapter.node.id;
        Logger.logInfo("mira value", adapter.node.text);
        Logger.logInfo("mira id", adapter.node.id + "");
        adapter.videoId = adapter.node.id;
        adapter.videoName = adapter.node.text;

        switch (v.getId()) {
            case R.id.video_play:
                // Set before the request because VideoInfoResponseListener chooses play or
                // download from this value when the response arrives.
                adapter.operationType = 1;
                //先判断有网络没
                if (NetworkUtil.isNetworkAvailable(adapter.context)) {
                    adapter.checkNetworkAndPlay(adapter.node);
                } else {
                    adapter.startPlaybackFromCache();
                }
                break;
            case R.id.video_download:
                //判断网络，如果有，走下面，无，提示用户
                if (NetworkUtil.isNetworkAvailable(adapter.context)) {
                    adapter.operationType = 2;
                    adapter.checkNetworkAndPlay(adapter.node);
                } else {
                    ToastUtil.showToast(adapter.context, "请先打开网络在下载视频哦~", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }
}
