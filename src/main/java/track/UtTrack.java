/*
 * Base for the tracking helpers. trackClick builds a UT click action from spm and scm and commits
 * it through TrackHelper, while trackExposure hands exposure of a view to
 * UTTrackHelper.exposeByKey.
 */
package track;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import java.util.Map;

public abstract class UtTrack {

    public static void commitTrack(Context context, String spm, String scm, Map<String, Object> extras) {
        BaseAction.ActionBuilder builder = new UTClickAction().startBuild()
                .buildUTSpm(spm)
                .buildUTScm(scm);

        // Extras are optional. Each value becomes a string through String.valueOf, so a null value
        // is sent as "null".
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                builder.buildUTKey(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        TrackHelper.trackAction(context, builder.commit());
    }

    public static void trackExposure(View view, String spm, String scm) {
        UTTrackHelper.exposeByKey(view, spm, scm);
    }

    public static void trackClick(Context context, String spm, String scm) {
        // Plain clicks carry no extra keys, so null extras skips the loop in commitTrack.
        commitTrack(context, spm, scm, null);
    }
}
