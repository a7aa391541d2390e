/*
 * Maps the device score cached in the APM preferences onto the library's coarse performance tiers,
 * and returns a raw score from a second key. Immersion is always reported as supported.
 */
package com.quanoto.order.cainiaoimpl;

import com.taobao.application.common.ApmManager;
import com.taobao.cainiao.service.DeviceService;

public class DeviceServiceImpl implements DeviceService {
    @Override
    public DEVICE_SORE_LEVEL getDevicePerformanceLevel() {
        // -1 is the default when no score is stored, so a missing key falls through to UNKNOW;
        // only 0, 1 and 2 map to a tier, with 0 the highest.
        int deviceScore =  ApmManager.getAppPreferences().getInt("deviceScore", -1);
        if (deviceScore == 0) {
            return DEVICE_SORE_LEVEL.HIGH_LEVEL;
        } else if (deviceScore == 1) {
            return DEVICE_SORE_LEVEL.MEDIUM_LEVEL;
        } else if (deviceScore == 2) {
            return DEVICE_SORE_LEVEL.LOW_LEVEL;
        } else {
            return DEVICE_SORE_LEVEL.UNKNOW;
        }
    }

    @Override
    public int getDevicePerformanceScore() {
        return ApmManager.getAppPreferences().getInt("oldDeviceScore", -1);
    }

    @Override
    public boolean supportImmersion() {
        return true;
    }
}
