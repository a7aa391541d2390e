/*
 * Callback that installs handlers on a channel's pipeline. It runs on the event loop after the
 * channel is initialized and before the connect.
 */
package com.qiyukf.nimlib.net.socket.channel;

public interface ChannelInitializer {

    void addControllers(ChannelPipeline pipeline);

}
