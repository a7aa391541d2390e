package com.qiyukf.io.netty.channel;

import java.net.ConnectException;

/**
 * {@link ConnectException} which will be thrown if the connection attempt timed out.
 */
public class ConnectTimeoutException extends ConnectException {

    /**
     * Extends ConnectException, so handlers catching ConnectException or IOException also catch
     * timeouts.
     */
    private static final long serialVersionUID = 2317065249988317463L;

    /**
     * Creates a new exception.
     */
    public ConnectTimeoutException() { }

    /**
     * Creates a new exception.
     */
    public ConnectTimeoutException(String message) {
        super(message);
    }
}
