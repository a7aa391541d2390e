package com.quanoto.modules.customer.manager;

import com.quanoto.modules.net.JsonResponseParser;

/**
 * Reads the reply to a rating of an answer: the text to show in place of the default one.
 */
public class AnswerEvaluateListener extends JsonResponseParser<String> {
    private final CustomerServiceModel model;

    public AnswerEvaluateListener(CustomerServiceModel model) {
        this.model = model;
    }

    @Override
    public String onSimpleParse(String body) throws Exception {
        return model.parseEvaluateMessage(body);
    }
}
