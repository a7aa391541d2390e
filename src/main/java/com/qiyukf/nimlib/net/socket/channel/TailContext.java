/*
 * Terminal context of a ChannelPipeline that also acts as its own inbound handler, so inbound
 * events forwarded past the last handler end here. It ignores activity changes, read-complete and
 * attachContext, logs and drops any message, and logs any exception as a warning.
 */
package com.qiyukf.nimlib.net.socket.channel;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.socket.handler.ChannelHandler;
import com.qiyukf.nimlib.net.socket.handler.InboundHandler;

final class TailContext extends ChannelHandlerContext implements InboundHandler {

    private static final String TAIL_NAME = "TailContext";

    TailContext(ChannelPipeline pipeline) {
        super(pipeline, TAIL_NAME, true, false);
    }

    @Override
    public void attachContext(final ChannelHandlerContext ctx) {
    }

    @Override
    public void channelActive() {
    }

    @Override
    public void channelInactive() {
    }

    @Override
    public void channelRead(Object msg) {
        // Arriving here means no earlier handler consumed the message, so it is logged and then
        // lost.
        NimLog.d("DefaultChannelPipeline", "Discarded inbound message " + msg
                + "  that reached at the tail of the pipeline. " +
                "Please check your pipeline configuration.");
    }

    @Override
    public void channelReadComplete() {
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        NimLog.w("DefaultChannelPipeline", "An exceptionCaught() event was fired, and it reached at the tail of the pipeline." +
                " It usually means the last handler in the pipeline did not handle the exception.", cause);
    }

    @Override
    public ChannelHandler handler() {
        // The context is its own handler, so handler() lookups on the tail reach these methods.
        return this;
    }

}
