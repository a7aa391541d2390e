// Stand-in for the Taopai video SDK's pinch listener of the clip window
// (com.taobao.taopai.business.record.videopicker.ClipRectTouchListenerImpl); the SDK is not served by the registry.
package com.taobao.taopai.business.record.videopicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a two-finger pinch on the scrolled clip window into scale steps: each move reports the
 * ratio of the fingers' distance to the distance at the step before (above 1 spreads, below 1
 * pinches). One-finger touches are left to the view, so it still scrolls.
 */
public class ClipRectTouchListenerImpl implements View.OnTouchListener {

    /** Receives each scale step of a pinch. */
    public interface OnScaleListener {
        void onScale(float scale);
    }

    private final OnScaleListener listener;
    private float lastDistance;

    public ClipRectTouchListenerImpl(OnScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            lastDistance = 0f;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float d = distance(event);
                if (lastDistance > 0f && d > 0f && listener != null) {
                    listener.onScale(d / lastDistance);
                }
                lastDistance = d;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastDistance = 0f;
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
