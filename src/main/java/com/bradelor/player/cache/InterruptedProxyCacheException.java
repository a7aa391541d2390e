/*
 * Subtype of ProxyCacheException for interrupted caching, so callers can catch it separately; each
 * constructor passes its message and cause to the parent.
 */
package com.bradelor.player.cache;

/**
 * {@link Exception} for case when caching is interrupted.
 */
public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message) {
        super(message);
    }

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public InterruptedProxyCacheException(Throwable cause) {
        super(cause);
    }
}
