/*
 * Broadcast receiver that passes each push's msgId extra and msgPayload parcelable to
 * PushTracker.trackReceived, sending null for both when the intent is null.
 */
package com.quanoto.modules.push.aliyun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import g.l.y.y0.g.PushTracker;

public final class AliyunPushTracker$init$1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushTracker.trackReceived(intent != null ? intent.getStringExtra("msgId") : null, intent != null ? (CPushMessage) intent.getParcelableExtra("msgPayload") : null);
    }
}
