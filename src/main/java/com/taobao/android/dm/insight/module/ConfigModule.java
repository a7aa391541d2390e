/*
 * Builds a config record of namespace, version and creation time, and formats it as one
 * caret-terminated string.
 */
package com.taobao.android.dm.insight.module;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConfigModule {
    static {
        ReportUtil.addClassCallTime(-618960569);
    }

    public static String moduleName="dm_insight_config_v3";
    public String bizType = null;
    public String nameSpace = null;
    public String nameSpaceVersion = null;
    /**
     * Set once at construction, so toString reports when the object was made, not when it is
     * printed.
     */
    public long timeStamp=System.currentTimeMillis();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Both fields must be set or the result is null; nameSpace "ns", version "2", timeStamp
        // 12345 give "ns&2&12345^".
        if(nameSpace!=null&&nameSpaceVersion!=null)
        {
            sb.append(nameSpace);
            sb.append("&");
            sb.append(nameSpaceVersion);
            sb.append("&");
            sb.append(timeStamp);
            sb.append("^");
            return sb.toString();
        }
        return null;
    }
}
