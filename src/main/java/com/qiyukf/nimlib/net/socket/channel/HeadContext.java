/*
 * First node of every pipeline and the last stop for outbound operations: connect, write and close
 * arriving here act directly on the channel or its socket. Because it is not flagged inbound,
 * inbound lookups skip it. Exceptions still enter the pipeline here.
 */
package com.qiyukf.nimlib.net.socket.channel;

import com.qiyukf.nimlib.net.socket.handler.ChannelHandler;
import com.qiyukf.nimlib.net.socket.handler.OutboundHandler;
import com.qiyukf.nimlib.net.socket.nio.JavaSocket;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

final class HeadContext extends ChannelHandlerContext implements OutboundHandler {

    private static final String HEAD_NAME = "HeadContext";

    HeadContext(ChannelPipeline pipeline) {
        super(pipeline, HEAD_NAME, false, true);
    }

    private JavaSocket socket() {
        return pipeline.channel().socket();
    }

    @Override
    public final void attachContext(ChannelHandlerContext newCtx) {
        // Nothing to do
    }

    @Override
    public final void close(ChannelFuture future) {
        pipeline.channel().doClose(future);
    }

    @Override
    public final boolean connect(SocketAddress address) throws Exception {
        return socket().connect(address);
    }

    @Override
    public final void exceptionCaught(Throwable cause) {
        // Only the node right after the head receives the exception, whether it is inbound or
        // outbound.
        if (next() != null && next().handler() != null) {
            next().handler().exceptionCaught(cause);
        }
    }

    @Override
    public final ChannelHandler handler() {
        return this;
    }

    @Override
    public final void writeAndFlush(Object msg, ChannelFuture future) {
        // Only ByteBuffer messages reach the socket. Any other type fails the future, so handlers
        // earlier in the chain must produce ByteBuffers.
        if (msg instanceof ByteBuffer) {
            socket().writeAndFlush((ByteBuffer) msg, future);
        } else {
            future.setFailure(new UnsupportedOperationException("Only ByteBuffer is supported"));
        }
    }

}
