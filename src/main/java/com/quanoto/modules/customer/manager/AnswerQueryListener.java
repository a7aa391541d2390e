/*
 * Parses a help answer reply into an Answer through CustomerServiceModel.parseAnswer, which gives
 * null for an empty body.
 */
package com.quanoto.modules.customer.manager;

import com.quanoto.modules.customer.model.Answer;
import com.quanoto.modules.net.JsonResponseParser;

/**
 * Reads the answer to a help question.
 */
public class AnswerQueryListener extends JsonResponseParser<Answer> {
    private final CustomerServiceModel model;

    public AnswerQueryListener(CustomerServiceModel model) {
        this.model = model;
    }

    @Override
    public Answer onSimpleParse(String body) throws Exception {
        return model.parseAnswer(body);
    }
}
