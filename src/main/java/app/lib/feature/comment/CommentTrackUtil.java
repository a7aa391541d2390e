/*
 * Each public method builds one track action and hands it to TrackDispatcher.track. Most clicks go
 * through the private track or trackOrder, which fix the action type and vary only the zone and,
 * for trackOrder, the order id. Exposures use ExposureAction and set no action type.
 * trackSubmitSuccess and trackBannerClick pass null as the context.
 */
package app.lib.feature.comment;

import android.content.Context;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackDispatcher;

/**
 * The clicks of the comment video recording page and of the comment form, sent as click actions
 * named after the control (with the order, goods or tag they concern); the form's structured tags
 * are reported as they show.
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

    /**
     * This is the only click here with its own action type; it shares its zone with
     * trackIntercept, and the order id goes in as the ID.
     */
    public static void trackSubmitSuccess(String orderId) {
        TrackDispatcher.track(null, new ClickAction().startBuild().buildActionType("提交成功")
                .buildZone("提交").buildID(orderId).commit());
    }

    /**
     * The goods id is sent as the ID and the tag id as the content; both numbers are turned into
     * strings, so position 2 with tag 15 sends position "2" and content "15".
     */
    public static void trackStructTagExposure(Context context, int position, String goodsId, int tagId) {
        TrackDispatcher.track(context, new ExposureAction().startBuild().buildZone("结构化标签")
                .buildPosition(String.valueOf(position)).buildID(goodsId).buildContent(String.valueOf(tagId)).commit());
    }

    /**
     * Only the slot position is sent, with no order or goods id.
     */
    public static void trackImagePick(Context context, int position) {
        TrackDispatcher.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone("添加图片")
                .buildPosition(String.valueOf(position)).commit());
    }

    /**
     * The order id is the ID and the goods id the content, followed by the banner's target url and
     * resource id, all passed as given.
     */
    public static void trackBannerClick(String orderId, String goodsId, String url, String resId) {
        TrackDispatcher.track(null, new ClickAction().startBuild().buildActionType("点击").buildZone("banner")
                .buildID(orderId).buildContent(goodsId).buildNextUrl(url).buildResId(resId).commit());
    }

    /**
     * Same zone as trackSubmitSuccess but with the ordinary click type; the caller's text is the
     * content, so the two can be told apart.
     */
    public static void trackIntercept(Context context, String content, String orderId) {
        TrackDispatcher.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone("提交")
                .buildID(orderId).buildContent(content).commit());
    }

    /**
     * The exposure names only the zone, with no id or position, unlike trackSizeTagClick, which
     * sends the same zone as a click.
     */
    public static void trackSizeTagShow(Context context) {
        TrackDispatcher.track(context, new ExposureAction().startBuild().buildZone("尺码标签").commit());
    }

    public static void trackSizeTagClick(Context context) {
        track(context, "尺码标签");
    }

    public static void trackSizeInfoClick(Context context) {
        track(context, "尺码信息");
    }

    public static void trackScoreExposure(Context context, String orderId) {
        TrackDispatcher.track(context, new ExposureAction().startBuild().buildZone("评分").buildID(orderId).commit());
    }

    /**
     * trackScoreClick, trackTagClick and trackInputClick differ only in the zone they pass to
     * trackOrder.
     */
    public static void trackScoreClick(Context context, String orderId) {
        trackOrder(context, "评分", orderId);
    }

    public static void trackTagClick(Context context, String orderId) {
        trackOrder(context, "评分标签", orderId);
    }

    public static void trackInputClick(Context context, String orderId) {
        trackOrder(context, "评分输入框", orderId);
    }

    /**
     * The shared click with an order id as the ID and no content or position.
     */
    private static void trackOrder(Context context, String zone, String orderId) {
        TrackDispatcher.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone(zone).buildID(orderId).commit());
    }

    /**
     * The shared click carrying only the zone; every recording page control and the size clicks
     * use it.
     */
    private static void track(Context context, String zone) {
        TrackDispatcher.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone(zone).commit());
    }
}
