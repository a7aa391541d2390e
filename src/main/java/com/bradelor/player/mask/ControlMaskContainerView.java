/*
 * Wraps a single mask view so that, when the attached mask's type is 30, each touch event's action
 * and coordinates are copied into a reused Bundle and posted through that mask's event dispatcher
 * before the event goes to the children as usual. The mask is set after construction through
 * setBaseMask, and the child is added with the shared full-size params returned by getLp.
 */
package com.bradelor.player.mask;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;


public class ControlMaskContainerView extends FrameLayout {

    private FrameLayout.LayoutParams mLp;

    private Mask mBaseMask;

    /**
     * One Bundle serves every event; each post overwrites the same three keys instead of
     * allocating a new Bundle.
     */
    private Bundle mBundle;

    public ControlMaskContainerView(Context context) {
        super(context);
        init();
    }

    public ControlMaskContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlMaskContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBundle = new Bundle();
    }

    public FrameLayout.LayoutParams getLp() {
        return mLp;
    }

    public void setBaseMask(Mask baseMask) {
        mBaseMask = baseMask;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Control masks receive every touch event before it is dispatched to the children
        if (mBaseMask != null && mBaseMask.getMaskType() == 30) {
            mBundle.putInt("TouchEvent", ev.getAction());
            mBundle.putFloat("TouchEventX", ev.getX());
            mBundle.putFloat("TouchEventY", ev.getY());
            mBaseMask.eventDispatcher.postEvent(30, mBundle);
        }
        return super.dispatchTouchEvent(ev);
    }
}
