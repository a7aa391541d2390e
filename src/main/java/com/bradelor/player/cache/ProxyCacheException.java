package com.bradelor.player.cache;

/**
 * {@link Exception} for errors occurred in work of the proxy cache.
 */
public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProxyCacheException(Throwable cause) {
        // The cause's message is not reused; a fixed text is supplied instead.
        super("No explanation error", cause);
    }
}
