/*
 * Base for page and module trackers: it holds the page name and spm, the default UT tracker and
 * the business error reporter. Each public send method wraps a private guarded method in a
 * catch-all, so reporting failures never reach the caller. The hit-builder methods return builders
 * already filled with page, spm and the static biz_scene, for the caller to finish and send.
 * Messages and throwables go to the error reporter under DRABELOR_ERROR, grouped by content and by
 * stack respectively, while failure alarms go to AppMonitor.
 */
package com.taobao.taopai.business.ut;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.CT;
import com.taobao.taopai.logging.Log;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.concurrent.Callable;

public abstract class Tracker {
    /**
     * Default UT tracker, fetched once at construction and used by guardedSendEvent.
     */
    protected final UTTracker tracker;

    /**
     * Null when getting the reporter threw during construction; message sending then returns
     * early.
     */
    private final BizErrorReporter reporter;

    protected final String page;

    protected final String spm;

    /**
     * Static, so a value set from any tracker appears on every control hit built later. Builders
     * created earlier keep the value they copied.
     */
    public static String biz_scene="";

    public Tracker(String page, String spm) {
        this.page = page;
        this.spm = spm;
        this.tracker = UTAnalytics.getInstance().getDefaultTracker();
        this.reporter = getReporterInstanceSafe();
    }

