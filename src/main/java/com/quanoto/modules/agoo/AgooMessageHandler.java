/*
 * Runs push messages through their arrival, click and report paths. Arrivals are parsed and passed
 * to the first handler that accepts them; clicks on the transit activity mark the launch type,
 * open the target through AgooIntents and fall back to the home page on any failure. The launched
 * activity calls handleClickedLaunch, which marks the launch type if still unset and reports the
 * click. Launch types come from AgooLifecycleTracker state and the last saved active time, and
 * reports send the message id and business JSON to the push SDK.
 */
package com.quanoto.modules.agoo;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.agoo.model.AgooMessage;
import com.quanoto.modules.agoo.model.MessageParser;
import com.taobao.accs.utl.OrangeAdapter;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.TaobaoRegister;
import com.ut.mini.UTAnalytics;

import app.log.KLog;
import app.push.agoo.NotificationHandlerFactory;
import app.util.PreferenceUtils;

import router.RouteRequest;
import router.RouterInitializer;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;

public class AgooMessageHandler {

    public static void onMessageArrived(Context context, Intent messageIntent) {
        if (messageIntent == null) {
            KLog.warn("KLMSG", "AgooMessage", "onMessageArrived intent == null, ignore");
            return;
        }
        // A message with no body is dropped, since every later step reads the body.
        AgooMessage message = MessageParser.parse(messageIntent);
        if (message == null || message.getBody() == null) {
            KLog.warn("KLMSG", "AgooMessage", "onMessageArrived body == null, ignore");
            return;
        }
        KLog.warnFormatted("KLMSG", "AgooMessage", "onMessageArrived: %s", message);

        // 选取能处理该消息的处理器
        NotificationHandlerFactory handlerFactory = new NotificationHandlerFactory();
        app.push.agoo.AgooMessageHandler messageHandler = handlerFactory.selectHandler(message);

        // 处理消息分发并记录日志
        if (messageHandler != null && messageHandler.tryHandle(context, message)) {
            messageHandler.handle(context, message);
        } else {
            AgooTracker.trackMessageEvent(context, "unknown_message_received", message, null);
            KLog.warnFormatted("KLMSG", "AgooMessage", "can't recognized agoo message, ignore it: %s", message);
        }
    }

    /**
     * 消息点击
     */
    public static void onMessageClicked(final Activity launchActivity, Intent launchIntent) {
        if (launchIntent == null) {
            // 降级到首页
            KLog.warn("KLMSG", "AgooMessage", "onMessageClicked intent == null, degrade to home");
            // A missing intent or body still takes the user to the home page, with a reason
            // tracked by degradeToHome.
            degradeToHome(launchActivity, "intent_empty");
            return;
        }
        // 解析消息
        AgooMessage message = MessageParser.parse(launchIntent);
        if (message == null || message.getBody() == null) {
            KLog.warn("KLMSG", "AgooMessage", "onMessageClicked body == null, degrade to home");
            degradeToHome(launchActivity, "message_body_empty");
            return;
        }

        // 启动类型标记
        markLaunchType(launchActivity, message, launchIntent, false);
        KLog.warnFormatted("KLMSG", "AgooMessage", "onMessageClicked: %s", message);
        // 启动Activity
        AgooIntents.launchClickActivity(launchActivity, message, () -> onLaunchError(launchActivity));
        // 记录活跃时间，用于判断启动类型
        AgooLifecycleTracker.getInstance().saveActiveTimeAsync();
    }

    public static void onLaunchError(final Activity launchActivity) {
        KLog.warn("KLMSG", "AgooMessage", "launch error, degrade to home");
        // 降级到主页面
        degradeToHome(launchActivity, "launch_error");
    }

