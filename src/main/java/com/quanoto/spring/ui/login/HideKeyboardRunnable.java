/*
 * Hides the soft keyboard from whichever view in the activity currently has focus.
 */
package com.quanoto.spring.ui.login;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
  final LoginActivity activity;

  HideKeyboardRunnable(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View focus = activity.getCurrentFocus();
    IBinder windowToken = null;
    // With no focused view, or no window token on it, there is nothing to hide from, so nothing
    // happens.
    if (focus != null && (windowToken = focus.getWindowToken()) != null) {
      keyboard.hideSoftInputFromWindow(windowToken, 0);
    }
  }
}