    /**
     * Copies each query parameter of jump onto the builder as a property. A null jump does
     * nothing, and a query of from=home&id=3 sets from and id. A key repeated in the query
     * contributes only the value getQueryParameter returns.
     */
    public static void addQueryParameters(UTHitBuilders.UTHitBuilder builder, String jump) {
        if (jump == null) return;
        Uri uri = Uri.parse(jump);
        if (uri == null) return;
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            builder.setProperty(key, value);
        }
    }

    /**
     * arguments is read as key/value pairs, so ("a","1","b","2") sets a=1 and b=2. An odd count
     * throws on the last index; sendEvent swallows that and the event is dropped.
     */
    private void guardedSendEvent(String eventId, String... arguments) throws Throwable {
        // The name passed in becomes the event page, while the builder's own event id is null and
        // the event id property is fixed at "2201".
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(null)
                .setEventPage(eventId)
                .setProperty("_field_event_id", "2201");
        for (int i = 0; i < arguments.length; i += 2) {
            builder.setProperty(arguments[i + 0], arguments[i + 1]);
        }
        tracker.send(builder.build());
    }

    private void guardedSendActionBegin(String key)throws Throwable{

    }

    private void guardedSendActionEnd(String key)throws Throwable{

    }

    private void guardedSendActionEnd(String key,Throwable throwable)throws Throwable{

    }

    public final void sendActionBegin(String key) {
        try {
            guardedSendActionBegin(key);
        } catch (Throwable ignored) {
        }
    }

    public final void sendActionEnd(String key) {
        try {
            guardedSendActionEnd(key);
        } catch (Throwable ignored) {
        }
    }

    public final void sendActionEnd(String key, Throwable t) {
        try {
            guardedSendActionEnd(key, t);
        } catch (Throwable ignored) {}
    }

    /**
     * Skips silently when no reporter exists. code becomes the exception code and subCode the
     * exception id, grouped by content so that reports with the same text are merged.
     */
    private void guardedSendMessage(String code, String subCode, Throwable t, String detail) throws Throwable {
        if (null == reporter) {
            return;
        }
        BizErrorModule bizErrorModule = new BizErrorModule();
        bizErrorModule.aggregationType = AggregationType.CONTENT;
        bizErrorModule.businessType = "DRABELOR_ERROR";
        bizErrorModule.exceptionCode = code;
        bizErrorModule.exceptionId = subCode;
        bizErrorModule.exceptionDetail = detail;
        bizErrorModule.thread = Thread.currentThread();
        bizErrorModule.throwable = t;

        Context context = SendService.getInstance().context;
        reporter.send(context, bizErrorModule);
    }

    /**
     * Unlike guardedSendMessage this does not check for a null reporter; the resulting exception
     * is swallowed by sendError, so nothing is sent. Reports are grouped by stack, with errno as
     * the id and msg as the code.
     */
    private void guardedSendThrowable(int errno, Throwable t, String msg, String detail) throws Throwable {
        BizErrorModule bizErrorModule = new BizErrorModule();
        bizErrorModule.aggregationType = AggregationType.STACK;
        bizErrorModule.businessType = "DRABELOR_ERROR";
        bizErrorModule.exceptionCode = msg;
        bizErrorModule.exceptionId = errno + "";
        bizErrorModule.exceptionDetail = detail;
        bizErrorModule.thread = Thread.currentThread();
        bizErrorModule.throwable = t;
        bizErrorModule.exceptionArg1 = null;

        Context context = SendService.getInstance().context;
        reporter.send(context, bizErrorModule);
    }

    /**
     * Control name becomes CT.Button's name(), a '-' and controlName, all under this tracker's
     * page.
     */
    public UTHitBuilders.UTHitBuilder onButtonHit(String controlName) {
        return onControlHit(CT.Button, controlName);
    }

    /**
     * Uses controlName as given, with no CT prefix, unlike the two-argument overload.
     */
    public final UTHitBuilders.UTHitBuilder onControlHit(String controlName) {
        return new UTHitBuilders.UTControlHitBuilder(page, controlName)
                .setProperty("spm-cnt", spm)
                .setProperty("biz_scene",biz_scene);
    }

    public UTHitBuilders.UTHitBuilder onControlHit(CT buttonHit, String type) {
        return new UTHitBuilders.UTControlHitBuilder(page, buttonHit.name() + '-' + type)
                .setProperty("spm-cnt", spm)
                .setProperty("biz_scene",biz_scene);
    }

    /**
     * Exposure builders carry page, spm and the fixed event id, but no biz_scene, unlike the
     * control-hit builders.
     */
    public UTHitBuilders.UTHitBuilder onExposure(String eventId) {
        return new UTHitBuilders.UTCustomHitBuilder(eventId)
                .setEventPage(page)
                .setProperty("_field_event_id", "2201")
                .setProperty("spm-cnt", spm);
    }

    /**
     * Error number defaults to 0 in the one-argument form, with msg and detail null in both forms.
     */
    public final void sendError(int errNo, Throwable t) {
        sendError(errNo, t, null, null);
    }

    public final void sendError(Throwable t) {
        sendError(0, t, null,null);
    }

    public final void sendError(int errNo, Throwable t, String msg, String detail) {
        try {
            guardedSendThrowable(errNo, t, msg, detail);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 将UT的数据转发到失败报警码
     */
    public void sendFailureAlarm(String errCode, String code, String msg, String detail) {
        // Always filed under the Page_DrabeLor module, whatever this tracker's page is.
        AppMonitor.Alarm.commitFail("Page_DrabeLor", errCode, code, msg, detail);
    }

    /**
     * msg is a String.format pattern. If formatting throws, the detail stays "ERROR_DETAIL_GEN"
     * and the formatting exception replaces t as the throwable reported.
     */
    public final void sendMessage(@ErrorCode String errCode, String code, Throwable t, String msg, Object... args) {
        String detail = "ERROR_DETAIL_GEN";
        try {
            detail = String.format(msg, args);
        } catch(Throwable ex) {
            t = ex;
        }

        if(detail == null) detail = "";
        // The detail is logged locally before reporting, so it appears in the log even when the
        // reporter is missing.
        Log.e("", detail, t);

        sendMessage(errCode, code, t, detail);
    }

    public final void sendMessage(@ErrorCode String errCode, String code, String msg, Object... args) {

        sendMessage(errCode, code, null, msg, args);
    }

    /**
     * Callable form: the detail is produced only here. An exception from the callable replaces t,
     * and a null result is sent as an empty string.
     */
    public final void sendMessage(@ErrorCode String errCode, String code, Throwable t, Callable<String> c) {
        String detail = "ERROR_DETAIL_GEN";
        try {
            detail = c.call();
        } catch(Throwable ex) {
            t = ex;
        }

        if(detail == null) detail = "";
        Log.e("", detail, t);

        sendMessage(errCode, code, t, detail);
    }

    public final void sendMessage(@ErrorCode String errCode, String code, Callable<String> c) {

        sendMessage(errCode, code, null, c);
    }

    /**
     * Every sendMessage overload ends here; any failure in building or sending the report is
     * discarded.
     */
    public final void sendMessage(@ErrorCode String errCode, String code, Throwable t, String msg) {
        try {
            guardedSendMessage(errCode, code, t, msg);
        } catch (Throwable ignored) {
        }
    }

    public final void sendMessage(@ErrorCode String errCode, String code, Throwable t) {

        // The (String) cast is needed because a bare null would fit both the String and the
        // Callable overloads.
        sendMessage(errCode, code, t, (String) null);
    }

    public final void sendMessage(@ErrorCode String errCode, String code, String msg) {

        sendMessage(errCode, code, null, msg);
    }

    public final void sendMessage(@ErrorCode String errCode) {

        // The casts pick the four-argument String overload, so only the error code is reported.
        sendMessage(errCode, (String) null, (Throwable) null, (String) null);
    }

    public final void sendEvent(String eventPage, String... pairs) {
        try {
            guardedSendEvent(eventPage, pairs);
        } catch (Throwable ignored) {
        }
    }

    public static long now() {
        // Time since boot including deep sleep, not affected by wall-clock changes, so differences
        // between two calls give durations.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Any Throwable from getInstance, not only exceptions, results in null, which turns message
     * reporting off for this instance.
     */
    private static BizErrorReporter getReporterInstanceSafe() {
        try {
            return BizErrorReporter.getInstance();
        } catch (Throwable t) {
            return null;
        }
    }
}
