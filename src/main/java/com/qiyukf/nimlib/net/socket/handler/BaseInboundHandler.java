/*
 * Default inbound handler that only forwards each event to the next inbound handler found through
 * its attached context, so subclasses override the events they handle and call super to pass the
 * rest on.
 */
package com.qiyukf.nimlib.net.socket.handler;

import com.qiyukf.nimlib.net.socket.channel.ChannelHandlerContext;

public class BaseInboundHandler implements InboundHandler {

    /**
     * Set by attachContext; it must be attached before any event arrives, since every method
     * dereferences it.
     */
    protected ChannelHandlerContext ctx;

    @Override
    public void attachContext(ChannelHandlerContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public void channelActive() {
        final InboundHandler nextHandler = ctx.nextInboundHandler();
        // Without a next inbound handler the event is simply dropped.
        if (nextHandler != null) {
            try {
                nextHandler.channelActive();
            } catch (Throwable cause) {
                // A failure in the next handler goes to that handler's own exceptionCaught instead
                // of being rethrown to the caller.
                nextHandler.exceptionCaught(cause);
            }
        }
    }

    @Override
    public void channelInactive() {
        final InboundHandler nextHandler = ctx.nextInboundHandler();
        if (nextHandler != null) {
            try {
                nextHandler.channelInactive();
            } catch (Throwable cause) {
                nextHandler.exceptionCaught(cause);
            }
        }
    }

    @Override
    public void channelRead(Object msg) {
        final InboundHandler nextHandler = ctx.nextInboundHandler();
        if (nextHandler != null) {
            try {
                nextHandler.channelRead(msg);
            } catch (Throwable cause) {
                nextHandler.exceptionCaught(cause);
            }
        }
    }

    @Override
    public void channelReadComplete() {
        final InboundHandler nextHandler = ctx.nextInboundHandler();
        if (nextHandler != null) {
            try {
                nextHandler.channelReadComplete();
            } catch (Throwable cause) {
                nextHandler.exceptionCaught(cause);
            }
        }
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        if (ctx.next() != null && ctx.next().handler() != null) {
            ctx.next().handler().exceptionCaught(cause);
        }
    }
}
