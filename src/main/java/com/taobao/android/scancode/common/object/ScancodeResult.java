/*
 * Serializable holder for the outcome of a scan: its type, the decoded code, a URL, a resource URL
 * and a detection result, all set through public fields.
 */
package com.taobao.android.scancode.common.object;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ScancodeResult implements Serializable {
    private static final long serialVersionUID = -1791857188427911657L;

    public ScancodeType type;

    public String code;
    public String url;

    public String resourceURL;

    public String detectResult;

    static {
        ReportUtil.addClassCallTime(465084805);
    }
}
