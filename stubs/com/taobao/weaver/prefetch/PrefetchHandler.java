// Stand-in for the Weaver (Windmill) data-prefetch SDK: a host handler that says whether a page's
// data can be prefetched and fetches it.
package com.taobao.weaver.prefetch;

import java.util.Map;

public interface PrefetchHandler {

    WMLPrefetchDecision isSupported(String path, Map<String, Object> extra);

    /** Starts the prefetch; the answer comes through the callback. Returns the key it is kept under. */
    String prefetchData(String path, Map<String, Object> reportData, PrefetchDataCallback callback);
}
