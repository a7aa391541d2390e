/*
 * Singleton wrapper that passes a location request to the LocationService from getService. The
 * result arrives later through the listener.
 */
package com.taobao.cainiao.service.support;

import com.taobao.cainiao.service.LocationService;
import com.taobao.cainiao.service.listener.LocationListener;

public class LocationSupport extends BaseSupport<LocationService> {
    private static LocationSupport instance;

    private LocationSupport() {
    }

    public static LocationSupport getInstance() {
        if (instance == null) {
            instance = new LocationSupport();
        }
        return instance;
    }

    public void startLocating(LocationListener locationCallback) {
        // Without a service nothing happens: neither onLocateSuccess nor onLocateFail is ever
        // called on the listener.
        if (getService() != null) {
            getService().startLocating(locationCallback);
        }
    }
}
