package app.lib.feature.comment;

import android.content.Context;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackDispatcher;

/**
 * The clicks of the comment video recording page, sent as click actions named after the control.
 */
public final class CommentTrackUtil {

    private CommentTrackUtil() {
    }

    public static void trackLightToggle(Context context) {
        track(context, "闪光灯");
    }

    public static void trackRecordStart(Context context) {
        track(context, "拍摄");
    }

    public static void trackSwitchCamera(Context context) {
        track(context, "翻转");
    }

    public static void trackUpload(Context context) {
        track(context, "上传");
    }

    private static void track(Context context, String zone) {
        TrackDispatcher.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone(zone).commit());
    }
}
