/*
 * Records notification-related tracking events in three ways. Instance methods stage fields on
 * this helper and then send a response, click or property dot. The dialog and message-center
 * methods build a ResponseAction or ClickAction and pass it to TrackHelper.trackAction.
 * trackNotification sends a custom UT hit directly. The message-center and push-success methods
 * are static and keep no state here, so they need only a Context and a page name.
 */
package com.quanoto.modules.notification.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.notification.model.NotificationModel;
import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import app.core.base.service.NotificationService;
import account.ServiceRegistry;
import app.util.PushUtils;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.TrackHelper;

import java.util.Map;

public class NotificationDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = 8850316294514437445L;

    static {
        ReportUtil.addClassCallTime(428449857);
    }

    /**
     * 响应，出现
     */
    public void responseNotificationPermissionDialog(Context context) {
        TrackHelper.trackAction(context, new ResponseAction().startBuild().buildZone("引导开启push弹窗").commit());
    }

    /**
     * 动作，点击，去开启
     */
    public void clickNotificationPermissionDialog(Context context, boolean hasOpen) {
        // hasOpen true logs the position "取消", and false logs "去开启".
        TrackHelper.trackAction(context, new ClickAction().startBuild().buildZone("引导开启push弹窗").buildPosition(hasOpen ? "取消" : "去开启").commit());
    }

    /**
     * 响应，状态
     */
    public void responsePush(boolean isOpen, String openutposition) {
        // isOpen true stages "开" and false stages "关"; the page name for the dot is the caller's
        // openutposition.
        buildStatus(isOpen ? "开" : "关");
        buildActionType("状态");
        responseDot(openutposition, null);
    }

    /**
     * 动作，点击，去开启
     */
    public void clickPushDialogButtonDot(Context context, boolean hasOpen) {
        // Uses the same choice of label as clickNotificationPermissionDialog, written both as UT
        // position and as position, and adds a UT block id.
        TrackHelper.trackAction(context, new ClickAction().startBuild().buildUTBlock("guide_to_open_push_popup").builderUTPosition(hasOpen ? "取消" : "去开启").buildZone("引导开启push弹窗").buildPosition(hasOpen ? "取消" : "去开启").commit());
    }

    /**
     * 响应，出现
     */
    public void responsePushDialog(Context context) {
        TrackHelper.trackAction(context, new ResponseAction().startBuild().buildZone("引导开启push弹窗").commit());
    }

    public static void msgCenterClickActionTrack(Context context, String pageName) {
        // Only the message center page, named "消息中心页", is tracked; a null or any other page name
        // sends nothing.
        if (pageName != null && pageName.equals("消息中心页")) {
            String position = "无利益点去开启";
            // Position switches to 有利益点去开启 only when the model exists and isShowQuanotoBean is set.
            NotificationModel notificationModel = ServiceRegistry.getService(NotificationService.class).getNotificationModel();
            if (notificationModel != null && notificationModel.isShowQuanotoBean) {
                position = "有利益点去开启";
            }

            TrackHelper.trackAction(context, new ClickAction().startBuild().buildActionType("点击").buildZone("顶部引导开启横条").buildPosition(position).commit());
        }
    }

    /**
     * Follows the same page check and position rule as msgCenterClickActionTrack, but sends a
     * ResponseAction with action type "出现" instead of a ClickAction with "点击".
     */
    public static void msgCenterResponseActionTrack(Context context, String pageName) {
        if (pageName != null && pageName.equals("消息中心页")) {
            String position = "无利益点去开启";
            NotificationModel notificationModel = ServiceRegistry.getService(NotificationService.class).getNotificationModel();
            if (notificationModel != null && notificationModel.isShowQuanotoBean) {
                position = "有利益点去开启";
            }

            TrackHelper.trackAction(context, new ResponseAction().startBuild().buildActionType("出现").buildZone("顶部引导开启横条").buildPosition(position).commit());
        }
    }

    public static void trackNotification(String eventId, Map<String, String> properties) {
        // Unlike the other methods, this bypasses TrackHelper and sends a UT custom event on page
        // "pushNotification" through the default tracker, carrying the given properties.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        builder.setEventPage("pushNotification");
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public void openPushClickDot() {
        buildActionType("点击");
        buildZone("新消息通知");
        buildPosition("去开启");
        clickDot("pushMsgSettingsPage", null);
    }

    public void propertyDot() {
        // The callback calls the base fillParams, then adds isSystemPush as "1" when PushUtils
        // reports notifications enabled and "0" otherwise.
        propertyDot("pushMsgSettingsPage", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                super.fillParams(params);
                params.put("isSystemPush", PushUtils.isNotificationEnabled() ? "1" : "0");
            }
        });
    }

    public static void openPushSuccessTrack(Context context, String pageName, String id) {
        // The empty check also keeps the string switch below from being given null, which would
        // throw.
        if (TextUtils.isEmpty(pageName)) return;
        String trackPageName = null;
        // Known page names map to page ids, e.g. "我的优惠券页" gives "myCouponPage"; any other name
        // leaves trackPageName null, and the event is still sent.
        switch (pageName) {
            case "消息中心页" :
                trackPageName =  "messageNewPage";
                break;
            case "我的优惠券页" :
                trackPageName =  "myCouponPage";
                break;
            case "物流轨迹页" :
                trackPageName =  "LogisticsTrackPage";
                break;
            default: break;
        }
        TrackHelper.trackAction(context, new ResponseAction().startBuild()
                .buildCurrentPage(trackPageName)
                .buildID(id)
                .buildActionType("顶部横条toast出现")
                .buildZone("push开启成功")
                .commit());
    }
}
