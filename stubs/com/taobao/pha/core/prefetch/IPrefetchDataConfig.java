// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the host's switches for data prefetch.
package com.taobao.pha.core.prefetch;

public interface IPrefetchDataConfig {

    /** Whether the page at url may have its data prefetched. */
    boolean enable(String url);

    /** Whether opening navUrl may start a prefetch before the page opens. */
    boolean enablePrefetchWithNav(String navUrl);
}
