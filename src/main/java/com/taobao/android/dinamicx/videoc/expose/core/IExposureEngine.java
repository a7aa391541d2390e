/*
 * Engine contract on top of the zone runner: start, stop, trigger exposure, trigger it at once,
 * expose cached data and clear the cache, each also per zone key.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureEngine<ExposeKey, ExposeData> extends IExposureZoneRunner<ExposeKey, ExposeData> {

    void start();

    void start(String zoneKey);

    void stop();

    void stop(String zoneKey);

    void triggerExpose();

    void triggerExpose(String zoneKey);

    void triggerExposeAtOnce();

    void triggerExposeAtOnce(String zoneKey);

    void exposeCache();

    void exposeCache(String zoneKey);

    void clearCache();

    void clearCache(String zoneKey);

}
