/*
 * Response for questions still waiting for an answer: the question list, whether more exist, a
 * total count, and the paging state in the nested Context.
 */
package com.quanoto.modules.onething.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class QuestionsToAnswer implements Serializable {

    public boolean hasMore;
    public int totalNum;
    public Context context;

    /**
     * The JSON key differs from the field name, so fastjson gets the mapping explicitly.
     */
    @JSONField(name = "OneThingToBeAnsweredQuestionDetailVoList")
    public List<QuestionContent> questionList;

    /**
     * Here hasMore is an int, while the outer class keeps hasMore as a boolean.
     */
    public class Context implements Serializable {
        public int page;
        public int pageSize;
        public long lastId;
        public long lastTime;
        public int hasMore;
        public int totalPage;
    }
}
