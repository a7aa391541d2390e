/*
 * Small socket helpers: one picks the exception that explains why a channel cannot accept a write,
 * and one hands a task to an event loop without letting a rejection escape to the caller.
 */
package com.qiyukf.nimlib.net.socket.util;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.socket.channel.Channel;
import com.qiyukf.nimlib.net.socket.handler.NioEventLoop;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public class Utils {

    /**
     * Shared instances, so every caller gets the same exception object back rather than a new one
     * each time.
     */
    static final ClosedChannelException CLOSED_CHANNEL_EXCEPTION = new ClosedChannelException();
    static final NotYetConnectedException NOT_YET_CONNECTED_EXCEPTION = new NotYetConnectedException();


    /**
     * Returns null while the socket is active; otherwise a channel that is still open is reported
     * as not yet connected, and a closed one as closed.
     */
    public static Exception cannotWriteException(Channel ch) {
        Exception cause = null;
        if (!ch.socket().isActive()) {
            cause = ch.isOpen() ? NOT_YET_CONNECTED_EXCEPTION :
                    CLOSED_CHANNEL_EXCEPTION;
        }
        return cause;
    }

    /**
     * A loop that rejects the task, for example after it terminated, only logs the error, and the
     * task is dropped.
     */
    public static void executeIn(NioEventLoop loop, Runnable task) {
        try {
            loop.execute(task);
        } catch (RejectedExecutionException ignored) {
            NimLog.e("socket", "execute task in terminated event loog");
        }
    }

}
