package com.quanoto.base.push.handler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.modules.push.model.PushMessageBodyContent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the push messages a channel's broadcast carries: the "message" extra is a JSON array of
 * entries with "timestamp" and "message" (a push body in JSON, whose content is JSON again), as the
 * push service sends them. The vendor channels' receivers hand it their messages one at a time.
 */
public final class PushMessageParser {

    private PushMessageParser() {
    }

    /** The messages of the broadcast; entries that don't parse are skipped, null without any. */
    public static List<PushMessageBody> parse(Intent intent) {
        String batch = intent == null ? null : intent.getStringExtra("message");
        if (TextUtils.isEmpty(batch)) {
            return null;
        }
        List<PushMessageBody> messages = new ArrayList<>();
        try {
            JSONArray entries = new JSONArray(batch);
            for (int i = 0; i < entries.length(); i++) {
                try {
                    JSONObject entry = entries.getJSONObject(i);
                    PushMessageBody body = parseMessage(entry.getString("message"), entry.optLong("timestamp", 0L));
                    if (body != null) {
                        messages.add(body);
                    }
                } catch (Exception skipped) {
                    // one bad entry does not drop the others
                }
            }
        } catch (Exception e) {
            return null;
        }
        return messages;
    }

    /**
     * One push body in JSON (its content JSON again), as every channel carries it; null when it
     * doesn't parse. A message without a timestamp (a vendor channel's) is stamped as it arrives.
     */
    public static PushMessageBody parseMessage(String message, Long timestamp) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            PushMessageBody body = JSON.parseObject(message, PushMessageBody.class);
            if (body == null) {
                return null;
            }
            body.setTimestamp(timestamp != null ? timestamp : System.currentTimeMillis());
            body.setRawContent(message);
            if (!TextUtils.isEmpty(body.getContent())) {
                body.setPushMessageBodyContent(JSON.parseObject(body.getContent(), PushMessageBodyContent.class));
            }
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    /** A message of a channel that sends its title apart from the body (Aliyun): the body, titled. */
    public static PushMessageBody parse(String title, String content) {
        PushMessageBody body = parseMessage(content, null);
        if (body != null && TextUtils.isEmpty(body.getTitle())) {
            body.setTitle(title);
        }
        return body;
    }

    /** The Xiaomi channel's message: its content is the push body. */
    public static PushMessageBody parse(MiPushMessage message) {
        return message == null ? null : parseMessage(message.getContent(), null);
    }

    public static final String TARGET_URL = "url";
    public static final String TARGET_MSG_ID = "msgId";
    public static final String TARGET_SHOW_TYPE = "showType";

    /** What a tapped notice opens ({@link PushHandler#open}): its link, message id and show type. */
    public static Bundle toTarget(String url, String msgId, int showType) {
        Bundle target = new Bundle();
        target.putString(TARGET_URL, url);
        target.putString(TARGET_MSG_ID, msgId);
        target.putInt(TARGET_SHOW_TYPE, showType);
        return target;
    }

    /** The target of a message's content; null for a message without content. */
    public static Bundle toTarget(PushMessageBody body) {
        PushMessageBodyContent content = body == null ? null : body.getPushMessageBodyContent();
        if (content == null) {
            return null;
        }
        return toTarget(content.getUrl(), String.valueOf(content.getMsgId()), content.getShowType());
    }
}
