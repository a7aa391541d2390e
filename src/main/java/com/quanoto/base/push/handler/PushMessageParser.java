package com.quanoto.base.push.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.modules.push.model.PushMessageBodyContent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the push messages a channel's broadcast carries: the "message" extra is a JSON array of
 * entries with "timestamp" and "message" (a push body in JSON, whose content is JSON again), as the
 * push service sends them.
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
                    PushMessageBody body = JSON.parseObject(entry.getString("message"), PushMessageBody.class);
                    body.setTimestamp(entry.optLong("timestamp", 0L));
                    body.setRawContent(entry.getString("message"));
                    if (!TextUtils.isEmpty(body.getContent())) {
                        body.setPushMessageBodyContent(JSON.parseObject(body.getContent(), PushMessageBodyContent.class));
                    }
                    messages.add(body);
                } catch (Exception skipped) {
                    // one bad entry does not drop the others
                }
            }
        } catch (Exception e) {
            return null;
        }
        return messages;
    }
}
