/*
 * Tracks how search page data loads, using business spans held in a static map keyed by trace id.
 * startBusinessSpan starts a searchPage span, registers it and stamps zeroTime. SearchSpanHelper
 * finds the span again by id or by intent extra, tags parse and render times, and ends it as
 * finished, failed or cancelled, each of which removes it from the map.
 */
package app.tracing;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.opentracing.api.tag.LongTag;

import java.util.HashMap;
import java.util.Map;

import app.tracing.api.BusinessTracer;

/**
 * 监控search数据加载走向
 */
public class SearchTracer implements BusinessTracer {
    public static HashMap<String, FalcoBusinessSpan> spans = new HashMap<>();
    public static HashMap getSpans() {
        return spans;
    }
    @Override
    public String startBusinessSpan() {
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (tracer != null) {
            FalcoBusinessSpan span = tracer.buildSpan("searchPage", "statistic").startBusinessSpan();
            String id;
            // Only a span with a context and a non-empty trace id is stored and has its id
            // returned; every other case returns null.
            if (span.context() != null && !TextUtils.isEmpty(id = span.context().toTraceId())) {
                SearchSpanHelper.putSpan(id, span);
                SearchSpanHelper.setZeroTime(span);
                return id;
            }
        }
        return null;
    }

    public static class SearchSpanHelper extends SpanTimestamps {
        public static FalcoBusinessSpan getSpan(String id) {
            return (FalcoBusinessSpan) getSpans().get(id);
        }

        public static void putSpan(String id, FalcoBusinessSpan span) {
            getSpans().put(id, span);
        }
        /**
         * 从intent中获取span
         * @param intent
         * @return 找不到则返回null,找到就返回对应的标记span
         */
        public static FalcoBusinessSpan getSpanFromIntent(Intent intent) {
            if (intent == null) {
                return null;
            }
            // A missing or empty openTraceId extra yields null, and so does an id whose span was
            // already removed.
            String id = intent.getStringExtra("openTraceId");
            if (!TextUtils.isEmpty(id)) {
                return SearchSpanHelper.getSpan(id);
            }
            return null;
        }

        public static void removeSpan(FalcoBusinessSpan span) {
            if (span != null && span.context() != null) {
                getSpans().remove(span.context().toTraceId());
            }
        }

        /**
         * Null when the tracer or span is missing; otherwise the span context as string entries.
         */
        public static Map<String, String> toTraceMap(FalcoBusinessSpan span) {
            if (FalcoGlobalTracer.get() != null && span != null) {
                return FalcoGlobalTracer.get().injectContextToMap(span.context());
            }
            return null;
        }

        public static void markDataParseStart(FalcoBusinessSpan span, long timestamp) {
            if (span != null) {
                // A timestamp of 0 means now, so 0 stores the current time, while a
                // caller-measured value such as 1234 is stored unchanged.
                new LongTag("dataParseStart").set(span, timestamp == 0 ? System.currentTimeMillis() : timestamp);
            }
        }


        public static void markDataRenderedStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("dataRenderedStart").set(span, System.currentTimeMillis());
            }
        }


        public static void finishSpan(FalcoBusinessSpan span) {
            if (span != null) {
                span.finish();
                SearchSpanHelper.removeSpan(span);
            }
        }

        /**
         * Only a non-null span is removed, after the reason code as text and the message are added
         * as baggage.
         */
        public static void failSpan(FalcoBusinessSpan span, int code, String msg) {
            if (span != null) {
                span.setBaggageItem("reason", String.valueOf(code));
                span.setBaggageItem("msg", msg);
                span.finish("failed");
                SearchSpanHelper.removeSpan(span);
            }
        }

        public static void cancelSpan(FalcoBusinessSpan span) {
            if (span != null) {
                // Ends with status cancel instead of failed, with no reason baggage, and removes
                // the span.
                span.finish("cancel");
                SearchSpanHelper.removeSpan(span);
            }
        }
    }
}
