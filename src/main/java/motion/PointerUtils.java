package motion;

import android.view.MotionEvent;

/**
 * Pointer helpers for MotionEvent actions.
 */
public final class PointerUtils {

    private PointerUtils() {
    }

    /**
     * Pointer index packed into an ACTION_POINTER_DOWN/UP action value.
     */
    public static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
