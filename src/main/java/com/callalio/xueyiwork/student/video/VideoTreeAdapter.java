/*
 * Builds the header row of each video node in a tree view and runs play and download requests for
 * it. a(treeNode, node) inflates the row and wires both icons to one HeaderClickListener. That
 * listener fills videoPath, videoId, videoName and operationType; checkNetworkAndPlay and
 * fetchVideoInfo then issue a Volley request. Its VideoInfoResponseListener fills videoBeans and
 * either calls startPlayback or starts the static downloadManager. startPlaybackFromCache plays
 * from the database when no fresh list exists. node, treeNode and videoBeans are overwritten each
 * time a row is built or a request starts, so they describe the most recent one.
 */
package com.callalio.xueyiwork.student.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.johnkil.print.PrintView;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.ShiPinBean;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//视频树节点的adapter
public class VideoTreeAdapter extends com.b.a.a.b.b<VideoNode> {
    /**
     * Filled once from the first adapter's context and shared by all adapters after that.
     */
    private static DatabaseHelper databaseHelper = null;
    /**
     * Public and static, so the latest download can be reached without an adapter;
     * VideoInfoResponseListener replaces it.
     */
    public static DownloadManager downloadManager;
    private PrintView arrowIcon;
    private ImageView downloadButton;
    com.b.a.a.b.a_2 treeNode;
    VideoNode node;
    Context context;
    int videoId;
    int operationType; //1-在线播放 2-下载
    List<ShiPinBean> videoBeans;
    String videoPath;
    String videoName;
    DatabaseHelper dao;

    //添加点击事件
    View.OnClickListener clickListener = new HeaderClickListener(this);

    public VideoTreeAdapter(Context context) {
        super(context);
        this.context = context;
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getInstance(context);
        }
    }

    @Override
    public View a(final com.b.a.a.b.a_2 treeNode, final VideoNode node) {
        final View view = LayoutInflater.from(d_3).inflate(R.layout.layout_header_node, null);
        final TextView nodeValue = (TextView) view.findViewById(R.id.node_value);
        nodeValue.setText(node.text);

        //播放视频图标
        final ImageView video_play = (ImageView) view.findViewById(R.id.video_play);
        //下载视频图标
        downloadButton = (ImageView) view.findViewById(R.id.video_download);
        // The network is checked only when the row is built; the icon stays hidden until the row
        // is built again.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            downloadButton.setVisibility(View.GONE);
        }

        videoBeans = new ArrayList<>();
        final LinearLayout downPlayLayout = (LinearLayout) view.findViewById(R.id.down_play);
        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        iconView.setIconText(d_3.getResources().getString(node.icon));
        arrowIcon = (PrintView) view.findViewById(R.id.arrow_icon);

        this.treeNode = treeNode;
        this.node = node;
        video_play.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);

        //点击显示和隐藏
        if (treeNode.e()) {
            arrowIcon.setVisibility(View.INVISIBLE);
            downPlayLayout.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
            downPlayLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void a(boolean expand) {
        // Uses the arrow of the row built last, because arrowIcon is replaced on every build.
        arrowIcon.setIconText(d_3.getResources().getString(expand ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    //检测网络类型后获取视频信息
    void checkNetworkAndPlay(final Object value) {
        // Only the type names "WIFI", "2G", "3G" and "4G" are handled. WIFI fetches at once, the
        // mobile names ask first, and any other name does nothing.
        if (NetworkUtil.getNetworkTypeName(context).equals("WIFI")) {
            fetchVideoInfo(String.valueOf(((VideoNode) value).id));
        } else if (NetworkUtil.getNetworkTypeName(context).equals("2G") || NetworkUtil.getNetworkTypeName(context).equals("3G") || NetworkUtil.getNetworkTypeName(context).equals("4G")) {
            AlertDialog.Builder customizeDialog = new AlertDialog.Builder(context);
            customizeDialog.setTitle("警告！");
            customizeDialog.setMessage("您现在的网络环境为2G/3G/4G，下载会产生一定的流量费用，是否继续？");
            customizeDialog.setPositiveButton("继续",
                    new ConfirmPlayListener(this, value));
            customizeDialog.setNegativeButton("取消",
                    new CancelPlayListener(this));
            customizeDialog.create().show();
        }
    }

    //获取视频信息
    void fetchVideoInfo(final String id) {
        // Cleared here so the response listener appends this video's bean at index 0.
        videoBeans = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("videoid", id);

        //获得视频列表url
        HttpApiClient httpApiClient = new HttpApiClient(XyApplication.getAppContext());
        String requestUrl = httpApiClient.buildJsonUrl(ApiUrls.tifenVideoInfoUrl, params);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new VideoInfoResponseListener(this, id), new VolleyErrorListener(this));
        Logger.logInfo("mira:视频url", objectRequest.getUrl());
        // First timeout 10000 ms and one retry, which Volley's backoff gives 10000 + 10000 × 1.0 =
        // 20000 ms, so there are at most two attempts.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        XyApplication.requestQueue.add(objectRequest);
    }

    //播放视频
    final void startPlayback() {
        final Intent intent = new Intent(context, ActivityVideoOnline.class);
        final Bundle bundle = new Bundle();
        bundle.putString("fromActivity", "IconTreeItemHolder");
        bundle.putString("videoPath", videoPath);
        // The cast needs videoBeans to be an ArrayList, and every assignment in this class makes
        // it one.
        bundle.putParcelableArrayList("mShiPinBeans", (ArrayList<? extends Parcelable>) videoBeans);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //播放缓存视频
    final void startPlaybackFromCache() {
        Intent intent = new Intent(context, ActivityVideoOnline.class);
        Bundle bundle = new Bundle();
        bundle.putString("fromActivity", "IconTreeItemHolder");
        bundle.putString("videoPath", videoPath);

        // A fresh list whose first video has at least one clip is used as is; otherwise the video
        // is rebuilt from the database by videoId.
        if (videoBeans == null || videoBeans.size() == 0 || videoBeans.get(0).getChildvideo().size() == 0) {
            //videoBeans为空时，直接从本地数据库里面取
            videoBeans = new ArrayList<>();
            dao = DatabaseHelper.getInstance(context);
            ShiPinBean video = dao.getDownloadedVideoBean(videoId);
            if (null == video.getChildvideo() || video.getChildvideo().size() == 0) {
                ToastUtil.showToast(context, "视频未下载完整，暂时无法播放", Toast.LENGTH_SHORT);
                return;
            }
            videoBeans.add(video);
            videoBeans.get(0).setChildvideo(video.getChildvideo());
            // The stored count must equal the number of clips found locally; for example, count 5
            // with 3 stored clips refuses to play.
            if (videoBeans.get(0).getCount() != video.getChildvideo().size()) {
                ToastUtil.showToast(context, "视频未下载完整，暂时无法播放", Toast.LENGTH_SHORT);
                return;
            }
        }
        bundle.putParcelableArrayList("mShiPinBeans", (ArrayList<? extends Parcelable>) videoBeans);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
