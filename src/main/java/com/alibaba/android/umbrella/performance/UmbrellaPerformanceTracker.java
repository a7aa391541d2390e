package com.alibaba.android.umbrella.performance;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.android.umbrella.trace.UmbrellaSimple;
import com.alibaba.android.umbrella.trace.UmbrellaUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务层目前只需要用到这个类
 *
 * Performance module tracker
 *
 */
@Keep
public class UmbrellaPerformanceTracker {

    static {
        ReportUtil.addClassCallTime(-88255499);
    }


    /**
     * @deprecated
     * */
    @Deprecated
    public static void register(String modulename, String monitorPointName, List<String> arg_ordering) {
        // Does nothing and returns at once; arguments are neither checked nor stored.
        return;
    }

    /**
     * 开始一个性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     * @param name_value        性能参数名称
     */
    public static void start(String modulename, String monitorPointName, String name_value) {
        // Like every start, end, commit, add and addArgs overload here, this returns at once. Only
        // commitPerformancePoint actually reports anything.
        return;
    }

    /**
     * 开始一个性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     * @param name_value        性能参数名称
     * @param longVal           自定义性能时间, 单位:毫秒
     */

    public static void start(String modulename, String monitorPointName, String name_value,
                             long longVal) {
        return;
    }

    /**
     * 开始一个性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     * @param name_value        性能参数名称
     * @param longVal           自定义性能时间, 单位:毫秒
     * @param argValuesDict     参数字典表
     */
    public static void start(String modulename, String monitorPointName,
                             String name_value, long longVal,
                             Map<String, String> argValuesDict) {
        return;
    }

    /**
     * 结束一个性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     * @param name_value        性能参数名称
     */
    public static void end(String modulename, String monitorPointName, String name_value) {
        return;
    }

    /**
     * 结束一个性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     * @param name_value        性能参数名称
     * @param longVal           自定义性能时间, 单位:毫秒
     */
    public static void end(String modulename, String monitorPointName,
                           String name_value, long longVal) {
        return;
    }

    /**
     * 结束一个性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     * @param name_value        性能参数名称
     * @param longVal           自定义性能时间, 单位:毫秒
     * @param argValuesDict     参数字典表
     */
    public static void end(String modulename, String monitorPointName,
                           String name_value, long longVal, Map<String, String> argValuesDict) {
        return;
    }

    /**
     * 提交一个准备好的的性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     */
    public static void commit(String modulename, String monitorPointName) {
        return;
    }

    /**
     * 新增一个准备好的的性能点（空实现）
     *
     * @param modulename        模块名称
     * @param monitorPointName  性能点名字
     * @param dimensionName     性能维度名字
     * @param dimensionValue    性能维度值
     * @param argValuesDict     性能值字典表
     */
    public static void add(String modulename, String monitorPointName, String dimensionName,
                           long dimensionValue, Map<String, String> argValuesDict) {
        return;
    }



    /**
     * 添加性能参数（空实现）
     *
     * @param loggmodule      模块名称
     * @param loggingPoint    性能点名字
     * @param argValuesDict   性能参数字典表
     */
    public static void addArgs(String loggmodule, String loggingPoint,
                               Map<String, String> argValuesDict) {
        return;
    }

    /**
     * 直接上传性能点
     *
     * @param loggmodule      模块名称
     * @param loggingPoint    性能点名字
     * @param dimensionName   性能维度名字
     * @param dimensionValue  性能维度值
     */
    public static void commitPerformancePoint(String loggmodule, String loggingPoint, String dimensionName,
                                              long dimensionValue){
        // Passes null for argValuesDict, so no extra parameters reach the entity.
        commitPerformancePoint(loggmodule, loggingPoint, dimensionName, dimensionValue, null);
    }

    /**
     * 直接上传性能点
     * @param loggmodule      模块名称
     * @param loggingPoint    性能点名字
     * @param dimensionName   性能维度名字
     * @param dimensionValue  性能维度值
     * @param argValuesDict     性能参数字典表
     */
    @SuppressLint("UseValueOf")
    public static void commitPerformancePoint(String loggmodule, String loggingPoint, String dimensionName,
                                              long dimensionValue, Map<String, String> argValuesDict){
        // Wraps the single dimension into a one-entry map. For example, ("cost", 120) becomes
        // {cost=120}. A null dimensionName still makes one entry and passes the size check below.
        Map<String, Long> dimensionValueSet = new HashMap<String, Long>();
        // Explicit boxing, which the SuppressLint annotation on this method keeps lint from
        // flagging.
        dimensionValueSet.put(dimensionName, new Long(dimensionValue));
        commitPerformancePoint(loggmodule, loggingPoint, dimensionValueSet, argValuesDict);
    }

    /**
     * 直接上传性能点
     * @param loggmodule      模块名称
     * @param loggingPoint    性能点名字
     * @param dimensionValueSet   性能维度集合
     * @param argValuesDict     性能参数字典表
     */
    public static void commitPerformancePoint(String loggmodule, String loggingPoint,
                                              Map<String, Long> dimensionValueSet,
                                              Map<String, String> argValuesDict) {
        // Drops the point without logging when the module or point name is empty or there are no
        // dimensions.
        if (TextUtils.isEmpty(loggmodule) ||
                TextUtils.isEmpty(loggingPoint) ||
                dimensionValueSet == null ||
                dimensionValueSet.size() <= 0) {
            return;
        }

        // The force-close switch is checked before sampling, so it stops gray builds too.
        if (UmbrellaSimple.isForceClosePerformancePoint()) {
            return;
        }

        // 灰度没开或者不是灰度包时，需要采样通过
        if (!UmbrellaSimple.isOpenGrayReport() ||
                !UmbrellaSimple.getIsGrayVersion()) {
            //判断模块、性能点是否采样
            if (!UmbrellaSimple.getPerformanceSampleResult(loggmodule, loggingPoint)) {
                // Sampling is skipped only when gray reporting is on and this is also a gray
                // build. In every other case, an unsampled module or point is dropped here.
                return;
            }
        }

        // Only points that passed all three checks are built into an entity and handed to
        // PerformanceEngine.
        PerformanceEntity entity = UmbrellaUtils.makePerformanceEntity(loggmodule, loggingPoint,
                dimensionValueSet, argValuesDict);

        PerformanceEngine.commitPerformancePoint(entity);
    }
}
