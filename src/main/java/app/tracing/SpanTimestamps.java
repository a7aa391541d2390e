/*
 * Shared static helpers that the page span helper classes inherit. Each one stamps a span with the
 * current time or with given values, as long tags or baggage, and does nothing for a null span.
 */
package app.tracing;

import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.opentracing.api.tag.LongTag;

public class SpanTimestamps {

    //开始发请求时候，记录
    public static void markPreRequestStart(FalcoBusinessSpan span) {
        if (span != null) {
            new LongTag("preRequestStart").set(span, System.currentTimeMillis());
        }
    }

    public static void markNormalRequest(FalcoBusinessSpan span, String info) {
        if (span != null) {
            new LongTag("normalRequestStamp").set(span, System.currentTimeMillis());
            span.setBaggageItem("info", info);
        }
    }

    public static void setZeroTime(FalcoBusinessSpan span) {
        if (span != null) {
            // Stored as baggage text rather than a long tag, holding the start time in
            // milliseconds.
            span.setBaggageItem("zeroTime", String.valueOf(System.currentTimeMillis()));
        }
    }

    public static void recordApmTimes(FalcoBusinessSpan span, long calculatedTimestamp, long apm) {
        if (span != null) {
            new LongTag("apmCalculateEnd").set(span, calculatedTimestamp);
            new LongTag("apm").set(span, apm);
        }
    }
}
