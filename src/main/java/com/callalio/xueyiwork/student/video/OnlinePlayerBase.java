/*
 * Base activity for the two online players. bindPlayerViews must run after super.onCreate and
 * before any view field is used, because it sets the layout and fills every field. The touch
 * fields hold gesture start points for the subclasses' listeners, and changeBrightness is the
 * shared brightness step both players use.
 */
package com.callalio.xueyiwork.student.video;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ScreenUtil;

/**
 * 两个在线播放页面(ActivityVideoOnline、ActivityVideoOnlineYanQi)共用的播放布局、触摸记录和亮度调节
 */
class OnlinePlayerBase extends Activity {
    VideoPlayerView videoView;
    ImageView playButton;
    View loadingBar;
    SeekBar seekBar;
    TextView totalTimeView;
    TextView playTimeView;
    View topLayout;
    View bottomLayout;

    float touchStartX;
    float touchStartY;
    int touchDownX;
    int touchDownY;
    int dp18Size;
    int screenWidth;

    /** 加载播放布局并找到各控件 */
    void bindPlayerViews() {
        setContentView(R.layout.activity_video_online);
        videoView = (VideoPlayerView) findViewById(R.id.video_online_view);
        playButton = (ImageView) findViewById(R.id.video_play_IV);
        loadingBar = findViewById(R.id.video_loading_PB);
        seekBar = (SeekBar) findViewById(R.id.video_seek_SB);
        totalTimeView = (TextView) findViewById(R.id.video_total_time_TV);
        playTimeView = (TextView) findViewById(R.id.video_play_time_TV);
        topLayout = findViewById(R.id.video_top_LL);
        bottomLayout = findViewById(R.id.video_bottom_LL);

        // 18 dp converted to pixels for this screen's density.
        dp18Size = ScreenUtil.dpToPx(this, 18);
        // Screen width in pixels, which the swipe-to-seek methods use to scale distance.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /** 滑过整屏高度改变全部亮度(0~255) */
    void changeBrightness(float distance) {
        // Scales the swipe to the 0–255 range by screen height: on a 1920 px screen, a 480 px
        // swipe adds 480 × 255 / 1920 = 63 to the current level.
        int rate = BrightnessUtil.getBrightness(this)
                + (int) (distance * 255 / getResources().getDisplayMetrics().heightPixels);
        // Clamped to 0–255, so repeated swipes cannot push the level out of range.
        BrightnessUtil.setBrightness(this, Math.max(0, Math.min(255, rate)));
    }
}
