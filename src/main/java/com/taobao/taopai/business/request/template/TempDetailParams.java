/*
 * Carries the template id, set once in the constructor, that a template detail request sends.
 */
package com.taobao.taopai.business.request.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TempDetailParams implements Serializable {
    public String tid;//id

    static {
        ReportUtil.addClassCallTime(23725655);
    }

    public TempDetailParams(String tid) {
        this.tid = tid;
    }
}
