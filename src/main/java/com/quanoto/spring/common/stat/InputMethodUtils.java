/*
 * Hides the soft keyboard attached to the given field's window through the system input method
 * service.
 */
package com.quanoto.spring.common.stat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法操作辅助类
 */
public class InputMethodUtils {

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even when the user opened it explicitly, unlike
        // HIDE_IMPLICIT_ONLY.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
