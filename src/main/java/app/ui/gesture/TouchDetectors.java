/*
 * Builds a scaling touch detector and attaches the given listener before returning it.
 */
package app.ui.gesture;

import android.content.Context;

public final class TouchDetectors {

	public static TouchDetector createDetector(Context context, GestureListener listener) {
		TouchDetector touchDetector = new ScalingTouchDetector(context);
		touchDetector.setListener(listener);
		return touchDetector;
	}

}
