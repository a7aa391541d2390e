/*
 * On each callback it logs the string from bdLocation.h() and saves it under the Location
 * preference key. If the helper still holds a client, it calls c on it, first with the stored
 * listener and then without arguments, and clears locationClient. Later callbacks therefore skip
 * the teardown.
 */
package com.quanoto.spring.service;

import com.baidu.location.BDLocation;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.SpUtils;

class LocationListenerImpl implements com.baidu.location.d {
    final LocationHelper owner;

    LocationListenerImpl(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(BDLocation bdLocation) {
        Logger.debug("bdLocation.getCity():" + bdLocation.h());
        SpUtils.setString(owner.context, "Location", bdLocation.h());
        if (owner.locationClient != null) {
            if (owner.locationListener != null) {
                owner.locationClient.c(owner.locationListener);
            }
            owner.locationClient.c();
            owner.locationClient = null;
        }
    }
}
