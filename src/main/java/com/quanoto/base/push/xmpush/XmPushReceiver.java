package com.quanoto.base.push.xmpush;

import android.content.Context;
import android.os.Bundle;

import com.quanoto.base.push.a.c;
import com.quanoto.base.push.a.d;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.base.util.h;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.g;

import java.util.List;

/**
 * 功     能：小米推送接收器
 */
public class XmPushReceiver extends PushMessageReceiver {
    /**
     * Fetched once at construction and may be null, so each use checks it.
     */
    private c mPushHandler = com.quanoto.base.push.a_2.Ts();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        h.i("onReceivePassThroughMessage is called. " + message.toString());
        handleReceivedMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        h.i("onNotificationMessageClicked is called. " + message.toString());
        g.b(context, message);
        PushMessageBody messageBody = d.a(message);
        if (messageBody != null) {
            // A click is routed even when VC() is true. Only the arrival and pass-through paths
            // check VC().
            Bundle targetValue = d.b(messageBody);
            if (targetValue != null && mPushHandler != null) {
                mPushHandler.c(context, targetValue);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        h.i("onNotificationMessageArrived is called. " + message.toString());
        // Arrived and pass-through messages share one path, so both are dropped the same way when
        // VC() is true.
        handleReceivedMessage(context, message);
    }

    private void handleReceivedMessage(Context context, MiPushMessage message) {
        // When VC() returns true, the message is not parsed or handed on.
        if (com.quanoto.base.util.a_2.VC()) {
            h.i("App is in background, just return.");
            return;
        }
        PushMessageBody messageBody = d.a(message);
        if (messageBody != null && mPushHandler != null) {
            mPushHandler.a(messageBody);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        h.i("onCommandResult is called. " + miPushCommandMessage.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        h.i("onReceiveRegisterResult is called. " + miPushCommandMessage.toString());

        String command = miPushCommandMessage.getCommand();
        // Only results of the register command are acted on. Other command results are only
        // logged.
        if ("register".equals(command)) {
            com.quanoto.base.push.a.a_2 pushManager = com.quanoto.base.push.a_2.Tt();
            // A result code of 0 is the success branch. Any other code reports failure.
            if (miPushCommandMessage.getResultCode() == 0L) {
                String regId = null;

                List<String> arguments = miPushCommandMessage.getCommandArguments();
                if (arguments != null && arguments.size() > 0) {
                    // regId stays null when there are no arguments, and is still reported as a
                    // success.
                    regId = arguments.get(0);
                }
                // The tracking event is sent only when a manager exists. It records the raw result
                // code and the same success flag passed to the manager.
                if (pushManager != null) {
                    pushManager.a(2, true, regId);
                    com.quanoto.modules.track.g.a(null, "push", "init xiaomi sdk", null,
                            miPushCommandMessage.getResultCode() + "", null, true);

                }
            } else {
                if (pushManager != null) {
                    pushManager.a(2, false, null);
                    com.quanoto.modules.track.g.a(null, "push", "init xiaomi sdk", null,
                            miPushCommandMessage.getResultCode() + "", null, false);
                }
            }
        }
    }
}
