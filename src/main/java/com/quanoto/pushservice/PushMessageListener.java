/*
 * Handles push broadcasts. A broadcast is ignored while push is disabled. Topics ending in
 * "specify" are acknowledged first. The message extra is then parsed as a JSON array, where each
 * entry carries a timestamp, a msgId and a nested JSON message whose content field is itself JSON.
 * Entries with showType 0 are shown at once and de-duplicated against the last ten ids kept in
 * preferences. For showTypes 1 to 3, only the newest entry of each type in the batch is kept, and
 * those are shown after the loop.
 */
package com.quanoto.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.notification.NotificationHelper;
import com.quanoto.spring.model.message.push.PushMessageBody;
import com.quanoto.spring.model.message.push.PushMessageBodyContent;
import com.netease.pushservice.core.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 消息监听
 */
public class PushMessageListener extends BroadcastReceiver {

    /**
     * Fetched and initialized again on every broadcast; it is only used here to acknowledge the
     * message.
     */
    private ServiceManager serviceManager;

    /**
     * Newest showType 1 entry of the batch being parsed; it is filled during the loop, then shown
     * and reset to null at the end of onReceive.
     */
    private PushMessageBody pendingType1Message;

    /**
     * Same role as the field above, for showType 2.
     */
    private PushMessageBody pendingType2Message;

    /**
     * Same role as the field above, for showType 3.
     */
    private PushMessageBody pendingType3Message;

    /**
     * Returns the stored id list, or a new empty mutable list when the preference is null or
     * empty, so callers can add to the result.
     */
    private static List<String> loadPushMessageIds() {
        List<String> cacheMsgIds;
        String cacheMsgIdsStr = PreferenceUtils.getString("push_message_id", null);
        if (!TextUtils.isEmpty(cacheMsgIdsStr)) {
            cacheMsgIds = JSON.parseArray(cacheMsgIdsStr, String.class);
        } else {
            cacheMsgIds = new ArrayList<>();
        }
        return cacheMsgIds;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With push disabled the broadcast is dropped before any acknowledgement or parsing.
        if (!PreferenceUtils.isPushEnabled()) {
            Log.i("PushMessageListener", "close");
            return;
        }
        String message;
        // Any failure while reading the extras or acknowledging, such as a missing topic extra
        // making endsWith throw, ends handling here.
        try {
            String topic = intent.getStringExtra("topic");
            message = intent.getStringExtra("message");
            serviceManager = ServiceManager.getInstance();
            serviceManager.init(context);
            if (topic.endsWith("specify")) {
                serviceManager.ackMessage(context, "www.quanoto.com", message);
            }
            Log.i("PushMessageListener", "receive topic:" + topic);
            Log.i("PushMessageListener", "receive message:" + message);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("PushMessageListener", "push message error");
            return;
        }
        try {
            // The payload must be a JSON array; anything else reaches the outer catch and nothing
            // is shown.
            JSONArray jsonArray = new JSONArray(message);
            NotificationHelper helper = NotificationHelper.getInstance(context);
            PushMessageBody body;
            PushMessageBodyContent pushMessageBodyContent;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry has its own try, so a malformed entry is logged and skipped while the
                // rest of the batch continues.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // An entry without a timestamp counts as 0, so it loses to a pending entry of
                    // the same type with any positive timestamp.
                    long timestamp = jsonObject.optLong("timestamp", 0L);
                    String msgId = jsonObject.getString("msgId");
                    String messageBodyStr = jsonObject.getString("message");
                    body = JSON.parseObject(messageBodyStr, PushMessageBody.class);
                    body.setTimestamp(timestamp);
                    body.setMsgId(msgId);
                    // The content is a second JSON layer inside the body; when it parses to null
                    // the entry is silently skipped.
                    pushMessageBodyContent = JSON.parseObject(body.getContent(), PushMessageBodyContent.class);
                    if (pushMessageBodyContent != null) {
                        body.setPushMessageBodyContent(pushMessageBodyContent);
                        String url = pushMessageBodyContent.getUrl();
                        if (StringUtils.isNotBlank(url)) {
                            pushMessageBodyContent.setUrl(url.trim());
                        }
                        // The showType decides between coalescing (types 1 to 3), immediate
                        // display (0), or ignoring the entry (any other value).
                        switch (pushMessageBodyContent.getShowType()) {
                            case 1:
                                // The comparison is strictly greater-than: for entries stamped
                                // 100, 200, 200 the first 200 is kept, and equal timestamps keep
                                // the earlier entry.
                                if (pendingType1Message == null || pendingType1Message.getTimestamp() < body.getTimestamp()) {
                                    pendingType1Message = body;
                                }
                                break;
                            case 2:
                                if (pendingType2Message == null || pendingType2Message.getTimestamp() < body.getTimestamp()) {
                                    pendingType2Message = body;
                                }
                                break;
                            case 3:
                                if (pendingType3Message == null || pendingType3Message.getTimestamp() < body.getTimestamp()) {
                                    pendingType3Message = body;
                                }
                                break;
                            case 0:
                                if (!TextUtils.isEmpty(msgId)) {
                                    // A msgId already in the stored list skips showNotification,
                                    // so a redelivered message is not shown twice.
                                    if (loadPushMessageIds().contains(msgId)) {
                                        break;
                                    }
                                    if (msgId != null) {
                                        List<String> ids = loadPushMessageIds();
                                        if (!ids.contains(msgId)) {
                                            ids.add(msgId);
                                            // The list is capped at ten ids with the oldest
                                            // dropped first: adding an eleventh id removes the one
                                            // at index 0.
                                            if (ids.size() > 10) {
                                                ids.remove(0);
                                            }
                                            PreferenceUtils.saveString("push_message_id", JSON.toJSONString(ids));
                                        }
                                    }
                                }
                                // Entries whose msgId is empty are still shown, but are never
                                // recorded for de-duplication.
                                helper.showNotification(body);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception ex) {
                    Log.i("PushMessageListener", "parse message error");
                }
            }
            // At most one notification per type is shown, in order 1, 2, 3. Resetting each field
            // keeps a later broadcast from re-showing it.
            if (pendingType1Message != null) {
                helper.showNotification(pendingType1Message);
                pendingType1Message = null;
            }
            if (pendingType2Message != null) {
                helper.showNotification(pendingType2Message);
                pendingType2Message = null;
            }
            if (pendingType3Message != null) {
                helper.showNotification(pendingType3Message);
                pendingType3Message = null;
            }
        } catch (Exception e) {
            Log.i("PushMessageListener", "parse json error");
            e.printStackTrace();
        }
    }
}
