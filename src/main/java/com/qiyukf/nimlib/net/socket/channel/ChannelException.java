/*
 * Unchecked exception for channel-level failures, such as a connect attempted while another is
 * pending. The four constructors mirror those of RuntimeException.
 */
package com.qiyukf.nimlib.net.socket.channel;

/**
 * Channel异常
 */
public class ChannelException extends RuntimeException {

    public ChannelException() {
        super();
    }

    public ChannelException(String message) {
        super(message);
    }

    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChannelException(Throwable cause) {
        super(cause);
    }

}
