/*
 * Builds a WebView-based render environment in the background, ahead of need, so that a later page
 * can take over a WebView that is already loaded. preLoad checks the engine and the process, then
 * getRenderPreloadResource validates the in-memory appx package. It then either reuses a finished
 * result from PreloadScheduler or creates a WMLTRWebView on the main thread, waiting up to six
 * seconds for it. The custom WebView client serves the index page, the appx CSS/JS and the
 * template script from the package, a cache or bundled assets. Outcomes are reported through
 * onSuccess/onFailed with numeric error codes, timed by the startTime/endTime fields.
 */
package com.alibaba.triver.preload.impl.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.cache.NetworkResourceCache;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.VersionCompareUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply only getAppxJsResource and may override getRenderType. Every failure path
 * calls onFailed with a distinct code (1–8, or 100 by default), so the monitoring data shows which
 * step stopped the preload.
 */
public abstract class WVRenderPreLoadJob implements IPreloadJob<RenderPreloadResource>, PreloadPointCallback {

    /**
     * Zero until setStartTime is called. getCostTime subtracts it, so a missing start yields an
     * absolute time rather than a duration.
     */
    private long startTime = 0;

    /**
     * Filled lazily by the first getCostTime call and then kept, so later calls report the same
     * cost.
     */
    private long endTime = 0;

    static {
        ReportUtil.addClassCallTime(-1549518065);
        ReportUtil.addClassCallTime(-1713870153);
        ReportUtil.addClassCallTime(792224122);
    }

    /**
     * A mutable holder, so the main-thread Runnable can pass its failure code back to the waiting
     * thread. An anonymous class can only capture effectively final locals.
     */
    private static class ErrorCodeWrap{
        static {
            ReportUtil.addClassCallTime(-740187894);
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * 100 is what onFailed receives when the WebView is still null after the wait but the task
         * never set a code, for example because it had not run yet.
         */
        private int code = 100;
    }

    /**
     * Run in idle thread, used to preload data.
     */
    @Override
    @PreloadThreadType(ExecutorType.IDLE)
    @RunningAfterAppxJob(true)
    public RenderPreloadResource preLoad(Map<String, Object> param, PreloadScheduler.PointType pointType) {
        RVLogger.e("WVRenderPreLoadJob preload start");
        // Engine readiness is checked in one of two ways, chosen by a remote switch. Code 1 means
        // the UC JS engine is not initialised; code 2 means the UC SDK is unsupported.
        RenderPreloadResource o = null;
        try {
            if(TROrangeController.enableInitEngine()){
                if(Triver.isInitUCJSEngine() == false){
                    onFailed(getCostTime(),1);
                    return  o;
                }
            }else {
                if (!WVUCWebView.getUCSDKSupport()) {
                    onFailed(getCostTime(),2);
                    return o;
                }
            }
            // Processes whose name ends with "wml5" skip the preload silently, with no failure
            // report.
            if (isARProcess()) {
                RVLogger.e("WVRenderPreLoadJob", "current process is wml5 , do not open preload render");
                return o;
            }
        }catch (Throwable e){
          RVLogger.e("Render预启失败："+e.getMessage());
        }
        o = getRenderPreloadResource();
        return o;
    }

    /**
     * Returns the type of preload result.
     */
    @Override
    public Class<RenderPreloadResource> getResultClazz() {
        return RenderPreloadResource.class;
    }

