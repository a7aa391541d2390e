/*
 * Base container for chart data. It keeps the caller's original x values and y data sets, the
 * derived x values and data sets, and range fields that subclasses fill in. Each constructor
 * copies the original x values, calls the initXVals hook, then gives the y sets to initYVals,
 * which keeps them only if the list is not empty. The list constructor merges several ChartData
 * objects. The range getters compute their min and max over the data sets each time they are
 * called.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ChartData是图表数据集的基类，它作为各类图表数据的父类，含有一个xVals的X轴数据集，和一个由IDataSet组成的数据集的List
 * 它定义了返回这些数据集的方法
 */
public class ChartData<T, K extends AxisYDataSet> {

    /**
     * 传入的XValue的值，由于图表上的其他计算都要基于xVals中的数据，例如：String类型与double类型用Adapter的setXValue返回各自的值
     * 所以要添加两个List进行实现
     */
    protected List<T> mOriginXVals = new ArrayList<>();

    /**
     * XValue的值集合, 值都为计算Offset后的值
     */
    protected List<T> mXVals = new ArrayList<>();

    /**
     * YValue的值集合, 值都为计算Offset后的值，
     * 是一个用于图表的多个IDataSet组成的集合的List
     */
    protected List<K> mDataSets;

    /**
     * YValue数据集的原始值
     */
    protected List<K> mOriginYVals = new ArrayList<>();

    /**
     * 数据点集合最小的Y轴值
     */
    protected double mMinY;

    /**
     * 数据点集合最大的Y轴的值
     */
    protected double mMaxY;

    /**
     * X轴的起始点
     */
    protected double mMinX;

    /**
     * X轴的终止点
     */
    protected double mMaxX;

    /**
     * X轴的平均间隔值
     */
    protected double mXIndexStep;

    /**
     * Y轴的平均间隔值
     */
    protected double mYIndexStep;

    private double mAverageY;

    static {
        ReportUtil.addClassCallTime(-194102049);
    }

    public ChartData() {

    }

    /**
     * The list must be non-empty with a non-null first element; that element's derived x values
     * become this object's original x values, and members that are null or empty add no y sets.
     */
    public ChartData(List<ChartData> list) {
        for (Object o : list.get(0).getXVals()) {
            mOriginXVals.add((T) o);
        }
        // initXVals must run before initYVals, because subclasses fill mXVals and the x range
        // there.
        initXVals();
        List<K> allYVals = new ArrayList<>();
        for (ChartData data : list) {
            if (data == null || data.isDataEmpty()) {
                continue;
            }
            allYVals.addAll(data.getYVals());
            mOriginYVals.addAll(data.getmOriginYVals());
        }
        initYVals(allYVals);
    }

    public ChartData(List<T> xVals, List<K> yVals) {
        for (T o : xVals) {
            mOriginXVals.add(o);
        }
        mOriginYVals.addAll(yVals);
        initXVals();
        initYVals(yVals);
    }

    /**
     * In this class the hook only returns true and leaves mXVals empty; subclasses override it to
     * build the x values.
     */
    protected boolean initXVals() {
        return isDataCheckedThough();
    }

    public boolean isDataCheckedThough() {
        return true;
    }

    protected void initYVals(List<K> yVals) {
        // A null or empty list leaves mDataSets null, which isDataEmpty reports as empty; callers
        // must check isDataEmpty before calling getMinY, getMaxY or getMaxXSum, which loop over
        // mDataSets.
        if (yVals == null || yVals.size() == 0) {
            return;
        }
        this.mDataSets = yVals;
    }

    /**
     * 获取图表的x轴的值集合
     *
     * @return xVals的值集合
     */
    public List<T> getXVals() {
        return mXVals;
    }

    /**
     * The index is ignored, and the whole list is returned.
     */
    public List<T> getXVals(int index) {
        return mXVals;
    }

    /**
     * 获取图表的Y轴的值集合
     *
     * @return yValues的值集合
     */
    public List<K> getYVals() {
        return mDataSets;
    }

    /**
     * return the minimum y-value this data object contains.
     *
     * @return the minimum y-value this data object contains.
     */
    public double getMinY() {

        // Takes the smallest set minimum, keeps it in mMinY, and returns 0 if that minimum is
        // positive: set minimums 3 and 5 return 0, while -2 and 5 return -2.
        Double min = null;

        for (K dataSet : mDataSets) {
            if (min == null) min = (dataSet.getMinY());
            else {
                min = (min > dataSet.getMinY()) ? dataSet.getMinY() : min;
            }
        }
        mMinY = min;

        //只有Y轴的值都在大于0的条件下，才允许Y轴可以使用0值
        return mMinY > 0 ? 0 : min;
    }

    /**
     * return the maximum y-value this data object contains.
     *
     * @return the maximum y-value this data object contains.
     */
    public double getMaxY() {

        Double max = null;

        for (K d : mDataSets) {
            if (max == null) max = (d.getMaxY());
            else {
                max = (max < d.getMaxY()) ? d.getMaxY() : max;
            }
        }
        // Cached in mMaxY without any clamping, unlike getMinY.
        mMaxY = max;

        return max;
    }

    /**
     * return the minimum x-value this data object contains.
     *
     * @return the minimum x-value this data object contains.
     */
    public double getMinX() {
        //起始值和终止值相同时候，原始数据只有一组值，起始点给一个固定值（数据为整数）
        return (mMinX == mMaxX) ? -0.5 : mMinX;
    }

    /**
     * return the maximum x-value this data object contains.
     *
     * @return the maximum x-value this data object contains.
     */
    public double getMaxX() {
        //起始值和终止值相同时候，原始数据只有一组值，终止点给一个固定值（数据为整数）
        //当只有1个数据点的时候，终止点要比起始点多1，这样便于数据的正常显示绘制
        return (mMinX == mMaxX) ? 0.5 : mMaxX;
    }


    /**
     * 获取所有DataSets中Y轴最大值最大点的在各个DataSet中的值的和
     *
     * @return 最大的点的Y值总和
     */
    public double getMaxXSum() {
        // For each position j in the x sets, adds up the j-th entry value of every y set, skipping
        // sets shorter than j and null values, and returns the largest sum or 0: y sets [1,4] and
        // [2,3] give sums 3 and 7, so 7. Every element of mOriginXVals must be an AxisXDataSet and
        // every entry value a Double.
        Double max = null;
        for (int i = 0; i < mOriginXVals.size(); i++) {
            for (int j = 0; j < ((AxisXDataSet) mOriginXVals.get(i)).getXVals().size(); j++) {
                double tempValue = 0;
                for (K set : mDataSets) {
                    if (j < set.getYVals().size() && ((ChartEntry) set.getYVals().get(j)).getValue() != null) {
                        tempValue += (Double) ((ChartEntry) set.getYVals().get(j)).getValue();
                    }
                }
                if (max == null) {
                    max = tempValue;
                } else {
                    max = max < tempValue ? tempValue : max;
                }
            }
        }
        return max == null ? 0 : max;
    }

    /**
     * 获取原始数据的Y轴数据
     *
     * @return 原始数据的Y轴数据
     */
    public List<K> getmOriginYVals() {
        return mOriginYVals;
    }

    /**
     * 判断数据是否为空
     *
     * @return true ==== 数据为空
     */
    public boolean isDataEmpty() {
        // Empty means there are no original x values, or there is no non-empty y set list.
        return !(mOriginXVals.size() != 0 && mDataSets != null && mDataSets.size() != 0);
    }
}
