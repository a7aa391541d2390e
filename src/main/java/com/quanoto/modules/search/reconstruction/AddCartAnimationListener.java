/*
 * An image-load callback that starts the add-to-cart parabola animation once the item's image has
 * loaded. On success it puts the bitmap into the activity's parabola view. It then flies the view
 * from the tap point stored in the event to the cart icon. AddCartAnimationEndListener continues
 * with the cart button animation when the flight ends.
 */
package com.quanoto.modules.search.reconstruction;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.modules.search.model.event.AddCartEvent;

import com.quanoto.modules.image.ImageLoader;

public class AddCartAnimationListener implements ImageLoader.ImageLoadCallback {
    public final OldSearchActivity activity;
    public final AddCartEvent event;
    public final int position;

    public AddCartAnimationListener(OldSearchActivity activity, AddCartEvent event, int position) {
        this.activity = activity;
        this.event = event;
        this.position = position;
    }

    @Override
    public void onLoadFailed() {
        // A failed load starts no flight, so the activity's animating flag is cleared here.
        activity.mAddCartAnimating = false;
    }

    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        // The load can complete after the activity is gone, and in that case no view is touched.
        if (!activity.activityIsAlive()) {
            return;
        }

        CircleImageView mParabolaView = activity.mParabolaView;
        if (mParabolaView == null) {
            return;
        }

        mParabolaView.setImageBitmap(bitmap);
        Point startPoint = new Point(event.x, event.y);
        int[] startLocation = new int[2];
        // The end point is the cart icon's top-left corner in screen coordinates, the same frame
        // as the tap point.
        activity.mCartIv.getLocationOnScreen(startLocation);
        Point endPoint = new Point(startLocation[0], startLocation[1]);
        activity.mParabolaView.setVisibility(View.VISIBLE);
        try {
            activity.mParabolaView.setStartPosition(startPoint);
        } catch (Throwable t) {
            // No start point, no flight: the item is in the cart anyway.
            activity.mParabolaView.setVisibility(View.GONE);
            return;
        }
        activity.mParabolaView.setEndPosition(endPoint);
        activity.mParabolaView.startParabolaAnimation(new AddCartAnimationEndListener(this));
    }
}
