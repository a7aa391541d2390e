/*
 * One funnel entry: an integer index and a map of values, both fixed at construction. The map is
 * kept by reference, so later changes to the caller's map show through getValueMap.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class FunnelEntry {
    private int index;
    private Map<Object, Object> valueMap;

    static {
        ReportUtil.addClassCallTime(-789794092);
    }

    public FunnelEntry(int index, Map<Object, Object> prmValueMap) {
        this.index = index;
        this.valueMap = prmValueMap;
    }

    public Map<Object, Object> getValueMap() {
        return valueMap;
    }

    public int getIndex() {
        return index;
    }

}
