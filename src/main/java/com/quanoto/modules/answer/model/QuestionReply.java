/*
 * Serializable pair of a numeric tipType and a tip text, with public fields set directly.
 */
package com.quanoto.modules.answer.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class QuestionReply implements Serializable {

    private static final long serialVersionUID = -5876120959608139770L;

    public int tipType;
    public String tip;

    static {
        ReportUtil.addClassCallTime(1726247748);
    }

}
