/*
 * Pushes strong and weak message counts to a Weex instance as the global event "AppMsgCount", sent
 * as a map with the keys "strongMsgNum" and "weakMsgNum". The counts come from two sources.
 * dispatchSavedMessageCount reads values saved in preferences. A receiver registered on the
 * application context forwards counts from "com.quanoto.message.message_count_change" broadcasts
 * that carry a MessageCount extra. Call registerMessageReceiver before unregisterMessageReceiver.
 * Unregistering also drops the context and the Weex instance, so registering again needs a new
 * manager.
 */
package com.quanoto.modules.weex.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quanoto.modules.message.model.MessageCount;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;

import app.util.PreferenceUtils;

import java.util.HashMap;

public class WeexMessageCountManager {
    public Context appContext;
    public BroadcastReceiver messageReceiver;
    public WXSDKInstance weexInstance;

    static {
        ReportUtil.addClassCallTime(-2036147925);
    }

    public WeexMessageCountManager(Context context, WXSDKInstance wXSDKInstance) {
        // The application context, not the one passed in, is stored and later used both to
        // register and to unregister the receiver.
        this.appContext = context.getApplicationContext();
        this.weexInstance = wXSDKInstance;
    }

    public void dispatchSavedMessageCount() {
        // Missing preference values default to 0, so an empty store fires counts of 0 and 0.
        fireMessageCountEvent(PreferenceUtils.getInt("sp_msg_strong_msg_count", 0), PreferenceUtils.getInt("sp_msg_weak_msg_count", 0));
    }

    public void fireMessageCountEvent(int i, int i2) {
        HashMap hashMap = new HashMap();
        hashMap.put("strongMsgNum", Integer.valueOf(i));
        hashMap.put("weakMsgNum", Integer.valueOf(i2));
        // With no Weex instance, including after unregisterMessageReceiver, the map is built but
        // no event is fired.
        if (this.weexInstance != null) {
            this.weexInstance.fireGlobalEventCallback("AppMsgCount", hashMap);
        }
    }

    public void registerMessageReceiver() {
        // The guard makes repeated calls register only one receiver.
        if (this.messageReceiver != null) {
            return;
        }
        this.messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                MessageCount messageCount = (MessageCount) intent.getSerializableExtra("messageCount");
                int i = 0;
                // A broadcast without a "messageCount" extra still fires an event, with both
                // counts set to 0.
                int totalStrongMessageNum = messageCount != null ? messageCount.getTotalStrongMessageNum() : 0;
                if (messageCount != null) {
                    i = messageCount.getTotalWeakHintMessageNum();
                }
                WeexMessageCountManager.this.fireMessageCountEvent(totalStrongMessageNum, i);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quanoto.message.message_count_change");
        this.appContext.registerReceiver(this.messageReceiver, intentFilter);
    }

    public void unregisterMessageReceiver() {
        if (this.messageReceiver == null) {
            return;
        }
        this.appContext.unregisterReceiver(this.messageReceiver);
        // Because appContext is now null, a later registerMessageReceiver call on this manager
        // cannot register, so a new manager is needed.
        this.appContext = null;
        this.weexInstance = null;
        this.messageReceiver = null;
    }
}
