// Stand-in for the opentracing API's long-valued span tag (com.taobao.opentracing.api.tag), as the
// Falco tracer SDK ships it. A plain stand-in: it writes the value as a tag on the stand-in span.
package com.taobao.opentracing.api.tag;

import com.taobao.analysis.v3.FalcoBusinessSpan;

public class LongTag {
    private final String key;

    public LongTag(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void set(FalcoBusinessSpan span, Long value) {
        if (span != null) {
            span.setTag(key, value);
        }
    }
}
