/*
 * Default outbound handler that forwards close, connect and writeAndFlush to the next outbound
 * handler reachable from its context, and passes exceptions on to the next context's handler.
 */
package com.qiyukf.nimlib.net.socket.handler;

import com.qiyukf.nimlib.net.socket.channel.ChannelFuture;
import com.qiyukf.nimlib.net.socket.channel.ChannelHandlerContext;

import java.net.SocketAddress;

public class BaseOutboundHandler implements OutboundHandler {

    protected ChannelHandlerContext ctx;

    @Override
    public void attachContext(ChannelHandlerContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public void close(ChannelFuture promise) {
        OutboundHandler nextHandler = ctx.nextOutboundHandler();
        if (nextHandler != null) {
            try {
                nextHandler.close(promise);
            } catch (Throwable cause) {
                // Close and write failures are reported to this context's own handler, while
                // connect reports to the next handler.
                ctx.handler().exceptionCaught(cause);
            }
        }
    }

    @Override
    public boolean connect(SocketAddress remoteAddress) throws Exception {
        OutboundHandler nextHandler = ctx.nextOutboundHandler();
        if (nextHandler != null) {
            try {
                return nextHandler.connect(remoteAddress);
            } catch (Throwable cause) {
                nextHandler.exceptionCaught(cause);
                // Connect failures are swallowed after reporting, so callers see only false.
                return false;
            }
        } else {
            // With no next outbound handler nothing can connect, so the result is false.
            return false;
        }
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        // Exceptions go to the next context whatever its direction, and stop when there is none.
        if (ctx.next() != null && ctx.next().handler() != null) {
            ctx.next().handler().exceptionCaught(cause);
        }
    }

    @Override
    public void writeAndFlush(Object msg, ChannelFuture promise) {
        OutboundHandler nextHandler = ctx.nextOutboundHandler();
        if (nextHandler != null) {
            try {
                nextHandler.writeAndFlush(msg, promise);
            } catch (Throwable cause) {
                ctx.handler().exceptionCaught(cause);
            }
        }
    }
}
