/*
 * A ChildRecyclerView for the brand feed that calls resetScroll whenever a new touch gesture
 * starts, then leaves the intercept decision to the parent class.
 */
package com.quanoto.modules.personalcenter.brandflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.nestedscroll.recyclerview.ChildRecyclerView;

public class BrandInnerRecycleView extends ChildRecyclerView {
    static {
        ReportUtil.addClassCallTime(-495110196);
    }

    public BrandInnerRecycleView(Context context) {
        super(context);
    }

    public BrandInnerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandInnerRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN triggers the reset, so moves within one gesture are not affected; the
        // return value always comes from the superclass.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            resetScroll();
        }
        return super.onInterceptTouchEvent(e);
    }
}
