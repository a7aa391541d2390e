/*
 * Holds one page of the question-and-answer list response: the questions, whether more exist, and
 * the last id and page size for the next request.
 */
package com.quanoto.modules.onething.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 问答列表接口返回的数据
 *
 */

public class OnethingQaResponse implements Serializable{

    public boolean hasMore;
    public PaginationContext context;

    /**
     * The JSON key differs from the field name, so fastjson is told the mapping explicitly.
     */
    @JSONField(name = "oneThingQuestionAndAnswerVos")
    public List<QuestionContent> questionList;

    public static class PaginationContext implements Serializable{
        public int lastId;
        public int pageSize;

    }

}
