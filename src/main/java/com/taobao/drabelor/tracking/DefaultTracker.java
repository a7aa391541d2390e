/*
 * Implements the Tracker send hooks with UTTracker and BizErrorReporter, both fetched once from
 * their singletons in the constructor. Device reports and events become custom hits carrying event
 * id 2201. Messages and throwables become BizErrorModule records with the current thread and the
 * throwable attached.
 */
package com.taobao.drabelor.tracking;

import com.taobao.taopai.tracking.Tracker;

import android.content.Context;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Map;

/**
 * Events go to the analytics tracker; messages and throwables go to the biz error reporter under
 * "DRABELOR_ERROR".
 */
public final class DefaultTracker extends Tracker {

    private final UTTracker tracker;
    private final BizErrorReporter reporter;

    public DefaultTracker() {
        this.reporter = BizErrorReporter.getInstance();
        this.tracker = UTAnalytics.getInstance().getDefaultTracker();
    }

    @Override
    public void guardedSendDeviceReport(String type, String content) {

        // Device reports are custom hits named DeviceReport on page Tixel2, carrying the type, the
        // content and a fixed SDK version property.
        Map<String,String> params = new UTHitBuilders.UTCustomHitBuilder("DeviceReport")
                .setEventPage("Tixel2")
                .setProperty("_field_event_id", "2201")
                .setProperty("type", type)
                .setProperty("sdk_version","6.16.3.23-tb")
                .setProperty("content", content)
                .build();
        tracker.send(params);
    }

    @Override
    public void guardedSendEvent(String event, String... params) throws Throwable {
        // The hit is built with a null name, and the event name is used as its page.
        UTHitBuilders.UTHitBuilder ut = new UTHitBuilders.UTCustomHitBuilder(null).setEventPage(event)
                .setProperty("_field_event_id", "2201");

        // params is read as key/value pairs: ("a","1","b","2") sets a=1 and b=2. An odd count
        // makes params[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            ut.setProperty(params[i], params[i + 1]);
        }

        tracker.send(ut.build());
    }

    @Override
    public void guardedSendMessage(String errorCode, String sErrorMessageDetail, Throwable throwable, String message) throws Throwable {
        BizErrorModule module = new BizErrorModule();
        // This method uses CONTENT aggregation and puts the error code in exceptionCode;
        // guardedSendThrowable uses STACK, puts its numeric code in exceptionId and puts its
        // message in exceptionCode.
        module.aggregationType = AggregationType.CONTENT;
        module.businessType = "DRABELOR_ERROR";
        module.exceptionCode = errorCode;
        module.exceptionId = sErrorMessageDetail;
        module.exceptionDetail = message;
        module.thread = Thread.currentThread();
        module.throwable = throwable;
        // The context comes from the SendService singleton, not from the caller.
        Context context = SendService.getInstance().context;
        reporter.send(context, module);
    }

    @Override
    public void guardedSendThrowable(int errorCode, Throwable throwable, String errorMessage, String errorMessageDetail) throws Throwable {
        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.STACK;
        module.businessType = "DRABELOR_ERROR";
        module.exceptionCode = errorMessage;
        // The int code is converted to a string, so 12 becomes "12".
        module.exceptionId = errorCode + "";
        module.exceptionDetail = errorMessageDetail;
        module.thread = Thread.currentThread();
        module.throwable = throwable;
        module.exceptionArg1 = null;
        Context context = SendService.getInstance().context;
        reporter.send(context, module);
    }
}
