package app.common.biz.qiyu.dot;

import android.content.Context;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * Dots of the customer-service chat's bot parts: quick entries, the top notification, links of
 * rich-text notifications and the bottom "request staff" action. Each dot carries the trace info
 * that the server hands with the part, under the robot chat's page "ServiceAIPage".
 */
public final class BotQuickTracker {

    private static final String PAGE = "ServiceAIPage";

    private BotQuickTracker() {
    }

    /** A link in a rich-text notification row was tapped. */
    public static void track(Context context, String traceInfo) {
        click(context, "富文本通知", traceInfo, null, null);
    }

    /** The bottom action that asks for a human was tapped. */
    public static void track(Context context) {
        click(context, "转人工", null, null, null);
    }

    /** A robot quick entry was tapped (robot state); position is 1-based. */
    public static void trackBotEntryClick(Context context, String traceInfo, String position) {
        click(context, "机器人快捷入口", traceInfo, position, null);
    }

    /** A quick entry was tapped outside the robot state. */
    public static void trackEntryClick(Context context, String traceInfo, int type, String name, String exchange) {
        click(context, "快捷入口", traceInfo, name, "type=" + type + ",exchange=" + exchange);
    }

    /** The banner of a top notification was tapped. */
    public static void trackTopNotificationClick(Context context, String traceInfo) {
        click(context, "顶部通知", traceInfo, null, null);
    }

    /** A quick entry was shown. */
    public static void trackExposure(Context context, String traceInfo, int type, String name, String exchange) {
        TrackUtils.track(context, new ExposureAction().startBuild()
                .buildCurrentPage(PAGE)
                .buildZone("快捷入口")
                .buildPosition(name)
                .buildScm(traceInfo)
                .buildContent("type=" + type + ",exchange=" + exchange)
                .commit());
    }

    private static void click(Context context, String zone, String traceInfo, String position, String content) {
        TrackUtils.track(context, new ClickAction().startBuild()
                .buildCurrentPage(PAGE)
                .buildZone(zone)
                .buildPosition(position)
                .buildScm(traceInfo)
                .buildContent(content)
                .commit());
    }
}
