/*
 * Serializable settings holding per-app "important" entries and two update-interval limits in
 * milliseconds. The constructor sets the defaults: 86,400,000 ms (24 hours) for sync and 3,600,000
 * ms (1 hour) for async. getImportantConfig finds an app's entry by appId in the important list.
 */
package com.alibaba.triver.center;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class AcceleratorConfig implements Serializable {
    //重点关注小程序配置
    public List<ConfigItem> important;

    //同步更新时间间隔限制 单位，毫秒
    public long maxSyncTime;

    //异步更新时间间隔限制 单位 毫秒
    public long maxAsyncTime;

    static {
        ReportUtil.addClassCallTime(-1521232631);
    }

    public AcceleratorConfig() {
        // The int product 60 * 60 * 1000 is 3,600,000, and multiplying it by 24L makes the result
        // a long.
        maxSyncTime = 60 * 60 * 1000 * 24L;
        maxAsyncTime = 60 * 60 * 1000L;
    }

    public static class ConfigItem implements Serializable {
        public String strategy;
        public String appId;
        /**
         * A new item counts as expired until the field is set otherwise.
         */
        public boolean expired = true;

        public long timeStamp;

        static {
            ReportUtil.addClassCallTime(-2060854256);
        }
    }

    public ConfigItem getImportantConfig(String appId) {
        ConfigItem result = null;
        // An empty or null appId returns null without scanning the list.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        if (important != null) {
            // The scan returns the first entry whose appId matches and skips null entries; a null
            // list or no match gives null.
            for (ConfigItem item : important) {
                if (item != null && appId.equals(item.appId)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    public long getMaxSyncTime() {
        return maxSyncTime;
    }

    public long getMaxAsyncTime() {
        return maxAsyncTime;
    }
}
