/*
 * Wraps a JavaSocket and a ChannelPipeline into one channel bound to an NioEventLoop. init
 * configures the socket and registers it with the loop's selector. After that, read pulls bytes
 * off the socket in 1024-byte buffers and pushes each one through the pipeline. Writes and close
 * requests are handed to the pipeline. doClose is where the socket is actually shut, the close
 * future completed and the selection key cancelled. init (or setSelectionKey) must run before
 * doClose, because doClose cancels selectionKey, which only registration or the setter assigns.
 */
package com.qiyukf.basesdk.net.socket.channel;

import android.util.SparseArray;

import com.qiyukf.basesdk.net.socket.handler.NioEventLoop;
import com.qiyukf.basesdk.net.socket.nio.JavaSocket;
import com.qiyukf.basesdk.net.socket.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;

/**
 * JavaSocket包装对象，内部持有JavaSocket、ChannelPipeline，并注册到NioEventLoop中的Selector上，调用read方法后开始进行事件分发。
 */
public class NioSocketChannel implements Channel {

    private ChannelPipeline pipeline;

    private JavaSocket socket;

    /**
     * Volatile so that a key stored by openSelector or setSelectionKey is seen by any thread
     * calling selectionKey().
     */
    private volatile SelectionKey selectionKey;

    /**
     * Completed by doClose, and its done state is what makes later doClose calls return early.
     */
    private ChannelFuture closeFuture;

    static {
        ReportUtil.addClassCallTime(1649345594);
        ReportUtil.addClassCallTime(-1941353627);
    }

    public NioSocketChannel(NioEventLoop eventLoop) {
        this.pipeline = new ChannelPipeline(this, eventLoop);
        this.socket = new JavaSocket(this);
        this.closeFuture = new ChannelFuture(this);
    }

    @Override
    public ChannelPipeline pipeline() {
        return pipeline;
    }

    @Override
    public JavaSocket socket() {
        return socket;
    }

    @Override
    public NioEventLoop eventLoop() {
        return pipeline.eventLoop();
    }

    @Override
    public boolean isOpen() {
        return socket.isOpen();
    }

    @Override
    public void read() {
        boolean close = false;
        int readCount = 0;
        for (;;) {
            try {
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                int read = socket.read(buffer);
                if (read > 0) {
                    close = false;
                    pipeline.fireChannelRead(buffer);
                    // 读满一个缓冲区时继续读取，最多读取16次
                    if (!(read < 1024 || ++readCount >= 16)) {
                        continue;
                    }
                } else {
                    // Zero bytes is not end of stream; only a negative count marks the peer as
                    // closed and triggers close below.
                    close = read < 0;
                }

                // Read-complete fires once per call, after the last buffer and before any close,
                // so handlers see the data before the channel shuts.
                pipeline.fireChannelReadComplete();
                if (close && isOpen()) {
                    close();
                }
            } catch (Throwable t) {
                // Passes the end-of-stream flag on, so a failure after EOF still closes the
                // socket.
                handleReadException(t, close);
            }
            return;
        }
    }

    @Override
    public void init(SparseArray<Object> parameters) throws Exception {
        this.socket().init(parameters);
        this.openSelector();
    }

    @Override
    public void close() {
        pipeline.close();
    }

    @Override
    public ChannelFuture writeAndFlush(Object msg) {
        return pipeline.writeAndFlush(msg);
    }

    /**
     * Registration can throw CancelledKeyException when a key for this socket was cancelled but
     * the selector has not yet dropped it. One selectNow lets the selector discard cancelled keys,
     * then registration is retried once, and a second failure is rethrown.
     */
    private void openSelector() throws IOException {
        boolean retried = false;
        for (;;) {
            try {
                this.selectionKey = socket().register(eventLoop().selector(), this);
                return;
            } catch (CancelledKeyException e) {
                if (!retried) {
                    eventLoop().selectNow();
                    retried = true;
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Completes the read and reports the error to the pipeline, then closes a still-open channel
     * on end of stream or on any IOException; other errors leave it open.
     */
    private void handleReadException(Throwable t, boolean close) {
        pipeline.fireChannelReadComplete();
        pipeline.fireChannelException(t);
        if (isOpen() && (close || t instanceof IOException)) {
            close();
        }
    }

    @Override
    public SelectionKey selectionKey() {
        return selectionKey;
    }

    public void setSelectionKey(SelectionKey selectionKey) {
        this.selectionKey = selectionKey;
    }

    @Override
    public void doClose(final ChannelFuture future) {
        // While the socket still has unflushed writes, close() is queued on the event loop so the
        // close is tried again later instead of being made now.
        if (socket().inFlush()) {
            // java socket内部写缓冲区未清空
            eventLoop().execute(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        } else {
            if (closeFuture.isDone()) {
                // 对应的java-socket已经关闭，无需重复执行
                return;
            }
            // Snapshot taken before closing, so channelInactive fires only when this call moved
            // the socket from active to inactive.
            boolean active = socket.isActive();
            try {
                socket().close();
                closeFuture.setSuccess(null);
            } catch (Throwable t) {
                closeFuture.setFailure(t);
            } finally {
                if (active && !socket().isActive()) {
                    // 当前java socket执行关闭前为可用状态，关闭后不可用则回调断开的接口执行pipeline链条中的后续事件规则
                    Utils.executeIn(eventLoop(), new Runnable() {
                        @Override
                        public void run() {
                            pipeline.fireChannelInactive();
                        }
                    });
                }
                // Cancelled even when socket.close() failed, so the selector stops reporting
                // events for this channel.
                selectionKey.cancel();
            }
        }
    }

}
