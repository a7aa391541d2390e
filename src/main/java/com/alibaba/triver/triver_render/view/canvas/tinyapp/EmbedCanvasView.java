/*
 * Hosts a canvas as a native view embedded in a web page and passes the page's canvas bridge calls
 * to a TinyAppCanvasWidget. onCreate joins a shared canvas session and sets up image loading. It
 * then builds the widget and links it to a JS channel. getView creates the canvas view once per
 * viewId, onReceivedRender applies size and style attributes, and onReceivedMessage dispatches
 * drawing and image actions. When isRepairOrderEnable is set, draw messages are also buffered so
 * that a later resize can replay them. onDestroy disposes the widget and removes this view from
 * the session.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.misc.TinyCanvasSession;
import com.alibaba.triver.triver_render.view.canvas.misc.TinyCanvasSessionManager;
import com.alibaba.triver.triver_render.view.canvas.misc.TinyImageLoaderPlugin;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.plugin.PluginManager;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedCanvasView extends BaseEmbedView {
    public static final String TYPE = "canvas";

    /**
     * Held weakly so the view does not keep the app context alive; getView and onReceivedRender
     * stop early once it has been cleared.
     */
    private WeakReference<Context> mContext;

    private TinyAppCanvasWidget canvasWidget;
    private WebTinyAppJsChannel jsChannel;

    /**
     * Views created by getView, keyed by viewId; initCreateView clears the map before adding, so
     * it holds at most the latest view.
     */
    private Map<String, View> viewMap;
    // 从组件参数中解析出的 canvas domId，与 pageDynamicId 一起生成 canvasId
    private String canvasDomId = "";

    /**
     * Fixed to "DefaultCanvasSession" by initCanvasSession, so every instance shares one session.
     */
    private String sessionId;
    private String pageDynamicId;
    private TinyCanvasSession canvasSession;

    /**
     * Draw messages kept for replay after a resize; only filled while isRepairOrderEnable is true.
     */
    private List<EmbedCanvasView.NBMessage> drawCmdBuffer;
    private NBMessagePool nbMessagePool;

    /**
     * Limit for drawCmdBuffer and also the pool size, so a buffer of up to this many entries can
     * be served from pooled objects.
     */
    private final int CMD_BUF_THRESHOLD = 256;

    /**
     * Defaults to false; while false, no draw message is buffered and no replay happens.
     */
    private boolean isRepairOrderEnable;

    // 是否有通过说 canvas 元素设置 domId、offscreen、width 的事件
    private boolean hasSetCanvasAttr = false;

    @Override
    public String getType() {
        return TYPE;
    }


    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);

        LogUtils.i("NCanvas", "EmbedCanvasView onCreated");

        /**
         * 创建 session
         */
        initCanvasSession(getOuterPage());

        // Set after initCanvasSession, which does not need the context.
        mContext = new WeakReference<>(mOuterApp.getAppContext().getContext());

        // Phenix gets the context and scheduler before build() is called.
        Phenix.instance().with(mContext.get());
        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();

        viewMap = new HashMap<>();


        drawCmdBuffer = new ArrayList<>();
        nbMessagePool = new NBMessagePool(CMD_BUF_THRESHOLD);

        /**
         * 创建 canvas widget
         */
        canvasWidget = new TinyAppCanvasWidget(mOuterApp.getAppContext().getContext());
        canvasWidget.setIsCubeTinyApp(false);


        /**
         * 处理插件
         */
        PluginManager.RegisterPlugin("ImageLoader", new TinyImageLoaderPlugin(new WeakReference<Page>(getOuterPage())));

        // The channel refers back to this view weakly.
        jsChannel = new WebTinyAppJsChannel(new WeakReference<EmbedCanvasView>(this));
        canvasWidget.setTinyAppJsChannel(jsChannel);
    }


    /**
     * pageDynamicId is set only for a non-null page; if it stays null, tryDestroyCanvasSession
     * later skips removing this view from the session.
     */
    private void initCanvasSession(Page h5Page) {
        if (h5Page != null) {
            pageDynamicId = String.valueOf(h5Page.getPageId());
        }

        // step 1，取 canvas session
        sessionId = "DefaultCanvasSession";

        // Because the id is constant, the first instance creates the session and later ones reuse
        // it, keeping the first page stored as "h5Page".
        canvasSession = TinyCanvasSessionManager.getInstance().getCanvasSession(sessionId);

        // step 2，如果 canvas session 不存在，则创建
        if (canvasSession == null) {
            canvasSession = new TinyCanvasSession(sessionId);

            Map<String, Object> data = new HashMap<>();

            data.put("h5Page", new WeakReference<Page>(h5Page));

            canvasSession.setSessionData(data);
            TinyCanvasSessionManager.getInstance().addCanvasSession(canvasSession);
        }

        // step 3，将当前 canvas 加入 session
        canvasSession.addCanvasView(this);
    }


    @Override
    public View getView(int clientHeight, int clientWidth, String viewId, String params, Map<String, String> arg4) {
        LogUtils.i("NCanvas", "getView():viewId=" + viewId + ", mType=" + params + ", dimension=" + clientHeight + "x" + clientWidth
                + ", params=" + arg4 + "," + this);

        /**
         * 判断是否已经被回收
         */
        if (mContext.get() == null) {
            return null;
        }

        View resultView = null;

        // Parsed on every call, even when the view is reused, and later combined with
        // pageDynamicId in onReceivedRender.
        canvasDomId = CanvasUtil.parseDomId(arg4);
        /**
         * 查看当前 view 如果已经存在，那么直接返回即可
         */
        resultView = viewMap.get(viewId);
        if (resultView != null) {
            LogUtils.i("NCanvas", String.format("getView reused, viewMap[%s]=%s", viewId, resultView));
            return resultView;
        }

        /**
         * 创建
         */
        resultView = initCreateView(clientHeight, clientWidth, viewId);

        return resultView;
    }


    private View initCreateView(int clientHeight, int clientWidth, String viewId) {
        // 首次创建，清空旧的状态
        resetState();

        // step 1, 创建 canvas
        canvasWidget.setTinyAppEnv(getTinyEnvData());

        View webView = canvasWidget.createView(clientHeight, clientWidth);

        // step 2, 保存刚创建的 canvas
        viewMap.put(viewId, webView);

        return webView;
    }


    private TinyAppEnv getTinyEnvData() {
        // h5page
        Page h5Page = getOuterPage();

        String appId = getOuterPage().getApp().getAppId();
        String pagePath = getOuterPage().getPageURI();
        TinyAppEnv tinyAppEnv = new TinyAppEnv();
        tinyAppEnv.setAppId(appId);
        tinyAppEnv.setSessionId(sessionId);
        tinyAppEnv.setPagePath(pagePath);
        tinyAppEnv.setPageRef(new WeakReference<Page>(h5Page));
        return tinyAppEnv;
    }




    @Override
    public void onAttachedToWebView() {

        if (canvasWidget != null) {
            // Binds view events again on attach; performHandleNBMessage does the same before every
            // action.
            canvasWidget.tryBindViewEventIfNeed();
        }
    }

    @Override
    public void onDetachedToWebView() {

        if (canvasWidget != null) {
            canvasWidget.onDetach();
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is disposed before this view leaves the session.
        dispose();

        tryDestroyCanvasSession();
    }

    @Override
    public void onParamChanged(String[] arg1, String[] arg2) {
        LogUtils.i("NCanvas", "name=" + arg1 + ", value=" + arg2);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permission, int[] grantResults) {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int reason) {
        LogUtils.i("NCanvas", "reason = " + reason);
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onWebViewResume() {



        LogUtils.i("NCanvas", "onWebViewResume");

    }

    @Override
    public void onWebViewPause() {

        LogUtils.i("NCanvas", "onWebViewPause");
    }

    private void tryDestroyCanvasSession() {
        // 从 session 中移除当前 canvas
        if (!TextUtils.isEmpty(pageDynamicId)) {
            canvasSession.removeCanvasView(this);
        }
    }

    @Override
    public void onReceivedMessage(String eventName, JSONObject params, BridgeCallback callback) {
        if (TextUtils.isEmpty(eventName)) {
            LogUtils.i("NCanvas", "onReceivedMessage error: empty actionType");
            return;
        }

        // EmbedCanvasView 已经销毁
        if (canvasWidget.isDisposed()) {
            LogUtils.i("NCanvas", "onReceivedMessage error: embedView not active");
            return;
        }

        if (params != null) {
            // Stamps the caller's params object in place before dispatch.
            params.put("receiveTimestamp", System.currentTimeMillis());
        }

        LogUtils.i("NCanvas", "actionType is" + eventName);
        LogUtils.i("NCanvas", "onReceivedMessage jsonObject=" + (params == null ? "" : params));

        handleNBMessage(eventName, params, callback);
    }




    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback bridgeCallback) {

        try {

            LogUtils.i("NCanvas", "onReceivedRender, jsonObject=" + (jsonObject == null ? "" : jsonObject));

            if (mContext.get() == null) {
                return;
            }


            if (!isActive()) {
                LogUtils.i("NCanvas", "onReceivedRender error: EmbedView not active");
                return;
            }

            // canvas 宽度、高度、backgroundColor、offscreen、缓存页面属性
            TinyAppCanvasAttributes canvasAttributes = canvasWidget.getCanvasAttributes();

            float originCanvasWidth = canvasAttributes.getCanvasWidth();
            float originCanvasHeight = canvasAttributes.getCanvasHeight();

            // The new attributes come from the message; the dom id, page id and canvas id come
            // from this view's state.
            canvasAttributes = CanvasUtil.parseCanvasAttributes(jsonObject, jsonObject, null);
            canvasAttributes.setDomId(canvasDomId);
            canvasAttributes.setPageDynamicId(pageDynamicId);
            canvasAttributes.setCanvasId(CanvasUtil.makeCanvasId(pageDynamicId, canvasDomId));

            canvasWidget.updateCanvasAttributes(canvasAttributes);
            // 尝试重建 draw 指令。仅仅在 canvas 宽高出现变化，才需要触发 draw 指令重新安排
            if (isRepairOrderEnable && hasSetCanvasAttr) {
                // For example, a 300x150 canvas re-rendered as 300x200 counts as changed; a render
                // with the same size does not trigger a replay.
                boolean hasChanged = originCanvasWidth != canvasWidget.getCanvasWidth()
                        || originCanvasHeight != canvasWidget.getCanvasHeight();

                if (hasChanged) {
                    tryRepairDrawCmdOrder(jsonObject);
                }
            }

            // The first render only records that attributes exist, so no replay can run on it.
            if (!hasSetCanvasAttr) {
                hasSetCanvasAttr = true;
            }

            // Success is sent only here; the early returns send nothing, and an exception is only
            // logged.
            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);

            LogUtils.i("NCanvas", "onReceivedRender finish");
        } catch (Exception e) {
            LogUtils.e("NCanvas", e);
        }

    }


    @Override
    public void triggerPreSnapshot() {
        LogUtils.i("NCanvas", "triggerPreSnapshot");
    }


    private boolean isActive() {
        return (canvasWidget != null && canvasWidget.isActive());
    }

    private void dispose() {
        resetState();
        if (canvasWidget != null) {
            canvasWidget.dispose();
        }
    }

    private void resetState() {
        viewMap.clear();
        if (drawCmdBuffer != null) {
            drawCmdBuffer.clear();
        }
    }


    /**
     * Reads "timeStamp" as a Long or a numeric String: "1500" gives 1500. A missing key, another
     * type such as Integer, or an unparsable string gives 0.
     */
    private long getNBMsgTimestamp(JSONObject data) {
        long timeStamp = 0;
        try {
            Object t = data.get("timeStamp");
            if (t != null) {
                if (t instanceof Long) {
                    timeStamp = (Long) t;
                } else if (t instanceof String) {
                    timeStamp = Long.parseLong((String) t);
                }
            }
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
        return timeStamp;
    }


    /**
     * Replays buffered draws stamped later than the render message, then empties the buffer.
     */
    private void tryRepairDrawCmdOrder(JSONObject data) {
        try {
            if (drawCmdBuffer == null || drawCmdBuffer.size() < 0) {
                return;
            }

            long nbMsgTimestamp = getNBMsgTimestamp(data);
            // With no usable timestamp on the render message, nothing is replayed and the buffer
            // is kept.
            if (nbMsgTimestamp > 0) {
                for (EmbedCanvasView.NBMessage nbMessage : drawCmdBuffer) {
                    // 重新安排位置
                    if (getNBMsgTimestamp(nbMessage.data) > nbMsgTimestamp) {
                       performHandleNBMessage(nbMessage.actionType, nbMessage.data, nbMessage.bridgeCallBack);
                    }
                }

                clearDrawCmdBuffer();
            }
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
    }


    private void handleNBMessage(String actionType, JSONObject data, BridgeCallback bridgeCallBack) {
        // 需要重建批量绘制指令顺序
        if (isRepairOrderEnable && TextUtils.equals(actionType, "draw")) {
            addToDrawCommandBuffer(actionType, data, bridgeCallBack);
        }

        performHandleNBMessage(actionType, data, bridgeCallBack);

    }


    private void addToDrawCommandBuffer(String actionType, JSONObject data, BridgeCallback bridgeCallBack) {
        try {
            // The buffer is emptied, not trimmed, at the threshold, so after 256 draws the earlier
            // ones can no longer be replayed.
            if (drawCmdBuffer.size() >= CMD_BUF_THRESHOLD) {
                clearDrawCmdBuffer();
            }

            // Pooled objects are used first; a new one is made once the pool runs out.
            NBMessage nbTemp = nbMessagePool.obtain();
            if (nbTemp == null) {
                nbTemp = new NBMessage();
            }

            nbTemp.actionType = actionType;
            nbTemp.data = data;
            nbTemp.bridgeCallBack = bridgeCallBack;

            drawCmdBuffer.add(nbTemp);
        } catch (Exception e) {
            LogUtils.w("NCanvas", e);
        }
    }


    /**
     * releaseAll only rewinds the pool cursor and pooled objects get overwritten, so the buffer
     * must be cleared at the same time.
     */
    private void clearDrawCmdBuffer() {
        drawCmdBuffer.clear();
        nbMessagePool.releaseAll();
    }



    /**
     * Binds view events before every action. "draw" reads "actions" and falls back to "args".
     * Unknown actions are only logged. A thrown exception is logged and reported to the callback
     * as an error.
     */
    private void performHandleNBMessage(String actionType, JSONObject data, BridgeCallback bridgeCallBack) {
        try {
            canvasWidget.tryBindViewEventIfNeed();
            if (TextUtils.equals("draw", actionType)) {
                Object args = data.get("actions");
                if (args == null) {
                    args = data.get("args");
                }
                canvasWidget.draw(args, data, bridgeCallBack);
            } else if (TextUtils.equals("getImageData", actionType)) {
                canvasWidget.getImageData(data, bridgeCallBack);
            } else if (TextUtils.equals("putImageData", actionType)) {
                canvasWidget.putImageData(data, bridgeCallBack);
            } else if (TextUtils.equals("measureText", actionType)) {
                canvasWidget.measureTextAsync(data, bridgeCallBack);
            } else if (TextUtils.equals("loadImage", actionType)) {
                canvasWidget.loadImage(data, bridgeCallBack);
            } else if (TextUtils.equals("toTempFilePath", actionType)) {
                canvasWidget.toTempFilePath(data, bridgeCallBack);
            } else if (TextUtils.equals("toDataURL", actionType)) {
                canvasWidget.toDataURL(data, bridgeCallBack);
            } else {
                LogUtils.i("NCanvas", "invalid canvas message");
            }
        } catch (Exception e) {
            LogUtils.e("NCanvas", e);
            if (bridgeCallBack != null) {
                bridgeCallBack.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            }
        }
    }


    /**
     * One buffered bridge call: action name, payload and callback.
     */
    private class NBMessage {
        public String actionType;
        public JSONObject data;
        public BridgeCallback bridgeCallBack;
    }


    /**
     * Fixed set of reusable NBMessage objects handed out in order.
     */
    private class NBMessagePool {
        private EmbedCanvasView.NBMessage[] messages;
        private int cursor = 0;

        public NBMessagePool(int poolSize) {
            messages = new EmbedCanvasView.NBMessage[poolSize];
            for (int i = 0; i < poolSize; i++) {
                messages[i] = new EmbedCanvasView.NBMessage();
            }
        }

        /**
         * Returns null once all poolSize objects are handed out, until releaseAll.
         */
        public EmbedCanvasView.NBMessage obtain() {
            EmbedCanvasView.NBMessage nbTemp = null;
            if (cursor < messages.length) {
                nbTemp = messages[cursor++];
            }

            return nbTemp;
        }

        /**
         * Contents are left as they are; each obtain overwrites them when reused.
         */
        public void releaseAll() {
            cursor = 0;
        }
    }

}
