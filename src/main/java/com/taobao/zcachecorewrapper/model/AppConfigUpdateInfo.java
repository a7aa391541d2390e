/*
 * Public data holder for an app config update result, with an error code and message, the app
 * name, the next version and a URL, none of which are checked.
 */
package com.taobao.zcachecorewrapper.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppConfigUpdateInfo {
    /**
     * err code;
     */
    public int errCode;

    /**
     * err msg;
     */
    public String errMsg;

    /**
     * app name;
     */
    public String appName;

    /**
     * next version;
     */
    public String nextVersion;

    /**
     * url;
     */
    public String url;

    static {
        ReportUtil.addClassCallTime(-1784424034);
    }

}
