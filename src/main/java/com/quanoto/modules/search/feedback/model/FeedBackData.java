/*
 * Serializable holder for a list of FeedBackIssue entries with a plain getter and setter; the list
 * is stored and returned by reference and may be null.
 */
package com.quanoto.modules.search.feedback.model;

import java.io.Serializable;
import java.util.List;

public class FeedBackData implements Serializable {

    private static final long serialVersionUID = -2122815199214322216L;

    private List<FeedBackIssue> questionList;

    public List<FeedBackIssue> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<FeedBackIssue> questionList) {
        this.questionList = questionList;
    }
}
