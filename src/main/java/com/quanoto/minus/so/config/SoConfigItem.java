/*
 * Serializable entry of SoConfig.soList; its load, enable and mode flags are stored as strings,
 * not booleans or enums.
 */
package com.quanoto.minus.so.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SoConfigItem implements Serializable {
    public String load;
    public String title;
    public String enable;
    public String mode;
    public String name;
    /**
     * dwMd5 and fileMd5 are kept as two separate strings.
     */
    public String dwMd5;
    public String fileMd5;
    public String downloadUrl;
    public long size;

    static {
        ReportUtil.addClassCallTime(-2098053191);
    }
}
