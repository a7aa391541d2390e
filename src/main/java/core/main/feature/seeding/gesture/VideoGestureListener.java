package core.main.feature.seeding.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the video layers: tells a confirmed single tap from a double tap, whose
 * point (in the touched view) it reports. Consumes the touches it sees.
 */
public class VideoGestureListener implements View.OnTouchListener {

    public interface Callback {
        void onDoubleTap(float x, float y);

        void onSingleTap();
    }

    private final Callback callback;
    private GestureDetector detector;

    public VideoGestureListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback == null) {
            return false;
        }
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    callback.onSingleTap();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    callback.onDoubleTap(e.getX(), e.getY());
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
