/*
 * Startup entry: calling RouterRegistry.init first initializes that class, loading its route
 * tables. It then stores the callback and transformer statics and registers lifecycle callbacks;
 * createRouter returns a new DefaultRouter each call.
 */
package router;

import android.app.Application;
import android.content.Context;

import app.router.StringTransformer;

/**
 * description : router包的初始化入口
 * Router的代码生成器RouterGenerator实现了对Provider的处理和初始化
 */
public class RouterInitializer {

    public static void init(Application ctx, RouterRegistry.RouteCallback routeCallback, StringTransformer stringTransformer) {
        RouterRegistry.init();
        RouterRegistry.callback = routeCallback;
        RouterRegistry.interceptorFactory = stringTransformer;
        ctx.registerActivityLifecycleCallbacks(new RouterLifecycleCallbacks());
    }

    public static BaseRouter<RouteRequest> createRouter(Context context) {
        return DefaultRouter.create(context);
    }
}
