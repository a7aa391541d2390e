/*
 * View binding for a player layout that holds the root RelativeLayout and six child views found by
 * ID. inflate never attaches during inflation. It adds the view to the parent itself when asked
 * and then hands the view to bind. bind looks up each child in a fixed order and returns a binding
 * only when every lookup succeeds, otherwise it throws.
 */
package app.player2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.bradelor.player.KLPlayerView;
import com.quanoto.R;

public final class PlayerViewBinding {

    public final RelativeLayout rootView;

    public final ImageView coverImage;

    public final ImageView thumbImage;

    public final KLPlayerView playerView;

    public final RelativeLayout controlLayout;

    public final View overlayView;

    public final TextView titleView;

    public PlayerViewBinding(
            RelativeLayout rootView,
            ImageView coverImage,
            ImageView thumbImage,
            KLPlayerView playerView,
            RelativeLayout controlLayout,
            View overlayView,
            TextView titleView
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.playerView = playerView;
        this.controlLayout = controlLayout;
        this.overlayView = overlayView;
        this.titleView = titleView;
    }

    public static PlayerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the layout root itself rather than the parent, which bind
        // needs; attaching happens on the next line instead.
        View view = inflater.inflate(R.layout.player_view_binding, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    public static PlayerViewBinding bind(View rootView) {
        // resId tracks the view currently being looked up, for the error message
        int resId = R.id.res_id;
        // Lookups are nested, so the chain stops at the first missing view, and each cast throws
        // ClassCastException if the found view has another type.
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.res_id);
        if (coverImage != null) {
            resId = R.id.res_id_2;
            ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.res_id_2);
            if (thumbImage != null) {
                resId = R.id.res_id_3;
                KLPlayerView playerView = (KLPlayerView) ViewBindings.findChildViewById(rootView, R.id.res_id_3);
                if (playerView != null) {
                    resId = R.id.res_id_4;
                    RelativeLayout controlLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.res_id_4);
                    if (controlLayout != null) {
                        resId = R.id.res_id_5;
                        View overlayView = ViewBindings.findChildViewById(rootView, R.id.res_id_5);
                        if (overlayView != null) {
                            resId = R.id.res_id_6;
                            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.res_id_6);
                            if (titleView != null) {
                                // This cast requires the layout root to be a RelativeLayout.
                                return new PlayerViewBinding((RelativeLayout) rootView, coverImage, thumbImage, playerView, controlLayout, overlayView, titleView);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. resId then names that first missing view: for
        // example, with cover present but thumb absent it holds res_id_2.
        String resourceName = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
