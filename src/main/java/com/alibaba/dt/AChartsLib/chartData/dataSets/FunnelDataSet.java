/*
 * Holds the entries of a funnel chart and the range of their "value" numbers. The constructor
 * stores the list and initialize rebuilds each entry as a FunnelEntry from the original's index
 * and value map, tracking the smallest and largest "value". Entries without a "value" are still
 * kept. The getters turn a missing bound into 0.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class FunnelDataSet<T extends FunnelEntry> {
    protected List<T> mOriginEntryList = new ArrayList<T>();
    protected List<T> mYVals = new ArrayList<T>();
    private Double mMinValue = null;
    private Double mMaxValue = null;

    static {
        ReportUtil.addClassCallTime(-2141642569);
    }

    public FunnelDataSet(List<T> entryList) {
        this.mOriginEntryList = entryList;
        initialize();
    }

    /**
     * A null list leaves mYVals empty and both bounds null, which the getters report as 0.
     */
    protected void initialize() {
        if (mOriginEntryList != null) {
            for (int i = 0; i < mOriginEntryList.size(); i++) {
                FunnelEntry yEntry = new FunnelEntry(mOriginEntryList.get(i).getIndex(), mOriginEntryList.get(i).getValueMap());
                // The first non-null "value" seeds both bounds; it is then compared with itself,
                // which changes nothing.
                if (mMinValue == null && yEntry.getValueMap().get("value") != null) {
                    mMinValue = (Double) yEntry.getValueMap().get("value");
                }
                if (mMaxValue == null && yEntry.getValueMap().get("value") != null) {
                    mMaxValue = (Double) yEntry.getValueMap().get("value");
                }
                // "value" must hold a Double for the casts; e.g. values 80, none, 30 give a
                // minimum of 30 and a maximum of 80.
                if (yEntry.getValueMap().get("value") != null) {
                    if (mMinValue != null && (Double) yEntry.getValueMap().get("value") < mMinValue) {
                        mMinValue = (Double) yEntry.getValueMap().get("value");
                    }
                    if (mMaxValue != null && (Double) yEntry.getValueMap().get("value") > mMaxValue) {
                        mMaxValue = (Double) yEntry.getValueMap().get("value");
                    }
                }
                // The rebuilt entry is a plain FunnelEntry cast to T, whatever subtype the input
                // list held.
                mYVals.add((T) yEntry);
            }

            // A non-null list without any "value" ends with both bounds at 0.
            if (mMinValue == null || mMaxValue == null) {
                mMinValue = mMaxValue = 0D;
            }
        }
    }

    public double getmMinValue() {
        return mMinValue == null ? 0D : mMinValue;
    }

    public double getmMaxValue() {
        return mMaxValue == null ? 0D : mMaxValue;
    }

    public List<T> getYVals() {
        return mYVals;
    }
}
