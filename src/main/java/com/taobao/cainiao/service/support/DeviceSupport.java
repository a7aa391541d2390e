/*
 * Singleton wrapper that asks a DeviceService, obtained through BaseSupport's getService, for
 * device performance. When no service is available, each query returns a fixed fallback value.
 */
package com.taobao.cainiao.service.support;

import com.taobao.cainiao.service.DeviceService;

public class DeviceSupport extends BaseSupport<DeviceService> {
    private static DeviceSupport instance;

    private DeviceSupport() {
    }

    public static DeviceSupport getInstance() {
        if (instance == null) {
            instance = new DeviceSupport();
        }
        return instance;
    }

    public DeviceService.DEVICE_SORE_LEVEL getDevicePerformanceLevel() {
        if (getService() == null) {
            // With no service, the level falls back to UNKNOW.
            return DeviceService.DEVICE_SORE_LEVEL.UNKNOW;
        }
        return getService().getDevicePerformanceLevel();
    }

    public int getDevicePerformanceScore() {
        if (getService() == null) {
            // -1 marks that no score is available; a real score comes only from the service.
            return -1;
        }
        return getService().getDevicePerformanceScore();
    }

}
