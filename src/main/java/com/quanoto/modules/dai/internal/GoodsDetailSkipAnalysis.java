/*
 * Forwards goods-detail skip data to JarvisEngine's productSkipPage action, but only while a
 * remotely observed config switch is on. The static block subscribes to the config group when the
 * class loads, and each update sets the flag to whether analysisSwitch equals 1. Until the first
 * update arrives, reports are dropped.
 */
package com.quanoto.modules.dai.internal;

import android.support.annotation.Keep;
import android.support.annotation.RestrictTo;

import account.ServiceRegistry;
import app.config.ConfigService;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * desc: 商品详情页跳转分析
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
final class GoodsDetailSkipAnalysis {
    private static boolean analysisEnabled = false;

    static {
        ReportUtil.addClassCallTime(1172113226);
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("goodsSkipAnalysisSwitchData", "goodsSkipAnalysisSwitch", GoodsDetailSkipAnalysisConfig.class,
                response -> GoodsDetailSkipAnalysis.analysisEnabled = response.analysisSwitch == 1);
    }

    public static void reportSkipAnalysis(Map<String, Object> skipData) {
        if (analysisEnabled) {
            JarvisEngine.getInstance().triggerAction("productSkipPage", "productSkipAction", skipData, null);
        }
    }

    @Keep
    public static class GoodsDetailSkipAnalysisConfig implements Serializable {
        private static final long serialVersionUID = -4016586752316779023L;
        /**
         * 1 enables reporting; any other value disables it.
         */
        public int analysisSwitch;

        static {
            ReportUtil.addClassCallTime(820202570);
        }
    }

}
