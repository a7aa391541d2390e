/*
 * Supplies fallback Bluetooth proxy values: no trace monitor and a fixed connection timeout limit
 * of 20000.
 */
package com.alibaba.ariver.commonability.bluetooth.proxy;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Default implementation for {@link RVBluetoothProxy}.
 */
public class DefaultBlueToothProxy implements RVBluetoothProxy {
    static {
        ReportUtil.addClassCallTime(-1634375892);
        ReportUtil.addClassCallTime(154774201);
    }

    @Override
    public IBLETraceMonitor getBLETraceMonitor() {
        // Returns null, so any caller using the monitor needs its own null check.
        return null;
    }

    @Override
    public int getBLEConnectMaxTimeout() {
        return 20000;
    }

}
