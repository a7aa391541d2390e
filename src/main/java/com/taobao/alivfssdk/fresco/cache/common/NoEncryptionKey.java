/*
 * PairCacheKey built from a cache key and a sub key; its only addition is a ReportUtil class-load
 * call.
 */
package com.taobao.alivfssdk.fresco.cache.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NoEncryptionKey extends PairCacheKey {
    static {
        ReportUtil.addClassCallTime(1534952928);
    }
    public NoEncryptionKey(String cacheKey, String subKey) {
        super(cacheKey, subKey);
    }
}
