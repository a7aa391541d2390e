// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.dt.AChartsLib.animator.ChartAnimator;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.utils.ChartPalette;
import com.alibaba.dt.AChartsLib.utils.TransformUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

/**
 * The chart view: it holds the data, the configuration and the strategy (a tree of decorators)
 * that draws them, maps values to pixels over the room that the decorators leave, and hands
 * touches to the strategy. Subclasses pick their strategy in {@link #initialize}.
 */
public class Chart extends View {
    protected ChartData mChartData;
    protected ChartStrategy mChartStrategy;
    protected ChartConfig mChartConfig;
    protected ViewportHandler mViewportHandler;
    protected TransformUtil mTransformUtil;
    protected ChartAnimator mChartAnimator;
    protected ChartPalette mChartPalette;
    protected Integer selectedIndex;
    protected Integer selectedSetIndex;
    protected boolean isSelectMode;
    protected boolean isTouchable = true;
    protected OnCrossItemSelectedListener mSelectedListener;

    public Chart(Context context) {
        super(context);
        initialize(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    protected void initialize(Context context, AttributeSet attrs) {
        mViewportHandler = new ViewportHandler();
        mTransformUtil = new TransformUtil(this);
        mChartAnimator = new ChartAnimator(this);
        mChartPalette = new ChartPalette(context);
        mChartConfig = new ChartConfig();
    }

    /** New data: drawn at the next frame, animated in when the configuration asks for it. */
    public Chart setChartData(ChartData data) {
        mChartData = data;
        if (mChartConfig != null && mChartConfig.isAnimationOn && data != null) {
            mChartAnimator.startAnimation(0f, 1f);
        }
        invalidate();
        return this;
    }

    public ChartData getChartData() {
        return mChartData;
    }

    public ChartConfig getChartConfig() {
        return mChartConfig;
    }

    public void setChartConfig(ChartConfig chartConfig) {
        mChartConfig = chartConfig;
        invalidate();
    }

    public ChartStrategy getChartStrategy() {
        return mChartStrategy;
    }

    public ViewportHandler getViewportHandler() {
        return mViewportHandler;
    }

    public TransformUtil getTransformUtil() {
        return mTransformUtil;
    }

    public ChartAnimator getChartAnimator() {
        return mChartAnimator;
    }

    public ChartPalette getChartPalette() {
        return mChartPalette;
    }

    /** The width that the chart draws in. */
    public float getContentWidth() {
        return getMeasuredWidth();
    }

    public float getContentHeight() {
        return getMeasuredHeight();
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    /** The data set of the selected item. */
    public Integer getSelecetedSetIndex() {
        return selectedSetIndex;
    }

    public void setSelectedSetIndex(Integer selectedSetIndex) {
        this.selectedSetIndex = selectedSetIndex;
    }

    /** Whether a selection set from outside (not by a touch) is shown. */
    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    public void setIsTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    public OnCrossItemSelectedListener getSelectedListener() {
        return mSelectedListener;
    }

    public void setSelectedListener(OnCrossItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    /** Keeps (or gives back) the touch stream from the chart's parents while a point is dragged. */
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChartStrategy != null && mChartData != null) {
            mChartStrategy.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchable || mChartStrategy == null || mChartData == null) {
            return super.onTouchEvent(event);
        }
        mChartStrategy.handleTouchEvent(this, event);
        invalidate();
        return true;
    }
}
