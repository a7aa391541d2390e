/*
 * Receives push broadcasts, then hands work to TaskExecutor, which parses the intent into push
 * message bodies and passes each one to a shared push handler. The handler is read from
 * PushHandlerHolder when the receiver instance is created, so a handler stored there afterwards is
 * not seen by that instance.
 */
package com.quanoto.base.push.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanoto.base.push.PushHandlerHolder;
import com.quanoto.base.push.handler.PushHandler;
import com.quanoto.base.push.handler.PushMessageParser;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.base.util.collections.CollectionUtils;
import task.RunnableTask;
import task.TaskExecutor;

import java.util.List;

public class NormalPushReceiver extends BroadcastReceiver {
    private PushHandler mPushHandler = PushHandlerHolder.pushHandler;

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Parse and dispatch the push messages off the receiver's thread
        TaskExecutor.getInstance().execute(new RunnableTask(new Runnable() {
            @Override
            public final void run() {
                List<PushMessageBody> messages = PushMessageParser.parse(intent);
                if (!CollectionUtils.isEmpty(messages)) {
                    for (PushMessageBody pushMessageBody : messages) {
                        // Null entries in the parsed list are skipped one by one. If no handler
                        // was captured, every message is dropped silently.
                        if (pushMessageBody != null && NormalPushReceiver.this.mPushHandler != null) {
                            NormalPushReceiver.this.mPushHandler.handle(pushMessageBody);
                        }
                    }
                }
            }
        }, null));
    }
}
