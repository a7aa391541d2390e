package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * One question of the detail page's question section, with how many answers it has.
 */
public class QuestionViewData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String questionContent;
    public int answerCount;
}
