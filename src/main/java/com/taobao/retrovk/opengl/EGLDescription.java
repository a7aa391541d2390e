/*
 * Holds a description of the EGL setup as plain public fields for fastjson; each JSONField
 * annotation fixes the JSON key to the same name as its field.
 */
package com.taobao.retrovk.opengl;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EGLDescription {

    @JSONField(name = "clientApis")
    public String[] clientApis;

    @JSONField(name = "extensions")
    public String[] extensions;

    @JSONField(name = "vendor")
    public String vendor;

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "configCount")
    public int configCount;

    @JSONField(name = "configs")
    public int[][] configs;

    static {
        ReportUtil.addClassCallTime(892682883);
    }

}
