/*
 * A ScrollView subclass whose constructors and fling only pass through to ScrollView, so it
 * behaves just like one.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewCus extends ScrollView {

	public ScrollViewCus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewCus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewCus(Context context) {
		super(context);
	}

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

}
