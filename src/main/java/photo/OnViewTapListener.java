package photo;

import android.view.View;

/**
 * Told of a single tap on a zoomable photo view, with the tap's position in the view.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
