/*
 * Collector base for ProtoDB-backed records whose save only checks that data was set: -1 without
 * data, 0 otherwise.
 */
package com.taobao.walle.datacollector.collector;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WADataCollectorProtoDBBase extends WADataCollectorBase{
    private long duration = 60000;

    static {
        ReportUtil.addClassCallTime(586658387);
    }

    @Override
    public long save() {
        if (data == null) {
            return -1;
        }
        return 0;
    }
}
