/*
 * Builds exposures from a lifecycle, with or without an initial delay, and hands out a global LRU
 * cache keyed by ExposeKey and a shared Handler.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

import android.os.Handler;
import android.util.LruCache;

import com.taobao.android.dinamicx.videoc.expose.core.listener.ExposureLifecycle;

public interface IExposureCenter<ExposeKey, ExposeData, CacheDataType> {

    IExposure<ExposeKey, ExposeData> buildExposure(ExposureLifecycle<ExposeKey, ExposeData> lc);

    IExposure<ExposeKey, ExposeData> buildExposure(ExposureLifecycle<ExposeKey, ExposeData> lc, long initialDelay);

    LruCache<ExposeKey, CacheDataType> globalCache();

    Handler globalHandler();

}
