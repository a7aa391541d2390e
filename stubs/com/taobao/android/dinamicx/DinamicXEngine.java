// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
// Registrations are kept; templates are taken as they are (nothing is downloaded), a created view
// is an empty DXRootView that holds its template and data, and rendering only stores the data.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DinamicXEngine {

    private static Context sApplicationContext;
    private static boolean sDebug;
    private static DXGlobalInitConfig sGlobalConfig;

    private final DXEngineConfig config;
    private final DXEngineContext engineContext;
    private final DXLongSparseArray<IDXBuilderWidgetNode> widgets = new DXLongSparseArray<>();
    private final DXLongSparseArray<IDXEventHandler> eventHandlers = new DXLongSparseArray<>();
    private final DXLongSparseArray<IDXDataParser> dataParsers = new DXLongSparseArray<>();
    private final List<IDXNotificationListener> listeners = new CopyOnWriteArrayList<>();

    public DinamicXEngine(DXEngineConfig config) {
        this.config = config == null ? new DXEngineConfig("default") : config;
        this.engineContext = new DXEngineContext(this);
    }

    public static void initialize(Context context, DXGlobalInitConfig config) {
        if (context != null) {
            sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        sGlobalConfig = config;
        if (config != null) {
            sDebug = config.debug;
        }
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void processWindowChanged(boolean changed) {
    }

    public DXEngineConfig getConfig() {
        return config;
    }

    public String getBizType() {
        return config.getBizType();
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }

    public boolean registerWidget(long widgetId, IDXBuilderWidgetNode builder) {
        if (builder == null) {
            return false;
        }
        widgets.put(widgetId, builder);
        return true;
    }

    public boolean registerEventHandler(long eventId, IDXEventHandler handler) {
        if (handler == null) {
            return false;
        }
        eventHandlers.put(eventId, handler);
        return true;
    }

    public boolean registerDataParser(long parserId, IDXDataParser parser) {
        if (parser == null) {
            return false;
        }
        dataParsers.put(parserId, parser);
        return true;
    }

    public IDXEventHandler getEventHandler(long eventId) {
        return eventHandlers.get(eventId);
    }

    public boolean registerNotificationListener(IDXNotificationListener listener) {
        return listener != null && listeners.add(listener);
    }

    public void unRegisterNotificationListener(IDXNotificationListener listener) {
        listeners.remove(listener);
    }

    /** Nothing is downloaded; the listeners hear that the items have finished. */
    public void downLoadTemplates(List<DXTemplateItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        DXNotificationResult result = new DXNotificationResult();
        result.finishedTemplateItems.addAll(items);
        for (IDXNotificationListener l : listeners) {
            l.onNotificationListener(result);
        }
    }

    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return item;
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        DXRootView rootView = new DXRootView(context);
        rootView.setDxTemplateItem(item);
        DXRuntimeContext runtimeContext = new DXRuntimeContext(engineContext);
        runtimeContext.setContext(context);
        runtimeContext.setRootView(rootView);
        runtimeContext.setNativeView(rootView);
        runtimeContext.setDxTemplateItem(item);
        runtimeContext.setBizType(getBizType());
        rootView.setDXRuntimeContext(runtimeContext);
        return new DXResult<>(rootView);
    }

    public DXResult<DXRootView> preCreateView(Context context, DXTemplateItem item) {
        return createView(context, item);
    }

    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        if (rootView != null) {
            rootView.setData(data);
            if (rootView.getDXRuntimeContext() != null) {
                rootView.getDXRuntimeContext().setData(data);
            }
        }
        return new DXResult<>(rootView);
    }

    /**
     * The position and the options' width and height specs are ignored here, while the SDK lays
     * out the template with them; only the two user contexts reach the view's runtime context
     * before the data is stored.
     */
    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem item,
                                               JSONObject data, int position, DXRenderOptions options) {
        if (rootView != null) {
            rootView.setDxTemplateItem(item);
            DXRuntimeContext runtimeContext = rootView.getDXRuntimeContext();
            if (runtimeContext != null && options != null) {
                runtimeContext.setUserContext(options.getUserContext());
                runtimeContext.setDxUserContext(options.getObjectUserContext());
            }
        }
        return renderTemplate(rootView, data);
    }

    /**
     * Empty body: nothing is pre-rendered or cached here, unlike the SDK, which prepares the
     * template ahead of time, so a later renderTemplate call gains nothing from this call.
     */
    public void preRenderTemplate(Context context, DXTemplateItem item, JSONObject data, int position,
                                  DXRenderOptions options) {
    }

    public void registerDXRootViewLifeCycle(DXRootView rootView, DXRootView.DXRootViewLifeCycle lifeCycle) {
        if (rootView != null) {
            rootView.lifeCycle = lifeCycle;
        }
    }

    public void onRootViewAppear(DXRootView rootView) {
    }

    public void onRootViewDisappear(DXRootView rootView) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Only the notification listeners are dropped; the registered widgets, event handlers and data
     * parsers stay in place, unlike the SDK, whose engine releases its resources on destroy.
     */
    public void onDestroy() {
        listeners.clear();
    }
}
