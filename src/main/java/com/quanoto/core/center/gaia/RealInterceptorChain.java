package com.quanoto.core.center.gaia;

import app.router.Call;
import app.router.RouterTrace;

import java.util.List;

/**
 * Each chain wraps one position in the list; proceed2 runs the interceptor at index and hands it a
 * new chain at index + 1.
 */
public final class RealInterceptorChain implements Interceptor2.Chain {

    public final List<Interceptor2> interceptors;
    public final GaiaRequest request;
    // currently interceptor
    public Interceptor2 interceptor;
    public int calls;
    public final int index;
    public final Call call;
    public Interceptor2 previous;
    public final RouterTrace trace;

    public RealInterceptorChain(List<Interceptor2> interceptors, GaiaRequest request,
                         Call call, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.call = call;
        this.index = index;

        // An index past the end leaves interceptor and previous null; proceed2 throws before using
        // them.
        if (this.index >= 0 && this.index < this.interceptors.size()) {
            this.interceptor = interceptors.get(index);
            if (this.index - 1 >= 0) {
                this.previous = interceptors.get(index - 1);
            }
        }

        this.trace = request.trace;
    }

    @Override public GaiaRequest request() {
        return request;
    }

    /**
     * The chain of interception with {@link GaiaRequest}.
     * Invokes the current interceptor and returns its {@link GaiaResponse}.
     *
     * @param request request to pass to the next chain
     * @return the response of the chain
     */
    @Override
    public GaiaResponse proceed2(GaiaRequest request) throws GaiaException {
        // check max index of interception
        if (index >= interceptors.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Counts proceed2 calls on this chain; a second call throws, so each interceptor may
        // proceed at most once.
        calls++;
        // Each chain may proceed only once.
        if (calls > 1) {
            throw new IllegalStateException("gaia interceptor " +
                    interceptors.get(index - 1) + " must call proceed() exactly once");
        }

        // Log previous interceptor
        if (previous != null && trace != null) {
            trace.recordPhase(2, previous.getClass().getSimpleName());
        }

        // Call the next interceptor in the chain.
        RealInterceptorChain next = new RealInterceptorChain(
                interceptors, request, call, index + 1);

        // Log current interceptor before invoke
        if (trace != null) {
            trace.recordPhase(1, interceptor.getClass().getSimpleName());
        }

        // Next interceptor should modify the request with intercept2().
        Interceptor2 interceptor = this.interceptor;

        // The request passed in, not this.request, goes to the next chain, so an interceptor's
        // rebuilt request reaches the ones after it.
        GaiaResponse response = interceptor.intercept2(next);

        // Log previous interceptor
        if (previous != null && trace != null) {
            trace.recordPhase(3, previous.getClass().getSimpleName());
        }

        // Log current interceptor after invoke
        if (trace != null) {
            trace.recordPhase(4, this.interceptor.getClass().getSimpleName());
        }

        // Confirm that the interceptor made the required call to proceed2.
        if (response == null && index + 1 < interceptors.size() && next.calls != 1) {
            throw new IllegalStateException("gaia interceptor " + interceptor
                    + " must call proceed() exactly once");
        }

        // Confirm the interceptor returned a response.
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }

        return response;
    }
}
