/*
 * Funnel chart data whose constructor stores the given FunnelDataSet list by reference and skips
 * the parent's x and y setup, so the inherited x and y lists stay empty.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 漏斗图数据类
 */

public class FunnelChartData extends ChartData {

    List<FunnelDataSet> dataSets = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-190796663);
    }

    public FunnelChartData(List<FunnelDataSet> FunnelDataSet) {
        this.dataSets = FunnelDataSet;
    }

    public List<FunnelDataSet> getDataSets() {
        return dataSets;
    }
}