    public RenderPreloadResource getRenderPreloadResource() {
        // A one-element array used as a mutable result slot.
        final RenderPreloadResource[] preloadResource = new RenderPreloadResource[1];
        TriverAppxResourcePackage appxPackage = AppxLoadUtils.getAppxPackageFromRAM();
        // Code 3 means no appx package is in memory; code 4 means its model is incomplete. Both
        // return before any WebView work.
        if (appxPackage == null) {
            RVLogger.w("WVRenderPreLoadJob", "Appx package not found in global!");
            onFailed(getCostTime(),3);
            return null;
        } else if (appxPackage.getAppModel() == null || appxPackage.getAppModel().getAppInfoModel() == null) {
            RVLogger.e("WVRenderPreLoadJob", "Appx pkg appModel or appInfoModel is null");
            onFailed(getCostTime(),4);
            return null;
        }
        String sdkVersion = appxPackage.getAppModel().getAppInfoModel().getDeveloperVersion();
        String appxVerison = appxPackage.getAppModel().getAppInfoModel().getVersion();
        RVLogger.d("WVRenderPreLoadJob", "Appx package already in global!");
        try {
            if (!VersionCompareUtils.aBiggerThanB(sdkVersion, "1.23.4.0")) {
                RVLogger.w("WVRenderPreLoadJob", "appx 不高于 1.23.4.0");
                onFailed(getCostTime(),5);
                return  null;
            }
        }catch (Throwable th){
            RVLogger.e("Render预启失败："+th.getMessage());
        }

        // WebView creation must run on the UI thread, while this method runs on an idle worker
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        try {
            // 预加载资源复用机制
            if (this instanceof BasicMiniAppRenderPreloadJob) {
                // getAndRemoveReadyResult removes the finished result it returns, so each ready
                // WebView is handed out only once. The basic subclass looks for its own resource
                // type; all other subclasses look for the base type.
                BasicMiniAppRenderPreloadResource resourceObj = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, BasicMiniAppRenderPreloadResource.class);
                if (resourceObj != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return resourceObj;
                }
            } else {
                RenderPreloadResource resourceObj = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, RenderPreloadResource.class);
                if (resourceObj != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return resourceObj;
                }
            }
        }catch (Throwable e){
            RVLogger.e("Render预启失败："+e.getMessage());
        }
        try {
            // Counted down once, either when the page finishes loading (onPageFinished) or on any
            // failure inside the task. It lets this thread block until the main thread is done.
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            // The node id is used both in the injected bridge token and in the returned resource,
            // so the two stay paired.
            final long nodeId = NodeInstance.generateNodeId();

            // Array slots so the anonymous Runnable can publish the WebView and the cancel flag to
            // this thread.
            final WMLTRWebView[] webview = new WMLTRWebView[1];

            final ErrorCodeWrap errorCodeWrap = new ErrorCodeWrap();
            final boolean[] cancelled = new boolean[1];
            final Runnable task = new Runnable() {
                @Override
                public synchronized void run() {
                    if (cancelled[0]) {
                        return;
                    }
                    try {
                        // Code 7 means no application context; the latch is still released so the
                        // caller does not wait the full timeout.
                        if(countDownLatch == null  || RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null){
                            webview[0] = null;
                            errorCodeWrap.setCode(7);
                            if(countDownLatch!=null){
                                countDownLatch.countDown();
                            }
                            return;
                        }
                        webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        // The client's onPageFinished releases the latch, and its interceptor
                        // supplies the page content from the appx package.
                        webview[0].setWebViewClient(getPreloadWebViewClient(appxPackage, countDownLatch));
                        webview[0].setPreload(true);

                        String injectionJS = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js");
                        // Example: with nodeId 42 the placeholder becomes "bridge_token_42". The
                        // bridge script is injected before the page loads, so it is in place by
                        // the time the page's own scripts run.
                        injectionJS = injectionJS.replace("{bridge_token}", "bridge_token_" + nodeId);

                        webview[0].injectJsEarly(injectionJS);
                        webview[0].loadUrl("https://hybrid.miniapp.taobao.com/index.html#pages/index/index");

                        // Stores the WebView's user agent plus the engine suffix in a static field
                        // on PreloadScheduler, where it can be read elsewhere.
                        PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();

                    } catch (Throwable e) {
                        // Code 8 covers any exception during setup. A half-built WebView is
                        // destroyed so it is not returned or leaked.
                        errorCodeWrap.setCode(8);
                        if (webview[0] != null) {
                            webview[0].destroy();
                            webview[0] = null;
                        }
                        if(countDownLatch!=null){
                            countDownLatch.countDown();
                        }
                    }
                }
            };
            handler.post(task);
            // The return value is ignored. After a timeout, a WebView that exists but has not
            // finished loading is still returned as a success, while a null one fails with the
            // recorded code.
            countDownLatch.await(6, TimeUnit.SECONDS);
            // Taking the task's lock also waits for a run that is already in progress to finish
            // before webview[0] is read.
            synchronized (task) {
                cancelled[0] = true;
            }


            if(webview[0] == null){
                onFailed(getCostTime(),errorCodeWrap.getCode());
                return  null;
            }else {
                preloadResource[0] = new RenderPreloadResource(webview[0], nodeId);
                preloadResource[0].setAppxDepolyVersion(appxVerison);
            }

        }catch (Throwable e){
            RVLogger.e("Render预启失败："+e.getMessage());
            // Falls back to the default code 100 when an unexpected error escapes the build.
            onFailed(getCostTime(),new ErrorCodeWrap().getCode());
            return null;
        }
        RVLogger.e("WVRenderPreLoadJob", "Render preload success");
        return preloadResource[0];
    }

    /**
     * Concatenates a then b. Example: lengths 3 and 2 give a new 5-byte array, with a at indexes
     * 0–2 and b at 3–4. If only one argument is non-null, that same array is returned rather than
     * a copy. Two nulls give an empty array.
     */
    public static byte[] mergeByteArray(byte[] a, byte[] b) {
        byte[] aa;
        if (a == null && b != null) {
            aa = b;
        } else if (b == null && a != null) {
            aa = a;
        } else if (a == null && b == null) {
            aa = new byte[0];
        } else {
            aa = new byte[a.length + b.length];
            System.arraycopy(a, 0, aa, 0, a.length);
            System.arraycopy(b, 0, aa, a.length, b.length);
        }

        return aa;
    }

    private WVUCWebViewClient getPreloadWebViewClient(final TriverAppxResourcePackage appxPackage, final CountDownLatch countDownLatch) {

        return new WVUCWebViewClient(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webresourcerequest) {

                WebResourceResponse webResourceResponse = null;

                // Returning null here and in the early branches leaves the request to the
                // WebView's normal loading.
                if(webresourcerequest == null || webresourcerequest.getUrl() == null || TextUtils.isEmpty(webresourcerequest.getUrl().toString())){
                    return  webResourceResponse;
                }

                String strUrl = webresourcerequest.getUrl().toString();
                InputStream mInputStream = null;

                // The branch order matters: any URL containing "index.js" is passed through before
                // the "templateSnapshot.js" test. So a URL containing both names is never served
                // from the template cache.
                if (strUrl.contains("index.js")) {
                    return webResourceResponse;
                } else if (strUrl.contains("templateSnapshot.js")) {
                    webResourceResponse = getTemplateJs();
                    return webResourceResponse;
                } else if(strUrl.equals("https://hybrid.miniapp.taobao.com/index.html#pages/index/index")){
                    try {
                        mInputStream =  getIndexHtmlInputStream(appxPackage);
                        if (mInputStream != null) {
                            webResourceResponse = new WebResourceResponse("text/html", "utf-8", mInputStream);
                            Map<String, String> responseHeaders = new HashMap<String, String>();
                            responseHeaders.put("Access-Control-Allow-Origin", "*");
                            responseHeaders.put("Cache-Control", "no-cache");
                            webResourceResponse.setResponseHeaders(responseHeaders);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    return webResourceResponse;
                }else if(strUrl.startsWith("https://appx/")){
                    if(strUrl.startsWith("https://appx/af-appx.min.css")){
                        mInputStream = getAppxCssResource(strUrl, appxPackage);
                        if(mInputStream != null){
                            webResourceResponse = new WebResourceResponse("text/css", "utf-8", mInputStream);
                        }
                    }else  if (strUrl.startsWith("https://appx/af-appx.min.js")) {
                        mInputStream = getAppxJsResource(strUrl, appxPackage);
                        if (mInputStream != null) {
                            webResourceResponse = new WebResourceResponse("application/javascript", "utf-8", mInputStream);
                        }
                    }
                }

                // Every locally served response gets the same permissive CORS and no-cache
                // headers.
                if (webResourceResponse != null) {
                    Map<String, String> responseHeaders = new HashMap<String, String>();
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    responseHeaders.put("Cache-Control", "no-cache");

                    webResourceResponse.setResponseHeaders(responseHeaders);
                    return webResourceResponse;
                } else {
                    return super.shouldInterceptRequest(view, webresourcerequest);
                }
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);

                RVLogger.e("WVRenderPreLoadJob", "onPageFinish : " + url);

                try {
                    if(countDownLatch != null){
                        countDownLatch.countDown();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Looks up a fixed key in the template file cache. On a miss, it downloads from the remotely
     * configured URL instead. The downloaded text is not written back to the cache here. With no
     * cache entry and no configured URL, it returns null.
     */
    public WebResourceResponse getTemplateJs() {
        String cachePath = "template_snapshot_js_file";
        String strContent = NetworkResourceCache.getInstance("tr_template_file_cache").getCache(cachePath);

        WebResourceResponse webResourceResponse = null;

        if (strContent == null) {
            String templateJsUrl = TROrangeController.getShopTemplateJsUrl();
            if (TextUtils.isEmpty(templateJsUrl)) {
                return webResourceResponse;
            }

            strContent = HttpDownloader.download(templateJsUrl);
        }

        if (strContent != null) {
            ByteArrayInputStream mInputStream = new ByteArrayInputStream(strContent.getBytes());
            webResourceResponse = new WebResourceResponse("application/javascript", "utf-8", mInputStream);

            Map<String, String> responseHeaders = new HashMap<String, String>();
            responseHeaders.put("Access-Control-Allow-Origin", "*");
            responseHeaders.put("Cache-Control", "no-cache");

            webResourceResponse.setResponseHeaders(responseHeaders);
        }

        return webResourceResponse;
    }

    /**
     * The full request URL, including any query, is used as the package lookup key. If the package
     * lacks it, the bundled af-appx.min.css asset is used. The result is null if that asset cannot
     * be opened.
     */
    public InputStream getAppxCssResource(String str, AppxResourcePackage appxPackage) {
        String assetName = "af-appx.min.css";
        InputStream inputStream = null;

        Resource resource = null;
        if (appxPackage != null) {
            final ResourceQuery request = new ResourceQuery(str);

            resource = appxPackage.get(request);
        }
        if (resource != null) {
            inputStream = resource.getStream();
        } else {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            try {
                AssetManager assetManager = context.getResources().getAssets();
                inputStream  = assetManager.open(assetName);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return inputStream;
    }



    protected boolean isARProcess() {
        String processName = ProcessUtils.getProcessName();
        return processName != null && processName.endsWith("wml5");
    }

    protected boolean isMainProcess() {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        boolean isMainProcess = Triver.isMainProcess(context);

        return isMainProcess;
    }



    /**
     * Prefers index.html from the appx package and falls back to the bundled index.html asset. The
     * fallback returns null when the asset cannot be opened.
     */
    public InputStream getIndexHtmlInputStream(TriverAppxResourcePackage appxPackage) {
        Resource resource = null;
        if (appxPackage != null) {
            final ResourceQuery request = new ResourceQuery("https://appx/index.html");

            resource = appxPackage.get(request);
        }
        if (resource != null) {
            return resource.getStream();
        } else {
            return getLocalIndexHtmlStream();
        }
    }

    private InputStream getLocalIndexHtmlStream() {

        InputStream mInputStream = null;
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            AssetManager assetManager = context.getResources().getAssets();
            mInputStream = assetManager.open("index.html");
        }catch (Exception e){
            e.printStackTrace();
        }
        return mInputStream;
    }

    /**
     * Each subclass decides where the appx JS bundle comes from. Returning null makes the
     * interceptor defer the request to the superclass handler.
     */
    public abstract InputStream getAppxJsResource(String str, AppxResourcePackage appxPackage);


    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The label used in both monitoring calls to tell render preload types apart; subclasses may
     * override it.
     */
    public String getRenderType(){
        return "WVRender";
    }

    public long getCostTime(){
        if(getEndTime() == 0) {
            setEndTime(System.currentTimeMillis());
        }
        long costTime = getEndTime() - getStartTime();
        return costTime;
    }

    //预启成功率
    @Override
    public void onSuccess(long costTime) {
        // Status is 1.0 on both paths; the boolean passed to commitTRiverPreloadPerf is what
        // separates success from failure.
        TriverLaunchPointer mTriverPreloadPointer = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(mTriverPreloadPointer, getRenderType(), true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render",getRenderType()+" render preload success , costTime = :"+costTime);
    }

    //预启失败率
    @Override
    public void onFailed(long costTime,int errorCode) {
        TriverLaunchPointer mTriverPreloadPointer = TriverLaunchPointer.build().setStatus(1.0).create();
        // The error code is passed to both the performance commit and the stage log, so each
        // failure path stays identifiable.
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(mTriverPreloadPointer, getRenderType(), false, costTime, errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render",getRenderType()+" render preload failed ,code =  "+errorCode);
    }
}
