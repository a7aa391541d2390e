/*
 * Small UI helpers: a bottom-anchored loading dialog, focus helpers, a 500 ms repeat-click guard,
 * and keyboard show and hide calls that run 300 ms later as TimerTasks on one shared timer.
 */
package com.quanoto.common.utils;

import app.util.DensityUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanoto.R;

import java.util.Timer;

/**
 * UI的工具类
 */
public class UiUtil {

    private static long lastClickTime;

    /**
     * Daemon timer with a single thread, so the keyboard tasks run one after another and off the
     * UI thread.
     */
    private static final Timer KEYBOARD_TIMER = new Timer(true);

    /**
     * 创建Default的Progress进度条
     *
     * @param context 上下文对象
     * @return 进度条
     */
    public static Dialog createProgressDialog(Context context, int bottom) {
        View customView = LayoutInflater.from(context).inflate(R.layout.view_default_progress, null);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        WindowManager.LayoutParams lpWindowParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // With bottom gravity, y is the offset up from the bottom edge; bottom is given in dp and
        // converted to pixels.
        lpWindowParams.y = DensityUtils.dpToPxInt(bottom);
        dialog.getWindow().setAttributes(lpWindowParams);
        dialog.setContentView(customView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboardDelayed(Activity activity) {
        KEYBOARD_TIMER.schedule(new HideKeyboardTask(activity), 300);
    }

    /**
     * View获取焦点
     *
     * @param view 要获取焦点的组件
     */
    public static void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * 延时的显示键盘
     *
     * @param editText 要显示键盘的输入框
     */
    public static void showKeyboardDelayed(EditText editText) {
        // Focus and cursor move at once; only the keyboard toggle waits 300 ms.
        focusEditText(editText);
        KEYBOARD_TIMER.schedule(new ShowKeyboardTask(editText), 300);
    }

    /**
     * 快速点击一个接一个的事件
     *
     * @return true表示距上次点击不足500毫秒
     */
    public static boolean isFastClick() {

        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        // Inside the window the time is not stored, so the window counts from the last accepted
        // click: clicks at 0, 300 and 600 ms give false, true, false. A difference of 0 counts as
        // not fast.
        if (0 < timeD && timeD < 500) {
            return true;
        }

        lastClickTime = time;
        return false;
    }

    /**
     * 输入框获取焦点
     *
     * @param editText 要获取焦点的输入框
     */
    public static void focusEditText(EditText editText) {
        CharSequence text = editText.getText();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Moves the cursor to the end of the text; an EditText's Editable text is Spannable.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
