/*
 * A FlowLayout that, before dispatching each touch event, tells its parent whether it may
 * intercept, based on a flag the owner sets through setKeyboardShown.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quanoto.base.ui.layout.FlowLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Keeps the parent from intercepting touches while the soft keyboard is shown.
 */
public class CustomerFlowLayout extends FlowLayout {

    static {
        ReportUtil.addClassCallTime(590310682);
    }

    public CustomerFlowLayout(Context context) {
        super(context);
    }

    public CustomerFlowLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomerFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Defaults to false, so the parent may intercept until setKeyboardShown(true) is called.
     */
    private boolean mKeyboardShown;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The rule is applied on every dispatched event, not only on down, so a change to the flag
        // mid-gesture takes effect on the next event. Without a parent nothing is set.
        if (getParent() != null) {
            if (mKeyboardShown) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only stores the flag; it takes effect on the next dispatched touch event.
     */
    public void setKeyboardShown(boolean isShown) {
        mKeyboardShown = isShown;
    }
}
