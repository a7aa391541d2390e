/*
 * Adds pinch scaling to the pointer-tracking detector: each touch event goes first to a platform
 * scale detector, then to the drag and fling handling of the superclass. Scale updates reach the
 * shared listener as a factor and a focus point, and isScaling reports whether a scale gesture is
 * in progress.
 */
package app.ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScalingTouchDetector extends PointerTrackingDetector {

    public final ScaleGestureDetector scaleDetector;

    public ScalingTouchDetector(Context context) {
        super(context);
        this.scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.OnScaleGestureListener() {

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Returning true accepts each scale gesture, so that updates follow.
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // listener is inherited and set through setListener; a scale update that
                        // arrives before it is set would throw NullPointerException.
                        listener.onScale(detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY());
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        // Do nothing.
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees the event before the drag handling does, and its return value is
        // ignored.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

}
