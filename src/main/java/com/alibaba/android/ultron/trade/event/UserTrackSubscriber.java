/*
 * Sends a custom analytics hit described by the event's fields: page, eventId, arg1 to arg3, and
 * an args map whose string values are evaluated as expressions against the component data before
 * the hit goes through the default tracker.
 */
package com.alibaba.android.ultron.trade.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.utils.ExpressionUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 埋点订阅者
 */
public class UserTrackSubscriber extends BaseSubscriber {
    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        JSONObject fields = getIDMEvent().getFields();
        if (fields == null) {
            return;
        }

        // Starting at -1 means that a missing or unreadable eventId, including the unboxing
        // failure of a null value, ends the method without tracking.
        int eventId = -1;
        try {
            eventId = fields.getInteger("eventId");
        } catch (Exception ignore) {
        }

        if (eventId < 0) {
            return;
        }

        String page = fields.getString("page");
        String arg1 = fields.getString("arg1");
        String arg2 = fields.getString("arg2");
        String arg3 = fields.getString("arg3");

        // Null or empty arg2 and arg3 become empty strings, while page and arg1 are passed on as
        // read.
        arg2 = TextUtils.isEmpty(arg2) ? "" : arg2;
        arg3 = TextUtils.isEmpty(arg3) ? "" : arg3;

        JSONObject args = fields.getJSONObject("args");

        Map<String, String> map = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with empty keys or non-string values are dropped, and an expression that
                // yields null is sent as the text null.
                if (!TextUtils.isEmpty(key) && value instanceof String) {
                    Object result = ExpressionUtils.parseExpressionObj(mComponent.getData(), value);
                    map.put(key, String.valueOf(result));
                }
            }
        }

        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, map);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
