package trackinfo;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackUtils;

import org.json.JSONObject;

/**
 * Puts the tracking values that the server sends with a module (spm, scm, log map) on tracking
 * actions, and sends click and exposure records made from them.
 */
public final class TrackInfoBinder {

    private TrackInfoBinder() {
    }

    /** Copies spm, scm and log map of the track info onto the action; empty values are skipped. */
    public static BaseAction bind(BaseAction action, TrackInfo trackInfo) {
        if (action == null || trackInfo == null) {
            return action;
        }
        BaseAction.ActionBuilder builder = action.startBuild();
        if (!TextUtils.isEmpty(trackInfo.getUtSpm())) {
            builder.buildUTSpm(trackInfo.getUtSpm());
        }
        if (!TextUtils.isEmpty(trackInfo.getUtScm())) {
            builder.buildUTScm(trackInfo.getUtScm());
        }
        if (!TextUtils.isEmpty(trackInfo.getUtLogMap())) {
            builder.buildUTLogMap(trackInfo.getUtLogMap());
        }
        return action;
    }

    public static BaseAction bindTrackInfo(BaseAction action, TrackInfo trackInfo) {
        return bind(action, trackInfo);
    }

    /** The skip action that goes with a jump carries the values of the module it starts from. */
    public static BaseAction fillSkipAction(BaseAction skipAction, TrackInfo trackInfo) {
        return bind(skipAction, trackInfo);
    }

    /**
     * A copy of the track info whose log map also names the action ("dispatch", "close" ...), so
     * that two clicks on one module can be told apart. The original is left as it is.
     */
    public static TrackInfo buildTrackInfo(TrackInfo trackInfo, String action) {
        if (trackInfo == null) {
            return null;
        }
        TrackInfo copy = new TrackInfo();
        copy.setUtSpm(trackInfo.getUtSpm());
        copy.setUtScm(trackInfo.getUtScm());
        copy.setLocalCacheData(trackInfo.getLocalCacheData());
        String logMap = trackInfo.getUtLogMap();
        if (!TextUtils.isEmpty(action)) {
            try {
                JSONObject json = TextUtils.isEmpty(logMap) ? new JSONObject() : new JSONObject(logMap);
                json.put("action", action);
                logMap = json.toString();
            } catch (Exception e) {
                // A log map that is no JSON object is passed on unchanged.
            }
        }
        copy.setUtLogMap(logMap);
        return copy;
    }

    /** Sends a click record with the values of the track info. */
    public static void trackClick(Context context, TrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }
        TrackUtils.track(context, bind(new ClickAction(), trackInfo));
    }

    /** Sends an exposure record with the values of the track info. */
    public static void trackExpose(Context context, TrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }
        TrackUtils.track(context, bind(new ExposureAction(), trackInfo));
    }

    public static void trackExposure(Context context, TrackInfo trackInfo) {
        trackExpose(context, trackInfo);
    }
}
