/*
 * Adds the Orange config info that DmInsight's handler reports as effective to each crash report.
 * The map is built fresh per crash and holds one entry under ConfigModule.moduleName.
 */
package com.taobao.android.dm.insight;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.taobao.android.dm.insight.module.ConfigModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class CrashCallbacForConfig implements IUTCrashCaughtListener {
    static {
        ReportUtil.addClassCallTime(33653090);
        ReportUtil.addClassCallTime(1832381025);
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        DmInsightOrangeHandler dmInsightOrangeHandler = DmInsight.getInstance().dmInsightOrangeHandler;
        String lastOrange = dmInsightOrangeHandler.getEffectiveOrangeInfo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ConfigModule.moduleName, lastOrange);
        return map;
    }
}
