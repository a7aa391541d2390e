/*
 * A socket channel that runs a JavaSocket on a NioEventLoop. init applies options and registers
 * with the selector. Each read call pulls data in 1024-byte buffers and pushes them through the
 * pipeline. close goes through the pipeline to doClose, which closes the socket once, settles the
 * close future and posts the inactive event. The constructor creates the pipeline before
 * closeFuture, because ChannelFuture takes its event loop from the pipeline.
 */
package com.qiyukf.nimlib.net.socket.channel;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.socket.handler.NioEventLoop;
import com.qiyukf.nimlib.net.socket.nio.JavaSocket;
import com.qiyukf.nimlib.net.socket.util.Utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;

public class NioSocketChannel implements Channel {

    /**
     * Set when the channel registers with the selector, and read later by the pipeline and by
     * doClose.
     */
    private volatile SelectionKey selectionKey;

    private ChannelFuture closeFuture;
    private ChannelPipeline pipeline;
    private JavaSocket socket;

    public NioSocketChannel(NioEventLoop loop) {
        pipeline = new ChannelPipeline(this, loop);
        socket = new JavaSocket(this);
        closeFuture = new ChannelFuture(this);
    }

    /**
     * Ends the read batch and reports the error before deciding whether to close. It closes when
     * end of stream was seen or the error is an IOException.
     */
    private void handleReadException(Throwable cause, boolean close) {
        pipeline.fireChannelReadComplete();
        pipeline.fireChannelException(cause);
        if (isOpen() && (close || cause instanceof IOException)) {
            close();
        }
    }

    /**
     * If registration throws CancelledKeyException, one selectNow lets the selector drop cancelled
     * keys and registration is tried again. A second such failure is thrown.
     */
    private void openSelector() throws IOException {
        boolean deregisterDone = false;
        while (true) {
            try {
                selectionKey = socket().register(eventLoop().selector(), this);
                return;
            } catch (CancelledKeyException e) {
                if (!deregisterDone) {
                    eventLoop().selectNow();
                    deregisterDone = true;
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    public void close() {
        pipeline.close();
    }

    @Override
    public void doClose(ChannelFuture future) {
        // While the socket is flushing, the close is reposted to the loop and goes through the
        // pipeline again later, instead of closing mid-flush.
        if (socket().inFlush()) {
            eventLoop().execute(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        } else if (!closeFuture.isDone()) {
            boolean wasActive = socket.isActive();
            try {
                socket().close();
                closeFuture.setSuccess(null);
            } catch (Throwable t) {
                closeFuture.setFailure(t);
            } finally {
                // Inactivity is posted only when this close changed the socket from active to
                // inactive.
                if (wasActive && !socket().isActive()) {
                    Utils.executeIn(eventLoop(), new Runnable() {
                        @Override
                        public void run() {
                            pipeline.fireChannelInactive();
                        }
                    });
                }
                selectionKey.cancel();
            }
        }
    }

    @Override
    public NioEventLoop eventLoop() {
        return pipeline.eventLoop();
    }

    @Override
    public void init(SparseArray<Object> options) throws Exception {
        this.socket().init(options);
        openSelector();
    }

    @Override
    public boolean isOpen() {
        return socket.isOpen();
    }

    @Override
    public ChannelPipeline pipeline() {
        return pipeline;
    }

    /**
     * A full 1024-byte read suggests more data is waiting, so reading continues up to 16 reads per
     * call. With a 20 KiB backlog, this call reads 16 KiB and the rest waits for the next call. A
     * short read, such as 300 bytes, is delivered and ends the loop. A read of 0 delivers nothing,
     * and a negative read marks end of stream.
     */
    @Override
    public void read() {
        boolean close = false;
        int readCount = 0;
        while (true) {
            try {
                final ByteBuffer bytes = ByteBuffer.allocate(1024);
                int readLen = socket.read(bytes);
                if (readLen <= 0) {
                    close = readLen < 0;
                } else {
                    pipeline.fireChannelRead(bytes);
                    // Keep reading while the buffer was filled, up to 16 rounds
                    if (readLen >= 1024 && ++readCount < 16) {
                        continue;
                    }
                }
                pipeline.fireChannelReadComplete();
                if (close && this.isOpen()) {
                    close();
                }
            } catch (Throwable e) {
                handleReadException(e, close);
            }
            // The loop repeats only through continue; every other path ends here after one pass.
            return;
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
    public JavaSocket socket() {
        return socket;
    }

    @Override
    public ChannelFuture writeAndFlush(Object msg) {
        return pipeline.writeAndFlush(msg);
    }

}
