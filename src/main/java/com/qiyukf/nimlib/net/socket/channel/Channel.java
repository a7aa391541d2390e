/*
 * Contract for a socket channel bound to one event loop and one pipeline. close routes through the
 * pipeline, doClose performs the actual socket shutdown, init applies options and registers with
 * the selector, and read drains incoming data into the pipeline.
 */
package com.qiyukf.nimlib.net.socket.channel;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.socket.handler.NioEventLoop;
import com.qiyukf.nimlib.net.socket.nio.JavaSocket;

import java.nio.channels.SelectionKey;

public interface Channel {

    void close();

    void doClose(ChannelFuture future);

    NioEventLoop eventLoop();

    void init(SparseArray<Object> options) throws Exception;

    boolean isOpen();

    ChannelPipeline pipeline();

    void read();

    SelectionKey selectionKey();

    JavaSocket socket();

    ChannelFuture writeAndFlush(Object msg);

}
