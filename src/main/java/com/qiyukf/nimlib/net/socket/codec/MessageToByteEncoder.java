/*
 * Outbound handler that converts messages of one type into ByteBuffers before passing them toward
 * the next outbound handler; other messages pass through unchanged.
 */
package com.qiyukf.nimlib.net.socket.codec;

import com.qiyukf.nimlib.net.socket.channel.ChannelFuture;
import com.qiyukf.nimlib.net.socket.handler.BaseOutboundHandler;

import java.nio.ByteBuffer;

public abstract class MessageToByteEncoder<I> extends BaseOutboundHandler {

    private final Class<? extends I> outboundMessageType;

    protected MessageToByteEncoder(Class<? extends I> outboundMessageType) {
        this.outboundMessageType = outboundMessageType;
    }

    public boolean acceptOutboundMessage(Object msg) throws Exception {
        // A null type accepts nothing, so every message passes through unencoded.
        return outboundMessageType != null && outboundMessageType.isInstance(msg);
    }

    public abstract ByteBuffer encode(I msg) throws Exception;

    @Override
    public void writeAndFlush(Object msg, ChannelFuture promise) {
        try {
            if (acceptOutboundMessage(msg)) {
                super.writeAndFlush(encode((I) msg), promise);
            } else {
                super.writeAndFlush(msg, promise);
            }
        } catch (EncoderException e) {
            throw e;
        } catch (Throwable cause) {
            // Downstream failures are caught inside the superclass's writeAndFlush, so this mainly
            // wraps errors from the type check and encode.
            throw new EncoderException(cause);
        }
    }

}
