/*
 * Executes one router request at most once through a stack of interceptors. getResponse marks the
 * call executed under a lock, then runs an AsyncCall through the client's CallRunner on the
 * calling thread. The listener is told when the call starts and then of either success or a
 * GaiaException. On failure the response stays null. The stack is ordered as client interceptors,
 * then global Router interceptors, then route resolution, then the terminal response builder.
 */
package com.quanoto.core.center.gaia;

import app.router.Call;
import app.router.CallListener;
import app.router.Router;
import app.router.RouterTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * The real gaia call with router request.
 */
public final class RealCall implements Call {

    public final Router client;
    public final GaiaRequest originalRequest;
    public boolean executed;
    public CallListener<Call, GaiaResponse> eventListener;

    public static RealCall newRealCall(Router client, GaiaRequest originalRequest) {
        return new RealCall(client, originalRequest);
    }

    public RealCall(Router client, GaiaRequest originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
        this.eventListener = client.callListener;
    }

    @Override
    public GaiaResponse getResponse() {
        synchronized (this) {
            if (executed) {
                // Any second call returns null without running anything, because executed is never
                // reset.
                return null;
            }
            executed = true;
        }
        return client.callRunner.runForResponse(new AsyncCall());
    }

    public final class AsyncCall implements Runnable {

        public GaiaResponse response;

        @Override
        public void run() {
            try {
                eventListener.start(RealCall.this);
                // If a GaiaException is thrown, response remains null and onFailure receives it;
                // other exceptions propagate out of run.
                response = getResponseWithInterceptorChain();
                eventListener.onSuccess(RealCall.this, response);
            } catch (GaiaException e) {
                eventListener.onFailure(RealCall.this, e);
            }
        }
    }

    public final GaiaResponse getResponseWithInterceptorChain() throws GaiaException {
        // Build a full stack of interceptors.
        List<Interceptor2> interceptors = new ArrayList<>();
        interceptors.addAll(client.interceptors);
        interceptors.addAll(Router.getInterceptors());
        // Order matters: routes must be resolved before RealResponseInterceptor builds the intent,
        // and it must come last because it returns without calling proceed2.
        interceptors.add(new RealActivityInterceptor());
        interceptors.add(new RealResponseInterceptor());

        RouterTrace routerTrace = originalRequest.trace;
        if (routerTrace != null) {
            routerTrace.markInterceptorStart();
        }
        Interceptor2.Chain chain = new RealInterceptorChain(interceptors, originalRequest, this, 0);
        GaiaResponse response = chain.proceed2(originalRequest);
        // Log the trace
        if (routerTrace != null) {
            routerTrace.logInterceptorTimings();
        }

        return response;
    }
}
