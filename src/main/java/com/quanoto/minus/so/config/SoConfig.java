/*
 * Serializable config: a version string, a long alertSize, and the SoConfigItem list.
 */
package com.quanoto.minus.so.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SoConfig implements Serializable {
    public String version;
    public long alertSize;
    /**
     * May be null; nothing here sets it.
     */
    public List<SoConfigItem> soList;

    static {
        ReportUtil.addClassCallTime(963150726);
    }
}
