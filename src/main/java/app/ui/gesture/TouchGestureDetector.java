/*
 * Turns raw touch events into drag and fling callbacks on one listener. A down event records the
 * start point and obtains a velocity tracker; a move reports deltas only once travel reaches the
 * touch slop; an up may report a fling and always reports a final zero drag. getPointerX and
 * getPointerY throw in this class, so a subclass must supply them.
 */
package app.ui.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector implements TouchDetector {

	public final float touchSlop;
	public final float minFlingVelocity;

	public GestureListener listener;

	public VelocityTracker velocityTracker;
	public float lastX;
	public float lastY;
	public boolean dragging;

	public TouchGestureDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The raw action is switched on without masking, so pointer-down and pointer-up events of
		// extra fingers match no case.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();

			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
			}

			lastX = getPointerX(event);
			lastY = getPointerY(event);
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = getPointerX(event);
			float y = getPointerY(event);
			final float dx = x - lastX;
			final float dy = y - lastY;

			if (!dragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}

			// lastX and lastY advance only while dragging, so small moves add up from the down
			// point until they cross the slop.
			if (dragging) {
				listener.onDrag(dx, dy, event);
				lastX = x;
				lastY = y;

				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Check the velocity to see if this is a fling
				if (velocityTracker != null) {
					lastX = getPointerX(event);
					lastY = getPointerY(event);

					// Compute velocity in pixels per second
					velocityTracker.addMovement(event);
					// Units of 1000 give pixels per second, the same unit as minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);

					final float vX = velocityTracker.getXVelocity();
					final float vY = velocityTracker.getYVelocity();

					// A fling needs the faster axis to reach the minimum; both velocities are
					// negated before they are reported.
					if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}

			// The final zero drag runs on every up, whether or not a drag happened, and carries
			// the up event.
			listener.onDrag(0, 0, event);
			break;
		}

		// Every event is reported as consumed.
		return true;
	}

	@Override
	public void setListener(GestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	public float getPointerX(MotionEvent event) {
		throw null;
	}

	public float getPointerY(MotionEvent event) {
		throw null;
	}

}
