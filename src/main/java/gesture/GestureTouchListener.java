/*
 * Turns a stream of touch events into tap and drag calls on a GestureCallback, keeping the
 * touch-down point and a moved flag between events of one gesture. ACTION_DOWN resets both,
 * ACTION_MOVE reports offsets once the slop is passed, and ACTION_UP taps only if no move was
 * reported.
 */
package gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a touch that stays within the touch slop (a tap) from a drag, whose offsets from the
 * touch-down point it reports as it moves. Consumes the touches it sees.
 */
public class GestureTouchListener implements View.OnTouchListener {

    public interface GestureCallback {
        void onTap();

        void onMove(float offsetX, float offsetY);
    }

    private final GestureCallback callback;
    private float downX;
    private float downY;
    /**
     * Once set by a move past the slop, it stays set until the next ACTION_DOWN.
     */
    private boolean moved;

    public GestureTouchListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback == null) {
            return false;
        }
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // With a slop of 8, dx 5 reports nothing, dx 10 reports onMove(10, dy), and a
                // later dx 3 is still reported because moved stays true.
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    callback.onMove(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    callback.onTap();
                }
                return true;
            // ACTION_CANCEL lands here, so a cancelled gesture gives no tap.
            default:
                return true;
        }
    }
}
