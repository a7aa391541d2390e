// Stand-in for the Cainiao logistics SDK's device service interface, which the host app implements
// (registered by name in CNServiceManager) to rate the phone's performance.
package com.taobao.cainiao.service;

import com.taobao.cainiao.service.base.CommonService;

public interface DeviceService extends CommonService {
    enum DEVICE_SORE_LEVEL {
        HIGH_LEVEL, MEDIUM_LEVEL, LOW_LEVEL, UNKNOW
    }

    DEVICE_SORE_LEVEL getDevicePerformanceLevel();

    int getDevicePerformanceScore();

    boolean supportImmersion();
}
