/*
 * Keeps a static on/off switch for reporting page skips to the Jarvis engine, fed by a remote
 * config group observed from class loading. reportSkip forwards the caller's map under a fixed
 * page and action name only while the switch is on.
 */
package com.quanoto.modules.dai.internal;

import androidx.annotation.Keep;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.config.ConfigService;

import java.io.Serializable;
import java.util.Map;

public class PageSkipAnalysis {
    /**
     * Starts false, so every skip report is dropped until the config delivers a value.
     */
    public static boolean skipAnalysisEnabled;

    static {
        ReportUtil.addClassCallTime(1652852162);
        skipAnalysisEnabled = false;
        // Only an analysisSwitch of exactly 1 turns reporting on; any other value turns it off.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("goodsSkipAnalysisSwitchData", "goodsSkipAnalysisSwitch", GoodsDetailSkipAnalysisConfig.class, config -> {
            // 如果配置发生变化，刷新开关
            skipAnalysisEnabled = config.analysisSwitch == 1;
        });
    }

    public static void reportSkip(Map<String, Object> params) {
        if (skipAnalysisEnabled) {
            // Passing a null listener means no result or error comes back to the caller.
            JarvisEngine.getInstance().triggerAction("productSkipPage", "productSkipAction", params, null);
        }
    }

    @Keep
    public static class GoodsDetailSkipAnalysisConfig implements Serializable {
        private static final long serialVersionUID = -4016586752316779023L;
        public int analysisSwitch;

        static {
            ReportUtil.addClassCallTime(1324886210);
        }
    }
}
