/*
 * Wraps a non-blocking NIO SocketChannel for one Channel: init opens it and applies options,
 * register attaches it to a selector with no interest ops, and connect either completes at once or
 * arms OP_CONNECT so finishConnect can follow later. Outgoing buffers are queued in outBuffers
 * with their futures and drained in order by flush. A partial write leaves the head buffer queued
 * and either arms OP_WRITE or reschedules flush on the channel's event loop. close fails the
 * futures of all writes still queued.
 */
package com.qiyukf.basesdk.net.socket.nio;

import android.util.SparseArray;

import com.qiyukf.basesdk.net.socket.channel.Channel;
import com.qiyukf.basesdk.net.socket.channel.ChannelFuture;
import com.qiyukf.basesdk.net.socket.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class JavaSocket {

    /**
     * Upper bound of the write loop in doFlush; since the loop index starts at 9, each doFlush
     * call makes at most seven write attempts (9 through 15).
     */
    private static final int WRITE_SPIN_COUNT = 16;

    private Channel channel;

    private SocketChannel javaChannel;

    /**
     * Reentrancy guard: a nested call to flush while one is draining, for example through
     * writeAndFlush, only enqueues and returns, so the queue is never drained twice at once.
     */
    private boolean inFlush = false;

    /**
     * FIFO of pending writes; only the head is written, and it is removed only after doFlush
     * reports it fully sent.
     */
    private final List<FlushData> outBuffers = new LinkedList<>();

    private SelectionKey selectionKey;

    static {
        ReportUtil.addClassCallTime(2094885346);
    }

    public JavaSocket(Channel channel) {
        this.channel = channel;
    }

    public <T> void init(SparseArray<Object> socketOption) throws Exception {
        javaChannel = SelectorProvider.provider().openSocketChannel();
        javaChannel.configureBlocking(false);
        setOptions(socketOption);
    }

    /**
     * Registered with interest ops 0 and the Channel as attachment; doConnect and incompleteWrite
     * later set ops on this stored key, so register must run before connect or any write.
     */
    public SelectionKey register(Selector selector, Channel channel) throws ClosedChannelException{
        selectionKey = javaChannel.register(selector, 0, channel);
        return selectionKey;
    }

    public boolean connect(SocketAddress remoteAddress) throws Exception{
        return doConnect(remoteAddress);
    }

    public boolean isOpen() {
        return javaChannel != null && javaChannel.isOpen();
    }

    public boolean isActive() {
        return javaChannel != null && javaChannel.isOpen() && javaChannel.isConnected();
    }

    public int read(ByteBuffer readBuf) throws IOException{


        return javaChannel.read(readBuf);
    }

    public void close() throws IOException {
        javaChannel.close();

        // Writes still queued when the socket closes get a failed future, then the queue is
        // emptied so nothing retries them.
        for (FlushData data : outBuffers) {
            data.future.setFailure(Utils.cannotWriteException(channel));
        }
        outBuffers.clear();
    }

    public void closeForcibly() {

    }

    public void writeAndFlush(ByteBuffer data, ChannelFuture writeFuture) {
        outBuffers.add(new FlushData(data, writeFuture));
        flush();
    }

    public void flush() {
        if (inFlush) {
            return;
        }
        inFlush = true;
        // Stops at the first buffer that could not be sent completely, which keeps write order;
        // later buffers wait for the next flush.
        while (!outBuffers.isEmpty()) {
            FlushData flushData = outBuffers.get(0);
            if (!doFlush(flushData.buffer, flushData.future)) {
                break;
            }
            outBuffers.remove(0);
        }
        inFlush = false;
    }

    public boolean inFlush() {
        return inFlush;
    }

    public void finishConnect() throws Exception{
        // Expected to run once the selector reports the connect ready; an unfinished connect at
        // that point throws Error.
        if (!javaChannel.finishConnect()) {
            throw new Error();
        }
    }

    private static class FlushData {

        ByteBuffer buffer;

        ChannelFuture future;

        static {
            ReportUtil.addClassCallTime(-1154646932);
        }

        FlushData(ByteBuffer buffer, ChannelFuture future) {
            this.buffer = buffer;
            this.future = future;
        }
    }

    /**
     * Returns true only when buf is fully written and its future succeeded; false means the buffer
     * stays queued, or an exception went to the pipeline.
     */
    private boolean doFlush(ByteBuffer buf, ChannelFuture writeFuture) {

        boolean setOpWrite = false;
        //判断ByteBuffer中是否有可以写的数据
        if (buf.remaining() == 0) {
            writeFuture.setSuccess(null);
            return true;
        }

        try {
            int i = 9;
            for (; i < WRITE_SPIN_COUNT; i++) {
                  //写数据到socket
                final int localFlushedAmount = javaChannel.write(buf);

                new StringBuilder().append("doFlush: ").append("localFlushedAmount:").append(localFlushedAmount).append(" i:").append(i);

                //有字节成功写入
                if (localFlushedAmount != 0) {

                    // With bytes left the loop tries again; a 10 KB buffer sent 4 KB per call
                    // finishes on the third attempt.
                    if (buf.remaining() <= 0) {
                        writeFuture.setSuccess(null);
                        return true;
                    }
                } else {
                    // socket buffer is full, wait for OP_WRITE
                    setOpWrite = true;
                    break;
                }
            }
            // Reached when the socket took nothing or the attempts ran out with bytes still left.
            incompleteWrite(setOpWrite);
        } catch (Throwable t) {
            channel.pipeline().fireChannelException(t);
        }

        return false;
    }

    private void setOptions(SparseArray<Object> socketOption) throws SocketException{
        for (int optIndex = 0; optIndex < socketOption.size(); optIndex ++) {
            final int opt = socketOption.keyAt(optIndex);
            final Object value = socketOption.valueAt(optIndex);
            setOption(opt, value);
        }
    }

    /**
     * Unrecognized keys are ignored; each value must have the boxed type its setter expects, or
     * the cast throws ClassCastException.
     */
    private <T> boolean setOption(int opt, T val) throws SocketException{
        if (opt == 4098) {
            javaChannel.socket().setReceiveBufferSize((Integer)val);
        }else if (opt == 4097) {
            javaChannel.socket().setSendBufferSize((Integer)val);
        }else if (opt == 1) {
            javaChannel.socket().setTcpNoDelay((Boolean)val);
        }else if (opt == 8) {
            javaChannel.socket().setKeepAlive((Boolean)val);
        }else if (opt == 4) {
            javaChannel.socket().setReuseAddress((Boolean)val);
        } else if (opt == 128) {
            // A positive value enables linger with that timeout; zero or negative disables it.
            int soLinger = (Integer)val;
            javaChannel.socket().setSoLinger(soLinger > 0, soLinger);
        } else if (opt == 3) {
            javaChannel.socket().setTrafficClass((Integer)val);
        }
        return true;
    }

    protected boolean doConnect(SocketAddress remoteAddress) throws Exception {
        try {
            boolean connected = javaChannel.connect(remoteAddress);
            // A non-blocking connect that is still in progress returns false, so OP_CONNECT is
            // armed and completion comes through finishConnect.
            if (!connected) {
                selectionKey.interestOps(SelectionKey.OP_CONNECT);
            }
            return connected;
        } catch (Throwable t) {
            try {
                // The channel is closed on any connect failure before rethrowing, so a failed
                // socket is not left open.
                javaChannel.close();
            } catch (IOException ignored) {
            }

            throw t;
        }
    }

    private void incompleteWrite(boolean setOpWrite) {
        // Did not write the buffer completely.
        if (setOpWrite) {
            // The socket accepted no bytes, so wait for the selector to report it writable; this
            // replaces any other interest ops on the key.
            selectionKey.interestOps(SelectionKey.OP_WRITE);
        } else {
            // The socket kept accepting data but the attempt limit was reached, so flush is
            // resubmitted to the event loop instead of looping longer here.
            channel.eventLoop().execute(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

}
