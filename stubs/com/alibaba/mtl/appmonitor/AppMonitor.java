// Stand-in for the AppMonitor performance/alarm statistics SDK (com.alibaba.mtl.appmonitor).
// Nothing is uploaded; commits are dropped.
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class AppMonitor {

    private AppMonitor() {
    }

    /**
     * Nothing is kept here, unlike the real AppMonitor, where register records the measure and
     * dimension sets of a monitor point so that later Stat commits to that point can be checked
     * against them.
     */
    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
                                boolean commitDetail) {
    }

    public static final class Alarm {
        private Alarm() {
        }

        public static void commitSuccess(String module, String monitorPoint) {
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode,
                                      String errorMsg) {
        }
    }

    public static final class Counter {
        private Counter() {
        }

        public static void commit(String module, String monitorPoint, double value) {
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
        }
    }

    public static final class Stat {
        private Stat() {
        }

        public static void commit(String module, String monitorPoint, double value) {
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                                  MeasureValueSet measures) {
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, double value) {
        }
    }
}
