/*
 * Wraps a non-blocking NIO SocketChannel for one Channel. init opens the socket and applies
 * numeric options, register attaches it to a Selector with an empty interest set, and connect with
 * finishConnect complete a non-blocking connect through OP_CONNECT. Writes join outBuffers with
 * their futures and are flushed strictly in order. A partial write either waits for OP_WRITE or
 * re-queues flush on the channel's event loop. javaChannel and selectionKey are set by init and
 * register, so those calls must come before connect or any write; outBuffers and inFlush have no
 * locking.
 */
package com.qiyukf.nimlib.net.socket.nio;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.socket.channel.Channel;
import com.qiyukf.nimlib.net.socket.channel.ChannelFuture;
import com.qiyukf.nimlib.net.socket.util.Utils;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.LinkedList;
import java.util.List;

public class JavaSocket {

    /**
     * doFlush starts its counter at 16 minus 7, so one flush makes at most seven write attempts,
     * with i running from 9 to 15.
     */
    private static final int WRITE_SPIN_COUNT = 16;

    private Channel channel;

    private SocketChannel javaChannel;

    private SelectionKey selectionKey;

    /**
     * Guards against re-entry: a nested writeAndFlush, for example from a pipeline handler during
     * doFlush, only queues its buffer, and the outer loop sends it afterwards in order.
     */
    private boolean inFlush = false;

    private final List<FlushData> outBuffers = new LinkedList<FlushData>();

    public JavaSocket(Channel channel) {
        this.channel = channel;
    }

    /**
     * Returns true only when the buffer is fully written and its future has succeeded; false
     * leaves the entry at the head of outBuffers.
     */
    private boolean doFlush(ByteBuffer buffer, ChannelFuture future) {
        final SocketChannel ch = javaChannel;
        boolean incompleteWrite = false;
        if (buffer.remaining() == 0) {
            future.setSuccess(null);
            return true;
        }

        try {
            for (int i = WRITE_SPIN_COUNT - 7; i < WRITE_SPIN_COUNT; i++) {
                int localWrittenBytes = ch.write(buffer);
                // A zero-byte write means the socket send buffer is full, so the loop waits for
                // writability instead of spinning.
                if (localWrittenBytes == 0) {
                    incompleteWrite = true;
                    break;
                }

                if (buffer.remaining() <= 0) {
                    future.setSuccess(null);
                    return true;
                }
            }

            // A true argument means the kernel is full, so the key waits for OP_WRITE; false means
            // all seven writes made progress but data remains.
            incompleteWrite(incompleteWrite);
            return false;
        } catch (Throwable t) {
            // The future is not completed here and the buffer stays queued; the error goes to the
            // pipeline.
            channel.pipeline().fireChannelException(t);
            return false;
        }
    }

    private void incompleteWrite(boolean setOpWrite) {
        if (setOpWrite) {
            // interestOps(int) replaces the whole interest set, leaving only OP_WRITE.
            selectionKey.interestOps(SelectionKey.OP_WRITE);
        } else {
            // Re-queuing the flush on the loop, rather than looping here, lets other queued tasks
            // run between write bursts.
            channel.eventLoop().execute(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

    private <T> boolean setOption(int option, Object value) throws SocketException {
        if (option == 4098) {
            // receive buffer size
            javaChannel.socket().setReceiveBufferSize((Integer) value);
        } else if (option == 4097) {
            // send buffer size
            javaChannel.socket().setSendBufferSize((Integer) value);
        } else if (option == 1) {
            // TCP_NODELAY
            javaChannel.socket().setTcpNoDelay((Boolean) value);
        } else if (option == 8) {
            // SO_KEEPALIVE
            javaChannel.socket().setKeepAlive((Boolean) value);
        } else if (option == 4) {
            // SO_REUSEADDR
            javaChannel.socket().setReuseAddress((Boolean) value);
        } else if (option == 128) {
            // SO_LINGER
            int timeout = (Integer) value;
            // A timeout of zero or less turns lingering off.
            javaChannel.socket().setSoLinger(timeout > 0, timeout);
        } else if (option == 3) {
            // IP_TOS
            javaChannel.socket().setTrafficClass((Integer) value);
        }
        // Unknown keys are ignored, and the result is true whatever the key.
        return true;
    }

    private void setOptions(SparseArray<Object> config) throws SocketException {
        for (int i = 0; i < config.size(); i++) {
            int key = config.keyAt(i);
            Object value = config.valueAt(i);
            setOption(key, value);
        }
    }

    public void close() throws IOException {
        javaChannel.close();
        // Fails each pending write after the channel closes; two queued buffers give two failed
        // futures.
        for (FlushData data : outBuffers) {
            ChannelFuture future = data.future;
            future.setFailure(Utils.cannotWriteException(channel));
        }
        outBuffers.clear();
    }

    public void closeForcibly() {
    }

    public boolean connect(SocketAddress address) throws Exception {
        return doConnect(address);
    }

    protected boolean doConnect(SocketAddress remoteAddress) throws Exception {
        try {
            // A non-blocking connect returns true only if it connects at once; otherwise
            // OP_CONNECT is set and finishConnect completes it later.
            boolean success = javaChannel.connect(remoteAddress);
            if (!success) {
                selectionKey.interestOps(SelectionKey.OP_CONNECT);
            }
            return success;
        } catch (Throwable t) {
            // The channel is closed before the original error is rethrown, and a failure to close
            // is dropped.
            try {
                javaChannel.close();
            } catch (IOException ignored) {
                // ignore
            }
            throw t;
        }
    }

    public void finishConnect() throws Exception {
        boolean connected = javaChannel.finishConnect();
        if (!connected) {
            throw new Error();
        }
    }

    public void flush() {
        if (inFlush) {
            return;
        }
        inFlush = true;

        // Stops at the first buffer not fully written, so later buffers never overtake it.
        while (!outBuffers.isEmpty()) {
            FlushData data = outBuffers.get(0);
            if (doFlush(data.buffer, data.future)) {
                outBuffers.remove(0);
            } else {
                break;
            }
        }

        inFlush = false;
    }

    public boolean inFlush() {
        return inFlush;
    }

    public <T> void init(SparseArray<Object> config) throws Exception {
        javaChannel = SelectorProvider.provider().openSocketChannel();
        // A channel must be non-blocking before it can be registered with a Selector.
        javaChannel.configureBlocking(false);
        setOptions(config);
    }

    public boolean isActive() {
        return javaChannel != null && javaChannel.isOpen() && javaChannel.isConnected();
    }

    public boolean isOpen() {
        return javaChannel != null && javaChannel.isOpen();
    }

    public int read(ByteBuffer byteBuffer) throws IOException {
        // Returns -1 at end of stream and 0 when no bytes are ready.
        return javaChannel.read(byteBuffer);
    }

    public SelectionKey register(Selector selector, Channel channel) throws ClosedChannelException {
        // Registers with no interest ops and the Channel as attachment; connect and write later
        // set the ops they need.
        selectionKey = javaChannel.register(selector, 0, channel);
        return selectionKey;
    }

    public void writeAndFlush(ByteBuffer buffer, ChannelFuture future) {
        outBuffers.add(new FlushData(buffer, future));
        flush();
    }

    private static class FlushData {
        ByteBuffer buffer;

        ChannelFuture future;

        FlushData(ByteBuffer buffer, ChannelFuture future) {
            this.buffer = buffer;
            this.future = future;
        }
    }
}
