/*
 * Base collector that WADataCollector instantiates and fills with data before calling save. The
 * defaults return -1, which commit reports as error 1017.
 */
package com.taobao.walle.datacollector.collector;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.core.WADataCollectorData;

/**
 * DataCollector Base
 *
 *
 */
public class WADataCollectorBase {

    public WADataCollectorData data = null;

    static {
        ReportUtil.addClassCallTime(-2047858603);
    }

    /**
     * save方法
     * @return
     *          返回保存结果。
     *          保存成功时返回id(LONG); 保存失败时返回小于0的error code (LONG)
     */
    public long save() {
        return -1;
    }

    public long update() {
        return -1;
    }

    /**
     * Null becomes the empty string and anything else uses toString, so collectors can store every
     * value as text.
     */
    public String stringValue(Object value) {
        String s = "";
        if (value != null) {
            s = value.toString();
        }
        return s;
    }

}
