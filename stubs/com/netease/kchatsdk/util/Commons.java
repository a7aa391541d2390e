// Stand-in for the NetEase chat SDK's helpers (com.netease.kchatsdk.util.Commons): whether the app
// is in the foreground, and the order / after-sale card that SdkManager.setExtraInfo queues for the
// chat's first message (the same card the order pickers send).
package com.netease.kchatsdk.util;

import android.app.ActivityManager;
import android.content.Context;

import com.netease.kchatsdk.model.ExtraInfoType;
import com.netease.kchatsdk.model.MessageItem;

import org.json.JSONObject;

import java.util.List;

public final class Commons {
    private Commons() {
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Null for a null object or type; else a card of the order or after-sale kind. */
    public static MessageItem makeInfoMessageItem(JSONObject jsonObject, ExtraInfoType type) {
        if (jsonObject == null || type == null) {
            return null;
        }
        MessageItem item = new MessageItem();
        item.textObject = jsonObject;
        item.type = type == ExtraInfoType.AfterSaleOrder ? MessageItem.TYPE_AFTER_SALE_RIGHT : MessageItem.TYPE_ORDER_RIGHT;
        return item;
    }
}
