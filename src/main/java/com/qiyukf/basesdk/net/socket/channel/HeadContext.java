/*
 * Sits at the front of every pipeline as its last outbound handler and turns outbound calls into
 * operations on the channel's socket. It is flagged outbound only, so inbound lookups skip it, and
 * it returns itself as its handler. connect and writeAndFlush go to the socket, close goes to the
 * channel's doClose, and exceptions pass to the next node's handler.
 */
package com.qiyukf.basesdk.net.socket.channel;

import com.qiyukf.basesdk.net.socket.handler.ChannelHandler;
import com.qiyukf.basesdk.net.socket.handler.OutboundHandler;
import com.qiyukf.basesdk.net.socket.nio.JavaSocket;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public final class HeadContext extends ChannelHandlerContext implements OutboundHandler {

    static {
        ReportUtil.addClassCallTime(-1849593583);
        ReportUtil.addClassCallTime(-1935241501);
    }

    public HeadContext(ChannelPipeline pipeline) {
        super(pipeline, "HeadContext", false, true);
    }

    private JavaSocket socket() {
        return pipeline.channel().socket();
    }

    /**
     * Left empty because this context is its own handler.
     */
    @Override
    public void attachContext(ChannelHandlerContext context) {
    }

    @Override
    public void close(ChannelFuture channelFuture) {
        pipeline.channel().doClose(channelFuture);
    }

    @Override
    public boolean connect(SocketAddress socketAddress) throws Exception {
        return socket().connect(socketAddress);
    }

    @Override
    public ChannelHandler handler() {
        return this;
    }

    @Override
    public void exceptionCaught(Throwable t) {
        // Forwards to the node right after head whether or not it is inbound; in an empty pipeline
        // that node is TailContext.
        if (next() != null && next().handler() != null) {
            next().handler().exceptionCaught(t);
        }
    }

    @Override
    public void writeAndFlush(Object object, ChannelFuture channelFuture) {
        // Only raw ByteBuffers reach the socket, so other types must be encoded by an earlier
        // outbound handler or the write fails.
        if (object instanceof ByteBuffer) {
            socket().writeAndFlush((ByteBuffer) object, channelFuture);
        } else {
            channelFuture.setFailure(new UnsupportedOperationException("Only ByteBuffer is supported"));
        }
    }
}
