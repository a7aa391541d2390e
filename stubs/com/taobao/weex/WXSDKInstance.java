// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page instance that never renders: render and renderByUrl only record the bundle URL and post
 * an exception to the render listeners on the main thread, unlike Weex, which runs the bundle in
 * its JavaScript engine.
 */
public class WXSDKInstance {

    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    public static final String ACTION_INSTANCE_RELOAD = "INSTANCE_RELOAD";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final List<IWXRenderListener> renderListeners = new ArrayList<>();
    private final List<OnWXScrollListener> scrollListeners = new ArrayList<>();
    private final WXPerformance performance = new WXPerformance();
    private final FrameLayout containerView;
    private WXComponent rootComponent;
    private String bundleUrl;
    private boolean destroyed;
    private boolean trackComponent;

    public WXSDKInstance(Context context) {
        this.context = context;
        this.containerView = context == null ? null : new FrameLayout(context);
    }

    public Context getContext() {
        return context;
    }

    public Context getUIContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public WXPerformance getWXPerformance() {
        return performance;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public View getRootView() {
        return containerView;
    }

    public WXComponent getRootComponent() {
        return rootComponent;
    }

    public void setRootComponent(WXComponent component) {
        this.rootComponent = component;
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    public List<OnWXScrollListener> getWXScrollListeners() {
        return scrollListeners;
    }

    public void registerOnWXScrollListener(OnWXScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public void registerRenderListener(IWXRenderListener listener) {
        if (listener != null && !renderListeners.contains(listener)) {
            renderListeners.add(listener);
        }
    }

    /**
     * Returns the URI unchanged, where Weex rewrites it through its URI adapter.
     */
    public Uri rewriteUri(Uri uri, String type) {
        return uri;
    }

    /** There is no JavaScript engine: the listeners hear that rendering failed. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        this.bundleUrl = pageName;
        reportFailure();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        this.bundleUrl = url;
        reportFailure();
    }

    private void reportFailure() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                for (IWXRenderListener l : new ArrayList<>(renderListeners)) {
                    l.onException(WXSDKInstance.this, "-1", "weex engine is not available in this build");
                }
            }
        });
    }

    public void fireEvent(String ref, String type) {
        fireEvent(ref, type, null, null);
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        fireEvent(ref, type, data, null);
    }

    /**
     * Does nothing in this stub, while in Weex the event goes to the page's JavaScript.
     */
    public void fireEvent(String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void fireModuleEvent(String eventName, WXModule module, Map<String, Object> params) {
    }

    /**
     * Whether the page registered a listener for the module's event. Listeners are registered by
     * the page's JavaScript, and none runs here, so no event is ever registered.
     */
    public boolean checkModuleEventRegistered(String eventName, WXModule module) {
        return false;
    }

    /** Whether component rendering is tracked (a debugging aid). */
    public void setTrackComponent(boolean trackComponent) {
        this.trackComponent = trackComponent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : WXSDKEngine.modulesOf(this)) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        for (WXModule module : WXSDKEngine.modulesOf(this)) {
            module.onActivityDestroy();
        }
        destroy();
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Only marks the instance destroyed and drops its listeners, while Weex also destroys the
     * component tree and the page's modules.
     */
    public void destroy() {
        destroyed = true;
        renderListeners.clear();
        scrollListeners.clear();
    }

    public boolean isDestroy() {
        return destroyed;
    }
}
