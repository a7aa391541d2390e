/*
 * Serializable holder whose public fields are filled by name from the error-guide response's
 * "data" JSON.
 */
package com.alibaba.triver.kit.error;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ErrorGuideRspData implements Serializable {

    public String errorInfo;

    public String subErrorInfo;

    public String buttonUrl;

    public String buttonName;

    public String actionType;

    static {
        ReportUtil.addClassCallTime(1024797423);
    }
}
