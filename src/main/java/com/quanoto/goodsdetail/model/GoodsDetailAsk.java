package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * The "ask everyone" section of the detail page: how many questions the goods has, the first ones
 * to show, and whether the question page can be opened from it.
 */
public class GoodsDetailAsk implements Serializable {
    private static final long serialVersionUID = 1L;

    public long goodsId;
    public int questionCount;
    public List<QuestionViewData> questionList;
    /** The section opens the question page only when this is set. */
    public boolean entryEnable;
    public String scmInfo;

    public long getGoodsId() {
        return goodsId;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public List<QuestionViewData> getQuestionList() {
        return questionList;
    }

    public boolean isEntryEnable() {
        return entryEnable;
    }
}
