package app.ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import motion.PointerUtils;

@TargetApi(5)
public class PointerTrackingDetector extends TouchGestureDetector {

    /**
     * -1 means no pointer is active.
     */
    public int activePointerId = -1;
    public int activePointerIndex = 0;

    public PointerTrackingDetector(Context context) {
        super(context);
    }

    @Override
    public float getPointerX(MotionEvent event) {
        // If the stored index is out of range and getX throws, the event's first pointer is used.
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    public float getPointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index so ACTION_POINTER_UP matches for any pointer.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // We only care about when the active pointer id changes, as we don't care
                // about all of the extra confusion of tracking down and switching to
                // another pointer that is down if the up pointer is not the active one.
                // If the active one is going up, we want to find a new one and switch
                // over to it, taking care not to produce bogus deltas like if you had
                // lifted the current pointer and put down a new one.
                final int pointerIndex = PointerUtils.getActionIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose
                    // a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                break;
            }
        }
        // Pointer indices shift as pointers leave, so the index is looked up again for every
        // event; with no active pointer it falls back to id 0.
        activePointerIndex = event.findPointerIndex(
                activePointerId != -1 ? activePointerId : 0);

        // Bookkeeping runs first so the base class reads coordinates from the updated pointer
        // index.
        return super.onTouchEvent(event);
    }

}
