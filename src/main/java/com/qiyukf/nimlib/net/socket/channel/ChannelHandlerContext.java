/*
 * A node in a pipeline's doubly linked list of handlers. Inbound events travel from head toward
 * tail through next, and outbound operations travel from tail toward head through prev. Each
 * lookup skips nodes whose direction flag does not match. The flags are fixed at construction, and
 * the name argument is accepted but not kept.
 */
package com.qiyukf.nimlib.net.socket.channel;

import com.qiyukf.nimlib.net.socket.handler.ChannelHandler;
import com.qiyukf.nimlib.net.socket.handler.InboundHandler;
import com.qiyukf.nimlib.net.socket.handler.OutboundHandler;

public abstract class ChannelHandlerContext {

    protected ChannelPipeline pipeline;

    /**
     * next and prev are linked by ChannelPipeline when handlers are added.
     */
    volatile ChannelHandlerContext next;

    volatile ChannelHandlerContext prev;

    private boolean inbound;

    private boolean outbound;

    public ChannelHandlerContext(ChannelPipeline pipeline, String name, boolean inbound, boolean outbound) {
        this.pipeline = pipeline;
        this.inbound = inbound;
        this.outbound = outbound;
    }

    public Channel channel() {
        return pipeline.channel();
    }

    public abstract ChannelHandler handler();

    public boolean inbound() {
        return inbound;
    }

    public ChannelHandlerContext next() {
        return next;
    }

    /**
     * The search starts at the following node, never at this one. Returns null when no inbound
     * node comes after this one.
     */
    public ChannelHandlerContext nextInboundContext() {
        ChannelHandlerContext ctx = this.next();
        while (ctx != null) {
            if (ctx.inbound()) {
                return ctx;
            }
            ctx = ctx.next();
        }
        return null;
    }

    /**
     * The cast is safe only because the inbound flag comes from an instanceof InboundHandler check
     * in DefaultChannelHandlerContext, or is false for HeadContext.
     */
    public InboundHandler nextInboundHandler() {
        ChannelHandlerContext nextInboundContext = nextInboundContext();
        return nextInboundContext == null ? null : (InboundHandler) nextInboundContext.handler();
    }

    /**
     * Searching from the tail, this finds the most recently added outbound handler that addLast
     * placed. The walk stops at HeadContext at the latest, because HeadContext is always outbound.
     */
    public ChannelHandlerContext nextOutboundContext() {
        ChannelHandlerContext ctx = this.prev();
        while (ctx != null) {
            if (ctx.outbound()) {
                return ctx;
            }
            ctx = ctx.prev();
        }
        return null;
    }

    public OutboundHandler nextOutboundHandler() {
        ChannelHandlerContext nextContext = nextOutboundContext();
        return nextContext == null ? null : (OutboundHandler) nextContext.handler();
    }

    public boolean outbound() {
        return outbound;
    }

    public ChannelHandlerContext prev() {
        return prev;
    }

}
