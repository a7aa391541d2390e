/*
 * Base zone that stores a key, falling back to DEFAULT_ZONE_KEY when given null, and forwards
 * attach to its exposure's prepare and detach to its destroy.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

public abstract class AbstractExposureZone<ExposeKey, ExposeData> implements IExposureZone<ExposeKey, ExposeData> {

    /**
     * Shared by every zone built without a key; it is not final, so reassigning it changes the key
     * of zones created afterwards.
     */
    public static String DEFAULT_ZONE_KEY = "default_exposure";

    private final String mKey;

    public AbstractExposureZone() {
        this(null);
    }

    public AbstractExposureZone(String zoneKey) {
        if (zoneKey == null) {
            mKey = DEFAULT_ZONE_KEY;
        } else {
            mKey = zoneKey;
        }
    }

    @Override
    public void attach() {
        exposure().prepare();
    }

    @Override
    public void detach() {
        exposure().destroy();
    }

    @Override
    public String key() {
        return mKey;
    }
}
