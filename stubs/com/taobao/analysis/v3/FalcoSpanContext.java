// Stand-in for the Falco / OpenTracing APM tracer of Taobao (com.taobao.analysis.v3, com.taobao.opentracing).
// Spans get ids and baggage in memory; nothing is reported.
package com.taobao.analysis.v3;

import com.taobao.opentracing.api.SpanContext;

public class FalcoSpanContext implements SpanContext {

    private final String traceId;
    private final String spanId;

    public FalcoSpanContext(String traceId, String spanId) {
        this.traceId = traceId;
        this.spanId = spanId;
    }

    @Override
    public String toTraceId() {
        return traceId;
    }

    @Override
    public String toSpanId() {
        return spanId;
    }
}
