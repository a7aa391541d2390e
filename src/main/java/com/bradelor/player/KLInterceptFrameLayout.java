/*
 * Keeps touches away from all children. Because it intercepts every event, touches are handled by
 * this layout itself rather than by anything placed inside it.
 */
package com.bradelor.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class KLInterceptFrameLayout extends FrameLayout {
    public KLInterceptFrameLayout(@NonNull Context context) {
        super(context);
    }

    public KLInterceptFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KLInterceptFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN means no child becomes the touch target, so the rest of
        // the gesture also stays here.
        return true;
    }
}
