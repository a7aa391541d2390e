/*
 * A GridView that, while told the keyboard is shown, asks its parent chain not to intercept
 * touches, so it keeps the gesture. When the flag is off, it lets parents intercept again.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QiyuGridView extends GridView {
    /**
     * False by default; set from outside through setKeyboardShown.
     */
    private boolean mKeyboardShown;

    static {
        ReportUtil.addClassCallTime(-1566746109);
    }

    public QiyuGridView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The request is repeated on every event, because a parent ViewGroup clears the disallow
        // flag when a new down event starts a gesture.
        if (getParent() != null) {
            if (this.mKeyboardShown) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setKeyboardShown(boolean keyboardShown) {
        this.mKeyboardShown = keyboardShown;
    }

    public QiyuGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public QiyuGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public QiyuGridView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
