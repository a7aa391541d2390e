package com.quanoto.modules.customer.model;

import java.io.Serializable;

/**
 * The answer to one help question: its id (what a rating names) and its text, which may hold
 * links.
 */
public class Answer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String answerId;
    private String answer;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
