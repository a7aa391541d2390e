/*
 * The single hook a RouteRequest uses to hand itself back for routing.
 */
package router;

import app.router.InvokeListener;

/**
 * 外界可调用interface
 */

public interface RouteStarter<T extends RouteRequest> {
    void route(T routeRequest, InvokeListener onInvokeInterceptor);
}
