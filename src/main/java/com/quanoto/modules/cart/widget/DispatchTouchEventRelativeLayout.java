/*
 * A RelativeLayout that posts a CartActionDownEvent on the default EventBus whenever a first or
 * additional finger touches down anywhere inside it. The event is posted before children receive
 * the touch, and dispatch then continues normally, so touch handling below is unchanged.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quanoto.modules.cart.event.CartActionDownEvent;

import de.greenrobot.event.EventBus;

public class DispatchTouchEventRelativeLayout extends RelativeLayout {
    public DispatchTouchEventRelativeLayout(Context context) {
        super(context);
    }

    public DispatchTouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DispatchTouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sent for each new pointer, so a two-finger touch posts two events.
                EventBus.getDefault().post(new CartActionDownEvent());
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
