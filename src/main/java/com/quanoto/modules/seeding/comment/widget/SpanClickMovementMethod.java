/*
 * Handles touches on a TextView's spannable text. On finger down or up it finds the ClickableSpan
 * under the touch point, highlights it on down and runs its onClick on up, and hands a tap on
 * plain text to the parent view's performClick. When the TextView itself implements
 * OnClickSpanTouchListener, it is told of each event. Any event not consumed falls through to the
 * platform Touch scroll handling.
 */
package com.quanoto.modules.seeding.comment.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class SpanClickMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Only ACTION_UP (1) and ACTION_DOWN (0) look for spans. Moves and other actions go
        // straight to the listener and Touch.
        if (action == 1 || action == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            // Converts the view-relative point to layout coordinates by removing padding and
            // adding scroll. For example, touch x 50 with 10 px left padding and 20 px horizontal
            // scroll gives layout x 60.
            int scrollX = x + textView.getScrollX();
            int scrollY = y + textView.getScrollY();
            Layout layout = textView.getLayout();
            // Finds the line at that height, then the character offset nearest that x. Spans
            // covering that offset count as hit, and only the first is used.
            int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
            ClickableSpan[] clickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            // On up the event is always consumed, whether or not a span was hit.
            if (motionEvent.getAction() == 1) {
                if (clickableSpanArr.length != 0) {
                    clickableSpanArr[0].onClick(textView);
                } else {
                    // No span hit: pass the click on to the parent
                    Selection.removeSelection(spannable);
                    ViewParent parent = textView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).performClick();
                    }
                }
                if (textView instanceof OnClickSpanTouchListener) {
                    ((OnClickSpanTouchListener) textView).onClickSpanTouchEvent(action, textView, null, motionEvent);
                }
                return true;
            } else if (clickableSpanArr.length > 0) {
                // On down over a span, selecting its text range shows it as pressed until the up
                // clears or replaces the selection.
                Selection.setSelection(spannable, spannable.getSpanStart(clickableSpanArr[0]), spannable.getSpanEnd(clickableSpanArr[0]));
                if (textView instanceof OnClickSpanTouchListener) {
                    ((OnClickSpanTouchListener) textView).onClickSpanTouchEvent(action, textView, clickableSpanArr, motionEvent);
                }
                return true;
            } else {
                // On down over plain text, any earlier span selection is cleared and the event
                // falls through to Touch.
                Selection.removeSelection(spannable);
            }
        }
        if (textView instanceof OnClickSpanTouchListener) {
            ((OnClickSpanTouchListener) textView).onClickSpanTouchEvent(action, textView, null, motionEvent);
        }
        // Touch handles scrolling and its result is returned.
        return Touch.onTouchEvent(textView, spannable, motionEvent);
    }
}
