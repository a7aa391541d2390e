/*
 * Turns a page name, URL, Uri, Intent or Activity class into a RouteRequest, and later runs that
 * request through the routing core. The many entry methods end in routeToPath, routeToIntent or
 * routeToUri. These wrap a GaiaRequest and pass it to the subclass's createRequest; the caller
 * then fills the request and starts it, and RouteRequest calls back into route. route checks
 * permissions, merges the request's extras, flags, destination and tags into the GaiaRequest, and
 * resolves it through a Router built from the request's interceptors. It then either drops the
 * result when the filter matches or hands it to an invoker.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.router.InvokeListener;
import app.router.Router;
import app.router.RouterTrace;
import app.router2.RouteTracer;
import app.util.ActivityStack;

import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;

import java.lang.ref.WeakReference;

public abstract class BaseRouter<T extends RouteRequest> implements RouteStarter<T> {

    /**
     * Shared by every router instance; routeByName prefixes it to each name-based lookup, so
     * reassigning it redirects all later routeByName calls.
     */
    public static String baseUrl = "http://m.shop.example/app";
    /**
     * Held weakly so a router that is kept around does not keep its Activity alive; once the
     * context is collected, get() returns null and requests are built with a null context.
     */
    public WeakReference<Context> contextRef;
    /** Request code of the runtime-permission prompt that withPermission requests trigger. */
    public static final int PERMISSION_REQUEST_CODE = 0x5201;

    public BaseRouter(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public final void route(RouteRequest routerRequest, InvokeListener invokeListener) {
        // May be null if the context was collected; the permission branch is then skipped, since
        // null is not an Activity.
        Context context = contextRef.get();
        // A request that names permissions (withPermission) opens its page only once they are
        // granted: from an Activity the missing ones are asked for and the page is not opened, so
        // the user's next tap goes through. Other contexts cannot ask and route as usual.
        if (!routerRequest.permissions.isEmpty() && context instanceof Activity) {
            java.util.List<String> missing = new java.util.ArrayList<>();
            for (String permission : routerRequest.permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // Only the missing permissions are asked for, under PERMISSION_REQUEST_CODE; this
                // method returns here, and nothing in it resumes the route.
                ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                return;
            }
        }

        //重置静态参数
        RouteTracer.getInstance().setTargetFromIntent(null);

        // Only the extras of the request's Intent are carried over; its action, data and component
        // are not read here.
        Intent externIntent = routerRequest.intent;
        Bundle extras = null;
        if (externIntent != null && externIntent.getExtras() != null) {
            extras = routerRequest.intent.getExtras();
        }
        // The original GaiaRequest is copied through rebuild, and the values set on the
        // RouteRequest (destination class, flags, path tags) are layered on top, so a request
        // built from a URL can still carry an explicit target.
        GaiaRequest gaiaRequest = routerRequest.request.rebuild()
                .withContext(context)
                .withDestination(routerRequest.destination)
                .withExtras(extras)
                .withLaunchFlags(routerRequest.flags)
                .withTags(routerRequest.pathParams).build();

        RouterTrace routerTrace = gaiaRequest.trace;
        if (routerTrace != null) {
            // Stores this route's trace id in the shared tracer.
            RouteTracer.getInstance().routeUuid = routerTrace.traceId;

            Activity caller = null;
            // The caller name comes from the routing context when it is an Activity, otherwise
            // from the top of the activity stack; with neither, no callerName is recorded.
            if (context instanceof Activity) {
                caller = ((Activity) context);
            } else {
                caller = ActivityStack.getCurrentActivity();
            }
            if (caller != null) {
                routerTrace.putExtra("callerName", caller.getClass().getName());
            }
        }
        // A fresh Router per route, so interceptors added to one request never apply to another.
        Router router = Router.builder().addInterceptors(routerRequest.interceptors).build();
        // The response is resolved before anything is started and may be null, which the null
        // checks below allow for.
        GaiaResponse gaiaResponse = router.createCall(gaiaRequest).getResponse();
        if (routerTrace != null) {
            routerTrace.logElapsed("responseCost");
        }

        //设置静态参数
        RouteTracer.getInstance().setTargetFromIntent(gaiaResponse);

        // A matching filter drops the request after resolution: no invoker is created, so the page
        // is not opened, but the trace is still flushed with filter set to true.
        if (routerRequest.filter != null && routerRequest.filter.matches(gaiaResponse)) {
            if (routerTrace != null) {
                routerTrace.putExtra("filter", "true");
                if (gaiaResponse != null && gaiaResponse.intent != null
                        && gaiaResponse.intent.getComponent() != null) {
                    routerTrace.putExtra("destinationName", gaiaResponse.intent.getComponent().getClassName());
                }
                routerTrace.flush();
            }
            return;
        }

        (routerRequest.requestCode != -1
                ? router.createInvokerWithTimeout(gaiaResponse, routerRequest.requestCode, routerRequest.resultListener)
                : router.createInvokerWithCallback(gaiaResponse, routerRequest.resultListener))
                .setListener(invokeListener);

        // The invoker has been set up just above: a requestCode other than the default -1 selects
        // createInvokerWithTimeout with that code, otherwise createInvokerWithCallback is used;
        // either way it gets resultListener and invokeListener.
        if (routerTrace != null) {
            routerTrace.logElapsed("resultCost");
            // destinationName is recorded only when the resolved intent names a component class.
            if (gaiaResponse != null && gaiaResponse.intent != null
                    && gaiaResponse.intent.getComponent() != null) {
                routerTrace.putExtra("destinationName", gaiaResponse.intent.getComponent().getClassName());
            }
            routerTrace.flush();
        }
    }

    public final T routeToClass(Class<? extends Activity> targetClass) {
        // Builds the native URL for the class so the usual URL path runs, then also pins the class
        // as destination, which route passes on through withDestination.
        return routeToPath(RouteBuilder.toNativeUrl(targetClass)).withDestination(targetClass);
    }

    /**
     * routeToIntent, routeToUri and routeToPath differ only in how the GaiaRequest names its
     * target; each reads the context at call time.
     */
    public final T routeToIntent(Intent intent) {
        return requestFor(GaiaRequest.builder()
                .withContext(contextRef == null ? null : contextRef.get())
                .withIntent(intent).build());
    }

    public final T routeToUri(Uri uri) {
        return requestFor(GaiaRequest.builder()
                .withContext(contextRef == null ? null : contextRef.get())
                .withUri(uri).build());
    }

    public final T routeToPath(String path) {
        return requestFor(GaiaRequest.builder()
                .withContext(contextRef == null ? null : contextRef.get())
                .withUrl(path).build());
    }


    @Deprecated
    public final T routeByName(String parsedName) {
        // Example: parsedName "productPage" gives baseUrl followed by "?klpn=productPage"; the
        // name is appended as is, without encoding.
        return routeToPath(baseUrl + "?klpn=" + parsedName);
    }

    // ---------------------------------------------------------------- names the callers use

    /**
     * A page name ("productPage") goes through the name table; a link (with "://", or starting
     * with "/") is routed as a URL.
     */
    public final T routeToPage(String page) {
        if (page != null && (page.contains("://") || page.startsWith("/"))) {
            return routeToPath(page);
        }
        return routeByName(page);
    }

    /**
     * Everything from here down is an alias: URL forms go straight to routeToPath, page forms to
     * routeToPage, class forms to routeToClass, and Intent or Uri forms to their routeTo methods.
     */
    public final T url(String url) {
        return routeToPath(url);
    }

    public final T withUrl(String url) {
        return routeToPath(url);
    }

    public final T toUrl(String url) {
        return routeToPath(url);
    }

    public final T setUrl(String url) {
        return routeToPath(url);
    }

    /**
     * This takes a URL and routes it; path tags are set separately with
     * RouteRequest.withPathParams.
     */
    public final T withPathParams(String url) {
        return routeToPath(url);
    }

    public final T page(String page) {
        return routeToPage(page);
    }

    public final T withPage(String page) {
        return routeToPage(page);
    }

    public final T toPage(String page) {
        return routeToPage(page);
    }

    public final T setPage(String page) {
        return routeToPage(page);
    }

    public final T setPageName(String page) {
        return routeToPage(page);
    }

    public final T setDestination(String page) {
        return routeToPage(page);
    }

    public final T withRoute(String page) {
        return routeToPage(page);
    }

    public final T to(String page) {
        return routeToPage(page);
    }

    public final T target(String page) {
        return routeToPage(page);
    }

    public final T buildRoute(String page) {
        return routeToPage(page);
    }

    /**
     * Takes a page name or link, unlike RouteRequest.withDestination, which pins an Activity
     * class.
     */
    public final T withDestination(String page) {
        return routeToPage(page);
    }

    /**
     * Goes through routeToPage, not routeToPath, so a bare name here is looked up by name rather
     * than treated as a URL.
     */
    public final T load(String url) {
        return routeToPage(url);
    }

    public final T to(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T target(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T toActivity(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T withActivity(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T withClass(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T intent(Intent intent) {
        return routeToIntent(intent);
    }

    public final T withUri(Uri uri) {
        return routeToUri(uri);
    }

    public final T openUrl(String url) {
        return routeToPath(url);
    }

    public final T open(String url) {
        return routeToPath(url);
    }

    public final T buildUrl(String url) {
        return routeToPath(url);
    }

    public final T buildByUrl(String url) {
        return routeToPath(url);
    }

    public final T openPage(String page) {
        return routeToPage(page);
    }

    public final T buildByPage(String page) {
        return routeToPage(page);
    }

    public final T buildActivity(String page) {
        return routeToPage(page);
    }

    public final T path(String page) {
        return routeToPage(page);
    }

    public final T activity(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T buildByActivity(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T toClass(Class<? extends Activity> targetClass) {
        return routeToClass(targetClass);
    }

    public final T withIntent(Intent intent) {
        return routeToIntent(intent);
    }


    /**
     * Every entry method funnels through here into the subclass's createRequest; the returned
     * request does nothing until the caller starts it.
     */
    public final T requestFor(GaiaRequest request) {
        return createRequest(request);
    }

    /**
     * DefaultRouter returns a RouteRequest bound to this router as its starter, so starting that
     * request comes back to route.
     */
    public abstract T createRequest(GaiaRequest gaiaRequest);

}
