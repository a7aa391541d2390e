/*
 * Wraps one fixed set of memory cache parameters so Fresco can query them through its Supplier
 * interface; every get call returns the object given at construction.
 */
package com.quanoto.spring.common.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheSupplier implements Supplier {
    final MemoryCacheParams params;

    MemoryCacheSupplier(MemoryCacheParams memoryCacheParams) {
        this.params = memoryCacheParams;
    }

    public MemoryCacheParams getParams() {
        return this.params;
    }

    @Override
    public Object get() {
        return getParams();
    }
}
