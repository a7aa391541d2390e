// Stand-in for the Huawei push SDK's receiver (com.huawei.hms.support.api.push.PushReceiver): the
// SDK hands a subclass the channel's token, pass-through messages, notification events and the
// connection state through these callbacks. No Huawei channel connects in this build, so the
// broadcast itself carries nothing; the callbacks are called by whoever stands in for the SDK.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** The notification events the SDK reports. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
