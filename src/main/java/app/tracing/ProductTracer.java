/*
 * Runs the same span lifecycle as the cart tracer, but for the product page and with its own
 * static map, so ids from the other tracers are not found here. startBusinessSpan starts a
 * productPage span, stores it under its trace id and stamps zeroTime. Later code recovers the span
 * by id or from an intent's openTraceId extra, records cache, dynamic, static and pre-render phase
 * times as millisecond tags, and closes it with finishSpan or failSpan.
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

public class ProductTracer implements BusinessTracer {
    public static HashMap<String, FalcoBusinessSpan> spans = new HashMap<>();
    public static HashMap getSpans() {
        return spans;
    }
    @Override
    public String startBusinessSpan() {
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (tracer != null) {
            FalcoBusinessSpan span = tracer.buildSpan("productPage", "statistic").startBusinessSpan();
            String id;
            // Without a context, or with an empty trace id, the started span is not stored and
            // null is returned; null also comes back when no global tracer exists.
            if (span.context() != null && !TextUtils.isEmpty(id = span.context().toTraceId())) {
                ProductSpanHelper.putSpan(id, span);
                ProductSpanHelper.setZeroTime(span);
                return id;
            }
        }
        return null;
    }

    public static class ProductSpanHelper extends SpanTimestamps {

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
            // A missing or empty extra gives null, and so does an id whose span was already
            // finished and removed.
            String id = intent.getStringExtra("openTraceId");
            if (!TextUtils.isEmpty(id)) {
                return ProductSpanHelper.getSpan(id);
            }
            return null;
        }

        public static void removeSpan(FalcoBusinessSpan span) {
            // Null spans and spans without a context are ignored, so finishSpan and failSpan can
            // call this without checking first.
            if (span != null && span.context() != null) {
                getSpans().remove(span.context().toTraceId());
            }
        }

        public static Map<String, String> toTraceMap(FalcoBusinessSpan span) {
            // Returns null without a global tracer or span; otherwise the span context injected
            // into a string map.
            if (FalcoGlobalTracer.get() != null && span != null) {
                return FalcoGlobalTracer.get().injectContextToMap(span.context());
            }
            return null;
        }

        public static void markCacheParseStart(FalcoBusinessSpan span) {
            if (span != null) {
                // Each marker stores the current wall-clock time in milliseconds under its own
                // tag, and a null span records nothing.
                new LongTag("cacheParseStart").set(span, System.currentTimeMillis());
            }
        }

        public static void markCacheRenderedStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("cacheRenderedStart").set(span, System.currentTimeMillis());
            }
        }

        public static void markDynamicParseStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("dynamicParseStart").set(span, System.currentTimeMillis());
            }
        }

        public static void markDynamicRenderedStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("dynamicRenderedStart").set(span, System.currentTimeMillis());
            }
        }

        public static void markStaticParseStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("staticParseStart").set(span, System.currentTimeMillis());
            }
        }

        public static void markStaticRenderedStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("staticRenderedStart").set(span, System.currentTimeMillis());
            }
        }

        public static void markPreRenderedStart(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("preRenderedStart").set(span, System.currentTimeMillis());
            }
        }

        public static void markPreDynamicNoCache(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("preDynamicNoCache").set(span, System.currentTimeMillis());
            }
        }

        public static void markPreDynamicHasCache(FalcoBusinessSpan span) {
            if (span != null) {
                new LongTag("preDynamicHasCache").set(span, System.currentTimeMillis());
            }
        }

        public static void finishSpan(FalcoBusinessSpan span) {
            if (span != null) {
                span.finish();
            }
            // Runs outside the null check; removeSpan itself ignores null.
            ProductSpanHelper.removeSpan(span);
        }

        public static void failSpan(FalcoBusinessSpan span, int code, String msg) {
            if (span != null) {
                // The numeric code is stored as text baggage, for example -3 becomes "-3". Then
                // the span ends with status failed and leaves the map.
                span.setBaggageItem("reason", String.valueOf(code));
                span.setBaggageItem("msg", msg);
                span.finish("failed");
            }
            ProductSpanHelper.removeSpan(span);
        }
    }
}
