/*
 * Receives Orange config updates and reports each one to the DmInsight singleton. The namespace
 * and its configVersion entry are packed into a ConfigModule tagged "orange" and passed to
 * configUpdate.
 */
package com.taobao.android.dm.insight;

import com.taobao.android.dm.insight.module.ConfigModule;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;

import java.util.Map;

public class ConfigCallback implements OConfigListener {
    static {
        ReportUtil.addClassCallTime(700177905);
        ReportUtil.addClassCallTime(-1209827241);
    }

    @Override
    public void onConfigUpdate(String bizType, Map<String, String> configMap) {
        // A null namespace or map is ignored, so no module is built without its key fields.
        if (bizType == null || configMap == null)
            return;
        ConfigModule configModule = new ConfigModule();
        configModule.bizType = "orange";
        configModule.nameSpace=bizType;
        // Set to null when the map has no "configVersion" key.
        configModule.nameSpaceVersion=  configMap.get("configVersion");
        DmInsight.getInstance().configUpdate(configModule);
    }
}
