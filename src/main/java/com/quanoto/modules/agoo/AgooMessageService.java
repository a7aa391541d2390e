/*
 * Receives Agoo SDK callbacks. Registration and error events are only logged. Each message is
 * routed by process. In the main process it goes straight to AgooMessageHandler.onMessageArrived.
 * In any other process, an intent built by AgooIntents.buildAgooIntent from the message extras is
 * broadcast so the main process can handle it.
 */
package com.quanoto.modules.agoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.log.KLog;

import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.TaobaoBaseIntentService;

/**
 * 阿里云推送服务
 */
public class AgooMessageService extends TaobaoBaseIntentService{
    @Override
    public void onError(Context context, String errorId) {
        KLog.warnFormatted("KLMSG", "AgooService", "onError: %s", errorId);
    }

    @Override
    public void onRegistered(Context context, String id) {
        KLog.warnFormatted("KLMSG", "AgooService", "onRegistered: %s", id);
    }

    @Override
    public void onUnregistered(Context context, String id) {
        KLog.warnFormatted("KLMSG", "AgooService", "onUnregistered: %s", id);
    }

    @Override
    public void onMessage(Context context, Intent message) {
        Bundle bundle = null;
        // A null message leaves the bundle null, and that null is still passed on to
        // buildAgooIntent.
        if (message != null) {
            bundle = message.getExtras();
        }

        // Only the main process handles messages directly. Other processes forward them.
        if(!UtilityImpl.isMainProcess(context)) {
            KLog.debugFormatted("KLMSG", "AgooService", "it's not main process, dispatch agoo message to main process. %s", bundle);
            try {
                // If building or sending the broadcast throws, the message is logged and dropped.
                context.sendBroadcast(AgooIntents.buildAgooIntent(context, bundle));
            } catch (Throwable throwable) {
                KLog.errorWithThrowable("KLMSG", "AgooService", "dispatch agoo message to main process error", throwable);
            }
        } else {
            KLog.debugFormatted("KLMSG", "AgooService", "onMessage: %s", bundle);
            // Passes the original Intent, not just its extras.
            AgooMessageHandler.onMessageArrived(context, message);
        }
    }
}