    /**
     * Activity启动处理
     */
    public static void handleClickedLaunch(Activity launchActivity, Intent launchIntent, Bundle savedInstanceState,
                                            boolean pushNotAllow) {
        if (launchIntent == null) {
            KLog.warn("KLMSG", "AgooMessage", "onActivityLaunch intent == null, ignore");
            return;
        }

        // A null result skips the click path below, though the active time is still saved at the
        // end.
        AgooMessage message = AgooIntents.getAgooMessage(launchActivity, launchIntent);
        String clicked = launchIntent.getStringExtra("AGOO_CLICKED");
        String headsUp = launchIntent.getStringExtra("AGOO_HEADS_UP");
        if ("true".equals(clicked) && message != null) {
            // 标记启动类型并上报点击
            markLaunchType(launchActivity, message, launchIntent, pushNotAllow);
            reportClick(launchActivity.getApplicationContext(), message, TextUtils.equals(headsUp, "true"));
            // A non-null saved state means the activity is being recreated, so the click is also
            // tracked as activity_recovery.
            if (savedInstanceState != null) {
                // Activity重建时的点击消息
                Map<String, String> properties = new HashMap<>();
                try {
                    String lastAfcId = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("_afc_id");
                    // Takes the current _afc_id global property, or the stored last_afc_id when
                    // that is empty.
                    properties.put("recovery_afc_id", TextUtils.isEmpty(lastAfcId) ? PreferenceUtils.getString("last_afc_id", "") : lastAfcId);
                    properties.put("recovery_flag", "true");
                } catch (Throwable throwable) {
                    KLog.errorWithThrowable("KLMSG", "AgooMessage", "get original afc_id fail when recovery", throwable);
                } finally {
                    // In finally so the recovery event is tracked even when reading the property
                    // throws, with whatever properties were set.
                    AgooTracker.trackMessageEvent(launchActivity, "activity_recovery", message, properties);
                }
            }
        }
        // 记录活跃时间，用于判断启动类型
        AgooLifecycleTracker.getInstance().saveActiveTimeAsync();
    }

    /**
     * 标记启动类型【冷启动/前台热启/后台热启】及是否为当日启动
     */
    public static void markLaunchType(Activity launchActivity, AgooMessage message, Intent launchIntent, boolean pushNotAllow) {
        // Only a message whose flag is still null is marked, so a later call for the same message
        // keeps the first result.
        if (message.getEvokeFlag() == null) {
            int evokeFlag = 0x0;
            // Checked in order cold, foreground-hot, then background-hot as the default.
            if (AgooLifecycleTracker.getInstance().isColdLaunch(launchActivity, pushNotAllow)) {
                // 冷启动
                KLog.warn("KLMSG", "AgooMessage", "agoo 启动标记，冷启动 | 后台启动");
                evokeFlag = 0x6;
            } else if (AgooLifecycleTracker.getInstance().isHotLaunch(launchActivity, pushNotAllow)) {
                // 前台热启
                KLog.warn("KLMSG", "AgooMessage", "agoo 启动标记，热启动 | 前台启动");
                evokeFlag = 0x1;
            } else {
                // 后台热启
                KLog.warn("KLMSG", "AgooMessage", "agoo 启动标记，热启动 | 后台启动");
                evokeFlag = 0x5;
            }

            long lastActiveTime = AgooLifecycleTracker.getInstance().getLastActiveTime();
            long now = System.currentTimeMillis();
            // A zero time, as when nothing was saved, counts as same day; e.g. a cold launch on
            // the same day gives 0x6 | 0x8 = 0xE.
            if (lastActiveTime == 0L || UtilityImpl.isSameDay(lastActiveTime, now)) {
                // 当日启动
                evokeFlag |= 0x8;
                KLog.warn("KLMSG", "AgooMessage", "agoo 启动标记，当天启动");
            } else {
                // 非当日启动
                KLog.warn("KLMSG", "AgooMessage", "agoo 启动标记，非当天启动");
            }
            message.setEvokeFlag(evokeFlag);
            message.setLastActiveTime(lastActiveTime);
        }
    }

