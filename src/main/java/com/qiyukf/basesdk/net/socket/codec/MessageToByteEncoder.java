/*
 * Outbound handler that encodes messages of one type into ByteBuffers and passes them on with the
 * same write future; other messages go on unchanged.
 */
package com.qiyukf.basesdk.net.socket.codec;

import com.qiyukf.basesdk.net.socket.channel.ChannelFuture;
import com.qiyukf.basesdk.net.socket.handler.BaseOutboundHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

/**
 * 实现将Message实体编码为ByteBuffer的抽象类
 */
public abstract class MessageToByteEncoder<I> extends BaseOutboundHandler {

    private final Class<? extends I> outboundMessageType;

    static {
        ReportUtil.addClassCallTime(1085894877);
    }

    protected MessageToByteEncoder(Class<? extends I> outboundMessageType) {
        this.outboundMessageType = outboundMessageType;
    }

    public boolean acceptOutboundMessage(Object msg) throws Exception {
        // With a null type no message is accepted, so every write passes through unencoded.
        return outboundMessageType != null && outboundMessageType.isInstance(msg);
    }

    @Override
    public void writeAndFlush(Object msg, ChannelFuture future) {
        try {
            if (acceptOutboundMessage(msg)) {
                I cast = (I) msg;
                super.writeAndFlush(encode(cast), future);
            } else {
                super.writeAndFlush(msg, future);
            }
        } catch (EncoderException e) {
            throw e;
        } catch (Throwable e) {
            throw new EncoderException(e);
        }
    }

    public abstract ByteBuffer encode(I msg) throws Exception;

}
