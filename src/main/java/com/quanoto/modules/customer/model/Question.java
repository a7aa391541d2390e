package com.quanoto.modules.customer.model;

import java.io.Serializable;

/**
 * One question of the customer-service help: its text (question, or title in the category
 * lists) and the page that answers it.
 */
public class Question implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String question;
    private String title;
    private String answerUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }
}
