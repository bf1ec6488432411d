/*
 * VideoView whose measured size comes from video dimensions supplied by the owning page rather
 * than from the stock measuring.
 */
package com.callalio.xueyiwork.student.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放页的 VideoView：准备好后由播放页告知视频的宽高，按视频大小测量
 */
public class VideoPlayerView extends VideoView {
    private int videoWidth;
    private int videoHeight;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the value. setVideoHeight is the one that requests a new layout, so set the
     * width first and the height second.
     */
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the video size only for an UNSPECIFIED spec; for AT_MOST and
        // EXACTLY it returns the spec size, so inside a bounded parent the view takes the size it
        // is offered.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
