/*
 * Callback a TextView can implement to receive each touch event SpanClickMovementMethod handles,
 * with the hit clickable spans or null.
 */
package com.quanoto.modules.seeding.comment.widget;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public interface OnClickSpanTouchListener {
    void onClickSpanTouchEvent(int action, TextView textView, ClickableSpan[] clickableSpans, MotionEvent motionEvent);
}
