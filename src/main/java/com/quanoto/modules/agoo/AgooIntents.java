/*
 * Builds and reads the intents that carry a push message through its arrival, dismiss and click
 * paths, and starts the click target activity. The message travels as fastjson text under
 * AGOO_MESSAGE beside its id, and marker extras hold the string "true", which the click handler
 * reads back on the launched activity. Click intents go to the activity class from the registered
 * FragmentProvider; on any start failure the caller's callback runs instead.
 */
package com.quanoto.modules.agoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.agoo.model.AgooMessage;

import account.ServiceRegistry;

import app.log.KLog;
import app.navigation.FragmentProvider;

/**
 * Intent构造器
 */
public class AgooIntents {
    /**
     * 构建推送到达Intent
     */
    public static Intent buildAgooIntent(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The action is the app's package name plus a fixed suffix, and setPackage keeps the
        // broadcast inside this app.
        intent.setAction(context.getPackageName() + ".intent.action.agoo_push_arrived");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * 构建dismiss消息Intent
     */
    public static Intent buildDismissIntent(Context context, AgooMessage message) {
        Intent intent = new Intent();
        intent.putExtra("AGOO_MESSAGE_ID", message.getMessageId());
        String messageJson = JSON.toJSONString(message);
        intent.putExtra("AGOO_MESSAGE", messageJson);
        // Stored as the string "true" rather than a boolean, the same form used by the click
        // markers.
        intent.putExtra("AGOO_DISMISS", "true");
        intent.setAction(context.getPackageName() + ".intent.action.agoo_push_dismiss");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * 构建点击消息
     */
    public static Intent buildClickIntent(Context context, AgooMessage message, boolean pushNotAllow) {
        // 获取跳转目标Activity
        Class<?> intentClassActivity = ServiceRegistry.getService(FragmentProvider.class).getActivityClass();
        // The target activity comes from the FragmentProvider service, so the registry must hold
        // one before any click is built.
        Intent intent = new Intent(context, intentClassActivity);
        // CLEAR_TOP finishes activities stacked above an existing instance of the target, so the
        // push lands on that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = message.getBody().getUrl();
        Uri uri = null;
        // An empty or null URL falls back to the home page with degrade_reason=url_empty, so the
        // intent always has data.
        if (TextUtils.isEmpty(url)) {
            // URL 为空，降级处理
            uri = Uri.parse("https://m.shop.example/home.html?push_degrade=1&degrade_reason=url_empty");
        } else {
            uri = Uri.parse(url);
        }

        Uri jumpUri = uri.buildUpon().appendQueryParameter("push_flag", "1").build();
        intent.setData(jumpUri);

        intent.putExtra("AGOO_MESSAGE_ID", message.getMessageId());
        // 消息原始渠道
        intent.putExtra("AGOO_MESSAGE_SOURCE", message.getSource());
        String messageJson = JSON.toJSONString(message);
        intent.putExtra("AGOO_MESSAGE", messageJson);
        // handleClickedLaunch runs its click path only when this is "true" and AGOO_MESSAGE parses
        // back into a message.
        intent.putExtra("AGOO_CLICKED", "true");
        if (pushNotAllow) {
            // Present only for heads-up launches; the receiver treats a missing extra as not
            // heads-up.
            intent.putExtra("AGOO_HEADS_UP", "true");
        }
        return intent;
    }

    /**
     * 从Intent中获取消息体
     */
    public static AgooMessage getAgooMessage(Context context, Intent launchIntent) {
        if (launchIntent == null) {
            KLog.warn("KLMSG", "AgooIntent", "getAgooMessage intent == null, ignore");
            return null;
        }
        try {
            // A missing or empty extra, or JSON that fails to parse, yields null; parse errors are
            // logged, not thrown.
            String messageContent = launchIntent.getStringExtra("AGOO_MESSAGE");
            if (!TextUtils.isEmpty(messageContent)) {
                return JSON.parseObject(messageContent, AgooMessage.class);
            }
        } catch (Exception e) {
            KLog.errorWithThrowable("KLMSG", "AgooIntent", "getAgooMessage error", e);
        }
        return null;
    }

    /**
     * 获取消息Id
     */
    public static String getMessageId(Context context, Intent intent) {
        if (intent == null) {
            KLog.warn("KLMSG", "AgooIntent", "getMessageId intent == null, ignore");
            return null;
        }
        return intent.getStringExtra("AGOO_MESSAGE_ID");
    }

    /**
     * 启动点击Activity
     *
     * @param context      启动时的上下文
     * @param message      消息体
     * @param failCallback 异常回调
     */
    public static void launchClickActivity(final Context context, AgooMessage message, Runnable failCallback) {
        // Plain clicks are never heads-up, so AGOO_HEADS_UP is not set.
        launchActivity(context, message, false, failCallback);
    }

    /**
     * 封装点击活动
     *
     * @param context      启动时的上下文
     * @param message      推送消息体
     * @param headsUp      是否来自 heads-up 通知
     * @param failCallback 异常回调
     */
    public static void launchActivity(final Context context, AgooMessage message, boolean headsUp, Runnable failCallback) {
        try {
            // The headsUp flag becomes buildClickIntent's pushNotAllow argument.
            Intent intent = buildClickIntent(context, message, headsUp);
            // context 未必是 Activity，要自动加上 new task
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable throwable) {
            // Catches Throwable, so even an error from building the intent, such as a message
            // without a body, ends in the fail callback.
            KLog.errorWithThrowable("KLMSG", "AgooIntent", "launchActivity error", throwable);
            if (failCallback != null) {
                failCallback.run();
            }
        }
    }

}
