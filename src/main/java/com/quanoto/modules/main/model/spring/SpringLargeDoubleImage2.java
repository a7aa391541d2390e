/*
 * Subclass of SpringDoubleImage that keeps its fields, accessors and null-safe item list unchanged
 * and reports type code 41 in place of 13.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SpringLargeDoubleImage2 extends SpringDoubleImage implements Serializable {

    private static final long serialVersionUID = -651621460148904411L;

    static {
        ReportUtil.addClassCallTime(554638329);
    }

    @Override
    public int getQuanotoType() {
        return 41;
    }
}
