/*
 * Checks whether a marker view, centred on a screen point, fits inside a chart's local visible
 * rect, and when it does not, computes how far it spills past an edge. Each fit check has an
 * offset partner that uses the same extent around the point, so a caller can test first and then
 * shift the view by the returned amount. Line and bar markers use half the view's size on the
 * chosen axis. Pie markers and the two-axis vertical check use the full measured size on each
 * side.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @describe view helper
 */
public class ViewCaculateUtil {

    static {
        ReportUtil.addClassCallTime(1040060509);
    }

    /***********************************************************
     *
     *          marker helper
     *
     ***********************************************************/
    public static boolean isMarkerViewInSideView(Chart chart, View view,float[] point, boolean hori){
        Rect rect = new Rect();
        // Null arguments, or a point with fewer than two coordinates, count as not fitting;
        // point[0] is x and point[1] is y.
        if(chart == null || view == null || point == null || point.length < 2){
            return false;
        }
        chart.getLocalVisibleRect(rect);
        // When hori is true only the vertical span is tested, otherwise only the horizontal one;
        // the measured size is an int, so halving it drops any odd pixel.
        if(hori){
            float height = view.getMeasuredHeight() / 2;
            return !(point[1] - height< rect.top || point[1] + height > rect.bottom);
        }else{
            float width = view.getMeasuredWidth() / 2;
            return !(point[0] - width< rect.left || point[0] + width > rect.right);
        }
    }

    /**
     * Returns a negative overflow past the top or left edge and a positive one past the bottom or
     * right, else 0; for example, top 0, y 30 and half height 50 give 30 - 50 - 0 = -20.
     */
    public static float caculateMarkerHoriViewOffSet(Chart chart,View view, float[] point, boolean hori){
        Rect rect = new Rect();
        if(chart == null || view == null || point == null || point.length < 2){
            return 0;
        }
        chart.getLocalVisibleRect(rect);
        if(hori){
            float height = view.getMeasuredHeight() / 2;
            if(point[1] - height <= rect.top){
                return point[1] - height - rect.top;
            }else if(point[1] + height >= rect.bottom){
                return point[1] + height - rect.bottom;
            }
        }else{
            float width = view.getMeasuredWidth() / 2;
            if(point[0] - width <= rect.left){
                return point[0] - width - rect.left;
            }else if(point[0] + width >= rect.right){
                return point[0] + width - rect.right;
            }
        }
        return 0;
    }

    /**
     * Both axes must fit: the full height above and below y, but only half the width on either
     * side of x.
     */
    public static boolean isMarkerViewInSideViewHoriAndVert(Chart chart, View view,float[] point, boolean hori){
        Rect rect = new Rect();
        if(chart == null || view == null || point == null || point.length < 2){
            return false;
        }
        chart.getLocalVisibleRect(rect);
        float height = view.getMeasuredHeight();
        boolean vertical = !(point[1] - height< rect.top || point[1] + height > rect.bottom);
        float width = view.getMeasuredWidth() / 2;
        boolean horizon = !(point[0] - width< rect.left || point[0] + width > rect.right);
        if(!horizon || !vertical){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Follows the same sign rules as the horizontal offset, but always on the y axis and with the
     * full measured height.
     */
    public static float caculateMarkerVerticalViewOffSet(Chart chart,View view, float[] point, boolean hori){
        Rect rect = new Rect();
        if(chart == null || view == null || point == null || point.length < 2){
            return 0;
        }
        chart.getLocalVisibleRect(rect);
        float height = view.getMeasuredHeight();
        if(point[1] - height <= rect.top){
            return point[1] - height - rect.top;
        }else if(point[1] + height >= rect.bottom){
            return point[1] + height - rect.bottom;
        }
        return 0;
    }


    /***********************************************************
     *
     *          PieMarkerView
     *
     ***********************************************************/
    public static boolean isPieMarkerViewInSideView(Chart chart, View view,float[] point){
        // A pie marker must fit a full width on both sides of x and a full height on both sides of
        // y.
        Rect rect = new Rect();
        if(chart == null || view == null || point == null || point.length < 2){
            return false;
        }
        chart.getLocalVisibleRect(rect);
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();
        boolean horizon = !(point[0] - width< rect.left || point[0] + width > rect.right);
        boolean vertical = !(point[1] - height< rect.top || point[1] + height > rect.bottom);
        if(!horizon || !vertical){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Gives the offset along x for the pie check; for example, left 0, x 40 and width 100 give 40
     * - 100 = -60, and the result is 0 when the view fits.
     */
    public static float caculatePieMarkerViewHoriOffSet(Chart chart,View view, float[] point){
        Rect rect = new Rect();
        if(chart == null || view == null || point == null || point.length < 2){
            return 0;
        }
        chart.getLocalVisibleRect(rect);
        float width = view.getMeasuredWidth();
        if(point[0] - width <= rect.left){
            return point[0] - width - rect.left;
        }else if(point[0] + width >= rect.right){
            return point[0] + width - rect.right;
        }
        return 0;
    }

    public static float caculatePieMarkerViewVerticalOffSet(Chart chart,View view, float[] point){
        Rect rect = new Rect();
        if(chart == null || view == null || point == null || point.length < 2){
            return 0;
        }
        chart.getLocalVisibleRect(rect);
        float width = view.getMeasuredHeight();
        if(point[1] - width <= rect.top){
            return point[1] - width - rect.top;
        }else if(point[1] + width >= rect.bottom){
            return point[1] + width - rect.bottom;
        }
        return 0;
    }
}
