/*
 * Hides a label but keeps its space when its text wraps past one line, and shows it otherwise; it
 * is posted so the count is read after layout.
 */
package com.quanoto.modules.comment.page;

import android.view.View;
import android.widget.TextView;

/**
 * 评分文案超过一行时隐藏
 */
public final class LineCountRunnable implements Runnable {

    private final TextView textView;

    @Override
    public final void run() {
        int lineCount = textView.getLineCount();
        if (lineCount > 1) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public LineCountRunnable(TextView textView) {
        this.textView = textView;
    }
}
