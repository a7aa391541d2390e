/*
 * Hides the soft keyboard in the key entry activity by asking the input method manager to close it
 * for the focused view's window token. It does nothing when no view is focused or that view has no
 * window token yet.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTaskRunnable implements Runnable {
    final SearchKeyActivity activity;
    HideKeyboardTaskRunnable(SearchKeyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {
            IBinder binder = currentView.getWindowToken();
            if (binder != null) {
                inputMethodManager.hideSoftInputFromWindow(binder, 0);
            }
        }
    }
}
