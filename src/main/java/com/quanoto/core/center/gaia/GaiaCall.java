/*
 * Runs one route request at most once, either asynchronously with an InvokeListener through
 * setListener or synchronously through getResult, both handing a CallRunnable to the client's
 * callRunner. The runnable merges route permissions and request tags, asks PermissionManager for
 * them if any exist, and then calls dispatchRoute. dispatchRoute may pass the launch through the
 * registered login interceptor before starting the intent. One responseBuilder per call collects
 * the request code, the callback and the success flag, and every result or error report is built
 * from it.
 */
package com.quanoto.core.center.gaia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.activity2.ActivityLauncher;
import app.activity2.ActivityResultListener;
import app.router.CallListener;
import app.router.IdGenerator;
import app.router.Invoker;
import app.router.InvokeListener;
import app.router.Router;
import app.router.RouterTrace;
import app.router2.RouteTracer;
import permission.PermissionManager;
import router.RouterRegistry;
import app.util.AppContextHolder;

import com.quanoto.annotation.model.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GaiaCall implements Invoker {
    public final Router client;
    public final CallListener<Invoker, GaiaResult> listener;
    public final ActivityResultListener callback;
    public final int requestCode;
    public final GaiaResult.GaiaResultBuilder responseBuilder;
    public GaiaResponse request;

    /**
     * Set under the object lock by the first setListener or getResult call, so any later call on
     * the same instance gets a failed result instead of running again.
     */
    public boolean executed;

    public GaiaCall(final Router client, final GaiaResponse request, final ActivityResultListener callback) {
        // Gets a fresh id from IdGenerator only when a callback is given; without one the request
        // code is -1.
        this(client, request, callback != null ? IdGenerator.nextId() : -1, callback);
    }

    /**
     * The factories assign the request field themselves because the constructors only pass the
     * request to the builder, and CallRunnable.run reads the field.
     */
    public static Invoker create(final Router client, final GaiaResponse request) {
        GaiaCall call = new GaiaCall(client, request, null);
        if (request != null) {
            call.request = request;
        }
        return call;
    }

    public static Invoker createWithRequestCode(final Router client, final GaiaResponse request, final int requestCode, final ActivityResultListener callback) {
        GaiaCall call = new GaiaCall(client, request, requestCode, callback);
        if (request != null) {
            call.request = request;
        }
        return call;
    }

    public static Invoker createWithCallback(final Router client, final GaiaResponse request, final ActivityResultListener callback) {
        GaiaCall call = new GaiaCall(client, request, callback);
        if (request != null) {
            call.request = request;
        }
        return call;
    }

    public GaiaCall(final Router client, final GaiaResponse request, final int requestCode, final ActivityResultListener callback) {
        this.client = client;
        this.callback = callback;
        this.listener = client.invokerListener;
        this.requestCode = requestCode;
        // The success flag is left unset here; run sets it to true or false before each build.
        this.responseBuilder = GaiaResult.builder().withRequestCode(requestCode).withResultListener(callback).withResponse(request);
    }

    @Override
    public void setListener(final InvokeListener listener) {
        // The check and the set happen together under the lock, so when calls race only one of
        // them reaches callRunner.
        synchronized (this) {
            if (this.executed) {
                // A repeat call is reported at once on the caller's thread with GaiaException code
                // 6, and nothing is run.
                listener.onInvokeError(this, this.responseBuilder.withSuccess(false).build(), new GaiaException(6));
                return;
            }
            this.executed = true;
        }
        this.client.callRunner.runForResult(new CallRunnable(listener));
    }

    @Override
    public GaiaResult getResult() {
        synchronized (this) {
            if (this.executed) {
                // A repeat synchronous call returns a failed result without running anything.
                return this.responseBuilder.withSuccess(false).build();
            }
            this.executed = true;
        }
        return this.client.callRunner.runForResult(new CallRunnable(null));
    }

    public final class CallRunnable implements Runnable {
        public final InvokeListener callback;

        public CallRunnable(final InvokeListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Called before any check, so even a missing request is preceded by start and then
            // followed by onFailure.
            GaiaCall.this.listener.start(GaiaCall.this);
            try {
                if (GaiaCall.this.request == null) {
                    throw new GaiaException(4);
                }
                GaiaResponse request = GaiaCall.this.request;
                Context context = request.getContext();
                // The HashSet drops duplicates: route permissions {CAMERA} plus tags {CAMERA,
                // LOCATION} give two entries, in no fixed order.
                Set<String> permissionset = new HashSet<>();
                if (null != request.request.route && request.request.route.getPermissions() != null && request.request.route.getPermissions().length > 0) {
                    permissionset.addAll(Arrays.asList(request.request.route.getPermissions()));
                }
                if (null != request.request.tags && request.request.tags.length != 0) {
                    permissionset.addAll(Arrays.asList(request.request.tags));
                }
                ArrayList<String> dynamicPermissions = new ArrayList<>();
                dynamicPermissions.addAll(permissionset);
                // Stays null when no permissions were collected, which selects the direct-dispatch
                // branch below.
                String[] array = null;
                if (dynamicPermissions.size() > 0) {
                    array = new String[dynamicPermissions.size()];
                    for (int i = 0; i < dynamicPermissions.size(); i++) {
                        array[i] = dynamicPermissions.get(i);
                    }
                }
                if (array != null && array.length > 0) {
                    RouteTracer.getInstance().traceStartPermission();
                    // The snapshot is taken before the permission request and restored in its
                    // callback, so tracing resumes from this state.
                    final RouteTracer.RouteSnapshot snapshot = RouteTracer.getInstance().snapshot();
                    PermissionManager.requestPermissions(context, array, (c, ps) -> {
                        RouteTracer.getInstance().setRouteInfo(snapshot);
                        RouteTracer.getInstance().traceSuccessPermission();
                        GaiaCall.this.dispatchRoute(request, context);
                    });
                }else{
                    GaiaCall.this.dispatchRoute(request, context);
                }

                // In the permission branch this point is reached once requestPermissions returns,
                // independent of when its callback runs dispatchRoute.
                RouterTrace.logTrace(request.request, "success", "true");
                GaiaCall.this.responseBuilder.withSuccess(true);
                GaiaResult response = buildResponse();
                if (this.callback != null) {
                    this.callback.onInvokeEnd(GaiaCall.this, response);
                }
                GaiaCall.this.listener.onSuccess(GaiaCall.this, response);

            } catch (Exception e) {
                GaiaCall.this.responseBuilder.withSuccess(false);
                if (this.callback != null) {
                    this.callback.onInvokeError(GaiaCall.this, buildResponse(), e);
                }
                GaiaCall.this.listener.onFailure(GaiaCall.this, new GaiaException(e, 4));
            }
        }

        public final GaiaResult buildResponse() {
            return GaiaCall.this.responseBuilder.build();
        }
    }

    /**
     * The launch is wrapped in a Runnable so that the login interceptor can hold it and run it
     * later.
     */
    public final void dispatchRoute(GaiaResponse request, final Context context) {
        final GaiaResponse response = request;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RouterTrace.logTrace(response.request, "startActivity", "true");
                RouteTracer.getInstance().traceStartAct();
                // Only an ActivityLauncher with a callback can deliver the result to that
                // callback; other cases fall back to startIntent.
                if (context instanceof ActivityLauncher && callback != null) {
                    ActivityLauncher launcher = (ActivityLauncher) context;
                    launcher.startActivityForResult(response.intent, requestCode, callback);
                } else {
                    startIntent(context, response.intent, requestCode);
                }
            }
        };

        Route route = response.request.route;
        // Interception happens only when a login callback is registered and the route needs login
        // or the request is flagged; otherwise the launch runs at once on the current thread.
        boolean needLogin = route != null && route.needLogin();
        // Routes that require login go through the registered login callback first
        if (RouterRegistry.callback != null && (needLogin || response.request.flagged)) {
            RouteTracer.getInstance().traceStartLogin();
            RouteTracer.RouteSnapshot snapshot = RouteTracer.getInstance().snapshot();
            RouterRegistry.callback.intercept(context, runnable, snapshot);
        } else {
            runnable.run();
        }
    }

    public final void startIntent(Context context, Intent intent, int requestCode) {
        // A null context falls back to the application context held by AppContextHolder.
        if (context == null) {
            context = AppContextHolder.context;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, and in that branch the request code is not used.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
