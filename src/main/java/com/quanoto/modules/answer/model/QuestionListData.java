/*
 * Serializable holder that bundles one page of questions, the related goods and a list of
 * quick-question strings into one object.
 */
package com.quanoto.modules.answer.model;

import com.quanoto.modules.comment.model.QuestionGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class QuestionListData implements Serializable {

    private static final long serialVersionUID = -6126658487689122569L;
    public QuestionPageView page;
    public QuestionGoods goods;
    public List<String> quickQA;

    static {
        ReportUtil.addClassCallTime(483139278);
    }

}
