/*
 * Receives drag deltas, fling start points with velocities, and scale factors with focus points.
 */
package app.ui.gesture;

import android.view.MotionEvent;

public interface GestureListener {

    void onDrag(float dx, float dy, MotionEvent motionEvent);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
