/*
 * When isDispatch is set, dispatchTouchEvent reports each touch as consumed without passing it to
 * this layout's handlers or any child. Parents therefore keep sending the gesture here while
 * nothing below reacts.
 */
package com.quanoto.base.ui.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 用于禁止事件被子view捕获
 */
public class TouchLinerLayout extends LinearLayout {
    /**
     * Defaults to false, so dispatch is normal until setIsDispatch(true).
     */
    private boolean isDispatch = false;

    public boolean isDispatch() {
        return isDispatch;
    }

    public void setIsDispatch(boolean isDispatch) {
        this.isDispatch = isDispatch;
    }

    public TouchLinerLayout(Context context) {
        super(context);
    }

    public TouchLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchLinerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Skipping super means children that already got ACTION_DOWN receive no ACTION_CANCEL if
        // the flag is set mid-gesture.
        if (isDispatch) return true;
        return super.dispatchTouchEvent(ev);
    }
}
