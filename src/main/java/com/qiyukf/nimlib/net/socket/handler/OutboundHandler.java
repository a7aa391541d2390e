/*
 * Operations handlers pass down the pipeline: close, connect reporting success as a boolean, and
 * write with flush.
 */
package com.qiyukf.nimlib.net.socket.handler;

import com.qiyukf.nimlib.net.socket.channel.ChannelFuture;

import java.net.SocketAddress;

public interface OutboundHandler extends ChannelHandler {

    void close(ChannelFuture promise);

    boolean connect(SocketAddress remoteAddress) throws Exception;

    void writeAndFlush(Object msg, ChannelFuture promise);

}
