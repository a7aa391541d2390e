/*
 * Holds the three flat key/value string arrays that SystemReportSupport collects, each serialized
 * under the JSON name on its field.
 */
package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemReport {
    @JSONField(name = "systemAvailableFeatures")
    public String[] systemAvailableFeatures;

    @JSONField(name = "systemBuildProperties")
    public String[] systemBuildProperties;

    @JSONField(name = "systemProperties")
    public String[] systemProperties;
}
