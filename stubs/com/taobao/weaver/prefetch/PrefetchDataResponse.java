// Stand-in for the Weaver (Windmill) data-prefetch SDK: prefetched data, how long it stays valid
// (seconds) and how many times it may be taken.
package com.taobao.weaver.prefetch;

public class PrefetchDataResponse {

    public String jsonData;

    public int maxAge;

    public int usageLimit;
}
