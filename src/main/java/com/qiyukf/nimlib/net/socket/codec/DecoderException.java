/*
 * Unchecked failure thrown by ByteToMessageDecoder, carrying either its own message about a
 * misbehaving decode or the wrapped original cause.
 */
package com.qiyukf.nimlib.net.socket.codec;

public class DecoderException extends RuntimeException {

    private static final long serialVersionUID = 6926716840699621852L;

    public DecoderException() {
    }

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecoderException(Throwable cause) {
        super(cause);
    }
}
