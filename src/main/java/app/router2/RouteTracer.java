/*
 * Records timing events for one route at a time and passes them to a pluggable reporter. A route
 * is identified by routeUuid and, for activity events, by targetActivity; callers set these
 * through setRouteInfo or setTargetFromIntent. Every trace method does nothing without a reporter
 * or a non-empty uuid, and stamps each event with elapsed time since boot. traceRouteResume ends
 * the route by clearing both fields, so later events are dropped until new route info is set.
 * snapshot lets a caller save the pair and restore it later.
 */
package app.router2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.quanoto.core.center.gaia.GaiaResponse;

import app.util.StringHelper;

import java.util.HashMap;

public class RouteTracer {

    /**
     * The nested holder class is initialized on the first call to get, which creates the shared
     * instance; the public constructor can still create separate instances.
     */
    public static final class InstanceHolder {
        public static final RouteTracer INSTANCE = new RouteTracer();

        public static RouteTracer get() {
            return INSTANCE;
        }
    }

    public static RouteTracer getInstance() {
        return InstanceHolder.get();
    }

    public String routeUuid;
    public String targetActivity;
    public RouteReporter reporter;


    public RouteTracer() {

    }

    //获取开机后经过的时间
    public final long getCurrentTime() {
        // Elapsed realtime is monotonic and keeps counting during deep sleep, so gaps between
        // events are not skewed by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    /**
     * 设置路由唯一识别码及目标页面
     */
    public void setRouteInfo(RouteSnapshot snapshot) {
        // A null snapshot leaves the current route unchanged, while a snapshot holding nulls
        // clears it.
        if (snapshot == null)
            return;
        routeUuid = snapshot.routeUuid;
        targetActivity = snapshot.targetActivity;
    }

    public void setTargetFromIntent(GaiaResponse result) {
        // A missing response, intent or component resets targetActivity to null, which blocks
        // routecreate and routeresume events until a target is set again.
        if (result != null && result.intent != null) {
            if (result.intent.getComponent() != null) {
                targetActivity = result.intent.getComponent().getClassName();
            } else {
                targetActivity = null;
            }
        } else {
            targetActivity = null;
        }
    }

    public void traceRouteCreate(Activity activity) {
        if (reporter == null)
            return;
        // Only an activity whose class name exactly matches targetActivity reports, so other
        // activities created during the route are ignored.
        if (!StringHelper.isNotEmpty(routeUuid) || targetActivity == null || !activity.getClass().getName().equals(targetActivity))
            return;
        HashMap<String, String> values = new HashMap<>();
        values.put("ruuid", routeUuid);
        values.put("actName", activity.getClass().getName());
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "routecreate", values);
    }

    public void traceRouteResume(Activity activity) {
        if (reporter == null)
            return;
        if (!StringHelper.isNotEmpty(routeUuid) || targetActivity == null || !activity.getClass().getName().equals(targetActivity))
            return;
        HashMap<String, String> values = new HashMap<>();
        values.put("ruuid", routeUuid);
        values.put("actName", activity.getClass().getName());
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "routeresume", values);
        //一条路由记录结束后清空对应的routeUrl
        routeUuid = null;
        // Clearing the target as well means a second resume of the same activity reports nothing.
        targetActivity = null;
    }


    /**
     * 埋点记录trace
     */
    public void traceRouteExtra(HashMap<String, String> values) {
        if (reporter == null)
            return;
        if (!StringHelper.isNotEmpty(routeUuid))
            return;
        // Writes into the caller's map, so the map must be non-null and mutable, and it keeps the
        // added ruuid and rtime entries afterwards.
        values.put("ruuid", routeUuid);
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "routetrace", values);
    }

    /**
     * This method and the four after it differ only in event type. Unlike the activity events,
     * they need no target activity and do not end the route.
     */
    public void traceStartAct() {
        if (reporter == null)
            return;
        if (!StringHelper.isNotEmpty(routeUuid))
            return;
        HashMap<String, String> values = new HashMap<>();
        values.put("ruuid", routeUuid);
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "startact", values);
    }

    public void traceStartLogin() {
        if (reporter == null)
            return;
        if (!StringHelper.isNotEmpty(routeUuid))
            return;
        HashMap<String, String> values = new HashMap<>();
        values.put("ruuid", routeUuid);
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "startlogin", values);
    }

    public void traceStartPermission() {
        if (reporter == null)
            return;
        if (!StringHelper.isNotEmpty(routeUuid))
            return;
        HashMap<String, String> values = new HashMap<>();
        values.put("ruuid", routeUuid);
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "startpermission", values);
    }

    public void traceSuccessLogin() {
        if (reporter == null)
            return;
        if (!StringHelper.isNotEmpty(routeUuid))
            return;
        HashMap<String, String> values = new HashMap<>();
        values.put("ruuid", routeUuid);
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "successlogin", values);
    }

    public void traceSuccessPermission() {
        if (reporter == null)
            return;
        if (!StringHelper.isNotEmpty(routeUuid))
            return;
        HashMap<String, String> values = new HashMap<>();
        values.put("ruuid", routeUuid);
        values.put("rtime", String.valueOf(getCurrentTime()));
        reporter.report("router", "successpermission", values);
    }

    public RouteSnapshot snapshot() {
        // Holds the current references, so later reassignment of the tracer's fields does not
        // change it. Passing it to setRouteInfo restores the pair.
        return new RouteSnapshot(routeUuid, targetActivity);
    }

    public static class RouteSnapshot {
        public String routeUuid;
        public String targetActivity;

        public RouteSnapshot(String routeUuid, String targetActivity) {
            this.routeUuid = routeUuid;
            this.targetActivity = targetActivity;
        }
    }

}
