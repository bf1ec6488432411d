/*
 * Hides the soft keyboard when the login screen is touched, using the focused view's window token.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginTouchListener implements View.OnTouchListener {
  final LoginActivity activity;

  LoginTouchListener(LoginActivity activity) {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event) {
    View focus = this.activity.getCurrentFocus();
    // With no focused view there is nothing to hide, so the touch passes through unconsumed;
    // otherwise it is consumed only when the keyboard was actually hidden.
    if (focus == null) {
      return false;
    }
    return ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(focus.getWindowToken(), 0);
  }
}
