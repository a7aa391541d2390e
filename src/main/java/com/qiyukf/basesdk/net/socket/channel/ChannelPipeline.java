/*
 * Links one channel's handlers into a list between a fixed HeadContext and TailContext, and runs
 * connect, read events, writes and close against that list on the channel's event loop. Inbound
 * events start at head and go to the first inbound handler. Outbound calls start at tail and
 * search backward, ending at HeadContext, which drives the socket. connect initialises the channel
 * and asks the outbound chain to connect; it then either succeeds at once or parks the future in
 * connectFuture with a timeout task until finishConnect, fireChannelInactive or the timeout
 * settles it.
 */
package com.qiyukf.basesdk.net.socket.channel;

import android.os.SystemClock;
import android.util.SparseArray;

import com.qiyukf.basesdk.net.socket.handler.ChannelHandler;
import com.qiyukf.basesdk.net.socket.handler.InboundHandler;
import com.qiyukf.basesdk.net.socket.handler.NioEventLoop;
import com.qiyukf.basesdk.net.socket.handler.OutboundHandler;
import com.qiyukf.basesdk.net.socket.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public class ChannelPipeline {

    /**
     * Holds at most one pending timeout, which is replaced or cancelled whenever a connect
     * settles.
     */
    private DelayTask connectTimeoutTask;
    /**
     * 当向远程服务器发起连接时此属性值才不为空
     */
    public ChannelFuture connectFuture;
    public Channel channel;
    public HeadContext head;
    public TailContext tail;
    private NioEventLoop eventLoop;

    static {
        ReportUtil.addClassCallTime(-1401215705);
    }

    public ChannelPipeline(Channel channel, NioEventLoop eventLoop) {
        this.channel = channel;
        this.eventLoop = eventLoop;

        head = new HeadContext(this);
        tail = new TailContext(this);

        head.next = tail;
        tail.prev = head;
    }

    private void addConnectTimeoutTask(long connectionTimeout) {
        // Cancels any older task so it cannot fail a newer connect future.
        if (connectTimeoutTask != null) {
            connectTimeoutTask.cancel();
        }

        final ChannelPipeline _this = this;

        // The deadline is on the elapsedRealtime clock; for example, now at 10000 ms with a 5000
        // ms timeout gives 15000.
        connectTimeoutTask = new DelayTask(SystemClock.elapsedRealtime() + connectionTimeout) {
            @Override
            public void run() {
                // DelayTask.cancel only sets a flag, so the task checks that flag itself when it
                // runs.
                if (isCancelled()) {
                    return;
                }

                // Fails connectFuture if it is still pending; does nothing when finishConnect has
                // already cleared it.
                _this.fulfillConnectFuture(new ConnectException("connect timeout"));
            }
        };

        eventLoop.postDelayed(connectTimeoutTask);
    }

    private void beginRead() {
        // 注册读事件
        try {
            SelectionKey selectionKey = channel.selectionKey();
            if (!selectionKey.isValid()) {
                return;
            }

            int interestOps = selectionKey.interestOps();
            // Adds OP_READ only when it is absent and keeps the other interest bits; for example,
            // ops 8 (OP_CONNECT) become 9.
            if ((interestOps & SelectionKey.OP_READ) == 0) {
                interestOps |= SelectionKey.OP_READ;

                selectionKey.interestOps(interestOps);
            }
        } catch (final Exception e) {
            // The error is reported in a later loop task, while the channel is closed right away.
            eventLoop.execute(new Runnable() {
                @Override
                public void run() {
                    head.exceptionCaught(e);
                }
            });

            channel.close();
        }
    }

    public void addFirst(String name, ChannelHandler channelHandler) {
        ChannelHandlerContext context = new DefaultChannelHandlerContext(this, name, channelHandler);
        channelHandler.attachContext(context);

        // head.next.prev is set before head.next is replaced, because until then head.next still
        // names the old first node.
        context.next = head.next;
        context.prev = head;

        head.next.prev = context;
        head.next = context;
    }

    public void addLast(String name, ChannelHandler channelHandler) {
        ChannelHandlerContext context = new DefaultChannelHandlerContext(this, name, channelHandler);
        channelHandler.attachContext(context);

        // Inserted just before tail; tail.prev.next is updated before tail.prev is replaced, for
        // the same reason as in addFirst.
        context.next = tail;
        context.prev = tail.prev;

        tail.prev.next = context;
        tail.prev = context;
    }

    public Channel channel() {
        return channel;
    }

    public void close() {
        // 管道的关闭操作，必须在状态机线程内执行
        if (eventLoop.inEventLoop()) {
            // Close starts at the outbound handler nearest tail; the future created here is not
            // returned to the caller.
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

    public ChannelFuture connect(String ip, int port, final SparseArray<Object> options, final ChannelInitializer initializer, final long connectionTimeout) {
        final ChannelFuture channelFuture = new ChannelFuture(channel);
        final String host = ip;
        final int portNumber = port;

        // Every connect step runs on the loop, so within this method connectFuture is read and
        // written only there.
        eventLoop.execute(new Runnable() {
            @Override
            public void run() {
                // Rejects a second connect while one is still pending on this pipeline.
                if (connectFuture != null) {
                    channelFuture.setFailure(new ChannelException("Already in connection progress"));
                    return;
                }

                try {
                    initChannel(options, initializer);
                } catch (Throwable e) {
                    channel.close();
                    channelFuture.setFailure(e);
                    return;
                }

                SocketAddress socketAddress = new InetSocketAddress(host, portNumber);
                doConnect(socketAddress, channelFuture, connectionTimeout);
            }
        });

        return channelFuture;
    }

    public void doConnect(SocketAddress socketAddress, ChannelFuture channelFuture, long connectionTimeout) {
        ChannelHandlerContext outbound = tail.nextOutboundContext();
        if (outbound == null) {
            return;
        }

        OutboundHandler nextHandler = (OutboundHandler) outbound.handler();

        try {
            boolean connected = nextHandler.connect(socketAddress);
            // true means the socket connected at once. false means a connect is still in progress,
            // and finishConnect, fireChannelInactive or the timeout task settles the parked
            // future.
            if (connected) {
                beginRead();

                channelFuture.setSuccess(null);
            } else {
                this.connectFuture = channelFuture;

                addConnectTimeoutTask(connectionTimeout);
            }
        } catch (Exception e) {
            channelFuture.setFailure(e);
        }
    }

    public NioEventLoop eventLoop() {
        return eventLoop;
    }

    public void finishConnect() {
        try {
            // Any error here, including one from completing the connect, fails the pending future
            // in the catch block.
            channel.socket().finishConnect();

            fulfillConnectFuture(null);

            if (channel.socket().isActive()) {
                beginRead();
            }
        } catch (Throwable e) {
            fulfillConnectFuture(e);
        } finally {
            // Runs for both outcomes, so neither the timeout task nor a stale future can fire
            // afterwards.
            if (connectTimeoutTask != null) {
                connectTimeoutTask.cancel();
                connectTimeoutTask = null;
            }
            connectFuture = null;
        }
    }

    public void fireChannelException(Throwable t) {
        head.exceptionCaught(t);
    }

    public void fireChannelInactive() {
        // Notifies only the first inbound handler; passing the event further along is up to that
        // handler.
        ChannelHandlerContext c = head.nextInboundContext();
        if (c != null) {
            ((InboundHandler) c.handler()).channelInactive();
        }

        if (connectTimeoutTask != null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
        // Fails a connect that is still pending; if none is pending, this does nothing.
        fulfillConnectFuture(new ConnectException("channel inactive"));
    }

    public void fireChannelRead(ByteBuffer buffer) {
        ChannelHandlerContext c = head.nextInboundContext();
        if (c != null) {
            ((InboundHandler) c.handler()).channelRead(buffer);
        }
    }

    // current read operation has read all data in the socket buffer
    public void fireChannelReadComplete() {
        ChannelHandlerContext c = head.nextInboundContext();
        if (c != null) {
            ((InboundHandler) c.handler()).channelReadComplete();
        }
    }

    public void fulfillConnectFuture(Throwable cause) {
        // Cleared before completing, so a re-entrant call from a listener finds nothing to settle
        // a second time.
        ChannelFuture future = connectFuture;
        connectFuture = null;
        if (future != null) {
            if (cause != null) {
                future.setFailure(cause);
            } else {
                future.setSuccess(null);
            }
        }
    }

    public void initChannel(SparseArray<Object> options, ChannelInitializer channelInitializer) throws Exception {
        channel.init(options);
        // Options are applied to the channel before handlers are added. A null initializer throws
        // here, and connect then closes the channel and fails the future.
        channelInitializer.addControllers(this);
    }

    public ChannelFuture writeAndFlush(Object object) {
        ChannelFuture channelFuture = new ChannelFuture(channel);

        // Starts at tail, so the write goes first to the outbound handler nearest tail.
        WriteTask writeTask = new WriteTask(tail, object, channelFuture);
        Utils.executeIn(eventLoop, writeTask);

        return channelFuture;
    }

    public class WriteTask implements Runnable {

        private ChannelHandlerContext ctx;
        private Object msg;
        private ChannelFuture future;

        public WriteTask(ChannelHandlerContext ctx, Object msg, ChannelFuture future) {
            this.ctx = ctx;
            this.msg = msg;
            this.future = future;
        }

        @Override
        public final void run() {
            try {
                write(ctx, msg, future);
            } finally {
                // References are dropped after the run so that a retained task does not keep the
                // message reachable.
                ctx = null;
                msg = null;
                future = null;
            }
        }

        public void write(ChannelHandlerContext ctx, Object msg, ChannelFuture future) {
            // Checked when the task runs on the loop rather than when it is queued; an inactive
            // socket fails the future with Utils.cannotWriteException.
            if (!channel.socket().isActive()) {
                future.setFailure(Utils.cannotWriteException(channel));
                return;
            }

            OutboundHandler outboundHandler = ctx.nextOutboundHandler();
            if (outboundHandler != null) {
                outboundHandler.writeAndFlush(msg, future);
            }
        }
    }
}
