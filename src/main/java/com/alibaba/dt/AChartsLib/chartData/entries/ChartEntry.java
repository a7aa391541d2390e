/*
 * Pairs a float position index with a value of any type. Both are set once at construction and
 * only read after, since there are no setters.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChartEntry<T> {
    private float index = 0;
    private T value;

    static {
        ReportUtil.addClassCallTime(-1439720516);
    }

    public ChartEntry(float index, T value) {
        this.index = index;
        this.value = value;
    }

    public float getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }
}