    /**
     * 创建消息通知渠道
     */
    public static void createNotificationChannel(Context context) {
        try {
            // Notification channels exist only from API 26 (O); older devices skip this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String appName = getAppName(context);
                // The channel id is the package name and its user-visible name the app label.
                String notificationChannelId = getPackageName(context);
                NotificationChannel channel = new NotificationChannel(notificationChannelId, appName, NotificationManager.IMPORTANCE_DEFAULT);


                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 降级到首页
     */
    public static void degradeToHome(Context context, String degradeReason) {
        // The reason is appended as is, e.g. "launch_error" gives degrade_reason=launch_error.
        String degradeUrl = "https://m.shop.example/home.html?push_degrade=1&degrade_reason=" + degradeReason;
        // 上报降级事件
        Map<String, String> properties = new HashMap<>();
        properties.put("degradeUrl", degradeUrl);
        properties.put("degradeReason", degradeReason);
        // Tracked with no message, since degrading can happen before a message exists.
        AgooTracker.trackMessageEvent(context, "jump_degrade", null, properties);
        RouteRequest request = RouterInitializer.createRouter(context).url(degradeUrl);
        if (!(context instanceof Activity)) {
            // Starting from a non-Activity context needs a new task.
            request.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        request.start();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }


    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            // Used when the label lookup throws, e.g. when the package info is not found.
            return "示例商城";
        }
    }

    /**
     * 上报点击
     */
    public static void reportClick(Context context, AgooMessage message, boolean pushNotAllow) {
        KLog.warnFormatted("KLMSG", "AgooMessage", "clickMessage: %s, headsupNotification:%s", message, pushNotAllow);

        // A missing evoke flag or active time is sent as 0.
        TaobaoRegister.clickMessage(context, message.getMessageId(), buildBizJson(message, pushNotAllow),
                (message.getEvokeFlag() != null) ? message.getEvokeFlag() : 0,
                (message.getLastActiveTime() != null) ? message.getLastActiveTime() : 0);
    }

    /**
     * 上报展示
     */
    public static void reportExposure(Context context, AgooMessage message, boolean pushNotAllow) {
        KLog.warnFormatted("KLMSG", "AgooMessage", "exposureMessage: %s, headsupNotification:%s", message, pushNotAllow);
        TaobaoRegister.exposureMessage(context, message.getMessageId(), buildBizJson(message, pushNotAllow));
    }

    /**
     * 上报dismiss
     */
    public static void reportDismiss(Context context, AgooMessage message, boolean pushNotAllow) {
        KLog.warnFormatted("KLMSG", "AgooMessage", "dismissMessage: %s, headsupNotification:%s", message, pushNotAllow);
        TaobaoRegister.dismissMessage(context, message.getMessageId(), buildBizJson(message, pushNotAllow));
    }

    /**
     * @param pushNotAllow 是否来自 heads-up 通知
     */
    public static String buildBizJson(AgooMessage message, boolean pushNotAllow) {
        if (pushNotAllow) {
            // 复制一份，避免修改原消息的biz
            JSONObject newJson = message.getBiz() != null ? message.getBiz().clone() : new JSONObject();
            newJson.put("__agoo_from_heads_up__", true);
            return newJson.toString();

        } else {
            // Without heads-up and without biz, null is sent.
            return message.getBiz() != null ? message.getBiz().toString() : null;
        }
    }

    /**
     * 获取各通道设备注册Id
     */
    public static Map<String, String> getDeviceParams(Context context) {
        Pair<String, String> deviceId = AgooAssist.getPushRegId(context);
        Pair<String, String> uuid = Pair.create("accsRegId", OrangeAdapter.getRegId(context));
        // Pair.first strings become the map keys.
        Pair<String, String> aid = Pair.create("accsDeviceId", Config.e(context));
        Map<String, String> params = new HashMap<>();
        params.put(uuid.first, uuid.second);
        params.put(aid.first, aid.second);
        if (deviceId != null) {
            // The push-channel pair is added last, so a key equal to accsRegId or accsDeviceId
            // replaces that value.
            params.put(deviceId.first, deviceId.second);
        }
        return params;
    }

}
