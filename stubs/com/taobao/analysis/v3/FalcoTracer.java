// Stand-in for the Falco / OpenTracing APM tracer of Taobao (com.taobao.analysis.v3, com.taobao.opentracing).
// Spans get ids and baggage in memory; nothing is reported.
package com.taobao.analysis.v3;

import com.taobao.opentracing.api.SpanContext;

import java.util.HashMap;
import java.util.Map;

public class FalcoTracer {

    static final String KEY_TRACE_ID = "falco-trace-id";
    static final String KEY_SPAN_ID = "falco-span-id";

    public class FalcoSpanBuilder {
        private final String module;
        private final String scene;
        private SpanContext parent;

        FalcoSpanBuilder(String module, String scene) {
            this.module = module;
            this.scene = scene;
        }

        public FalcoSpanBuilder asChildOf(SpanContext parent) {
            this.parent = parent;
            return this;
        }

        public FalcoBusinessSpan startBusinessSpan() {
            return new FalcoBusinessSpan(module, scene, parent);
        }

        public FalcoNetworkAbilitySpan startNetworkAbilitySpan() {
            return new FalcoNetworkAbilitySpan(module, scene, parent);
        }
    }

    public FalcoSpanBuilder buildSpan(String module, String scene) {
        return new FalcoSpanBuilder(module, scene);
    }

    /** The trace and span ids of a context as a header map. */
    public Map<String, String> injectContextToMap(SpanContext context) {
        Map<String, String> map = new HashMap<>();
        if (context != null) {
            if (context.toTraceId() != null) {
                map.put(KEY_TRACE_ID, context.toTraceId());
            }
            if (context.toSpanId() != null) {
                map.put(KEY_SPAN_ID, context.toSpanId());
            }
        }
        return map;
    }

    /** Reads a context written by injectContextToMap; null when the map holds none. */
    public SpanContext extractMapToContext(Map<String, String> map) {
        if (map == null || map.get(KEY_TRACE_ID) == null) {
            return null;
        }
        return new FalcoSpanContext(map.get(KEY_TRACE_ID), map.get(KEY_SPAN_ID));
    }
}
