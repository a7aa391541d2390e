package com.quanoto.goodsdetail.model;

import com.quanoto.modules.comment.model.QuestionDetailData;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailEntryView implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Number of questions asked about the goods. */
    public int questionCount;
    /** The first questions shown in the goods page's question entry. */
    public List<QuestionDetailData.QuestionViewData> questionList;
    /** Whether the question entry is shown at all. */
    public boolean entryEnable;

    public int getQuestionCount() {
        return questionCount;
    }

    public List<QuestionDetailData.QuestionViewData> getQuestionList() {
        return questionList;
    }

    public boolean isEntryEnable() {
        return entryEnable;
    }
}
