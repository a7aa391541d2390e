/*
 * Reports each media-publish step twice: once as a user-tracking action carrying page name,
 * like-version, action, stage and reason, and once as a monitor alarm under the publish module.
 * The image, video and start methods share buildPublishParams for the alarm payload and getContext
 * for the tracking context, so AppContextHolder.context must be set before any of them runs. Every
 * method is static and no state is kept between calls.
 */
package app.publish.track;

import android.content.Context;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import app.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class LikePublishTracker {

    /**
     * Same alarm shape as trackPublishEvent, but filed under the media module instead of the
     * publish module.
     */
    public static void trackMediaEvent(String eventName, Map<String, String> params, boolean success) {
        TrackHelper.sendMonitorAlarmWithTotal(null, "quanoto_media_module", eventName, "", "", params, success, 1);
    }

    public static void trackImagePublish(String action, String stage, String reason) {
        TrackHelper.trackAction(getContext(), new UTCustomAction().startBuild()
                .buildUTPageName("LikePublisher")
                .buildUTKey("likeVersion", getLikeVersion())
                .buildUTKey("action", action)
                .buildUTKey("stage", stage)
                .buildUTKey("publishType", "image")
                .buildUTKey("failReason", reason)
                .commit());

        // Success is any stage other than "fail": "fail" gives false, while "success" or a null
        // stage gives true.
        trackPublishEvent(action, buildPublishParams("image", reason), !"fail".equals(stage));
        // Uploading the publish info also counts toward the overall media_publish event, whose
        // publishType field then holds the action name rather than "image".
        if ("uploadPublishInfo".equals(action)) {
            trackPublishEvent("media_publish", buildPublishParams(action, reason), !"fail".equals(stage));
        }
    }

    public static void trackVideoPublish(String action, String stage, String reason) {
        TrackHelper.trackAction(getContext(), new UTCustomAction().startBuild()
                .buildUTPageName("LikePublisher")
                .buildUTKey("likeVersion", getLikeVersion())
                .buildUTKey("action", action)
                .buildUTKey("stage", stage)
                .buildUTKey("publishType", "video")
                .buildUTKey("failReason", reason)
                .commit());

        trackPublishEvent(action, buildPublishParams("video", reason), !"fail".equals(stage));
        // Mirrors the image path: the video-info upload step also feeds media_publish, with the
        // action as publishType.
        if ("uploadPublishVideoInfo".equals(action)) {
            trackPublishEvent("media_publish", buildPublishParams(action, reason), !"fail".equals(stage));
        }
    }

    public static void trackPublishStart(String type, String action, String failReason) {
        TrackHelper.trackAction(getContext(), new UTCustomAction().startBuild()
                .buildUTPageName("LikePublisher")
                .buildUTKey("likeVersion", getLikeVersion())
                .buildUTKey("action", action)
                .buildUTKey("publishType", type)
                .buildUTKey("exceptionReason", failReason)
                .commit());

        // Start is always reported as a success; the reason travels only as the msg field and the
        // exceptionReason key.
        trackPublishEvent("start_publish", buildPublishParams(type, failReason), true);
    }

    public static Map<String, String> buildPublishParams(String type, String reason) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("likeVersion", getLikeVersion());
        map.put("publishType", type);
        map.put("msg", reason);
        return map;
    }

    public static void trackPublishEvent(String eventName, Map<String, String> params, boolean success) {
        TrackHelper.sendMonitorAlarmWithTotal(null, "quanoto_publish_module", eventName, "", "", params, success, 1);
    }

    public static Context getContext() {
        // Throws NullPointerException if AppContextHolder.context has not been set yet.
        return AppContextHolder.context.getApplicationContext();
    }

    public static String getLikeVersion() {
        // Fixed version string, sent both with every tracking action and inside every alarm
        // payload.
        return "2.0";
    }
}
