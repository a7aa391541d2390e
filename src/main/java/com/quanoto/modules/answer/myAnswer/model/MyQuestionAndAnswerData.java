/*
 * Serializable holder pairing a list of QuestionDetailData.QuestionViewData entries with an int
 * hasMore field; a static block calls ReportUtil.addClassCallTime once, when the class is
 * initialized.
 */
package com.quanoto.modules.answer.myAnswer.model;

import com.quanoto.modules.comment.model.QuestionDetailData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MyQuestionAndAnswerData implements Serializable {
    private static final long serialVersionUID = 1403178094164178055L;
    public int hasMore;
    public List<QuestionDetailData.QuestionViewData > questionList;

    static {
        ReportUtil.addClassCallTime(-2025536900);
    }
}
