package com.quanoto.modules.seeding.live.play;

import android.os.Handler;
import android.os.Message;

/**
 * The live pages' way of posting a message (what, and an optional object) to a page's handler
 * after a delay in milliseconds. A null handler posts nothing.
 */
public final class DelayedMessageSender {

    private DelayedMessageSender() {
    }

    public static void send(Handler handler, int what, long delayMillis) {
        sendDelayed(handler, what, null, delayMillis);
    }

    public static void sendMessage(Handler handler, int what, long delayMillis) {
        sendDelayed(handler, what, null, delayMillis);
    }

    public static void sendDelayed(Handler handler, int what, long delayMillis) {
        sendDelayed(handler, what, null, delayMillis);
    }

    public static void sendDelayed(Handler handler, int what, Object obj, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(Message.obtain(handler, what, obj), delayMillis);
        }
    }
}
