/*
 * Creates calls and invokers for routing requests, passing this Router to each so they can reach
 * its runner, listeners and interceptors. Interceptors come in two sets: a static global list
 * shared by every Router and filled through registerInterceptor, and a per-instance list fixed at
 * build time from the Builder. Both listeners are always the logging-only EMPTY observers,
 * whatever the builder holds.
 */
package app.router;

import app.activity2.ActivityResultListener;

import com.quanoto.core.center.gaia.CallRunner;
import com.quanoto.core.center.gaia.GaiaCall;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.GaiaResult;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.core.center.gaia.RealCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Router {

    public static final List<Interceptor2> globalInterceptors = new ArrayList<>();

    public final CallRunner callRunner;

    public final CallListener<Call, GaiaResponse> callListener;
    public final CallListener<Invoker, GaiaResult> invokerListener;

    public final List<Interceptor2> interceptors;

    /**
     * Adds an interceptor unless an equal one is already registered; calls are synchronized on the
     * class.
     */
    public synchronized static void registerInterceptor(Interceptor2 interceptor) {
        if (!globalInterceptors.contains(interceptor)) {
            globalInterceptors.add(interceptor);
        }
    }

    //拦截器
    public static List<Interceptor2> getInterceptors() {
        // Returns the shared list itself, so changes made through it affect every Router.
        return globalInterceptors;
    }

    public Router(Builder builder) {
        super();
        this.callRunner = new CallRunner();
        this.callListener = CallObserver.EMPTY;
        this.invokerListener = InvokerObserver.EMPTY;

        // The builder's list is copied and wrapped, so later Builder changes do not reach this
        // Router and the list cannot be modified through it.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Call createCall(final GaiaRequest request) {
        return RealCall.newRealCall(this, request);
    }

    //GaiaCall
    public Invoker createInvoker(final GaiaResponse response) {
        return GaiaCall.create(this, response);
    }

    public Invoker createInvokerWithTimeout(final GaiaResponse response, int requestCode, ActivityResultListener resultListener) {
        return GaiaCall.createWithRequestCode(this, response, requestCode, resultListener);
    }

    public Invoker createInvokerWithCallback(final GaiaResponse response, ActivityResultListener callback) {
        return GaiaCall.createWithCallback(this, response, callback);
    }

    public static final class Builder {

        public List<Interceptor2> interceptors = new ArrayList<>();

        public Builder addInterceptors(List<Interceptor2> interceptors) {
            // Null or empty input leaves the builder unchanged; duplicates are kept, unlike in
            // registerInterceptor.
            if (interceptors == null || interceptors.size() == 0) {
                return this;
            }
            this.interceptors.addAll(interceptors);
            return this;
        }

        public Router build() {
            return new Router(this);
        }

    }

}
