/*
 * Holds a disk-cache key-value store given through with(), and calls its init() on the first
 * build() only. Later builds return the stored value without initializing it again.
 */
package com.taobao.phenix.builder;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.cache.disk.DiskCacheKeyValueStore;

/**
 * Disk cache use key value storage builder
 */
public class DiskCacheKVBuilder implements Builder<DiskCacheKeyValueStore> {

    private DiskCacheKeyValueStore mDiskCacheKV;
    private boolean mHaveBuilt;

    static {
        ReportUtil.addClassCallTime(-1088953205);
        ReportUtil.addClassCallTime(-1709620101);
    }

    @Override
    public Builder<DiskCacheKeyValueStore> with(DiskCacheKeyValueStore anImplement) {
        mDiskCacheKV = anImplement;
        return this;
    }

    @Override
    public DiskCacheKeyValueStore build() {
        // mHaveBuilt is set even when the store is null, so a store passed to with() after the
        // first build is returned but never initialized.
        if (mHaveBuilt) {
            return mDiskCacheKV;
        }
        mHaveBuilt = true;

        if (mDiskCacheKV != null) {
            mDiskCacheKV.init();
        }
        return mDiskCacheKV;
    }

}
