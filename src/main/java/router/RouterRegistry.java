/*
 * Process-wide route tables: three concurrent maps keyed by path, name and uri, plus a list of all
 * routes. They are filled when the class is first initialized, by loading each generated provider
 * in turn. Each provider is instantiated by class name and handed the four shared collections; one
 * that fails to load is logged and skipped. validateAbTests then checks the loaded routes' A/B
 * settings, and the callback and interceptorFactory fields are set from outside at startup.
 */
package router;

import android.content.Context;
import android.widget.Toast;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;

import app.router.StringTransformer;
import app.router2.RouteTracer;
import app.util.StringHelper;
import app.util.ToastUtils;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouterRegistry {

    /**
     * Public and mutable: any code may replace these fields, and the getters below return the live
     * collections, not copies.
     */
    public static Map<String, Route> pathRoutes = new ConcurrentHashMap<>();
    public static Map<String, Route> nameRoutes = new ConcurrentHashMap<>();
    public static Map<String, Route> uriRoutes = new ConcurrentHashMap<>();
    public static List<Route> allRoutes = new CopyOnWriteArrayList<>();
    public static RouteCallback callback = null;
    public static StringTransformer interceptorFactory = null;

    static {
        // Runs once, on class initialization; each load catches its own failure, so a missing
        // table does not stop the rest.
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_search");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_customer");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_seeding");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_home");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_goodsdetail");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_account");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_order");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_pay");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_scansdk");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_logistic");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_cart");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_personalcenter");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_comment");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_app");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_assets");
        loadProvider("com.quanoto.annotation.provider.result.RouterGenerator_klweb");
    }

    //检测路由ab实验配置是否符合规范:无重复默认值,否则抛出异常
    public static void validateAbTests() {
        // Runs only in debug builds. Every route in allRoutes that names an abTestModule is
        // grouped by that value.
        if (AppConfig.DEBUG) {
            //收集所有路由ab实验 按abTestModule分组
            Map<String, ArrayList<Route>> abTestModule2Routes = new HashMap<>();
            // Routes with an empty abTestModule take no part.
            for (int index = 0; index < allRoutes.size(); index++) {
                Route r = allRoutes.get(index);
                if (StringHelper.isEmptyChars(r.abTestModule())) {
                    continue;
                }
                if (abTestModule2Routes.containsKey(r.abTestModule())) {
                    abTestModule2Routes.get(r.abTestModule()).add(r);
                } else {
                    ArrayList<Route> routes = new ArrayList<>();
                    routes.add(r);
                    abTestModule2Routes.put(r.abTestModule(), routes);
                }
            }
            //log下总abtest数
            StringBuilder msg = new StringBuilder();
            final Set<Map.Entry<String, ArrayList<Route>>> entries = abTestModule2Routes.entrySet();
            msg.append("当前存在路由ab实验 ")
                    .append(abTestModule2Routes.size())
                    .append("个")
                    .append("\n");
            //遍历同一module下的多个ab路由
            for (Map.Entry<String, ArrayList<Route>> entry : entries) {
                //依次检测module含有的abTestValue:是否只有1个默认值
                String abModule = entry.getKey();
                ArrayList<Route> routes = entry.getValue();
                // A module with a single route is always rejected: either it has no value, or it
                // has a value and no default route beside it.
                if (routes.size() == 1) {
                    Route route = routes.get(0);
                    if (StringHelper.isEmptyChars(route.abTestValue())) {
                        throw new RuntimeException("abTestModule:" + route.abTestModule() + " has no abTestValue");
                    } else {
                        throw new RuntimeException("abTestModule:" + route.abTestModule() +
                                " ,abTestValue:" + route.abTestValue() + " has no default route");
                    }
                }
                msg.append("abTestModule:");
                msg.append(abModule)
                        .append(" abTestValue");
                //log下module下的所有abtest
                boolean hasDefault = false;
                for (int rIndex = 0; rIndex < routes.size(); rIndex++) {
                    Route route = routes.get(rIndex);
                    if (StringHelper.isEmptyChars(route.abTestValue())) {
                        if (hasDefault) {
                            throw new RuntimeException("abTestModule:" + abModule + " has duplicate default route");
                        } else {
                            hasDefault = true;
                        }
                    } else {
                        msg.append(":");
                        msg.append(route.abTestValue());
                    }
                }
                if (!hasDefault) {
                    throw new RuntimeException("abTestModule:" + abModule + " has no abTestValue");
                }
                msg.append("\n");
            }
            // Reached only when every module passed, since any failure above throws first; HashMap
            // iteration leaves the modules in no fixed order.
            ToastUtils.showTextToastWithDuration(msg.toString(), Toast.LENGTH_LONG);
            RouterLog.logDebug(msg.toString());
        }
    }

    public static List<Route> getAllRoutes() {
        return allRoutes;
    }

    public static Map<String, Route> getNameRoutes() {
        return nameRoutes;
    }

    public static Map<String, Route> getPathRoutes() {
        return pathRoutes;
    }

    public static Map<String, Route> getUriRoutes() {
        return uriRoutes;
    }

    public static void init() {

    }

    /**
     * Loads a generated route table by its class name, so the router does not link every page
     * class of the app; a table that is not in the build is logged and skipped.
     */
    public static void loadProvider(String providerClassName) {
        try {
            // newInstance needs a public no-argument constructor; catching Throwable means a
            // missing class, a linkage error or a failed cast is logged, not thrown.
            loadProvider((RouterProvider) Class.forName(providerClassName).newInstance());
        } catch (Throwable e) {
            RouterLog.logError(e, "route table not loaded: " + providerClassName);
        }
    }

    public static void loadProvider(RouterProvider provider) {
        // Hands the provider the live shared collections rather than copies.
        provider.loadRouter(
                getPathRoutes(),
                getNameRoutes(),
                getUriRoutes(),
                allRoutes
        );
    }

    /**
     * Stored in callback by RouterInitializer.init.
     */
    public interface RouteCallback {
        void intercept(Context context, Runnable run, RouteTracer.RouteSnapshot snapshot);
    }
}
