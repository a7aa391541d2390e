/*
 * Unchecked exception for encoding failures in this codec package. Each constructor passes its
 * optional message and cause straight to RuntimeException.
 */
package com.qiyukf.io.netty.handler.codec;

public class EncoderException extends RuntimeException {

    private static final long serialVersionUID = -5086121160476476774L;

    public EncoderException() { }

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
