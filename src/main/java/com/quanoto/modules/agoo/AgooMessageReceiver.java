/*
 * Receives push broadcasts sent to the main process. The action names are built from the package
 * name. An "arrived" action is passed to AgooMessageHandler.onMessageArrived. A "dismiss" action
 * is reported as a dismissal only when the AGOO_DISMISS extra is "true" and a message can be
 * parsed from the intent.
 */
package com.quanoto.modules.agoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.KLog;

import com.quanoto.modules.agoo.model.AgooMessage;

/**
 * 推送广播接收器，接收从通道进程分发到主进程的推送消息及消息移除事件
 */
public class AgooMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The sender must build the same package-prefixed action string, or the broadcast is
        // ignored silently. A null intent matches neither branch.
        if (intent != null && (context.getPackageName() + ".intent.action.agoo_push_arrived").equals(intent.getAction())) {
            KLog.debug("KLMSG", "AgooReceiver", "onReceive: receive agoo message from channel process");
            AgooMessageHandler.onMessageArrived(context, intent);
        } else if (intent != null && (context.getPackageName() + ".intent.action.agoo_push_dismiss").equals(intent.getAction())) {
            AgooMessage message = AgooIntents.getAgooMessage(context, intent);
            String agooDismiss = intent.getStringExtra("AGOO_DISMISS");
            // Any other AGOO_DISMISS value, including a missing one, ignores the broadcast. A null
            // parsed message is also skipped.
            if ("true".equals(agooDismiss)) {
                if (message != null) {
                    KLog.debug("KLMSG", "AgooReceiver", "onReceive: receive agoo message dismiss action");
                    AgooMessageHandler.reportDismiss(context, message, false);
                }
            }
        }
    }
}
