// Stand-in for the Falco / OpenTracing APM tracer of Taobao (com.taobao.analysis.v3, com.taobao.opentracing).
// Spans get ids and baggage in memory; nothing is reported.
package com.taobao.analysis.v3;

import com.taobao.opentracing.api.SpanContext;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FalcoBusinessSpan {

    private final String module;
    private final String scene;
    private final FalcoSpanContext context;
    private final Map<String, String> baggage = new ConcurrentHashMap<>();
    private final Map<String, Object> tags = new ConcurrentHashMap<>();
    private volatile String finishStatus;

    public FalcoBusinessSpan(String module, String scene, SpanContext parent) {
        this.module = module;
        this.scene = scene;
        String traceId = parent != null && parent.toTraceId() != null
                ? parent.toTraceId() : UUID.randomUUID().toString().replace("-", "");
        this.context = new FalcoSpanContext(traceId, UUID.randomUUID().toString().substring(0, 16));
    }

    public SpanContext context() {
        return context;
    }

    public String getModule() {
        return module;
    }

    public String getScene() {
        return scene;
    }

    public FalcoBusinessSpan setBaggageItem(String key, String value) {
        if (key != null && value != null) {
            baggage.put(key, value);
        }
        return this;
    }

    public String getBaggageItem(String key) {
        return key == null ? null : baggage.get(key);
    }

    public FalcoBusinessSpan setTag(String key, Object value) {
        if (key != null && value != null) {
            tags.put(key, value);
        }
        return this;
    }

    public void finish() {
        finish("succeed");
    }

    public void finish(String status) {
        finishStatus = status;
    }

    public String getFinishStatus() {
        return finishStatus;
    }
}
