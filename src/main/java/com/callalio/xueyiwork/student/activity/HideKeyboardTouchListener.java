/*
 * Hides the soft keyboard on a touch in the register screen, using the window token of the
 * currently focused view.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 触摸时隐藏软键盘
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    HideKeyboardTouchListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no token to pass, so the touch is left unconsumed.
        if (focus == null) {
            return false;
        }
        // The boolean from hideSoftInputFromWindow becomes the consumed flag.
        return ((InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        focus.getWindowToken(), 0);
    }
}
