/*
 * A LinearLayout that reports upward swipes to a SlideListener and runs its click listener only
 * through the DXClickable callback. dispatchTouchEvent records the raw Y on press and compares it
 * on release. A release at least 50px higher counts as a swipe and is kept from the children.
 * setOnClickListener only stores the listener, and onDXClick is the sole place that invokes it.
 */
package com.quanoto.modules.notification.dx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.pelrito.handler.click.DXClickable;

public class DXClickLineaLayout extends LinearLayout implements DXClickable {
    private View.OnClickListener listener;
    private SlideListener onSlideCallBackListener;
    /**
     * Screen-relative Y of the last ACTION_DOWN. It is only meaningful after a press has been
     * seen.
     */
    private float slideDistanceY;

    public interface SlideListener {
        /**
         * This class always passes the negative slide distance and 1.
         */
        void onSlide(float f, int i);
    }

    static {
        ReportUtil.addClassCallTime(10519473);
        ReportUtil.addClassCallTime(1501875697);
    }

    public DXClickLineaLayout(Context context) {
        super(context);
    }

    // An upward slide of at least 50px consumes the release event
    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // 0 is ACTION_DOWN and 1 is ACTION_UP. Every other action is passed straight through.
        if (action != 0) {
            if (action == 1) {
                // Raw coordinates are used so the distance does not depend on where this view
                // sits. Example: press at 800, release at 740 gives -60, a swipe; release at 770
                // gives -30, dispatched normally.
                float dis = ev.getRawY() - this.slideDistanceY;
                if (dis <= -50.0f) {
                    if (this.onSlideCallBackListener != null) {
                        this.onSlideCallBackListener.onSlide(dis, 1);
                    }
                    // Children get a CANCEL in place of this UP event, so their own clicks do not
                    // fire on a swipe.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // The copy from obtain must be recycled after use.
                    cancel.recycle();
                    return true;
                }
            }
        } else {
            this.slideDistanceY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override // DXClickable
    public boolean onDXClick() {
        // Returns false when no listener is stored, telling the caller the click was not handled.
        if (this.listener == null) {
            return false;
        }
        this.listener.onClick(this);
        return true;
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is not passed to View, so standard tap handling never calls it; only
        // onDXClick does.
        this.listener = l;
    }

    public void setOnSlideCallBackListener(SlideListener l) {
        this.onSlideCallBackListener = l;
    }

    public DXClickLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXClickLineaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DXClickLineaLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
