/*
 * Owns one channel's handler chain, which sits between a fixed HeadContext and TailContext, and
 * drives connect, read, write and close through it. connect runs on the event loop in this order:
 * apply options and register, run the initializer, then ask the outbound chain to connect. If the
 * connect does not finish immediately, the future is parked in connectFuture and a timeout task is
 * scheduled. The first of three paths then settles it: finishConnect, the timeout, or the channel
 * going inactive. Writes and close start at the tail and reach HeadContext, which acts on the
 * socket. Inbound events go only to the first inbound handler after the head.
 */
package com.qiyukf.nimlib.net.socket.channel;

import android.os.SystemClock;
import android.util.SparseArray;

import com.qiyukf.nimlib.net.socket.handler.ChannelHandler;
import com.qiyukf.nimlib.net.socket.handler.InboundHandler;
import com.qiyukf.nimlib.net.socket.handler.NioEventLoop;
import com.qiyukf.nimlib.net.socket.handler.OutboundHandler;
import com.qiyukf.nimlib.net.socket.util.Utils;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public class ChannelPipeline {

    /**
     * Non-null while a non-blocking connect is pending. While it is set, connect rejects a second
     * attempt.
     */
    private ChannelFuture connectFuture;
    private DelayTask connectTimeoutTask;

    private Channel channel;
    private HeadContext head;
    private NioEventLoop eventLoop;
    private TailContext tail;

    /**
     * Head and tail start linked directly to each other, and handlers are inserted between them.
     */
    public ChannelPipeline(Channel channel, NioEventLoop eventLoop) {
        this.channel = channel;
        this.eventLoop = eventLoop;
        head = new HeadContext(this);
        tail = new TailContext(this);
        head.next = tail;
        tail.prev = head;
    }

    /**
     * Cancels any earlier timeout task first, so at most one stays live. The deadline is absolute
     * elapsed time: at 50000 ms with a 10000 ms timeout, executeTime is 60000.
     */
    private void addConnectTimeoutTask(long timeoutMills) {
        if (connectTimeoutTask != null) {
            connectTimeoutTask.cancel();
        }
        connectTimeoutTask = new DelayTask(SystemClock.elapsedRealtime() + timeoutMills) {
            @Override
            public void run() {
                // Cancelling only sets a flag, so the task may still be run; the check here stops
                // a stale timeout from failing a connect.
                if (!this.isCancelled()) {
                    fulfillConnectFuture(new ConnectException("connect timeout"));
                }
            }
        };
        eventLoop.postDelayed(connectTimeoutTask);
    }

    /**
     * ORs in OP_READ and keeps any other interest bits. A key that is no longer valid is skipped
     * without an error.
     */
    private void beginRead() {
        try {
            SelectionKey key = channel.selectionKey();
            if (key.isValid()) {
                int interestOps = key.interestOps();
                if ((interestOps & SelectionKey.OP_READ) == 0) {
                    key.interestOps(interestOps | SelectionKey.OP_READ);
                }
            }
        } catch (final Exception e) {
            // The error is reported through the pipeline on the loop, and the channel is closed
            // straight away.
            eventLoop.execute(new Runnable() {
                @Override
                public void run() {
                    head.exceptionCaught(e);
                }
            });
            channel.close();
        }
    }

    /**
     * Hands the connect to the nearest outbound handler before the tail. Any further forwarding is
     * up to that handler.
     */
    private void doConnect(SocketAddress address, ChannelFuture channelFuture, long timeoutMills) {
        ChannelHandlerContext next = tail.nextOutboundContext();
        if (next != null) {
            try {
                OutboundHandler handler = (OutboundHandler) next.handler();
                // True means the connection is already complete. False means completion is
                // reported later through finishConnect.
                if (handler.connect(address)) {
                    // Connection is established.
                    beginRead();
                    channelFuture.setSuccess(null);
                    return;
                }
                // Connection not established at this time, so waiting for connection operation check in nio loop.
                connectFuture = channelFuture;
                addConnectTimeoutTask(timeoutMills);
            } catch (Exception e) {
                channelFuture.setFailure(e);
            }
        }
    }

    /**
     * Clears the field before completing the future. Whichever of timeout, finishConnect or
     * inactivity arrives first settles the future, and later ones find nothing to settle.
     */
    private void fulfillConnectFuture(Throwable t) {
        ChannelFuture future = connectFuture;
        connectFuture = null;
        if (future != null) {
            if (t != null) {
                future.setFailure(t);
            } else {
                future.setSuccess(null);
            }
        }
    }

    private void initChannel(SparseArray<Object> options, ChannelInitializer initializer) throws Exception {
        channel.init(options);
        initializer.addControllers(this);
    }

    /**
     * The handler goes right after the head, so it sees inbound events first and outbound
     * operations last.
     */
    public void addFirst(String name, ChannelHandler handler) {
        ChannelHandlerContext newCtx = new DefaultChannelHandlerContext(this, name, handler);
        handler.attachContext(newCtx);
        newCtx.next = head.next;
        newCtx.prev = head;
        head.next.prev = newCtx;
        head.next = newCtx;
    }

    /**
     * The handler goes right before the tail, so it is the first to receive outbound operations
     * and the last to see inbound events.
     */
    public void addLast(String name, ChannelHandler handler) {
        ChannelHandlerContext newCtx = new DefaultChannelHandlerContext(this, name, handler);
        handler.attachContext(newCtx);
        newCtx.next = tail;
        newCtx.prev = tail.prev;
        tail.prev.next = newCtx;
        tail.prev = newCtx;
    }

    public Channel channel() {
        return channel;
    }

    /**
     * Closing starts from the tail with a new future that the caller never gets back. The chain
     * ends at HeadContext, which calls channel.doClose.
     */
    public void close() {
        if (eventLoop.inEventLoop()) {
            tail.nextOutboundHandler().close(new ChannelFuture(channel));
        } else {
            Utils.executeIn(eventLoop, new Runnable() {
                @Override
                public void run() {
                    tail.nextOutboundHandler().close(new ChannelFuture(channel));
                }
            });
        }
    }

    /**
     * Returns immediately, and all the work runs on the event loop. Failures from init, the
     * initializer or the connect are reported through the returned future.
     */
    public ChannelFuture connect(final String host, final int port, final SparseArray<Object> options,
            final ChannelInitializer initializer, final long connectionTimeoutMills) {
        final ChannelFuture channelFuture = new ChannelFuture(channel);
        eventLoop.execute(new Runnable() {
            @Override
            public void run() {
                // A connect that is still pending makes this new attempt fail, and the channel is
                // left untouched.
                if (connectFuture != null) {
                    channelFuture.setFailure(new ChannelException("Already in connection progress"));
                    return;
                }
                try {
                    initChannel(options, initializer);
                } catch (Throwable t) {
                    // The channel is closed before the future is failed, so listeners see it
                    // already shut.
                    channel.close();
                    channelFuture.setFailure(t);
                    return;
                }
                // InetSocketAddress resolves the host name here, which is on the loop thread.
                SocketAddress address = new InetSocketAddress(host, port);
                doConnect(address, channelFuture, connectionTimeoutMills);
            }
        });
        return channelFuture;
    }

    public NioEventLoop eventLoop() {
        return eventLoop;
    }

    /**
     * Completes a pending non-blocking connect. On success it settles the future and starts
     * reading if the socket is active, and any throw fails the future instead. The finally block
     * drops the timeout task and the pending future in every case.
     */
    public void finishConnect() {
        try {
            channel.socket().finishConnect();
            fulfillConnectFuture(null);
            if (channel.socket().isActive()) {
                beginRead();
            }
        } catch (Throwable t) {
            fulfillConnectFuture(t);
        } finally {
            if (connectTimeoutTask != null) {
                connectTimeoutTask.cancel();
                connectTimeoutTask = null;
            }
            connectFuture = null;
        }
    }

    /**
     * Exceptions enter at the head, which passes them only to the node right after it.
     */
    public void fireChannelException(Throwable cause) {
        head.exceptionCaught(cause);
    }

    /**
     * Only the first inbound handler is called; passing the event further is up to it. Also
     * cancels any pending connect timeout and fails any pending connect.
     */
    void fireChannelInactive() {
        // The handler is told first; then the timeout is dropped and any pending connect is
        // failed.
        ChannelHandlerContext ctx = head.nextInboundContext();
        if (ctx != null) {
            ((InboundHandler) ctx.handler()).channelInactive();
        }
        if (connectTimeoutTask != null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
        fulfillConnectFuture(new ConnectException("channel inactive"));
    }

    /**
     * Each buffer from the socket goes to the first inbound handler only.
     */
    void fireChannelRead(ByteBuffer data) {
        ChannelHandlerContext ctx = head.nextInboundContext();
        if (ctx != null) {
            ((InboundHandler) ctx.handler()).channelRead(data);
        }
    }

    void fireChannelReadComplete() {
        ChannelHandlerContext ctx = head.nextInboundContext();
        if (ctx != null) {
            ((InboundHandler) ctx.handler()).channelReadComplete();
        }
    }

    /**
     * The write task starts at the tail. The active check happens when the task runs, not when it
     * is queued.
     */
    public ChannelFuture writeAndFlush(Object msg) {
        ChannelFuture future = new ChannelFuture(channel);
        WriteTask task = new WriteTask(tail, msg, future);
        Utils.executeIn(eventLoop, task);
        return future;
    }

    /**
     * Carries one queued write and drops its references once it has run.
     */
    private class WriteTask implements Runnable {

        private ChannelHandlerContext ctx;
        private Object msg;
        private ChannelFuture future;

        public WriteTask(ChannelHandlerContext pEntry, Object aMessage, ChannelFuture pFuture) {
            this.ctx = pEntry;
            this.msg = aMessage;
            this.future = pFuture;
        }

        @Override
        public final void run() {
            try {
                write(ctx, msg, future);
            } finally {
                ctx = null;
                msg = null;
                future = null;
            }
        }

        /**
         * pEntry is the tail, so the message goes to the nearest outbound handler before it and
         * eventually to HeadContext.
         */
        protected void write(ChannelHandlerContext pEntry, Object aMessage, ChannelFuture pFuture) {
            if (!channel.socket().isActive()) {
                pFuture.setFailure(Utils.cannotWriteException(channel));
            } else {
                OutboundHandler handler = pEntry.nextOutboundHandler();
                if (handler != null) {
                    handler.writeAndFlush(aMessage, pFuture);
                }
            }
        }
    }

}
