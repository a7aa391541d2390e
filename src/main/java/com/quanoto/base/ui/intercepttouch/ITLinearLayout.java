/*
 * A LinearLayout that claims every touch gesture at interception, so touches go to the layout's
 * own onTouchEvent and listeners instead of its children; the constructors only pass through.
 */
package com.quanoto.base.ui.intercepttouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 拦截所有触摸事件的LinearLayout，子view不会收到触摸事件
 */

public class ITLinearLayout extends LinearLayout {
    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(1262875008);
    }

    public ITLinearLayout(Context context) {
        super(context);
    }

    public ITLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITLinearLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true even on ACTION_DOWN leaves no child as touch target, so later events of
        // the gesture skip this check and reach this layout directly.
        return true;
    }

}
