/*
 * Pushes unread message counts to the web page as a "userMessageCount" event. start sends the
 * counts cached in preferences at once, then registers a non-exported receiver for count-change
 * broadcasts, each of which becomes a new event. stop unregisters that receiver, and the
 * registered flag turns a repeated start or stop into a no-op for the receiver.
 */
package com.quanoto.modules.webview.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.message.model.MessageCount;

import app.jsbridge.WebJsHandler;
import app.util.PreferenceUtils;
import bridge.StateListener;

public class WebMsgCountManager implements StateListener {
    public BroadcastReceiver userMessageReceiver;
    public Context context;
    public WebJsHandler jsApi;
    public boolean registered;

    public WebMsgCountManager(Context context, WebJsHandler jsApi) {
        this.context = context;
        this.jsApi = jsApi;
    }

    @Override
    public void start() {
        //首先获取本地缓存
        sendMessageCount(PreferenceUtils.getInt("sp_msg_strong_msg_count", 0),
                PreferenceUtils.getInt("sp_msg_weak_msg_count", 0));
        // Checked after the cached send, so every start re-sends the cached counts even while
        // already listening.
        if (registered) {
            return;
        }
        //注册广播接收器
        userMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMessageCountIntent(intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quanoto.message.message_count_change");
        // Registered on the constructor's context, which stop also uses to unregister.
        ContextCompat.registerReceiver(context, userMessageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    @Override
    public void stop() {
        if (!registered) {
            return;
        }
        //销毁广播接收器
        if (userMessageReceiver != null) {
            context.unregisterReceiver(userMessageReceiver);
            userMessageReceiver = null;
        }
        registered = false;
    }

    public final void onMessageCountIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        MessageCount messageCount = (MessageCount) intent.getSerializableExtra("messageCount");
        if (messageCount == null) {
            // A broadcast without a MessageCount extra sets both counts on the page to 0.
            sendMessageCount(0, 0);
        } else {
            sendMessageCount(messageCount.getTotalStrongMessageNum(), messageCount.getTotalWeakHintMessageNum());
        }
    }

    public final void sendMessageCount(int strongMsgCount, int weakMsgCount) {
        JSONObject params = new JSONObject();
        params.put("strongMsgNum", strongMsgCount);
        params.put("weakMsgNum", weakMsgCount);
        // Without a JS API the event is built and then dropped.
        if (jsApi != null) {
            jsApi.dispatchEvent("userMessageCount", params);
        }
    }
}
