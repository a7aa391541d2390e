package app.ui.gesture;

import android.view.MotionEvent;

/**
 * Turns raw touch events into GestureListener callbacks; set the listener before events arrive.
 */
public interface TouchDetector {

    boolean onTouchEvent(MotionEvent event);

    void setListener(GestureListener listener);

    /**
     * Whether a scale gesture is in progress.
     */
    boolean isScaling();
}
