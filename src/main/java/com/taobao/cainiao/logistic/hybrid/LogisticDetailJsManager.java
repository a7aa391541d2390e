/*
 * Downloads a JS bundle and builds a JSBridge on a JSI engine thread, then forwards package data
 * and button clicks to the JS methods of "dataSource". The JS side calls back through the @JSEvent
 * methods, which move onto the UI thread and either hand parsed data to the presenter or dispatch
 * on numeric action types. Calls made before the bridge exists wait in waitJsBridgeRunQueue, and
 * that queue is drained right after build() returns. If the download fails, or the engine reports
 * JSI_INIT_FAIL, or JS throws before the first data update, jsiInitFail is set and
 * generateLogisticsData sends data down the presenter's native path instead. initJsBridge is the
 * only place that creates the bridge, so queued tasks run only after it succeeds; destroy releases
 * the bridge.
 */
package com.taobao.cainiao.logistic.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.JSBridge;
import com.milavan.bifrost.jsbridge.annotation.JSEvent;
import com.milavan.bifrost.jsbridge.dataStructure.ContextLog;
import com.milavan.bifrost.jsbridge.downLoadManager.DownloadManager;
import com.milavan.bifrost.jsbridge.jsinterface.callback.NaitveCallback;
import com.taobao.cainiao.JSBridgeService;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.JSBaseResponse;
import com.taobao.cainiao.logistic.hybrid.model.LogisticDetailJSDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailEntryParam;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailActivityPresenter;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.EnvironmentSupport;
import com.taobao.cainiao.util.SharedPreUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LogisticDetailJsManager implements IMTOPDataObject, LogisticDetailJsName {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Business type passed with crash reports raised by early JS exceptions in jsExceptionHandler.
     */
    private final String MOTU_CRASH_JS_BIZ_TYPE = "CNLD_BFF_SERVICE_ERROR";
    private final LogisticDetailActivityPresenter mPresent;
    private final Context mContext;
    /**
     * Written in the download callback and read by executeTask and the queued tasks; volatile
     * makes the new reference visible across threads.
     */
    private volatile JSBridge mJsBridge;
    /**
     * Set true by the init-complete callback even when isSuccess is false; destroy does not reset
     * it.
     */
    private boolean initComplete;
    /**
     * Holds tasks that need the bridge object; LinkedBlockingQueue keeps offer and poll
     * thread-safe when callers and the download callback run on different threads.
     */
    private Queue<Runnable> waitJsBridgeRunQueue = new LinkedBlockingQueue();
    /**
     * Holds tasks that need engine init to finish; only the init-complete callback drains it.
     */
    private Queue<Runnable> waitInitCompleteRunQueue = new LinkedBlockingQueue();
    private final Map<String, Object> mArgs;
    /**
     * Becomes true on the first logisticsDataUpdate from JS; after that, JS exceptions are counted
     * but no longer trigger the native degrade. destroy resets it.
     */
    private boolean mDataUpdateFirst = false;
    /**
     * Set by a failed download, by JSI_INIT_FAIL, or by a JS exception before the first data
     * update; only generateLogisticsData reads it.
     */
    private boolean jsiInitFail = false;
    private final JSBridgeService jsBridgeService;

    public LogisticDetailJsManager(Context context, Map<String, Object> mArgs, LogisticDetailActivityPresenter mPresent) {
        this.mContext = context;
        this.mArgs = mArgs;
        this.mPresent = mPresent;
        // The service lookup may return null; initJsBridge checks for that before reading .so
        // paths.
        this.jsBridgeService = (JSBridgeService) CNServiceManager.getInstance().findServiceByInterface(JSBridgeService.class.getName());
    }

    /**
     * Parses eventMark as an int, and non-numeric input becomes 0 and is ignored, as is a missing
     * package. For example "2001" calls DoRequestAuthCode with the current package and "1000"
     * calls goodsPictureGoTrade; any other number does nothing.
     */
    private void handlerDegradeLogisticsActionEventDispatch(String eventMark) {
        int jsType;
        try {
            jsType = Integer.parseInt(eventMark);
        } catch (Exception ex) {
            jsType = 0;
        }
        LogisticsPackageDO logisticsPackageDO = LogisticDetailDataManager.getPackageData();
        if (jsType == 0 || logisticsPackageDO == null) {
            return;
        }
        switch (jsType) {
            case 1000: {
                JsEventManager.goodsPictureGoTrade(mContext, logisticsPackageDO);
                break;
            }
            case 2001: {
                JsEventManager.DoRequestAuthCode(mContext, logisticsPackageDO);
                break;
            }
        }
    }

    /**
     * The payload's data field is a JSON string such as {"actionType":"101","modelData":{...}}.
     * actionType picks the JsEventManager call, and modelData is passed along with the current
     * package. Missing keys raise JSONException, which is logged and ignored.
     */
    private void handlerLogisticsActionEventDispatch(String data) {
        LogisticsPackageDO logisticsPackageDO = LogisticDetailDataManager.getPackageData();
        try {
            JSBaseResponse response = JsParamParserUtils.parseObject(data, JSBaseResponse.class);
            if (response != null && !TextUtils.isEmpty(response.data)) {
                JSONObject jsobj = new JSONObject(response.data);
                String actionType = jsobj.getString("actionType");
                JSONObject modelJsData = jsobj.getJSONObject("modelData");
                int jsType = Integer.parseInt(actionType);
                switch (jsType) {
                    case 2001: {
                        JsEventManager.afterRequestAuthCode(mContext, logisticsPackageDO, modelJsData);
                        break;
                    }
                    case 101: {
                        JsEventManager.share(mContext, logisticsPackageDO, modelJsData);
                        break;
                    }
                    case 104: {
                        JsEventManager.showFeedBackDialog(mContext, logisticsPackageDO, modelJsData);
                        break;
                    }
                    case 103: {
                        JsEventManager.pickUpByScan(mContext, logisticsPackageDO, modelJsData);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The data is wrapped twice: the outer JSBaseResponse.data holds another JSBaseResponse, and
     * its data holds the LogisticDetailJSDO. If either layer is empty, the code logs the raw
     * input, records json_fail (outer) or json_fail_detail (inner), and passes null to the
     * presenter.
     */
    private void handlerLogisticsDataUpdate(String data) {
        JSBaseResponse jsBaseResponse = JsParamParserUtils.parseObject(data, JSBaseResponse.class);
        if (jsBaseResponse != null && !TextUtils.isEmpty(jsBaseResponse.data)) {
            JSBaseResponse jsBaseResponse11 = JsParamParserUtils.parseObject(jsBaseResponse.data, JSBaseResponse.class);
            if (jsBaseResponse11 != null && !TextUtils.isEmpty(jsBaseResponse11.data)) {
                LogisticDetailJSDO jsData = JsParamParserUtils.parseObject(jsBaseResponse11.data, LogisticDetailJSDO.class);
                if (mPresent != null) {
                    mPresent.handlerJSData(jsData);
                }
            } else {
                LogisticLog.e("logistic_detail_tag", "handlerLogisticsDataUpdate handlerJSData response：" + data);
                MilavanStatistics.ctrlShow("Page_CNMailDetail", "json_fail_detail");
                mPresent.handlerJSData(null);
            }
        } else {
            LogisticLog.e("logistic_detail_tag", "handlerLogisticsDataUpdate handlerJSData：" + data);
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "json_fail");
            mPresent.handlerJSData(null);
        }
    }

    /**
     * data carries {"type":...}: "1" refreshes the container at once, "2" only asks it to refresh
     * on next resume, and other values are ignored.
     */
    private void handlerLogisticsDetailReloadData(String data) {
        try {
            JSBaseResponse response = JsParamParserUtils.parseObject(data, JSBaseResponse.class);
            if (response == null || TextUtils.isEmpty(response.data)) {
                return;
            }

            JSONObject jsobj = new JSONObject(response.data);
            String type = jsobj.getString("type");
            if (String.valueOf(1).equals(type)) {
                ContainerServiceManager.getInstance().onRefresh();
            } else if (String.valueOf(2).equals(type)) {
                ContainerServiceManager.getInstance().needRefreshWhenResume();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (mJsBridge != null) {
            // After this, executeTask queues again instead of running inline; the two queues and
            // initComplete are left as they are.
            mJsBridge.distory();
            mJsBridge = null;
        }
        mDataUpdateFirst = false;
    }

    /**
     * Runs the task inline once the bridge exists; otherwise queues it. The second null check
     * covers a bridge set between the first check and the offer, when the drain loop in
     * initJsBridge may already have finished. The caller then drains the queue itself so the task
     * is not stranded.
     */
    public void executeTask(Runnable runnable) {
        if (mJsBridge != null) {
            runnable.run();
        } else {
            waitJsBridgeRunQueue.offer(runnable);
            if (mJsBridge != null) {
                Runnable queued;
                while ((queued = waitJsBridgeRunQueue.poll()) != null) {
                    queued.run();
                }
            }
        }
    }

    /**
     * Runs at once after engine init, otherwise waits for the init-complete callback to drain the
     * queue.
     */
    public void executeTaskWithInitComplate(Runnable runnable) {
        if (initComplete) {
            runnable.run();
        } else {
            waitInitCompleteRunQueue.offer(runnable);
        }
    }

    /**
     * With jsiInitFail already set, the package is stored natively (if non-null) and the page
     * switches to native. Otherwise nativeItem, the optional STANDARD_CARD_SERVICE as serviceItem,
     * and appName go to JS generatelogisticsData; the reply string is discarded.
     */
    public void generateLogisticsData(final LogisticsPackageDO nativeItem) {
        if (jsiInitFail) {
            if (nativeItem != null) {
                LogisticDetailDataManager.updateData(nativeItem);
            }
            jsiDegradeToNativeOnUIThread();
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                String appName = EnvironmentSupport.getInstance().getContainerType().toString();
                Map<String, Object> jsArgs = new HashMap<>();
                jsArgs.put("nativeItem", nativeItem);
                if (nativeItem != null && nativeItem.extPackageAttr != null) {
                    jsArgs.put("serviceItem", nativeItem.extPackageAttr.STANDARD_CARD_SERVICE);
                }
                jsArgs.put("appName", appName);
                // Checked again inside the task because destroy may clear the bridge after the
                // task was queued.
                if (mJsBridge == null) {
                    return;
                }
                mJsBridge.invokeJSAsyncMethod("dataSource", "generatelogisticsData", jsArgs, new NaitveCallback() {
                    @Override
                    public void invoke(String data) {
                    }
                });
            }
        });
    }

    public void initJsBridge() {
        // The log records the stored URL, or the local JS when the value is empty.
        String url = SharedPreUtils.getInstance().getStringStorage("logistic_detail_js_url_211");
        LogisticLog.i("logistic_detail_tag", "获取到js链接：" + (TextUtils.isEmpty(url) ? "本地js" : url));
        DownloadManager.downloadJSBundle(mContext, url, "logistic_detail_local_js_file_2_1_6_5a7b.js", new DownloadManager.DownloadCallback() {
            @Override
            public void downloadDetailErrorMsgHandler(String msg) {

            }

            @Override
            public void downloadCompleteHandler(boolean isSuccess, String filePath, String errorMsg) {
                // On a failed download no bridge is built: later data goes to native, and a page
                // whose data already waits in waitJsBridgeRunQueue switches to native now.
                if (!isSuccess) {
                    jsiInitFail = true;
                    if (!waitJsBridgeRunQueue.isEmpty()) {
                        jsiDegradeToNativeOnUIThread();
                    }
                    return;
                }
                // Both paths stay empty when the service is missing or throws; the error is only
                // logged.
                String webview_soPath = "";
                String jsi_soPath = "";

                try {
                    if (null != jsBridgeService) {
                        webview_soPath = jsBridgeService.getLibWebviewucSoPath(mContext);
                        jsi_soPath = jsBridgeService.getLibJsiSoPath(mContext);
                    }
                } catch (Exception e) {
                    Log.e("logistic_detail_tag", String.valueOf(e.getMessage()));
                }

                // The bridge runs the downloaded script, loads native modules from
                // LogisticJsHybrid, and routes JS events to this object's @JSEvent methods.
                mJsBridge = new JSBridge.JSBridgeBuilder(mContext.getApplicationContext())
                        .setExceptionHandler(new JSBridge.JSBridgeBuilder.ExceptionCallback() {
                            @Override
                            public void javaExceptionHandler(String message) {
                                // Only JSI_INIT_FAIL sets the degrade flag; any other Java-side
                                // message is just logged.
                                if (message.equals("JSI_INIT_FAIL")) {
                                    jsiInitFail = true;
                                    LogisticLog.e("logistic_detail_tag", "initFail：" + message);
                                    MilavanStatistics.ctrlShow("Page_CNMailDetail", "js_initfail");
                                }
                                LogisticLog.e("logistic_detail_tag", "javaExceptionHandler：" + message);
                            }

                            @Override
                            public void jsExceptionHandler(String message) {
                                LogisticLog.e("logistic_detail_tag", "exception：" + message);
                                // A JS exception before any data update means the page has no data
                                // yet, so it marks the engine failed and files a crash report;
                                // later exceptions are only counted.
                                if (!mDataUpdateFirst) {
                                    jsiInitFail = true;
                                    MilavanStatistics.ctrlShow("Page_CNMailDetail", "js_exception_degrade");
                                    LogisticLog.reportCrash(mContext.getApplicationContext(), MOTU_CRASH_JS_BIZ_TYPE, new Exception("js_exception:" + message));
                                }
                                MilavanStatistics.ctrlShow("Page_CNMailDetail", "js_exception");
                            }

                            @Override
                            public void jsLogHandler(String message) {
                                LogisticLog.e("logistic_detail_tag", message);
                            }
                        })
                        //模板js地址
                        .setScript(filePath)
                        .setSoPaths(webview_soPath, jsi_soPath)
                        .setEngineType(JSBridge.JSEngineType.JSI)
                        .setThreadName("LogisticDetailJsThread")
                        .addHybridManager(new LogisticJsHybrid())
                        .setEventHandler(LogisticDetailJsManager.this)
                        .setErrorHandler(new JSBridge.JSBridgeBuilder.ErrorHandler() {
                            @Override
                            public void logHandler(ContextLog contextLog) {
                            }
                        }).setInitCompleteListener(new JSBridge.JSBridgeBuilder.InitCompleteListener() {
                            @Override
                            public void initCompleteHandler(boolean isSuccess) {
                                // Set before draining so a task that calls
                                // executeTaskWithInitComplate runs inline instead of being queued
                                // behind the loop.
                                initComplete = true;
                                while (waitInitCompleteRunQueue.peek() != null) {
                                    Runnable runnable = waitInitCompleteRunQueue.poll();
                                    // poll can still return null if another thread emptied the
                                    // queue after peek.
                                    if (runnable == null) {
                                        continue;
                                    } else {
                                        runnable.run();
                                    }
                                }
                            }
                        })
                        //容器上下文
                        .setContainerContext(mContext)
                        .setBusinessClass(null)
                        .build();

                // Drains tasks queued before build finished; they run on this callback's thread,
                // in the order they were offered.
                while (waitJsBridgeRunQueue.peek() != null) {
                    Runnable runnable = waitJsBridgeRunQueue.poll();
                    if (runnable == null) {
                        continue;
                    } else {
                        runnable.run();
                    }
                }
            }
        });
    }

    /**
     * The presenter's degrade is always posted to the UI thread, so this can be called from the
     * download or JS callbacks.
     */
    public void jsiDegradeToNativeOnUIThread() {
        LogisticLog.e("logistic_detail_tag", "jsiDegradeToNativeOnUIThread");
        LogisticDetailUIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresent.jsiDegradeToNative();
            }
        });
    }

    @JSEvent
    public void logisticsDataUpdate(final String param) {
        LogisticLog.i("logistic_detail_tag", "logisticsDataUpdate：" + param);
        // Set before posting to the UI thread, so a JS exception raised right after this no longer
        // counts as an early failure.
        mDataUpdateFirst = true;
        LogisticDetailUIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogisticLog.e("logistic_detail_tag", "runOnUiThread：");
                handlerLogisticsDataUpdate(param);
            }
        });
    }

    /**
     * 通过eventMark降级处理打点
     */
    public void packageButtonClick(final String eventMark) {
        // Degraded marks are handled only natively. Mark "1000" also calls goodsPictureGoTrade
        // natively right away, and is still forwarded to JS modelButtonClick.
        if (LogisticDetailDataManager.isDegrade(eventMark)) {
            handlerDegradeLogisticsActionEventDispatch(eventMark);
            return;
        }
        if (String.valueOf(1000).equals(eventMark))
        {
            JsEventManager.goodsPictureGoTrade(mContext, LogisticDetailDataManager.getPackageData());
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> jsArgs = new HashMap<>();
                jsArgs.put("eventMark", eventMark);
                if (mJsBridge == null) {
                    return;
                }
                mJsBridge.invokeJSAsyncMethod("dataSource", "modelButtonClick", jsArgs, new NaitveCallback() {
                    @Override
                    public void invoke(String data) {
                    }
                });
            }
        });
    }

    /**
     * eventMark降级处理打点，处理http&&https直接跳转
     */
    public void packageButtonClickDegradeOpenUrl(final String eventMark, Boolean shouldToLogin, Boolean shouldToLoginParams) {
        // Non-degraded marks go through the normal JS path. Degraded http/https links open the
        // mark itself as the URL.
        if (TextUtils.isEmpty(eventMark)) {
            return;
        }
        // Empty marks were already dropped above, so isDegrade never sees an empty string here.
        if (!LogisticDetailDataManager.isDegrade(eventMark)) {
            packageButtonClick(eventMark);
            return;
        }
        if (eventMark.startsWith("http://") || eventMark.startsWith("https://")) {
            JsEventManager.openURL(mContext, eventMark, shouldToLogin, shouldToLoginParams);
        } else {
            handlerDegradeLogisticsActionEventDispatch(eventMark);
        }
    }

    @JSEvent
    public void LogisticsActionEventDispatch(final String param) {
        // JS events arrive off the UI thread, so handling is posted to it before touching views or
        // the presenter.
        LogisticDetailUIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlerLogisticsActionEventDispatch(param);
            }
        });
    }

    @JSEvent
    public void LogisticsDetailReloadData(final String param) {
        LogisticDetailUIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlerLogisticsDetailReloadData(param);
            }
        });
    }

    /**
     * Returns null before a successful download and after destroy.
     */
    public JSBridge getJsBridge() {
        return mJsBridge;
    }

    /**
     * Does not check jsiInitFail: without a bridge, the task waits in waitJsBridgeRunQueue. When
     * it runs, it sends the reload flag, entry params, package and appName to JS
     * updatelogisticsData and discards the reply.
     */
    public void updateLogisticsData(final boolean forceReload, final LogisticDetailEntryParam businessData, final LogisticsPackageDO nativeItem, final String closeTimeCheck) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> jsArgs = new HashMap<>();
                jsArgs.put("forceReload", forceReload);
                jsArgs.put("businessData", businessData);
                jsArgs.put("nativeItem", nativeItem);
                jsArgs.put("closeTimeCheck", true);
                jsArgs.put("appName", EnvironmentSupport.getInstance().getContainerType().toString());
                if (mJsBridge == null) {
                    return;
                }
                mJsBridge.invokeJSAsyncMethod("dataSource", "updatelogisticsData", jsArgs, new NaitveCallback() {
                    @Override
                    public void invoke(String data) {
                    }
                });
            }
        });
    }

}
