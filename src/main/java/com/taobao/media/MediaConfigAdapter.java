/*
 * Reads a configuration value from OrangeConfig, using the group "DWInteractive" when no group is
 * given.
 */
package com.taobao.media;

import android.text.TextUtils;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

public class MediaConfigAdapter implements ConfigAdapter {
    static {
        ReportUtil.addClassCallTime(-1768910457);
        ReportUtil.addClassCallTime(893314682);
    }

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the "DWInteractive"
        // group.
        if (TextUtils.isEmpty(group)) {
            return OrangeConfig.getInstance().getConfig("DWInteractive", key, defaultValue);
        }
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }
}
