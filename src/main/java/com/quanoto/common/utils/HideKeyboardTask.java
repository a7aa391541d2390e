/*
 * A TimerTask that, when its timer fires, hides the soft keyboard from the window of the
 * activity's focused view.
 */
package com.quanoto.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 延时的隐藏键盘
 */
final class HideKeyboardTask extends TimerTask {

    HideKeyboardTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Held until the task runs, and the focused view is read at that moment, not when the task is
     * scheduled.
     */
    final Activity activity;

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view or no window token there is nothing to hide, so the task does
        // nothing.
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }
}
