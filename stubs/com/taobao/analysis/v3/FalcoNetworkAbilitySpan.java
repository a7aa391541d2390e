// Stand-in for the Falco / OpenTracing APM tracer of Taobao (com.taobao.analysis.v3, com.taobao.opentracing).
// Spans get ids and baggage in memory; nothing is reported.
package com.taobao.analysis.v3;

import com.taobao.opentracing.api.SpanContext;

public class FalcoNetworkAbilitySpan extends FalcoBusinessSpan {

    /** A tag that a caller writes on a span. */
    public static final class StringTag {
        private final String key;

        StringTag(String key) {
            this.key = key;
        }

        public void set(FalcoBusinessSpan span, String value) {
            if (span != null) {
                span.setTag(key, value);
            }
        }
    }

    public static final StringTag API_NAME = new StringTag("apiName");

    public FalcoNetworkAbilitySpan(String module, String scene, SpanContext parent) {
        super(module, scene, parent);
    }

    public void requestStart(long time) {
        setTag("requestStart", time);
    }

    public void requestProcessStart(long time) {
        setTag("requestProcessStart", time);
    }

    public void responseProcessStart(long time) {
        setTag("responseProcessStart", time);
    }

    public void serverRT(long time) {
        setTag("serverRT", time);
    }

    public void callbackDispatch(long time) {
        setTag("callbackDispatch", time);
    }

    public void callbackStart(long time) {
        setTag("callbackStart", time);
    }

    public void callbackEnd(long time) {
        setTag("callbackEnd", time);
    }
}
