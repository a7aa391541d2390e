/*
 * Forwards two activity lifecycle events to the RouteTracer singleton: creation from
 * onActivityCreated and resume from onActivityResumed. Every other callback is left empty.
 */
package router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.router2.RouteTracer;

/**
 * description : 页面生命周期回调，把路由打开的页面的创建与显示交给RouteTracer记录
 */
public class RouterLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        RouteTracer.getInstance().traceRouteCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on each resume, so returning to a page reports it again, not just its first
        // display.
        RouteTracer.getInstance().traceRouteResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
