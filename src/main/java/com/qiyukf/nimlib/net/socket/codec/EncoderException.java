/*
 * Unchecked failure thrown by MessageToByteEncoder.writeAndFlush, wrapping whatever other
 * exception the type check or encode threw.
 */
package com.qiyukf.nimlib.net.socket.codec;

public class EncoderException extends RuntimeException {

    private static final long serialVersionUID = -5086121160476476774L;

    public EncoderException() {
    }

    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public EncoderException(Throwable cause) {
        super(cause);
    }
}
