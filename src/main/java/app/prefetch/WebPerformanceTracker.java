/*
 * Collects timing for one web page load and reports it. The markPhase methods record native phase
 * timestamps, each only the first time it is called. collectTiming reads window.performance.timing
 * from the page once; its callback stores the parsed H5Timing, sends the single UT report, then
 * sends merged native and H5 timings to the preload tracker under whichever report keys are set. A
 * one-second delayed task sends the UT report even when the page callback never arrives, in which
 * case the later callback no longer sends it again.
 */
package app.prefetch;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.json.TimedJson;
import app.log.KLog;
import app.log2.ErrorReporter;
import app.preload2.KLPreLoadTracker;
import app.util.StringHelper;

import com.quanoto.klweb.nsr.model.H5Timing;
import com.quanoto.klweb.nsr.model.NativeTiming;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class WebPerformanceTracker {
    public NativeTiming nativeTiming = new NativeTiming();
    public H5Timing h5Timing = new H5Timing();

    public String startUrl;
    public String urlIndex;
    public String secondaryReportKey;
    public String primaryReportKey;

    /**
     * Set by collectTiming so the script is evaluated only once per tracker.
     */
    public volatile boolean timingScriptInjected;
    /**
     * Set by sendUtReport; after it is true, later calls return without reporting.
     */
    public volatile boolean utReported;

    private void reportH5Timing(String json) {
        if (StringHelper.isNotEmpty(json) && json.length() > 2) {
            // The callback value is a quoted string literal, so the code drops its first and last
            // characters and turns \" back into "; for example "{\"a\":1}" becomes {"a":1}. Values
            // of two characters or fewer are skipped and the previous h5Timing is kept.
            String js = json.substring(1, json.length() - 1);
            String unescaped = js.replaceAll("\\\\\"", "\"");
            h5Timing = TimedJson.parseBean(unescaped, H5Timing.class);
        }
        // H5Timing 上报 UT
        sendUtReport();

        try {
            // Native timing keys are added after H5 keys, so a key present in both takes the
            // native value.
            Map<String, Object> tagRecyclePerformance = new HashMap<>(10, 1.0f);
            if (h5Timing != null) {
                Map<String, Object> pTags = TimedJson.parseJsonObject(TimedJson.toJsonString(h5Timing));
                tagRecyclePerformance.putAll(pTags);
            }

            if (nativeTiming != null) {
                Map<String, Object> pTags = TimedJson.parseJsonObject(TimedJson.toJsonString(nativeTiming));
                tagRecyclePerformance.putAll(pTags);
            }

            if (!TextUtils.isEmpty(primaryReportKey)) {
                KLog.infoFormatted("KLWeb", "WV_PreLoad", "send H5 performance ---> %s", h5Timing);
                // The primary and secondary keys are reported independently with different codes,
                // so both may be sent for one load.
                KLPreLoadTracker.trackPerformance(null, KLPreLoadTracker.CODE_RECYCLE, String.valueOf(System.currentTimeMillis()), primaryReportKey, tagRecyclePerformance, startUrl);
            }

            if (!TextUtils.isEmpty(secondaryReportKey)) {
                KLog.infoFormatted("KLWeb", "WV_PreLoad", "send H5 performance ---> %s", h5Timing);
                KLPreLoadTracker.trackPerformance(null, KLPreLoadTracker.CODE_POOL_MISS, String.valueOf(System.currentTimeMillis()), secondaryReportKey, tagRecyclePerformance, startUrl);
            }
        } catch (Exception e) {
            KLog.errorFormatted("KLWeb", "WV_PreLoad", "prefetch error %s", e.getMessage());
        }
    }

    public void collectTiming(WebView view) {
        if(timingScriptInjected){
            return;
        }
        timingScriptInjected = true;

        // The callback runs later, on the WebView's own schedule.
        view.evaluateJavascript("JSON.stringify(window.performance.timing)", json -> this.reportH5Timing(json));
        // The plain Handler constructor uses the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(() -> this.reportUtTask(), 1000);
    }

    public void markPhaseFail() {
        // 0 means the phase has not been recorded yet; later calls keep the first timestamp.
        if (nativeTiming.getKLPhaseFail() == 0) {
            nativeTiming.setKLPhaseFail(System.currentTimeMillis());
        }
    }

    public void markPhaseInit() {
        if (nativeTiming.getKLPhaseInit() == 0) {
            nativeTiming.setKLPhaseInit(System.currentTimeMillis());
        }
    }

    public void markPhasePageAppear() {
        if (nativeTiming.getKLPhasePageAppear() == 0) {
            nativeTiming.setKLPhasePageAppear(System.currentTimeMillis());
        }
    }

    public void markPhasePageDisappear() {
        if (nativeTiming.getKLPhasePageDisAppear() == 0) {
            nativeTiming.setKLPhasePageDisAppear(System.currentTimeMillis());
        }
    }

    public void markPhaseStart() {
        if (nativeTiming.getKLPhaseStart() == 0) {
            nativeTiming.setKLPhaseStart(System.currentTimeMillis());
        }
    }

    public void markPhaseSucc() {
        if (nativeTiming.getKLPhaseSucc() == 0) {
            nativeTiming.setKLPhaseSucc(System.currentTimeMillis());
        }
    }

    // 延迟兜底上报，H5 性能数据未回调时也会上报一次
    private void reportUtTask() {
        // Only sends when the page callback has not already done so, as sendUtReport checks the
        // flag first.
        sendUtReport();
    }

    // 各阶段耗时直接上报 UT，只上报一次
    public final void sendUtReport() {
        if (utReported) {
            return;
        }
        utReported = true;

        try {
            UTResponseAction action = new UTResponseAction();
            // Start URL and URL index are URL-encoded before being added as UT keys.
            BaseAction.ActionBuilder actionBuilder = action.startBuild()
                    .buildUTPageName("klaweboptimize")
                    .buildUTBlock("report")
                    .builderUTPosition("webload")
                    .buildUTKey("KLStartUrl", Uri.encode(startUrl))
                    .buildUTKey("KLUrlIndex", Uri.encode(urlIndex));

            // Every field of both timing objects becomes a UT key, with each value converted to a
            // string.
            Map<String, Object> jsonObject = TimedJson.parseJsonObject(TimedJson.toJsonString(nativeTiming));
            for (Map.Entry<String, Object> job : jsonObject.entrySet()) {
                actionBuilder.buildUTKey(job.getKey(), String.valueOf(job.getValue()));
            }

            Map<String, Object> jsonObject2 = TimedJson.parseJsonObject(TimedJson.toJsonString(h5Timing));
            for (Map.Entry<String, Object> job : jsonObject2.entrySet()) {
                actionBuilder.buildUTKey(job.getKey(), String.valueOf(job.getValue()));
            }

            TrackHelper.trackAction(null, actionBuilder.commit());
            KLog.infoFormatted("KLWeb", "GlobalConfigUtils", "WebPerformance nativeTiming:%s h5Timing:%s", nativeTiming, h5Timing);
        } catch (Throwable t) {
            ErrorReporter.upload(t);
        }
    }
}
