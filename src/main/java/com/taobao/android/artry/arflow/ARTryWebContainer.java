/*
 * Hosts a web page and forwards the page's "applyEffect" calls to an ARTryJSFlowForMiniApp. The
 * activity constructor sets the url and creates the flow. The first resume() then starts a minimal
 * AR graph, built from a fixed camera config plus a bundled asset, and normally loads the page url
 * only once that engine setup reports back, so the page waits on the graph. Two timing pairs
 * record how long the graph start and the H5 load took, and the page can read them through two
 * reserved apiNames. destroy() releases the flow and the web view, and later calls check for null.
 */
package com.taobao.android.artry.arflow;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.GeneralCallback;
import com.taobao.android.artry.adapter.H5ResultSender;
import com.taobao.android.artry.adapter.IResultSender;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.WebViewContainer;
import com.taobao.android.artry.engine.ICameraLifecycle;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.FileUtils;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.charset.StandardCharsets;

/**
 * Registers itself as the web view's action listener, so every bridge call from the page arrives
 * in onAction.
 */
public class ARTryWebContainer extends FrameLayout implements IWVActionListener {
    private static final String TAG = ARTryWebContainer.class.getSimpleName();
    /**
     * Null when the url is not http, before the first resume, and after destroy().
     */
    public WebViewContainer mWebViewContainer;
    private ARTryJSFlowForMiniApp mARTryJSFlowForMiniApp;
    public String mBizUrl;

    /**
     * Makes the first resume() start the graph, while later calls resume the existing flow.
     */
    private boolean mInitARSimplestGraph = false;

    /**
     * Stays -1 until the graph setup callback fires, and is sent to the page unchanged, so -1
     * means not yet known.
     */
    public long mSimpleGraphStartDuration = -1;
    public long mSimpleGraphStartStartLoadingTime = -1;
    public long mH5StartLoadingTime = -1;
    /**
     * The -1 sentinel makes only the first onAction set the value.
     */
    private long mH5LoadingTimeDuration = -1;

    static {
        ReportUtil.addClassCallTime(-1993938593);
        ReportUtil.addClassCallTime(302583095);
    }

    /**
     * Sets neither the url nor the flow, so callers must call setBizUrl and then init before
     * resume.
     */
    public ARTryWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view uses the application context while the flow gets the activity; the url is set first
     * because init passes mBizUrl to the flow.
     */
    public ARTryWebContainer(Activity activity, String url) {
        super(activity.getApplicationContext());
        setBizUrl(url);
        init(activity);
    }

    public void setBizUrl(String url) {
        this.mBizUrl = url;
    }

    public void destroy() {
        if (mARTryJSFlowForMiniApp != null) {
            mARTryJSFlowForMiniApp.onDestroy();
            mARTryJSFlowForMiniApp = null;
        }
        if (mWebViewContainer != null) {
            mWebViewContainer.release();
            mWebViewContainer = null;
        }
    }

