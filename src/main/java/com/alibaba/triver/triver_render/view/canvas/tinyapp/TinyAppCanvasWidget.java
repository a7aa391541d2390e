/*
 * Hosts one canvas component of a tiny app. It owns a FrameLayout wrapper and, on the first
 * attribute update, creates a GCanvas-backed surface: an on-screen GCanvasView or an off-screen
 * proxy. Drawing and query requests from JS are queued as tasks on a CanvasCallScheduler that is
 * acquired per context key, and the CanvasCallBroker dispatches them to the backend. Results come
 * back through backend callbacks and go to JS through the injected BaseTinyAppJsChannel, and
 * touches on the wrapper are forwarded as gesture events. Callers must call createView before
 * updateCanvasAttributes, because isActive requires the wrapper. The first attribute update lifts
 * the fence queued on the scheduler at construction.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.call.CanvasBackend;
import com.alibaba.triver.triver_render.view.canvas.misc.CanvasBooter;
import com.alibaba.triver.triver_render.view.canvas.misc.FenceRunnable;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageLoader;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.alibaba.triver.triver_render.view.canvas.view.WebEventProducer;
import com.taobao.gcanvas.view.GCanvasOffScreenProxy;
import com.taobao.gcanvas.view.GCanvasView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TinyAppCanvasWidget {

    /**
     * Last applied attributes. onCanvasAttributesChanged replaces the whole object, and
     * updateCanvasAttributes compares by reference, so passing the same object again does nothing.
     */
    private TinyAppCanvasAttributes canvasAttributes;
    private TinyAppEnv appEnv;
    private BaseTinyAppJsChannel jsChannel;

    private Context context;
    private FrameLayout canvasWrapView;

    /**
     * Size given to createView. It sizes only the off-screen proxy; the drawing size of the canvas
     * comes from the attributes.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Stays false until an attribute update gets past its resize step. While false, the resize is
     * put at the front of the queue and the fences are lifted.
     */
    private boolean isInitRendered = false;
    /**
     * Milliseconds from the last draw call to an attribute change; at or above this value a trace
     * map of the resize is built.
     */
    private final int INVALID_ATTR_CHANGE_TIMEOUT = 200;
    private boolean hasDisposed;
    /**
     * Set from the result of bindTouchEvent, so a failed bind leaves it false and the next
     * tryBindViewEvent tries again.
     */
    private volatile boolean eventBound;
    /**
     * When set, the wrapper background is not changed, touch binding is skipped if no events are
     * requested, and getImageData returns pixels as an Integer list.
     */
    private volatile boolean isCubeTinyApp;
    private Boolean debugIsMsgChannelByConsoleLog;
    private boolean debugUseCompactProtocol;

    private GCanvasBackend gCanvasBackend;
    private CanvasCallBroker canvasCallBroker;
    private CanvasCallScheduler canvasCallScheduler;
    /**
     * Fences placed by scheduleFence and not yet finished. scheduleRemoveFence finishes all of
     * them and empties the list.
     */
    private List<FenceRunnable> renderFenceList;
    private WebEventProducer eventProducer;
    /**
     * Key used to acquire and release the scheduler. It is built from the context hash code, so
     * widgets created with the same context use the same key.
     */
    private String schedulerKey;

    static {
        // Runs once when the class loads, before any widget is constructed.
        CanvasBooter.init();
    }

    public TinyAppCanvasWidget(Context context){
        this.context = context;
        onCreate();
    }

    /**
     * Called only from the constructor. The scheduler is therefore acquired, with one fence
     * queued, before createView or any attribute update.
     */
    private void onCreate() {
        hasDisposed = false;
        canvasAttributes = new TinyAppCanvasAttributes();
        canvasCallBroker = new CanvasCallBroker();
        if(context!=null){
            // For example, a context hash of 123 gives "CanvasCallScheduler_123". A null context
            // falls back to one shared default key.
            this.schedulerKey = "CanvasCallScheduler_"+String.valueOf(context.hashCode());
        } else {
            this.schedulerKey = "CanvasCallScheduler_Default";
        }

        // Must exist before startSchedulerIfNot, because that call adds the first fence to this
        // list.
        renderFenceList = new ArrayList<>();
        startSchedulerIfNot();
    }

    /**
     * Drops the old wrapper and the old backend and returns a new, empty FrameLayout. The canvas
     * view is added later, by initCanvasView, on the next attribute update. Clearing
     * gCanvasBackend here is what makes that update rebuild the surface inside the new wrapper.
     */
    public View createView(int canvasWidth, int canvasHeight){
        resetRenderState();
        gCanvasBackend = null;
        viewWidth = canvasWidth;
        viewHeight = canvasHeight;
        canvasWrapView = createCanvasWrapView(context);
        return canvasWrapView;
    }

    private FrameLayout createCanvasWrapView(Context context){
        return new FrameLayout(context);
    }

    /**
     * Skips null and the object already held. Otherwise it applies the change only while active,
     * which means after createView and before dispose.
     */
    public void updateCanvasAttributes(TinyAppCanvasAttributes newConfig) {
        if ((newConfig == null) || (newConfig == canvasAttributes)) {
            return;
        }
        if (!isActive()) {
            LogUtils.i("NCanvas", "updateCanvasAttributes fail, not active");
            return;
        }
        onCanvasAttributesChanged(newConfig);
    }

    /**
     * 组件属性变更处理
     */
    @SuppressLint("DefaultLocale")
    private void onCanvasAttributesChanged(TinyAppCanvasAttributes newConfig) {
        try {
            // Read before isInitRendered is set below. It is true only until a pass reaches that
            // assignment.
            boolean firstRender = !isInitRendered;

            String canvasDomId = newConfig.getDomId();
            int newWidth = (int) newConfig.getCanvasWidth();
            int newHeight = (int) newConfig.getCanvasHeight();

            boolean newDisableScroll = newConfig.isDisableScroll();
            // The old scroll flag must be read before canvasAttributes is replaced. A change
            // forces tryBindViewEvent to unbind and rebind with the new setting.
            boolean lastDisableScroll = canvasAttributes.isDisableScroll();
            canvasAttributes = newConfig;

            // The backend is built lazily, here, once the dom id, canvas id and size are known
            // from the attributes.
            if (gCanvasBackend == null) {
                initCanvasView(context, newConfig);
            }

            // An off-screen canvas is not shown, so no touch binding or background colour is
            // applied to the wrapper.
            if (!newConfig.isOffscreen()) {
                tryBindViewEvent(newDisableScroll, (lastDisableScroll != newDisableScroll), newConfig.getBindEvents());
                if (!isCubeTinyApp) {
                    canvasWrapView.setBackgroundColor(newConfig.getBackgroundColor());
                }
            }

            // The attribute sizes are floats truncated to ints. For example, 300.7 x 150.2 becomes
            // 300 x 150, and if the backend already reports 300 x 150, no resize is queued.
            int lastWidth = gCanvasBackend.getCanvasWidth();
            int lastHeight = gCanvasBackend.getCanvasHeight();
            if ((lastWidth != newWidth) || (lastHeight != newHeight)) {
                LogUtils.i("NCanvas", String.format("schedule changeCanvasDimTo(px):(%d,%d)->(%d,%d)", lastWidth, lastHeight, newWidth, newHeight));
                changeCanvasDimension(newWidth, newHeight, firstRender);
            }

            // Runs after the resize is queued. On the first render that resize was placed at the
            // front of the queue, so it comes before work that was already waiting.
            if (firstRender) {
                scheduleRemoveFence();
            }

            isInitRendered = true;

            // Time since the last draw call. It stays 0 if no draw happened since createView or
            // dispose. For example, a draw at t=1000 and this update at t=1250 give 250, which
            // reaches the 200 ms threshold.
            long traceDuration = 0;
            long traceEndTimestamp = System.currentTimeMillis();
            if (traceDrawStartTimestamp > 0) {
                traceDuration = (traceEndTimestamp - traceDrawStartTimestamp);
            }

            if (traceDuration >= INVALID_ATTR_CHANGE_TIMEOUT) {
                Map<String, String> trace = new HashMap<>();
                trace.put("canvas_dom_id", canvasDomId);
                trace.put("canvas_src_width", String.valueOf(lastWidth));
                trace.put("canvas_src_height", String.valueOf(lastHeight));
                trace.put("canvas_dest_width", String.valueOf(newWidth));
                trace.put("canvas_dest_height", String.valueOf(newHeight));
                trace.put("width", String.valueOf(gCanvasBackend.getViewWidthInDp()));
                trace.put("height", String.valueOf(gCanvasBackend.getViewHeightInDp()));
                trace.put("interval", String.valueOf(traceDuration));
            }
        } catch (Exception exp) {
            LogUtils.e("NCanvas", exp);
        }
    }

    /**
     * Creates the backend, registers it with the broker and builds the surface. On screen, a
     * GCanvasView fills the wrapper; off screen, a proxy is sized from createView's dimensions.
     * The image loader holds the page weakly and uses the scheduler's handler.
     */
    private void initCanvasView(Context context, TinyAppCanvasAttributes attrs) {
        String appId = getAppId();
        Page h5Page = getH5Page();
        String domId = attrs.getDomId();

        try {
            Handler handler = canvasCallScheduler.getHandler();
            gCanvasBackend = new GCanvasBackend();
            gCanvasBackend.setAppId(appId);
            gCanvasBackend.setDomId(domId);

            ImageLoader imageLoader = new ImageLoader(new WeakReference<Page>(h5Page), handler);
            gCanvasBackend.setImageLoader(imageLoader);

            canvasCallBroker.setBackEnd(gCanvasBackend);

            // JSON with the app id, size, dom id and page path, passed to the view as extraInfo.
            String extraInfo = createAppInfo(attrs.getCanvasWidth(), attrs.getCanvasHeight());

            Map<String, Object> params = new HashMap<>();
            params.put("sessionId", appEnv.getSessionId());
            params.put("canvasId", attrs.getCanvasId());
            params.put("extraInfo", extraInfo);
            params.put("asyncRender", false);
            params.put("canvasIdPrefix", attrs.getPageDynamicId());

            boolean isWebGL = attrs.CheckIsWebgl();

            if (!attrs.isOffscreen()) {
                GCanvasView canvasView = new GCanvasView(context);
                canvasView.initCanvas(params);
                // For a 2D canvas, the view uses the scheduler as its sync-thread proxy, and a
                // task placed at the front of the queue sets its context type. A WebGL canvas
                // skips both steps.
                if(!isWebGL){
                    canvasView.setSyncThreadProxy(canvasCallScheduler);
                    scheduleSetGraphicContextType(canvasView, false);
                }

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Removes any earlier surface, so the wrapper holds exactly one canvas view.
                canvasWrapView.removeAllViews();
                canvasWrapView.addView(canvasView, lp);

                gCanvasBackend.setCanvasView(canvasView);
            } else {
                GCanvasOffScreenProxy offscreenProxy = new GCanvasOffScreenProxy(context, viewWidth, viewHeight);
                offscreenProxy.initCanvas(params);
                if(!isWebGL){
                    offscreenProxy.setSyncThreadProxy(canvasCallScheduler);
                    scheduleSetGraphicContextType(offscreenProxy, false);
                }
                gCanvasBackend.setCanvasView(offscreenProxy);
            }
        } catch (Exception exp) {
            // Exceptions are logged and not rethrown, so the caller continues with whatever state
            // has been built so far.
            LogUtils.w("NCanvas", exp);
        }
    }

    /**
     * Goes to the front of the scheduler queue, so the context type is set before draw calls that
     * are already waiting. Objects of any other type are ignored.
     */
    private void scheduleSetGraphicContextType(final Object canvasView, final boolean isWebGL){
        Runnable r = new Runnable(){
            @Override
            public void run() {
                if(canvasView instanceof GCanvasView){
                    ((GCanvasView) canvasView).setGraphicContextType(isWebGL);
                } else if(canvasView instanceof GCanvasOffScreenProxy){
                    ((GCanvasOffScreenProxy) canvasView).setGraphicContextType(isWebGL);
                }
            }
        };
        this.canvasCallScheduler.runAtFront(r);
    }

    /**
     * Set by each draw call, cleared by resetRenderState, and read by onCanvasAttributesChanged
     * for timing.
     */
    private long traceDrawStartTimestamp = 0;

    /**
     * Records the receive time in extParams, when they are given, on the caller's thread, then
     * queues the draw. Once the widget is disposed, postCanvasCall drops the draw.
     */
    public void draw(final Object payload, final Map<String, Object> extParams, final Object jsChannelProxy) {
        traceDrawStartTimestamp = System.currentTimeMillis();

        if (extParams != null) {
            extParams.put("receiveTimestamp_canvas", System.currentTimeMillis());
        }

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                performDispatchDrawCall(payload, extParams, jsChannelProxy);
            }
        });
    }

    /**
     * Builds the reply in order: a non-empty error string from the backend wins, then a null
     * result or missing data each give an error, and otherwise data, width and height are
     * returned.
     */
    public void getImageData(final Object reqParam, final Object jsChannelProxy) {
        CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                Map<String, Object> imageData = (Map<String, Object>) result;

                JSONObject resultObj = new JSONObject();
                if (imageData == null) {
                    resultObj.put("error", "unknown error");
                } else {
                    Object errMsg = imageData.get("error");
                    if ((errMsg != null) && (errMsg instanceof String) && (!TextUtils.isEmpty((String) errMsg))) {
                        resultObj.put("error", errMsg);
                    } else {
                        Object data = imageData.get("data");
                        if (data == null) {
                            resultObj.put("error", "image data is empty");
                        } else {
                            // For cube apps an int[] is boxed into a list, e.g. {255, 0, 0, 255}
                            // becomes [255, 0, 0, 255]. Any other data type gives an empty list.
                            if (isCubeTinyApp) {
                                List<Integer> imgData = new ArrayList<>();
                                if (data instanceof int[]) {
                                    int[] iData = (int[]) data;
                                    for (int i = 0;i < iData.length;i++) {
                                        imgData.add(iData[i]);
                                    }
                                }
                                resultObj.put("data", imgData);
                            } else {
                                resultObj.put("data", data);
                            }

                            resultObj.put("width", imageData.get("width"));
                            resultObj.put("height", imageData.get("height"));
                        }
                    }
                }

                sendResultToJs(resultObj, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("getImageData", reqParam,  null,callback);
            }
        });
    }

    /**
     * JS always gets an empty object once the backend calls back, whatever the result was.
     */
    public void putImageData(final Object reqParam, final Object jsChannelProxy) {
        CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject resultObj = new JSONObject();
                sendResultToJs(resultObj, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("putImageData", reqParam, null,callback);
            }
        });
    }

    /**
     * Blocks the caller through runWait instead of postCanvasCall. The returned object contains
     * "width" only if the callback ran before runWait returned; otherwise it is empty.
     */
    public JSONObject measureTextSync(final Object reqParam) {
        final JSONObject resultObj = new JSONObject();

        CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                resultObj.put("width", result);
            }
        };

        canvasCallScheduler.runWait(new Runnable() {
            @Override
            public void run() {
                dispatchApi("measureText", reqParam,  null,callback);
            }
        });

        return resultObj;
    }

    /**
     * Same dispatch as measureTextSync, but the width is sent to JS from the callback instead of
     * being returned.
     */
    public void measureTextAsync(final Object reqParam, final Object jsChannelProxy) {
        CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject resultObj = new JSONObject();
                resultObj.put("width", result);

                sendResultToJs(resultObj, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("measureText", reqParam, null, callback);
            }
        });
    }

    /**
     * The backend's result is passed to saveTempFileCallback, which writes the file and replies.
     */
    public void toTempFilePath(final Object param, final Object jsChannelProxy) {
        final CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                saveTempFileCallback(result, param, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("toTempFilePath", param, null,callback);
            }
        });
    }

    /**
     * A null result sends nothing to JS. Otherwise the bytes are written, on the UI thread, to the
     * app install path under gcanvas/<current millis>.img. JS receives both the local-id form and
     * the relative path, e.g. "gcanvas/<millis>.img".
     */
    private void saveTempFileCallback(Object result, Object param, final Object jsChannelProxy) {
        if (result != null) {
            CanvasUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    byte[] data = (byte[]) result;
                    String source = String.valueOf(System.currentTimeMillis());

                    AppModel appModel = getH5Page().getApp().getData(AppModel.class);
                    String installPath = RVProxy.get(RVResourceManager.class).getInstallPath(appModel);

                    File targetPath = new File(installPath, "gcanvas");

                    // mkdir creates only the last level, so the install path itself must already
                    // exist.
                    if (!targetPath.exists()) {
                        targetPath.mkdir();
                    }

                    File target = new File(targetPath, source + ".img");
                    String apFilePath = LocalIdTool.get().encodeToLocalId(target.getPath());

                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    H5FileUtil.copyToFile(bais, target);

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("apFilePath", apFilePath);
                    resultObj.put("tempFilePath", "gcanvas/" + target.getName());

                    sendResultToJs(resultObj, jsChannelProxy);
                }
            });
        }
    }

    /**
     * A null result and an empty base64 string give the same error message. Otherwise the base64
     * text and the format from the backend are returned.
     */
    public void toDataURL(final Object param, final Object jsChannelProxy) {
        CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject ret = new JSONObject();
                if (result == null) {
                    ret.put("error", "toDataURL result empty");
                    sendResultToJs(ret, jsChannelProxy);
                } else {
                    Map<String, Object> resultMap = (Map<String, Object>) result;
                    String base64Str = (String) resultMap.get("base64");
                    if (TextUtils.isEmpty(base64Str)) {
                        ret.put("error", "toDataURL result empty");
                    } else {
                        ret.put("base64", base64Str);
                        ret.put("format", resultMap.get("format"));
                    }

                    sendResultToJs(ret, jsChannelProxy);
                }
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("toDataURL", param, null, callback);
            }
        });
    }

    /**
     * The backend result is passed to JS unchanged under "data".
     */
    public void loadImage(final Object param, final Object jsChannelProxy) {
        CanvasBackend.Callback callback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                JSONObject ret = new JSONObject();
                ret.put("data", result);
                sendResultToJs(ret, jsChannelProxy);
            }
        };

        postCanvasCall(new Runnable() {
            @Override
            public void run() {
                dispatchApi("loadImage", param, null, callback);
            }
        });
    }

    /**
     * Runs on the scheduler thread. The callback runs its Runnable inline, so the empty reply goes
     * out on whatever thread the backend invokes the callback on.
     */
    private void performDispatchDrawCall(final Object param, Map<String, Object> extParams, final Object jsChannelProxy) {
        CanvasBackend.Callback drawCallback = new CanvasBackend.Callback() {
            @Override
            public void onResult(Object result) {
                new Runnable() {
                    @Override
                    public void run() {
                        JSONObject ret = new JSONObject();
                        sendResultToJs(ret, jsChannelProxy);
                    }
                }.run();
            }
        };

        dispatchApi("draw", param,  extParams, drawCallback);
    }

    /**
     * On the first render the resize uses runAtFront, which goes straight to the scheduler without
     * postCanvasCall's disposed check. Later resizes queue behind pending draws. The null check
     * inside the task is needed because dispose's queued task can clear the backend before this
     * runs.
     */
    private void changeCanvasDimension(int newWidth, int newHeight, boolean draw4FirstTime) {
        final int width = newWidth;
        final int height = newHeight;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (gCanvasBackend != null) {
                    gCanvasBackend.setCanvasDimension(width, height);
                }
            }
        };

        if (draw4FirstTime) {
            canvasCallScheduler.runAtFront(r);
        } else {
            postCanvasCall(r);
        }
    }

    /**
     * No-op when a scheduler is already held. Only the first acquisition adds a fence.
     */
    private void startSchedulerIfNot() {
        if (canvasCallScheduler == null) {
            canvasCallScheduler = CanvasCallSchedulerManager.getInstance().acquireScheduler(schedulerKey, this);
            canvasCallScheduler.start();

            // 第一次启动渲染线程的时候建立 fence
            LogUtils.i("NCanvas", "acquireCallScheduler:" + canvasCallScheduler.getName());

            scheduleFence();
        }
    }

    /**
     * Each call adds another fence. scheduleRemoveFence finishes all of them together.
     */
    public void scheduleFence() {
        if (canvasCallScheduler != null) {
            FenceRunnable fenceRunnable = canvasCallScheduler.runFence();
            renderFenceList.add(fenceRunnable);
            LogUtils.i("NCanvas", String.format("scheduleFence(%s)", this));
        }
    }

    /**
     * Does nothing if the scheduler is released or no fences are pending. It is called on the
     * first render and from dispose.
     */
    public void scheduleRemoveFence() {
        if ( (canvasCallScheduler != null) && (renderFenceList.size() > 0) ) {
            Iterator<FenceRunnable> iterator = renderFenceList.iterator();
            while (iterator.hasNext()) {
                FenceRunnable fenceRunnable = iterator.next();
                fenceRunnable.notifyFinish();
            }

            LogUtils.i("NCanvas", String.format("scheduleRemoveFence(%s)", this));
            renderFenceList.clear();
        }
    }

    /**
     * The scheduler is acquired in the constructor and cleared only in dispose, after hasDisposed
     * is checked here. dispose depends on that order to post backend disposal before it sets
     * hasDisposed.
     */
    public void postCanvasCall(Runnable runnable) {
        if (isDisposed()) {
            LogUtils.i("NCanvas", "postCanvasCall after CanvasView isDisposed!");
            return;
        }

        canvasCallScheduler.run(runnable);
    }

    /**
     * No-op without a broker. The callback fires only if the broker, or the backend behind it,
     * invokes it.
     */
    private void dispatchApi(String action, Object params, Object extParams, CanvasBackend.Callback callback) {
        if (canvasCallBroker != null) {
            canvasCallBroker.dispatchSingleApi(action, params, extParams, callback);
        }
    }

    /**
     * Uses the current attributes without forcing an unbind, so nothing happens if events are
     * already bound.
     */
    public void tryBindViewEventIfNeed() {
        if (!canvasAttributes.isOffscreen()) {
            tryBindViewEvent(canvasAttributes.isDisableScroll(), false, canvasAttributes.getBindEvents());
        }
    }

    /**
     * Forcing a rebind drops the old producer, so a new one is created that reads the new
     * disableScroll. Nothing happens until the wrapper exists.
     */
    private void tryBindViewEvent(boolean disableScroll, boolean forceReBindEvent, List<String> bindEvents) {
        View bindView = getEventTargetView();
        if (bindView != null) {
            if (forceReBindEvent) {
                unbindEvent();
            }

            if (!eventBound) {
                // 是魔方并且没有监听事件直接返回
                if(isCubeTinyApp && (bindEvents == null || bindEvents.isEmpty())){
                    return;
                }
                // The producer is kept across bind attempts; only unbindEvent discards it.
                if (eventProducer == null) {
                    eventProducer = new WebEventProducer(context, new WebEventProducer.WebEventHandler() {
                        @Override
                        public void dispatchWebEvent(String eventName, MotionEvent event, JSONObject object) {
                            notifyGestureEvent(eventName, object);
                        }
                    });
                }

                boolean bindResult = eventProducer.bindTouchEvent(bindView, disableScroll);

                LogUtils.i("NCanvas",String.format("bindTouchEvent(web): mixRender=%s,bindResult=%s", CanvasUtil.isEmbedMixRender(bindView), bindResult));

                eventBound = bindResult;
            }
        }
    }

    /**
     * With no wrapper, nothing is reset, so eventBound keeps its value.
     */
    private void unbindEvent() {
        View bindView = getEventTargetView();
        if (bindView != null) {
            if (eventProducer != null) {
                eventProducer.unbindTouchEvent(bindView);
                eventProducer = null;
            }
            eventBound = false;
        }
    }

    private View getEventTargetView() {
        return (canvasWrapView == null) ? null : (View) canvasWrapView;
    }

    @SuppressLint("DefaultLocale")
    private void handleGestureForShowDebugInfo(String eventName) {

    }

    /**
     * Results are dropped when no channel is set, including after dispose, which clears the
     * channel.
     */
    private void sendResultToJs(JSONObject ret, Object jsChannelProxy) {
        if (this.jsChannel != null) {
            this.jsChannel.sendResultToJs(ret, jsChannelProxy);
        }
    }

    /**
     * Adds the canvas dom id as "element" when it is non-empty. This changes the object passed in.
     */
    private void notifyGestureEvent(String eventName, JSONObject param) {
        if (this.jsChannel != null) {

            if (!TextUtils.isEmpty(getCanvasDomId())) {
                param.put("element", getCanvasDomId());
            }
            this.jsChannel.sendEventToJs(eventName, param);
        }
    }

    /**
     * Only calls detach on the backend. The scheduler, fences and events are left as they are.
     */
    public void onDetach() {
        if (null != gCanvasBackend) {
            gCanvasBackend.detach();
        }
    }

    /**
     * Order matters. Events are unbound while the wrapper still exists, because resetRenderState
     * clears it later. Backend disposal is posted before hasDisposed is set, or postCanvasCall
     * would drop it. Fences are lifted before the scheduler is released. The backend is cleared on
     * the scheduler thread, after work queued earlier.
     */
    public void dispose() {
        LogUtils.i("NCanvas", "TinyAppCanvasWidget dispose");

        unbindEvent();

        if(gCanvasBackend != null){
            Runnable r = new Runnable(){
                @Override
                public void run() {
                    gCanvasBackend.dispose();
                    gCanvasBackend = null;
                }
            };
            postCanvasCall(r);
        }
        scheduleRemoveFence();
        CanvasCallSchedulerManager.getInstance().releaseScheduler(this.schedulerKey, this);

        if (canvasCallScheduler != null) {
            LogUtils.i("NCanvas", "releaseCallScheduler:" + canvasCallScheduler.getName());
            canvasCallScheduler = null;
        }

        resetRenderState();
        jsChannel = null;

        hasDisposed = true;
    }

    /**
     * Shared by createView and dispose. It clears only the wrapper and the draw timestamp.
     */
    private void resetRenderState() {
        canvasWrapView = null;
        traceDrawStartTimestamp = 0;
    }

    /**
     * Returns an empty string if serialization throws. Width and height are float text, e.g. 300
     * becomes "300.0".
     */
    private String createAppInfo(float width, float height) {
        String appInfoString = "";
        try {
            Map<String, String> appInfo = new HashMap<String, String>();
            appInfo.put("appId", getAppId());
            appInfo.put("width", String.valueOf(width));
            appInfo.put("height", String.valueOf(height));
            appInfo.put("canvas_dom_id", getCanvasDomId());
            appInfo.put("pagePath", getPagePath());
            appInfoString = JSONObject.toJSONString(appInfo);
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }

        return appInfoString;
    }

    /**
     * True only between createView and dispose, and only while a scheduler is held.
     */
    public boolean isActive() {
        return (canvasWrapView != null) && (!hasDisposed) && (canvasCallScheduler != null);
    }

    public boolean isDisposed() {
        return hasDisposed;
    }

    public void setTinyAppEnv(TinyAppEnv appEnv) {
        this.appEnv = appEnv;
    }

    public void setTinyAppJsChannel(BaseTinyAppJsChannel jsChannel) {
        this.jsChannel = jsChannel;
    }

    public String getAppId() {
        return (this.appEnv != null) ? this.appEnv.getAppId() : "[AppIdStub]";
    }

    public String getCanvasDomId() {
        return (this.canvasAttributes != null) ? this.canvasAttributes.getDomId() : "[CanvasDomIdStub]";
    }

    public String getPageDynamicId(){
        return (this.canvasAttributes != null) ? this.canvasAttributes.getPageDynamicId(): "[CanvasPageIdStub]";

    }

    private String getPagePath() {
        return (this.appEnv != null) ? this.appEnv.getPagePath() : "[PagePathStub]";
    }

    private Page getH5Page() {
        return (this.appEnv != null) ? this.appEnv.getH5Page() : null;
    }

    public TinyAppCanvasAttributes getCanvasAttributes() {
        return canvasAttributes;
    }

    /**
     * Returns 0 before the backend exists or after dispose's queued task has cleared it.
     */
    public int getCanvasWidth(){
        return (gCanvasBackend != null) ? gCanvasBackend.getCanvasWidth() : 0;
    }

    public int getCanvasHeight(){
        return (gCanvasBackend != null) ? gCanvasBackend.getCanvasHeight() : 0;
    }

    public void setIsCubeTinyApp(boolean isCubeTinyApp) {
        this.isCubeTinyApp = isCubeTinyApp;
    }
}
