/*
 * Inbound events: activity changes, read messages and end of a read batch.
 */
package com.qiyukf.nimlib.net.socket.handler;

public interface InboundHandler extends ChannelHandler {

    void channelActive();

    void channelInactive();

    void channelRead(Object msg);

    void channelReadComplete();

}
