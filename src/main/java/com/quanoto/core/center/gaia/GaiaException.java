package com.quanoto.core.center.gaia;

/**
 * Exception thrown while processing a Gaia request, carrying a reason code.
 */
public class GaiaException extends Exception {

    private static final long serialVersionUID = 619685952736113153L;

    /**
     * Reason code fixed at construction. This package throws 1 when the request context is null, 2
     * when no context reference was set, and 3 when no routes are registered.
     */
    private final int mReason;

    public GaiaException(int reason) {
        super();
        mReason = reason;
    }

    public GaiaException(String detailMessage, int reason) {
        super(detailMessage);
        mReason = reason;
    }

    public GaiaException(String detailMessage, Throwable throwable, int reason) {
        super(detailMessage, throwable);
        mReason = reason;
    }

    public GaiaException(Throwable throwable, int reason) {
        super(throwable);
        mReason = reason;
    }

    /**
     * Get the reason of exception.
     *
     * @return the reason of exception
     */
    public int getReason() {
        return mReason;
    }
}
