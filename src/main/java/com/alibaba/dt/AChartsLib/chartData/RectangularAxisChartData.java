/*
 * Holds the x values of a chart drawn on rectangular axes and derives the x range and the spacing
 * between x positions from them. The x input is either a list of AxisXDataSet objects or a list of
 * String labels, and initXVals picks the branch by the type of the first element. getDataOffsetX
 * returns half the derived step, so each value is drawn in the middle of its slot. The private
 * checks compare the axis location of every data set against the first one to tell whether more
 * than one axis is in use.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RectangularAxisChartData extends ChartData {
    static {
        ReportUtil.addClassCallTime(903144978);
    }

    public RectangularAxisChartData() {
        super();
    }

    public RectangularAxisChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    public RectangularAxisChartData(List xVals) {
        super(xVals);
    }

    /**
     * Half of mXIndexStep: with the step of 1 that label lists produce, the offset is 0.5.
     */
    public double getDataOffsetX() {
        return mXIndexStep / 2.0;
    }

    @Override
    protected boolean initXVals() {
        boolean isSuccess = false;

        // The parent must succeed first, and mOriginXVals must be non-empty, because both branches
        // read element 0 to decide the input type.
        if(super.initXVals()) {
            if (mOriginXVals.get(0) instanceof AxisXDataSet) {
                mXVals = mOriginXVals;

                // The maximum is the largest getMaxX over all data sets, starting from 0; the
                // minimum is fixed at 0, so a negative maximum still gives a range from 0 to 0.
                mMaxX = 0;
                for (Object entry: mOriginXVals) {
                    if (mMaxX < ((AxisXDataSet) entry).getMaxX()) {
                        mMaxX = ((AxisXDataSet) entry).getMaxX();
                    }
                }
                mMinX = 0;

                // The step comes only from the first data set, as the index gap between its first
                // two entries; entries that AxisXDataSet builds are numbered 0, 1, 2…, so the gap
                // there is 1.
                if (((AxisXDataSet) mXVals.get(0)).getXVals().size() > 1) {
                    mXIndexStep = ((ChartEntry) ((AxisXDataSet) mXVals.get(0)).getXVals().get(1)).getIndex() - ((ChartEntry) ((AxisXDataSet) mXVals.get(0)).getXVals().get(0)).getIndex();
                } else {
                    mXIndexStep = 1;
                }
            }

            // Each label becomes a ChartEntry holding its list position, so for ["Mon", "Tue",
            // "Wed"] the indices are 0 to 2, mMaxX is 2 and the step is 1.
            if (mOriginXVals.get(0) instanceof String) {
                for (int i = 0 ; i < mOriginXVals.size(); i++) {
                    ChartEntry chartEntry = new ChartEntry(i, mOriginXVals.get(i));
                    mXVals.add(chartEntry);
                }
                mMaxX = mOriginXVals.size() - 1;
                mMinX = 0;

                if (mXVals.size() > 1) {
                    mXIndexStep = ((ChartEntry) mXVals.get(1)).getIndex() - ((ChartEntry) mXVals.get(0)).getIndex();
                } else {
                    mXIndexStep = 1;
                }
            }

            // Success is reported whenever the parent succeeded, even if the first element was
            // neither an AxisXDataSet nor a String and no range or step was set here.
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public double getMinX() {
        return super.getMinX();
    }

    @Override
    public double getMaxX() {
        return super.getMaxX();
    }

    @Override
    public double getMaxXSum() {
        return super.getMaxXSum();
    }

    private boolean isMutiAxisData() {
        boolean isMutiAxis;

        // True when either the x data sets or the y data sets sit on more than one axis location.
        isMutiAxis = isXMutiAxis() || isYMutiAxis();

        return isMutiAxis;
    }

    private boolean isXMutiAxis() {
        boolean isMution = false;
        List XVals = this.getXVals();

        if (XVals instanceof AxisXDataSet) {
            AxisDecorator.XAxisLocation AxisLocation = null;
            for (int i = 0; i < XVals.size(); i++) {
                AxisXDataSet dataSet = (AxisXDataSet) XVals.get(i);
                if (i == 0) {
                    AxisLocation = dataSet.getAxisXIndex();
                } else if (AxisLocation != dataSet.getAxisXIndex()) {
                    isMution = true;
                    break;
                }
            }
        }

        return isMution;
    }

    /**
     * Every y element is cast to AxisYDataSet and compared with the first one's location; the
     * first mismatch returns true, and an empty or single-element list returns false.
     */
    private boolean isYMutiAxis() {
        boolean isMution = false;
        List YVals = this.getYVals();
        AxisDecorator.YAxisLocation AxisLocation = null;

        for (int i = 0; i < YVals.size(); i++) {
            AxisYDataSet dataSet = (AxisYDataSet) YVals.get(i);
            if (i == 0) {
                AxisLocation = dataSet.getAxisYIndex();
            } else if (AxisLocation != dataSet.getAxisYIndex()) {
                isMution = true;
                break;
            }
        }
        return isMution;
    }
}
