/*
 * Helpers for socket channel writes: one method picks which shared exception explains why a
 * channel cannot be written, and another hands a task to an event loop, logging instead of
 * throwing if the loop refuses it.
 */
package com.qiyukf.basesdk.net.socket.util;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.net.socket.channel.Channel;
import com.qiyukf.basesdk.net.socket.handler.NioEventLoop;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public class Utils {

    static {
        ReportUtil.addClassCallTime(-2054349834);
    }

    public static final ClosedChannelException CLOSED_CHANNEL_EXCEPTION = new ClosedChannelException();

    public static final NotYetConnectedException NOT_YET_CONNECTED_EXCEPTION = new NotYetConnectedException();

    /**
     * Returns null while the channel's socket is active; otherwise NOT_YET_CONNECTED_EXCEPTION if
     * the channel is still open, or CLOSED_CHANNEL_EXCEPTION once it is closed.
     */
    public static Exception cannotWriteException(Channel channel) {
        if (!channel.socket().isActive()) {
            if (channel.isOpen()) {
                return NOT_YET_CONNECTED_EXCEPTION;
            }
            return CLOSED_CHANNEL_EXCEPTION;
        }

        return null;
    }

    public static void executeIn(NioEventLoop eventLoop, Runnable runnable) {
        try {
            eventLoop.execute(runnable);
        } catch (RejectedExecutionException ex) {
            NimLog.e("socket", "execute task in terminated event loog");
        }
    }

}
