// Stand-in for the Falco / OpenTracing APM tracer of Taobao (com.taobao.analysis.v3, com.taobao.opentracing).
// Spans get ids and baggage in memory; nothing is reported.
package com.taobao.opentracing.api;

public interface SpanContext {

    String toTraceId();

    String toSpanId();
}
