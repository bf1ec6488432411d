/*
 * Supplies WatchVideoActivity's own video fragment instances to a ViewPager: position 0 gives
 * xueyiFragment and position 1 gives schoolFragment. The page count comes from the caller, and
 * every other position returns null, so count is expected to be at most 2.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * ViewPager绑定适配器
 * 
 */
class VideoPagerAdapter extends FragmentStatePagerAdapter {
    
    final WatchVideoActivity activity;
    private int count;
    public VideoPagerAdapter(WatchVideoActivity activity, FragmentManager fm, int count) {
        super(fm);
        this.activity = activity;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = activity.xueyiFragment;
                break;
            case 1:
                fragment = activity.schoolFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

}
