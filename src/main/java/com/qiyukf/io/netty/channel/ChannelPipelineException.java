package com.qiyukf.io.netty.channel;

import com.qiyukf.nimlib.net.socket.channel.ChannelException;

/**
 * A {@link ChannelException} which is thrown when a {@link ChannelPipeline} failed
 * to perform an operation.
 */
public class ChannelPipelineException extends ChannelException {

    /**
     * Keep this value stable, because serialized instances are matched against it.
     */
    private static final long serialVersionUID = 3379174210419885980L;

    public ChannelPipelineException() { }

    public ChannelPipelineException(String message) {
        super(message);
    }

    public ChannelPipelineException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChannelPipelineException(Throwable cause) {
        super(cause);
    }
}
