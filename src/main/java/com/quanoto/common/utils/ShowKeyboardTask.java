/*
 * A TimerTask that toggles the soft keyboard through the input method manager of the edit text's
 * context.
 */
package com.quanoto.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * 延时的显示键盘
 */
final class ShowKeyboardTask extends TimerTask {

    ShowKeyboardTask(EditText editText) {
        this.editText = editText;
    }

    final EditText editText;

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // This is a toggle, not a show: if the keyboard is already up, the call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
