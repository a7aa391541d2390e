/*
 * Completion callback for a ChannelFuture, invoked on the channel's event loop.
 */
package com.qiyukf.nimlib.net.socket.channel;

public interface ChannelListener {

    void onComplete(ChannelFuture future);

}
