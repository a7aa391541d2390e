/*
 * Last handler of a ChannelPipeline, and its own handler. Inbound events that no earlier handler
 * consumed end here. Messages are logged at debug level and dropped, exceptions are logged as
 * warnings, and the other events do nothing.
 */
package com.qiyukf.basesdk.net.socket.channel;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.net.socket.handler.ChannelHandler;
import com.qiyukf.basesdk.net.socket.handler.InboundHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Tail节点，丢弃未处理的消息并记录未处理的异常
 */
final class TailContext extends ChannelHandlerContext implements InboundHandler {

    private static final String TAIL_NAME = "TailContext";

    static {
        ReportUtil.addClassCallTime(-1669272415);
        ReportUtil.addClassCallTime(664287176);
    }

    TailContext(ChannelPipeline pipeline) {
        super(pipeline, TAIL_NAME, true, false);
    }

    /**
     * Returns itself, since this context is its own handler.
     */
    @Override
    public final ChannelHandler handler() {
        return this;
    }

    /**
     * Lifecycle and completion events that reach the tail have no further handler, so they stop
     * here silently.
     */
    @Override
    public final void channelActive() {

    }

    @Override
    public final void channelInactive() {

    }

    @Override
    public final void exceptionCaught(Throwable cause) {
        NimLog.w("DefaultChannelPipeline", "An exceptionCaught() event was fired, and it reached at the tail of the pipeline. " +
                "It usually means the last handler in the pipeline did not handle the exception.", cause);
    }

    @Override
    public final void channelRead(Object msg) {
        NimLog.d("DefaultChannelPipeline", "Discarded inbound message " + msg +
                "  that reached at the tail of the pipeline. Please check your pipeline configuration.");
    }

    @Override
    public final void channelReadComplete() {

    }

    @Override
    public final void attachContext(ChannelHandlerContext ctx) {

    }

}
