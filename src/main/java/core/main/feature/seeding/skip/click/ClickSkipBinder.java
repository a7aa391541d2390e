package core.main.feature.seeding.skip.click;

import android.view.View;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackUtils;

import core.main.feature.list.ListExtraData;

/**
 * Binds a view's click to its skip action: the view becomes clickable (or not) and, when asked
 * to, a click sends the action for tracking.
 */
public final class ClickSkipBinder {

    private ClickSkipBinder() {
    }

    public static void bind(View view, boolean clickable, final boolean track, final BaseAction action, final ListExtraData extraData) {
        if (view == null) {
            return;
        }
        view.setClickable(clickable);
        view.setTag(action);
        view.setOnClickListener(clickable ? v -> {
            if (track && action != null) {
                TrackUtils.sendAction(v.getContext(), action);
            }
        } : null);
    }
}
