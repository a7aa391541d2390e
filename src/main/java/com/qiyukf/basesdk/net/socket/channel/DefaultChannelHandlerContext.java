/*
 * Binds a single handler to a named slot in a channel pipeline. The inbound and outbound flags
 * passed to the base context come from the handler interfaces it implements.
 */
package com.qiyukf.basesdk.net.socket.channel;

import com.qiyukf.basesdk.net.socket.handler.ChannelHandler;
import com.qiyukf.basesdk.net.socket.handler.InboundHandler;
import com.qiyukf.basesdk.net.socket.handler.OutboundHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultChannelHandlerContext extends ChannelHandlerContext {

    private ChannelHandler handler;

    static {
        ReportUtil.addClassCallTime(1191532037);
    }

    public DefaultChannelHandlerContext(ChannelPipeline pipeline, String name, ChannelHandler handler) {
        // A handler implementing both interfaces is flagged as both, and one implementing neither
        // gets both flags false.
        super(pipeline, name, handler instanceof InboundHandler, handler instanceof OutboundHandler);
        this.handler = handler;
    }

    @Override
    public ChannelHandler handler() {
        return handler;
    }

}
