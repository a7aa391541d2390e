/*
 * Gives the same entry points as Router: with and from return a new plain Router for the context,
 * never an ActivityRouter.
 */
package com.quanoto.core.center.router;

import android.content.Context;

/**
 * 页面路由入口，与Router相同
 */
public class ActivityRouter extends Router {

    protected ActivityRouter(Context context) {
        super(context);
    }

    public static Router with(Context context) {
        return Router.with(context);
    }

    public static Router from(Context context) {
        return Router.from(context);
    }
}
