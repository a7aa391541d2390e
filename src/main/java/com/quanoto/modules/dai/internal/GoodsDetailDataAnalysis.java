/*
 * Keeps a static on/off switch for reporting product data to the Jarvis engine, fed by a remote
 * config group that the class starts observing when it is first loaded. reportData forwards the
 * caller's map under a fixed page and action name only while the switch is on.
 */
package com.quanoto.modules.dai.internal;

import androidx.annotation.Keep;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.config.ConfigService;

import java.io.Serializable;
import java.util.Map;

public class GoodsDetailDataAnalysis {
    /**
     * Starts false and changes only when the observed config delivers a value, so until then every
     * reportData call is dropped.
     */
    public static boolean dataAnalysisEnabled;

    static {
        ReportUtil.addClassCallTime(-794118539);
        dataAnalysisEnabled = false;
        // Only an analysisSwitch of exactly 1 enables reporting; 0, 2 or any other value turns it
        // off.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("goodsDataAnalysisSwitchData", "goodsSkipAnalysisSwitch", GoodsDetailDataAnalysisConfig.class, config -> {
            // 如果配置发生变化，刷新开关
            dataAnalysisEnabled = config.analysisSwitch == 1;
        });
    }

    public static void reportData(Map<String, Object> params) {
        if (dataAnalysisEnabled) {
            // With a null listener, the caller gets no result or error back.
            JarvisEngine.getInstance().triggerAction("productDataPage_199002", "productDataAction_199002", params, null);
        }
    }

    @Keep
    public static class GoodsDetailDataAnalysisConfig implements Serializable {
        private static final long serialVersionUID = 2855583342081161483L;
        public int analysisSwitch;

        static {
            ReportUtil.addClassCallTime(-47660768);
        }
    }
}
