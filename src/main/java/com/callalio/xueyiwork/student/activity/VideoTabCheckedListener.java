/*
 * Moves the video pager when a tab radio button is checked: the xueyi button selects page 0 and
 * the school button selects page 1, matching VideoPagerAdapter's order; other ids change nothing.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.callalio.xueyiwork.student.R;

//radiogroup item select change event.
class VideoTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final WatchVideoActivity activity;
    final ViewPager pager;

    VideoTabCheckedListener(WatchVideoActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    public void onCheckedChanged(RadioGroup parent, int selectId) {
        switch (selectId) {
            case R.id.xueyi_video_RB:
                this.pager.setCurrentItem(0);
                break;
            case R.id.school_video_RB:
                this.pager.setCurrentItem(1);
                break;
        }
    }
}
