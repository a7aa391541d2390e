// Stand-in for the Weaver (Windmill) data-prefetch SDK's answer whether a page's data can be prefetched.
package com.taobao.weaver.prefetch;

public enum PrefetchType {
    SUPPORTED,
    NOT_SUPPORTED
}
