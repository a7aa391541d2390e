/*
 * Reports configuration events to AppMonitor under the module "dm_insight". regist declares two
 * monitor points, "config_update" and "config_effect", each with the same three dimensions and one
 * "config_count" measure. updateCount and effectCount each commit one record with a count of 1,
 * keyed by the module's biz type, namespace and namespace version. DmInsight.start calls regist
 * before it installs the config listeners.
 */
package com.taobao.android.dm.insight;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.dm.insight.module.ConfigModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConfigCounter {

    static {
        ReportUtil.addClassCallTime(1955803856);
    }

    public void effectCount(ConfigModule configModule) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("biz_type", configModule.bizType);
        dimensionValueSet.setValue("namespace", configModule.nameSpace);
        dimensionValueSet.setValue("namespace_version", configModule.nameSpaceVersion);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Each call reports a count of exactly one.
        double total_count = 1;
        measureValueSet.setValue( "config_count",total_count);
        AppMonitor.Stat.commit("dm_insight","config_effect",dimensionValueSet, measureValueSet);
    }

    public void regist() {

        //维度
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("biz_type");
        dimensionSet.addDimension("namespace");
        dimensionSet.addDimension("namespace_version");

        // 指标
        MeasureSet measureSet = MeasureSet.create("config_count");

        // The dimension and measure names here must match the keys set in updateCount and
        // effectCount, or the committed values will not line up with this registration.
        AppMonitor.register("dm_insight","config_update", measureSet,dimensionSet,true);
        AppMonitor.register("dm_insight", "config_effect",measureSet,dimensionSet,true);
    }

    public void updateCount(ConfigModule configModule) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("biz_type", configModule.bizType);
        dimensionValueSet.setValue("namespace", configModule.nameSpace);
        dimensionValueSet.setValue("namespace_version", configModule.nameSpaceVersion);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        double total_count = 1;
        measureValueSet.setValue( "config_count",total_count);
        AppMonitor.Stat.commit("dm_insight","config_update",dimensionValueSet, measureValueSet);
    }
}
