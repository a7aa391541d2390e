/*
 * A node in the pipeline's doubly linked list of handlers, flagged as inbound, outbound or both.
 * Inbound lookups walk forward along next from this node, and outbound lookups walk backward along
 * prev. Each lookup skips nodes whose flag is off and returns null at the end of the list.
 * Subclasses supply the handler the node wraps.
 */
package com.qiyukf.basesdk.net.socket.channel;

import com.qiyukf.basesdk.net.socket.handler.ChannelHandler;
import com.qiyukf.basesdk.net.socket.handler.InboundHandler;
import com.qiyukf.basesdk.net.socket.handler.OutboundHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ChannelHandlerContext {

    /**
     * 前序处理器
     */
    public volatile ChannelHandlerContext prev;
    /**
     * 后继处理器
     */
    public volatile ChannelHandlerContext next;

    public ChannelPipeline pipeline;

    /**
     * Fixed at construction; the name passed to the constructor is not stored.
     */
    private boolean inbound, outbound;

    static {
        ReportUtil.addClassCallTime(1578979786);
    }

    public ChannelHandlerContext(ChannelPipeline pipeline, String name, boolean inbound, boolean outbound) {
        this.pipeline = pipeline;
        this.inbound = inbound;
        this.outbound = outbound;
    }

    /**
     * @return 当前 Channel
     */
    public Channel channel() {
        return pipeline.channel();
    }

    /**
     * 当前处理器是否为入栈处理器
     */
    public boolean inbound() {
        return inbound;
    }

    public abstract ChannelHandler handler();

    /**
     * @return 后继处理器
     */
    public ChannelHandlerContext next() {
        return next;
    }

    /**
     * @return 正向查找，下一入栈处理器
     */
    public ChannelHandlerContext nextInboundContext() {
        ChannelHandlerContext c = next();
        while (c != null) {
            if (c.inbound()) {
                return c;
            }
            c = c.next();
        }

        return null;
    }

    /**
     * @return 正向查找，下一入栈处理器
     */
    public InboundHandler nextInboundHandler() {
        ChannelHandlerContext context = nextInboundContext();
        // The cast assumes any node flagged inbound wraps an InboundHandler; a node that does not
        // would throw ClassCastException.
        return context == null ? null : (InboundHandler) context.handler();
    }

    /**
     * @return 逆向查找，下一出栈处理器
     */
    public ChannelHandlerContext nextOutboundContext() {
        // Starts at prev, so a search from the tail finds the most recently appended outbound
        // handler first and ends at HeadContext, which is flagged outbound.
        ChannelHandlerContext c = prev();
        while (c != null) {
            if (c.outbound()) {
                return c;
            }
            c = c.prev();
        }

        return null;
    }

    /**
     * @return 逆向查找，下一出栈处理器
     */
    public OutboundHandler nextOutboundHandler() {
        ChannelHandlerContext context = nextOutboundContext();
        return context == null ? null : (OutboundHandler) context.handler();
    }

    /**
     * 当前处理器是否为出栈处理器
     */
    public boolean outbound() {
        return outbound;
    }

    public ChannelHandlerContext prev() {
        return prev;
    }
}
