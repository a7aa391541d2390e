// Stand-in for the Weaver (Windmill) data-prefetch SDK: the answer of a PrefetchHandler's prefetch.
package com.taobao.weaver.prefetch;

public interface PrefetchDataCallback {

    void onComplete(PrefetchDataResponse response);

    void onError(String code, String message);
}
