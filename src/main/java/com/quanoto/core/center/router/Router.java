/*
 * Adds static factories and a gaia-request import on top of RouterBuilder's chain. Each factory
 * builds a new Router over the given context, so no state is shared between calls. request copies
 * a GaiaRequest's intent, or its destination and uri, plus its extras and flags, into the fields
 * that buildIntent reads.
 */
package com.quanoto.core.center.router;

import android.content.Context;

import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.gaia.GaiaRequest;

/**
 * 页面路由入口：Router.with(context).url(url).putExtra(k, v).start()
 */
public class Router extends RouterBuilder {

    /** 跳转后目标页面返回结果时回调 */
    public interface ForwardCallback extends ActivityResultCallback {
    }

    protected Router(Context context) {
        super(context);
    }

    /**
     * with, from, builder, create, build, withContext and getInstance behave the same: a new
     * instance on every call, with no caching.
     */
    public static Router with(Context context) {
        return new Router(context);
    }

    public static Router from(Context context) {
        return new Router(context);
    }

    public static Router builder(Context context) {
        return new Router(context);
    }

    public static Router create(Context context) {
        return new Router(context);
    }

    public static Router build(Context context) {
        return new Router(context);
    }

    public static Router withContext(Context context) {
        return new Router(context);
    }

    public static Router getInstance(Context context) {
        return new Router(context);
    }

    /**
     * Opens what a gaia request names: its ready intent, else its destination page with its uri.
     * Its extras and launch flags come along. A null request changes nothing.
     */
    public Router request(GaiaRequest request) {
        if (request != null) {
            // A ready intent sets only mIntent. Destination and uri are then skipped, because
            // buildIntent uses mIntent before any target or link.
            if (request.intent != null) {
                mIntent = request.intent;
            } else {
                if (request.destination != null) {
                    mTarget = request.destination;
                }
                if (request.uri != null) {
                    mUrl = request.uri.toString();
                }
            }
            // Extras and flags are merged, not replaced: keys set earlier stay unless the request
            // repeats them, and earlier flag bits stay set.
            if (request.extras != null && request.extras.getExtras() != null) {
                mExtras.putAll(request.extras.getExtras());
            }
            mFlags |= request.launchFlags;
        }
        return this;
    }
}
