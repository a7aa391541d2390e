/*
 * Handler that works in both directions. It inherits outbound forwarding and the attached context
 * from BaseOutboundHandler and repeats BaseInboundHandler's inbound forwarding, since Java allows
 * only one superclass. Each inbound event goes to the next inbound handler if there is one;
 * otherwise it is dropped.
 */
package com.qiyukf.nimlib.net.socket.handler;

public class InoutBoundHandler extends BaseOutboundHandler implements InboundHandler {

    @Override
    public void channelActive() {
        // Requires attachContext to have run first, since ctx comes from the outbound base class.
        final InboundHandler nextHandler = ctx.nextInboundHandler();
        if (nextHandler != null) {
            try {
                nextHandler.channelActive();
            } catch (Throwable cause) {
                // Errors thrown by the next handler are sent to its exceptionCaught rather than
                // propagated back.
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
}
