package app.main.modules.home.stat;

import android.content.Context;

import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.ut.UTClickAction;

/**
 * Clicks of the home's own controls.
 */
public class HomeStatHelper {

    /** The quick-locate button (to "guess you like") was clicked. */
    public static void track(Context context) {
        TrackDispatcher.track(context, new UTClickAction().startBuild()
                .buildUTBlock("bottom_right_guess_you_like_going_straight_up")
                .builderUTPosition("1")
                .commit());
    }
}