    private void initWebView() {
        if (!Utils.isHttpUrl(mBizUrl)) {
            return;
        }
        mWebViewContainer = new WebViewContainer(getContext());
        LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWebViewContainer.getWebView(), fl);
        mWebViewContainer.setWVActionListener(this);
    }

    /**
     * Scans from the topmost child down and returns -1 when the web view is not attached; the web
     * view container must exist.
     */
    public int getChildIndexOfWebview() {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == mWebViewContainer.getWebView()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Iterates backwards so that removing a child never shifts an index still to be visited: for
     * children [web, a, b], i=2 removes b, i=1 removes a, and i=0 keeps web.
     */
    public void removeAllViewsExceptWebview() {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != mWebViewContainer.getWebView()) {
                removeViewAt(i);
            }
        }
    }

    public WebViewContainer getWebViewContainer() {
        return mWebViewContainer;
    }

    /**
     * Creates a new flow each time it is called and binds it to this view and the current url.
     */
    public void init(Activity ac) {
        mARTryJSFlowForMiniApp = new ARTryJSFlowForMiniApp();
        mARTryJSFlowForMiniApp.initView(mBizUrl, ac, null, this);
    }

    /**
     * The load is posted rather than run inline, and the start time is stamped even when there is
     * no web view to load.
     */
    public void loadContentUrl() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mH5StartLoadingTime = System.currentTimeMillis();
                // The web view is absent for non-http urls or after destroy()
                if (mWebViewContainer == null) {
                    return;
                }
                mWebViewContainer.loadUrl(mBizUrl, null);
            }
        });
    }

    /**
     * Handles only "applyEffect" and returns false for any other method. Two apiNames are answered
     * here with stored durations, and every other apiName goes to the flow.
     */
    @Override
    public boolean onAction(String method, String params, WVCallBackContext call) {
        // The first action from the page marks the end of H5 loading
        if (mH5LoadingTimeDuration == -1) {
            // Example: loading started at 1000 ms and the first action arrives at 1800 ms, so the
            // duration is 800.
            mH5LoadingTimeDuration = System.currentTimeMillis() - mH5StartLoadingTime;
        }
        if (mARTryJSFlowForMiniApp == null) {
            return false;
        }
        // The result sender wraps the bridge context, so Result.callbackResult answers the page
        // that made this call.
        GeneralCallback callback = new GeneralCallback();
        H5ResultSender sender = new H5ResultSender(call);
        callback.setResultSender(sender);
        if (TextUtils.equals(method, "applyEffect")) {
            JSONObject param = JSON.parseObject(params);
            String apiName = param.getString("apiName");
            JSONObject apiParam = param.getJSONObject("apiParam");
            if (TextUtils.equals(apiName, "fetchSimpleGraphLoadingDuration")) {
                callback.addExtraParam("simpleGraphLoadingDuration", mSimpleGraphStartDuration);
                Result.callbackResult(true, callback);
                return true;
            } else if (TextUtils.equals(apiName, "fetchH5LoadingDuration")) {
                callback.addExtraParam("h5LoadingDuration", mH5LoadingTimeDuration);
                Result.callbackResult(true, callback);
                return true;
            }
            mARTryJSFlowForMiniApp.receivedMessage(apiName, apiParam, callback);
            return true;
        }
        return false;
    }

    public void pause() {
        if (mARTryJSFlowForMiniApp != null) {
            mARTryJSFlowForMiniApp.onPause();
        }
    }

    /**
     * The first call builds the graph instead of resuming the flow, so pause/resume pairs act on
     * the flow only after that.
     */
    public void resume() {
        if (mInitARSimplestGraph) {
            if (mARTryJSFlowForMiniApp != null) {
                mARTryJSFlowForMiniApp.onResume();
            }
        } else {
            mInitARSimplestGraph = true;
            initARSimplestGraph();
        }
    }

    /**
     * Returns false when the flow is missing, so the caller knows the lifecycle was not attached.
     */
    public boolean setCameraLifeCycle(ICameraLifecycle cameraLifecycle) {
        if (mARTryJSFlowForMiniApp == null) {
            return false;
        }
        mARTryJSFlowForMiniApp.setCameraLifeCycle(cameraLifecycle);
        return true;
    }

    public void setArFrameCallback(ARTryJSFlowForMiniApp.IARFrameCallback cb) {
        if (mARTryJSFlowForMiniApp != null) {
            mARTryJSFlowForMiniApp.setArFrameCallback(cb);
        }
    }

    // Starts a minimal AR graph first; the page url is loaded once it reports back
    private void initARSimplestGraph() {
        try {
            mSimpleGraphStartStartLoadingTime = System.currentTimeMillis();
            // Describes a front camera with 1280x720 preview and picture and an AR view at the
            // origin whose width and height are -1. graphParams holds one empty object, which is
            // filled in below.
            String bizParam = "{\"graphParams\":[{}],\"sourceParam\":{\"camera\":{\"isFront\":true,\"flipX\":false,\"previewWidth\":\"1280\",\"previewHeight\":\"720\",\"availablePreviewRatio\":\"0.75\",\"autoFocus\":true,\"openFlash\":false,\"flashMode\":\"on\",\"autoWhiteBalance\":false,\"focusAreas\":[[0,0,0.2,0.3],[0.3,0.2,0.4,0.4]],\"needRenderFrame\":true,\"needCpuData\":false,\"needGpuData\":true,\"needCameraConfig\":true,\"zoomRatio\":\"1\",\"sceneModel\":\"-1\",\"pictureWidth\":\"1280\",\"pictureHeight\":\"720\",\"pictureFormat\":\"0\",\"pictureQuality\":\"80\",\"pixelFormat\":\"yuv\"}},\"arViewParam\":{\"needARView\":true,\"arViewLeft\":0,\"arViewTop\":0,\"arViewWidth\":-1,\"arViewHeight\":-1}}";
            JSONObject bizParamJSON = JSON.parseObject(bizParam);
            JSONObject objectJSONObject = bizParamJSON.getJSONArray("graphParams").getJSONObject(0);
            // The graph asset is embedded as Base64 text; flag 0 is Base64.DEFAULT, which wraps
            // lines.
            byte[] bytes = FileUtils.readBytesFromAssets(getResources().getAssets(), "simplest_graph.graph");
            byte[] base64 = Base64.encode(bytes, 0);
            objectJSONObject.put("graphContent", new String(base64, StandardCharsets.UTF_8));
            objectJSONObject.put("graphType", "simple_graph");
            JSONObject jsonObject = new JSONObject();
            // Wraps the config in the same apiName/apiParam shape that onAction receives from the
            // page.
            jsonObject.put("apiName", "setupOrUpdateAREngine");
            jsonObject.put("apiParam", bizParamJSON);
            GeneralCallback generalCallback = new GeneralCallback();
            generalCallback.setResultSender(new IResultSender() {
                @Override
                public void sendResult(boolean success, JSONObject params) {
                    // Ignores success, so the page loads even when engine setup fails. The
                    // duration counts from the stamp taken at the start of initARSimplestGraph.
                    mSimpleGraphStartDuration = System.currentTimeMillis() - mSimpleGraphStartStartLoadingTime;
                    loadContentUrl();
                }
            });
            mARTryJSFlowForMiniApp.onReceivedMessage("applyEffect", jsonObject, generalCallback);
            // The web view is created after the message is sent. On the main thread, the posted
            // load still runs after this, even if the callback fired synchronously.
            initWebView();
        } catch (Throwable th) {
            initWebView();
            loadContentUrl();
        }
    }
}
