/*
 * A TabHost that, when animation is on, slides the old tab's view out and the new tab's view in
 * when the tab changes. The direction comes from the old and new index. The first and last tabs
 * count as neighbours, so a step from the last tab to the first slides like a forward move.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.callalio.xueyiwork.student.R;

public class AnimationTabHost extends TabHost {

    /**
     * Counts only tabs added through addTab. The wrap checks in setCurrentTab compare against this
     * count.
     */
    private int tabCount;
    /**
     * False by default, and setCurrentTab then behaves like a plain TabHost.
     */
    private boolean openAnimation;
    private Animation slideLeftOut;
    private Animation slideLeftIn;
    private Animation slideRightOut;
    private Animation slideRightIn;

    public AnimationTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        openAnimation = false;
    }
    public void setOpenAnimation(boolean b){
        openAnimation = b;
    }
    public int getTabCount(){
        return tabCount;
    }
    @Override
    public void addTab(TabHost.TabSpec tabSpec){
        tabCount++;
        super.addTab(tabSpec);
    }
    @Override
    public void setCurrentTab(int index){
        // Read before super.setCurrentTab so the old index can still choose the direction. With 4
        // tabs, 3 to 0 slides left, 0 to 3 slides right, and 1 to 2 slides left. The same index
        // starts no animation.
        int current=getCurrentTab();
        if(getCurrentView()!=null && openAnimation){
            if(current==tabCount-1 && index==0){
                getCurrentView().startAnimation(slideLeftOut);
            } else if(current==0 && index==tabCount-1){
                getCurrentView().startAnimation(slideRightOut);
            } else if(index>current) {
                getCurrentView().startAnimation(slideLeftOut);
            } else if(index<current){
                getCurrentView().startAnimation(slideRightOut);
            }
        }
        // After this call getCurrentView returns the new tab's view, which gets the matching
        // in-animation.
        super.setCurrentTab(index);
        if(openAnimation){
            if(current==tabCount-1 && index==0){
                getCurrentView().startAnimation(slideLeftIn);
            } else if(current==0 && index==tabCount-1){
                getCurrentView().startAnimation(slideRightIn);
            } else if(index>current) {
                getCurrentView().startAnimation(slideLeftIn);
            } else if(index<current){
                getCurrentView().startAnimation(slideRightIn);
            }
        }
    }
}
