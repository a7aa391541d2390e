/*
 * Receives Xiaomi push callbacks and routes them into the shared push handling. Pass-through and
 * arrived messages share handleReceivedMessage, which parses them and passes them to the
 * PushHandler. A notification click is parsed, turned into a target Bundle and opened through the
 * handler. A register result is reported to the token callback with channel code 2 and to
 * tracking, with success meaning result code 0. Other command results are only logged.
 */
package com.quanoto.base.push.xmpush;

import android.content.Context;
import android.os.Bundle;

import com.quanoto.app.ForegroundTracker;
import com.quanoto.base.push.PushHandlerHolder;
import com.quanoto.base.push.handler.PushHandler;
import com.quanoto.base.push.handler.PushMessageParser;
import com.quanoto.base.push.handler.PushTokenCallback;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.track.TrackHelper;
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
     * Read from PushHandlerHolder once, at receiver construction; a handler installed later is not
     * used by this instance.
     */
    private PushHandler mPushHandler = PushHandlerHolder.pushHandler;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.i("onReceivePassThroughMessage is called. " + message.toString());
        handleReceivedMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.i("onNotificationMessageClicked is called. " + message.toString());
        g.b(context, message);
        PushMessageBody messageBody = PushMessageParser.parse(message);
        if (messageBody != null) {
            // A click is routed even when the app is in the background. Only the arrival and
            // pass-through paths check it.
            Bundle targetValue = PushMessageParser.toTarget(messageBody);
            if (targetValue != null && mPushHandler != null) {
                mPushHandler.open(context, targetValue);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.i("onNotificationMessageArrived is called. " + message.toString());
        // Arrived and pass-through messages share one path, so both are dropped the same way while
        // the app is in the background.
        handleReceivedMessage(context, message);
    }

    private void handleReceivedMessage(Context context, MiPushMessage message) {
        // While the app is in the background, the message is not parsed or handed on.
        if (!ForegroundTracker.init(context).isForeground()) {
            LogUtils.i("App is in background, just return.");
            return;
        }
        // A null parse result, or a missing handler, drops the message without notice.
        PushMessageBody messageBody = PushMessageParser.parse(message);
        if (messageBody != null && mPushHandler != null) {
            mPushHandler.handle(messageBody);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Command results are logged only; registration is handled in onReceiveRegisterResult.
        LogUtils.i("onCommandResult is called. " + miPushCommandMessage.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtils.i("onReceiveRegisterResult is called. " + miPushCommandMessage.toString());

        String command = miPushCommandMessage.getCommand();
        // Only the "register" command is acted on; any other command is ignored.
        if ("register".equals(command)) {
            PushTokenCallback pushManager = PushHandlerHolder.tokenCallback;
            // A result code of 0 counts as success; any other code is reported as a failed
            // registration with a null token.
            if (miPushCommandMessage.getResultCode() == 0L) {
                String regId = null;

                List<String> arguments = miPushCommandMessage.getCommandArguments();
                if (arguments != null && arguments.size() > 0) {
                    // The registration id is the first command argument; with no arguments the
                    // token is reported as null but still marked successful.
                    regId = arguments.get(0);
                }
                if (pushManager != null) {
                    // 2 marks the token as Xiaomi's; the Huawei receiver uses 1.
                    pushManager.onToken(2, true, regId);
                    // The tracking event is sent only when a token callback exists, and it carries
                    // the result code as a string, for example "0" on success.
                    TrackHelper.sendMonitor(null, "push", "init xiaomi sdk", null,
                            miPushCommandMessage.getResultCode() + "", null, true);

                }
            } else {
                if (pushManager != null) {
                    pushManager.onToken(2, false, null);
                    TrackHelper.sendMonitor(null, "push", "init xiaomi sdk", null,
                            miPushCommandMessage.getResultCode() + "", null, false);
                }
            }
        }
    }
}
