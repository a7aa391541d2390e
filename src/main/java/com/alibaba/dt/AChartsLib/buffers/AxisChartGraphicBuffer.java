/*
 * Holds drawing caches for axis charts. The outer class keeps one flag telling whether cached
 * graphic points must be recomputed; ChartAnimator sets it to true on every animation frame. Two
 * nested holders keep axis label coordinate arrays and grid line paths. The grid holder copies
 * incoming paths into lists it owns, while the label holder stores the arrays it is given.
 */
package com.alibaba.dt.AChartsLib.buffers;

import android.graphics.Path;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description AxisChart图形绘制缓存数据类
 */

public class AxisChartGraphicBuffer {
    /**
     * Starts false, so nothing is recomputed until someone sets it.
     */
    private boolean isNeedUpdate = false;

    static {
        ReportUtil.addClassCallTime(171927881);
    }

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    /**
     * 是否需要更新图形点缓存，在图表动画开始得时候，需要
     *
     * @return 是否需要更新图形点缓存
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }


    /**
     * 坐标轴数组记录类，提供横轴和竖轴的坐标，方便其他地方调用
     */
    public static class AxisPointsBuffer {

        //记录左侧竖轴的数据
        private float[] xLeftLabels;
        //记录底侧横轴的数据
        private float[] yBottomLabels;

        static {
            ReportUtil.addClassCallTime(1870456671);
        }

        public float[] getxLeftLabels() {
            return xLeftLabels;
        }

        public void setxLeftLabels(float[] xLeftLabels) {
            // The array is stored by reference, so later writes to the caller's array show up
            // here.
            this.xLeftLabels = xLeftLabels;
        }

        public float[] getyBottomLabels() {
            return yBottomLabels;
        }

        public void setyBottomLabels(float[] yBottomLabels) {
            this.yBottomLabels = yBottomLabels;
        }
    }

    /**
     * 网格线路径记录类，提供横向和竖向的网格线路径，方便其他地方调用
     */
    public static class GridPathBuffer {

        private List<Path> xGridLines = new ArrayList<>();
        private List<Path> yGridLines = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(-787122810);
        }

        public List<Path> getxGridLines() {
            return xGridLines;
        }

        public void setxGridLines(List<Path> xGridLines) {
            // Clearing and refilling keeps the same list object, so a list obtained earlier from
            // getxGridLines sees the new paths. A null argument makes addAll throw after the list
            // has already been cleared.
            this.xGridLines.clear();
            this.xGridLines.addAll(xGridLines);
        }

        public List<Path> getyGridLines() {
            return yGridLines;
        }

        public void setyGridLines(List<Path> yGridLines) {
            this.yGridLines.clear();
            this.yGridLines.addAll(yGridLines);
        }
    }
}
