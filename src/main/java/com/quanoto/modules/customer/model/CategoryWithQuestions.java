/*
 * Serializable holder that pairs one QuestionCategory with its list of questions, both plain
 * fields read and written through getters and setters; each stays null until it is set.
 */
package com.quanoto.modules.customer.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question category with the questions shown under it on the customer-service home page.
 */
public class CategoryWithQuestions implements Serializable {
    /**
     * Fixed so that serialized copies stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private QuestionCategory questionCategory;
    private List<Question> questions;

    public QuestionCategory getQuestionCategory() {
        return questionCategory;
    }

    public void setQuestionCategory(QuestionCategory questionCategory) {
        this.questionCategory = questionCategory;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
