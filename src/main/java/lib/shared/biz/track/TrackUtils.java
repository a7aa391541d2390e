package lib.shared.biz.track;

import android.app.Activity;

/**
 * Page tracking of a screen that shows over another.
 */
public class TrackUtils {

    /** The page's action track takes the page in front until now as its previous page. */
    public static void bindActivity(Activity activity) {
        ActionTracker.getActionTrack(activity).putValue("previousPage",
                com.quanoto.modules.track.TrackUtils.getCurrentPage());
    }
}
