/*
 * When run, hides the soft keyboard for the window of whichever view currently holds focus.
 */
package com.quanoto.ui.address;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
    final NewAddressActivity activity;

    HideKeyboardRunnable(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager manager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // Skips when no view has focus, or when the focused view has no window token because it is
        // not attached to a window.
        if (currentFocus != null) {
            IBinder token = currentFocus.getWindowToken();
            if (token != null) {
                manager.hideSoftInputFromWindow(token, 0);
            }
        }
    }
}
