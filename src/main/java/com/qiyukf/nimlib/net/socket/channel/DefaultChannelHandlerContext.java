/*
 * Wraps any handler as a pipeline node. Its inbound and outbound flags are set from the handler
 * interfaces it implements, so one handler can receive traffic in both directions.
 */
package com.qiyukf.nimlib.net.socket.channel;

import com.qiyukf.nimlib.net.socket.handler.ChannelHandler;
import com.qiyukf.nimlib.net.socket.handler.InboundHandler;
import com.qiyukf.nimlib.net.socket.handler.OutboundHandler;

public class DefaultChannelHandlerContext extends ChannelHandlerContext {

    private ChannelHandler handler;

    public DefaultChannelHandlerContext(ChannelPipeline pipeline, String name, ChannelHandler handler) {
        super(pipeline, name, handler instanceof InboundHandler, handler instanceof OutboundHandler);
        this.handler = handler;
    }

    @Override
    public ChannelHandler handler() {
        return handler;
    }

}
