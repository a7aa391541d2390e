/*
 * Touches never reach the children: onInterceptTouchEvent returns true on every event, so
 * ViewGroup sends each gesture, from its ACTION_DOWN on, to this layout's own onTouchEvent
 * instead.
 */
package com.quanoto.base.ui.intercepttouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 拦截所有触摸事件的FrameLayout，子view不会收到触摸事件（同 ITLinearLayout）
 */
public class ITFrameLayout extends FrameLayout {

    public ITFrameLayout(Context context) {
        super(context);
    }

    public ITFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITFrameLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
