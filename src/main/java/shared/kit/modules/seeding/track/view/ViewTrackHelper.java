package shared.kit.modules.seeding.track.view;

import android.view.View;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * Binds a tracked action to a view: each click reports the action. The source (where the page was
 * opened from) is the callers' and is not reported.
 */
public final class ViewTrackHelper {

    private ViewTrackHelper() {
    }

    public static void bindTrack(final View view, boolean exposure, final boolean click, final BaseAction action, final int source) {
        if (view == null || action == null) {
            return;
        }
        if (click) {
            view.setOnClickListener(v -> TrackUtils.track(v.getContext(), action));
        }
    }

    public static void bindTrack(final View view, boolean exposure, final boolean click, final BaseAction action, final int source,
                                 final int position, final Object extra) {
        bindTrack(view, exposure, click, action, source);
    }
}
