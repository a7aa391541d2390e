/*
 * Starts cart page business spans and keeps each live span in a static map keyed by its trace id,
 * so code that holds only the id can look the span up later. startBusinessSpan creates and
 * registers the span and returns the id. CartSpanHelper then tags phase timestamps on the span,
 * exports its context, and ends it with finishSpan or failSpan, both of which drop it from the
 * map.
 */
package app.tracing;

import android.text.TextUtils;

import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.opentracing.api.tag.LongTag;

import java.util.HashMap;
import java.util.Map;

import app.tracing.api.BusinessTracer;

public class CartTracer implements BusinessTracer {
    public static HashMap<String, FalcoBusinessSpan> spans = new HashMap<>();
    /**
     * Returns the raw map, which is why getSpan casts the value.
     */
    public static HashMap getSpans() {
        return spans;
    }
    @Override
    public String startBusinessSpan() {
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (tracer != null) {
            FalcoBusinessSpan span = tracer.buildSpan("cartPage", "statistic").startBusinessSpan();
            String id;
            // A span is stored and its id returned only when it has a context with a non-empty
            // trace id. Otherwise it stays started but is neither stored nor finished here, and
            // the caller gets null, as it also does when no global tracer exists.
            if (span.context() != null && !TextUtils.isEmpty(id = span.context().toTraceId())) {
                CartSpanHelper.putSpan(id, span);
                CartSpanHelper.setZeroTime(span);
                return id;
            }
        }
        return null;
    }

    public static class CartSpanHelper extends SpanTimestamps {
        public static Map<String, String> toTraceMap(FalcoBusinessSpan span) {
            if (FalcoGlobalTracer.get() != null && span != null) {
                // Null when no global tracer is set or the span is null; otherwise the span
                // context as string entries.
                return FalcoGlobalTracer.get().injectContextToMap(span.context());
            }
            return null;
        }
        public static FalcoBusinessSpan getSpan(String id) {
            return (FalcoBusinessSpan) getSpans().get(id);
        }

        public static void putSpan(String id, FalcoBusinessSpan span) {
            getSpans().put(id, span);
        }

        public static void removeSpan(FalcoBusinessSpan span) {
            if (span != null && span.context() != null) {
                // Removal uses the span's own trace id, so a span stored through putSpan under any
                // other id stays in the map.
                getSpans().remove(span.context().toTraceId());
            }
        }
        public static int ERROR_CODE_1 = -1;
        public static int ERROR_CODE_2 = -2;
        public static int ERROR_CODE_3 = -3;
        public static int ERROR_CODE_4 = -4;
        public static void failSpan(FalcoBusinessSpan span, int code, String msg) {
            if (span != null) {
                // The code becomes the reason baggage as text, for example ERROR_CODE_2 gives
                // "-2", and then the span ends with status failed.
                span.setBaggageItem("reason", String.valueOf(code));
                span.setBaggageItem("msg", msg);
                span.finish("failed");
                removeSpan(span);
            }
        }
        public static void markRequestStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("mainRequestStart").set(span, System.currentTimeMillis());
            }
        }
        public static void markDataReceiveStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("mainParseStart").set(span, System.currentTimeMillis());
            }
        }
        public static void markRenderStart(FalcoBusinessSpan span,int from) {
            if (span != null) {
                new LongTag("mainRenderStart").set(span, System.currentTimeMillis());
                span.setBaggageItem("info",String.valueOf(from));
            }
        }
        public static void finishSpan(FalcoBusinessSpan span) {
            if (span != null) {
                span.finish();
                removeSpan(span);
            }
        }
        public static void markSubRequestStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("subRequestStart").set(span, System.currentTimeMillis());
            }
        }
        public static void markSubRenderStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("subRenderStart").set(span, System.currentTimeMillis());
            }
        }
    }
}
