// Stand-in for the Falco / OpenTracing APM tracer of Taobao (com.taobao.analysis.v3, com.taobao.opentracing).
// Spans get ids and baggage in memory; nothing is reported.
package com.taobao.analysis.v3;

public final class FalcoGlobalTracer {

    private static final FalcoTracer TRACER = new FalcoTracer();

    private FalcoGlobalTracer() {
    }

    public static FalcoTracer get() {
        return TRACER;
    }
}
