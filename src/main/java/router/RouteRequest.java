/*
 * A mutable, chained request that collects everything one navigation needs. That covers extras in
 * a lazily created Intent, launch flags, interceptors, path tags, required permissions, an
 * explicit destination class, a drop filter and result handling. Setters return this cast to the
 * caller's type T so subclasses keep chaining; the cast is unchecked, so assigning to the wrong
 * subtype fails at the call site. Every start variant ends in starter.route(this, listener), and
 * BaseRouter reads these public fields there.
 */
package router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.activity2.ActivityResultListener;
import app.activity2.GaiaFilter;
import app.router.InvokeListener;

import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.Interceptor2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteRequest {

    /**
     * Receives the request when it is started; set by the router that created it.
     */
    public RouteStarter starter;
    public GaiaRequest request;
    public Intent intent;
    public int flags;
    /**
     * -1 means no request code; BaseRouter.route then picks the callback invoker instead of the
     * timeout one.
     */
    public int requestCode = -1;// 优先使用requestCode
    /**
     * Kept in insertion order and without duplicates by equals; see addInterceptor.
     */
    public final List<Interceptor2> interceptors;
    public ActivityResultListener resultListener;// onActivityResult回调
    public GaiaFilter filter;// 过滤条件，命中时直接丢弃请求
    /**
     * When set, route passes it on as the GaiaRequest's destination; routeToClass fills it in.
     */
    public Class<? extends Activity> destination;

    public RouteRequest(GaiaRequest request, RouteStarter starter) {
        this.request = request;
        this.starter = starter;
        this.flags = 0;
        this.interceptors = new ArrayList<>();
    }


    public <T extends RouteRequest> T withExtras(Bundle extras) {
        // The Intent only carries extras: route copies its Bundle into the GaiaRequest and ignores
        // everything else.
        if (intent == null) {
            intent = new Intent();
        }

        if (extras != null) {
            intent.putExtras(extras);
        }

        return (T) this;
    }

    public <T extends RouteRequest> T withExtra(String key, Parcelable value) {
        if (intent == null)
            intent = new Intent();

        intent.putExtra(key, value);

        return (T) this;
    }

    public <T extends RouteRequest> T withSerializable(String key, Serializable value) {
        if (intent == null)
            intent = new Intent();

        // Boxed primitives are stored as their String form, so 3L goes in as "3".
        intent.putExtra(key, IntentUtils.wrapPrimitive(value));
        return (T) this;
    }

    /**
     * Puts one extra under its own type (String, int, long, boolean, float, double, Bundle,
     * Parcelable, Serializable), so the page reads it back with the matching getter; null is put
     * as a null String.
     */
    public <T extends RouteRequest> T putExtra(String key, Object value) {
        if (intent == null) {
            intent = new Intent();
        }
        if (value == null) {
            intent.putExtra(key, (String) null);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            intent.putExtra(key, ((Long) value).longValue());
        } else if (value instanceof Boolean) {
            intent.putExtra(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            intent.putExtra(key, ((Float) value).floatValue());
        } else if (value instanceof Double) {
            intent.putExtra(key, ((Double) value).doubleValue());
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
        return (T) this;
    }

    public <T extends RouteRequest> T putExtras(Bundle extras) {
        return withExtras(extras);
    }

    public <T extends RouteRequest> T setInterceptor(Interceptor2 interceptor) {
        return addInterceptor(interceptor);
    }

    /**
     * Opens the page, like start().
     */
    public void open() {
        start();
    }


    public <T extends RouteRequest> T addInterceptor(Interceptor2 interceptor) {
        // Null and an interceptor already in the list are ignored, so adding the same one twice
        // runs it once.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
        return (T) this;
    }

    public <T extends RouteRequest> T withNoAnimation() {
        return withSerializable("enter_no_anim", true);
    }

    /**
     * Setting requestCode sends route down the timeout-invoker branch; the callback field is used
     * as the invoke listener.
     */
    public void startForResultCode(int requestCode, ActivityResultListener resultListener) {
        this.requestCode = requestCode;
        this.resultListener = resultListener;
        starter.route(this, callback);
    }

    public void startForResult(int requestCode, ActivityResultListener resultListener) {
        startForResultCode(requestCode, resultListener);
    }

    /**
     * Leaves requestCode as it is, so with no code set earlier this goes through the callback
     * invoker.
     */
    public void startForResult(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
        starter.route(this, callback);
    }

    /**
     * Every start path ends here or in startForResultCode, and both hand this request to
     * starter.route.
     */
    public void startForResultWithCallback(ActivityResultListener resultListener, InvokeListener invokeListener) {
        this.resultListener = resultListener;
        starter.route(this, invokeListener);
    }

    public <T extends RouteRequest> T withFlags(int flag) {
        // Flags accumulate: withFlags(0x10000000) followed by withFlags(0x04000000) leaves
        // 0x14000000, whereas setFlags replaces them.
        flags = flags | flag;
        return (T) this;
    }

    public <T extends RouteRequest> T withDestination(Class<? extends Activity> targetClass) {
        destination = targetClass;
        return (T) this;
    }

    /**
     * Invoke listener used by every start method that takes no InvokeListener; null unless
     * assigned.
     */
    public InvokeListener callback;
    /**
     * route passes these to the GaiaRequest as its tags.
     */
    public String[] pathParams;
    /** Runtime permissions the page needs; BaseRouter.route asks for missing ones first. */
    public final List<String> permissions = new ArrayList<>();

    public <T extends RouteRequest> T withPermission(String permission) {
        // Null and duplicates are ignored, and the order of first addition is kept.
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return (T) this;
    }

    public <T extends RouteRequest> T requestPermission(String permission) {
        return withPermission(permission);
    }

    public <T extends RouteRequest> T requirePermission(String permission) {
        return withPermission(permission);
    }

    public <T extends RouteRequest> T addFlags(int flag) {
        return withFlags(flag);
    }

    /** A string extra for the page (flutter pages read their parameters this way). */
    public <T extends RouteRequest> T param(String key, String value) {
        return putExtra(key, value);
    }

    public void startWithRequestCode(int requestCode, ActivityResultListener resultListener) {
        startForResultCode(requestCode, resultListener);
    }

    public void forResult(int requestCode, ActivityResultListener resultListener) {
        startForResultCode(requestCode, resultListener);
    }

    public void navigate() {
        start();
    }

    public <T extends RouteRequest> T withPathParams(String... pathParams) {
        // Replaces any earlier tags; the varargs array itself is stored.
        this.pathParams = pathParams;
        return (T) this;
    }

    public <T extends RouteRequest> T withFilter(GaiaFilter filter) {
        this.filter = filter;
        return (T) this;
    }

    public <T extends RouteRequest> T setFlags(int flags) {
        this.flags = flags;
        return (T) this;
    }

    public void start() {
        // Starts with no result listener and with the callback field as the invoke listener.
        startWithCallback(callback);
    }

    public void startWithCallback(InvokeListener invokeListener) {
        startForResultWithCallback(null, invokeListener);
    }

    @Override
    public String
    toString() {
        return "RouterRequestBuilder{" +
                "mGaiaRequest=" + request +
                ", mExtraIntent=" + intent +
                ", mRequestCode=" + requestCode +
                ", mOnActivityResultListener=" + resultListener +
                ", mDestinationClass=" + destination +
                ", mRouterStarter=" + starter +
                '}';
    }

}
