/*
 * A keyed area owning one exposure that can be attached and detached; its Builder creates a zone
 * around an exposure, with or without a key.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureZone<ExposeKey, ExposeData> {

    interface Builder<ExposeKey, ExposeData> {

        IExposureZone<ExposeKey, ExposeData> build(IExposure<ExposeKey, ExposeData> exposure);

        IExposureZone<ExposeKey, ExposeData> build(IExposure<ExposeKey, ExposeData> exposure, String zoneKey);
    }

    String key();

    void attach();

    void detach();

    boolean isAttached();

    IExposure<ExposeKey, ExposeData> exposure();

}
