/*
 * Runs each given call synchronously on the calling thread, then hands back what that call
 * produced.
 */
package com.quanoto.core.center.gaia;

public final class CallRunner {

    public final GaiaResult runForResult(GaiaCall.CallRunnable runnable) {
        runnable.run();
        return runnable.buildResponse();
    }

    public final GaiaResponse runForResponse(RealCall.AsyncCall runnable) {
        runnable.run();
        return runnable.response;
    }
}
