/*
 * Public data holder for a config update result, with an error code and message, a location
 * version, the next version and a URL, none of which are checked.
 */
package com.taobao.zcachecorewrapper.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ZConfigUpdateInfo {
    /**
     * err code;
     */
    public int errCode;

    /**
     * err msg;
     */
    public String errMsg;

    /**
     * location version;
     */
    public String locationVersion;

    /**
     * next version;
     */
    public String nextVersion;

    /**
     * url;
     */
    public String url;

    static {
        ReportUtil.addClassCallTime(426120951);
    }

}
