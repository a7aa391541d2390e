/*
 * Serializable holder of three public strings that callers read and write directly.
 */
package com.quanoto.modules.main.debug;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PreviewData implements Serializable {

    private static final long serialVersionUID = 4605353176284302147L;

    public String templates;
    public String data;
    public String viewCode;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-787963049);
    }
}
