/*
 * Base contract for pipeline handlers: take an attached context and receive exceptions.
 */
package com.qiyukf.nimlib.net.socket.handler;

import com.qiyukf.nimlib.net.socket.channel.ChannelHandlerContext;

public interface ChannelHandler {

    void attachContext(ChannelHandlerContext ctx);

    void exceptionCaught(Throwable cause);

}
