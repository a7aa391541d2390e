package com.quanoto.modules.customer.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the questions of a category, and whether the online customer service is offered
 * under them.
 */
public class QuestionList implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean hasMore;
    private List<Question> questions;
    private EntranceShowInfoView entranceShowInfo;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public EntranceShowInfoView getEntranceShowInfo() {
        return entranceShowInfo;
    }

    public void setEntranceShowInfo(EntranceShowInfoView entranceShowInfo) {
        this.entranceShowInfo = entranceShowInfo;
    }
}
